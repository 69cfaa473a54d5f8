/*
 * Multiplayer turn logic: players named "1", "2" and so on are created from the options, card
 * events go to the current player, and a failed turn passes play to the next player in creation
 * order, wrapping around. getWinners returns everyone tied on the highest score.
 */
package com.weldevo.memo.game.managers;

import com.weldevo.memo.game.GameListener;
import com.weldevo.memo.game.Player;
import com.weldevo.memo.game.options.PlayersOptions;
import com.weldevo.memo.ui.cards.CardView;

import java.util.ArrayList;
import java.util.List;

public class MultiplayerManagerMode implements PlayersManagerMode {

    private GameListener gameListener;
    private List<Player> players = new ArrayList<Player>();
    private Player currentPlayer;

    public MultiplayerManagerMode() {

    }

    public void initialize(PlayersOptions playerOption, Player.PlayerListener listener,
                           GameListener gameListener) {
        this.gameListener = gameListener;
        // Players are appended without clearing, so a second initialize without release keeps the
        // earlier players; a count of zero makes get(0) throw.
        for (int i = 0; i < playerOption.getCount(); i++) {
            Player player = new Player(String.valueOf(i + 1));
            player.setListener(listener);
            players.add(player);
        }
        currentPlayer = players.get(0);
    }

    @Override
    public void onTurnStart() {
    }

    @Override
    public void onCardShown(long time, CardView view) {
        currentPlayer.cardShown(time, view.getCard());
    }

    @Override
    public void onCardPicked(long time, CardView view) {
        currentPlayer.cardPicked(time, view.getCard());
    }

    @Override
    public void onPlayerTurnFinish(Player player, boolean turnCorrect) {
        // A correct turn keeps the same player on, so a player who matches a pair moves again.
        if (!turnCorrect) {
            setNextPlayer();
            if (gameListener != null)
                gameListener.onNextPlayer(currentPlayer);
        }
    }

    @Override
    public void release() {
        currentPlayer = null;
        players.clear();
    }

    private void setNextPlayer() {
        int id = players.indexOf(currentPlayer);
        id++;
        // Wraps to the first player, e.g. with three players index 2 becomes 0.
        id %= players.size();
        currentPlayer = players.get(id);
    }

    public Player getPlayer() {
        return currentPlayer;
    }

    @Override
    public List<Player> getWinners() {
        List<Player> winners = new ArrayList<Player>();
        // Starting from zero means that if every player has 0 points, all of them are winners.
        long maximum = 0;
        for (Player player : players)
            maximum = Math.max(maximum, player.getPoints());
        for (Player player : players)
            if (player.getPoints() == maximum)
                winners.add(player);
        return winners;
    }

    @Override
    public void start() {
        if (gameListener != null)
            gameListener.onNextPlayer(currentPlayer);
    }



}
