/*
 * Contract for turn handling per player mode, covering setup, card events forwarded from card
 * views, turn results, the current player and the winners.
 */
package com.weldevo.memo.game.managers;

import com.weldevo.memo.game.GameListener;
import com.weldevo.memo.game.Player;
import com.weldevo.memo.game.options.PlayersOptions;
import com.weldevo.memo.ui.cards.CardView;

import java.util.List;

public interface PlayersManagerMode {

    public abstract void initialize(PlayersOptions playerOption,
                                    Player.PlayerListener playerListener, GameListener gameListener);

    public abstract void onTurnStart();

    public abstract void onCardShown(long time, CardView view);

    public abstract void onCardPicked(long time, CardView view);

    /**
     * In the multiplayer mode a false turnCorrect moves play to the next player.
     */
    public abstract void onPlayerTurnFinish(Player player, boolean turnCorrect);

    public abstract void release();

    public abstract Player getPlayer();

    public abstract List<Player> getWinners();

    public abstract void start();

}
