/*
 * Callbacks for a change of player and for game end, with message and score.
 */
package com.weldevo.memo.game;

public abstract class GameListener {

    public abstract void onNextPlayer(Player player);

    public abstract void onGameFinish(String message, long score);
}
