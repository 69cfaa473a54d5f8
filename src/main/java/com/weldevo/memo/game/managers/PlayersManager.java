/*
 * Delegates every PlayersManagerMode call to the single-player or multiplayer mode chosen by
 * initialize. Both mode objects live as long as the manager and are reused on each initialize.
 */
package com.weldevo.memo.game.managers;

import com.weldevo.memo.game.GameListener;
import com.weldevo.memo.game.Player;
import com.weldevo.memo.game.options.PlayersOptions;
import com.weldevo.memo.ui.cards.CardView;

import java.util.List;

public class PlayersManager implements PlayersManagerMode {

    public PlayersManagerMode currentMode;
    public SinglePlayerManagerMode singleMode = new SinglePlayerManagerMode();
    public MultiplayerManagerMode multiMode = new MultiplayerManagerMode();

    public PlayersManager() {

    }

    @Override
    public void initialize(PlayersOptions playerOption,
                           Player.PlayerListener listener, GameListener gameListener) {
        // Only ONE_PLAYER selects the single mode; any other option goes to multiplayer.
        switch (playerOption) {
            case ONE_PLAYER:
                currentMode = singleMode;
                break;
            default:
                currentMode = multiMode;
                break;
        }
        // Until this runs, currentMode is null and every delegating method except release throws a
        // NullPointerException.
        currentMode.initialize(playerOption, listener, gameListener);
    }

    @Override
    public void onTurnStart() {
        currentMode.onTurnStart();
    }

    @Override
    public void onCardShown(long time, CardView view) {
        currentMode.onCardShown(time, view);
    }

    @Override
    public void onCardPicked(long time, CardView view) {
        currentMode.onCardPicked(time, view);
    }

    @Override
    public void onPlayerTurnFinish(Player player, boolean turnCorrect) {
        currentMode.onPlayerTurnFinish(player, turnCorrect);
    }

    @Override
    public void release() {
        // Guarded so release can run before any initialize.
        if (currentMode != null)
            currentMode.release();
    }

    @Override
    public Player getPlayer() {
        return currentMode.getPlayer();
    }

    @Override
    public void start() {
        currentMode.start();
    }

    @Override
    public List<Player> getWinners() {
        return currentMode.getWinners();
    }

}
