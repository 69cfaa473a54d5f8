/*
 * Keeps a single player for a one-player game and passes each shown or picked card on to it. The
 * card callbacks need initialize first, because it creates the player, and must not run after
 * release, which clears it. Start and turn events do nothing, and the lone player is the only
 * winner reported.
 */
package com.weldevo.memo.game.managers;

import com.weldevo.memo.game.GameListener;
import com.weldevo.memo.game.Player;
import com.weldevo.memo.game.options.PlayersOptions;
import com.weldevo.memo.ui.cards.CardView;

import java.util.ArrayList;
import java.util.List;

public class SinglePlayerManagerMode implements PlayersManagerMode {

    private Player player;

    @Override
    public void initialize(PlayersOptions option, Player.PlayerListener listener, GameListener gameListener) {
        // The option and game listener arguments are not read; the player is always built with the
        // fixed string "1".
        player = new Player("1");
        player.setListener(listener);
    }

    @Override
    public void start() {
    }

    @Override
    public void onCardShown(long time, CardView cardView) {
        player.cardShown(time, cardView.getCard());
    }

    @Override
    public void onCardPicked(long time, CardView cardView) {
        player.cardPicked(time, cardView.getCard());
    }

    @Override
    public void onPlayerTurnFinish(Player player, boolean match) {

    }

    @Override
    public void onTurnStart() {

    }

    @Override
    public void release() {
        player = null;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public List<Player> getWinners() {
        // A new list is built on each call and holds just the one player, which is null after
        // release.
        List<Player> players = new ArrayList<>();
        players.add(player);
        return players;
    }
}
