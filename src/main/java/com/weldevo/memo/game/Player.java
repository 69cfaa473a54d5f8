/*
 * Holds one player's name, score, elapsed time and current Turn. cardPicked and cardShown pass
 * card events to the turn and, depending on its state, tell the listener that the turn has started
 * or finished.
 */
package com.weldevo.memo.game;

import com.weldevo.memo.ui.cards.Card;

public class Player {
	private String name;
	private long points;
	private long time;
	private Turn turn;
	private PlayerListener listener;

	public Player(String name) {
		this.name = name;
		turn = new Turn();
	}

	public String getName() {
		return name;
	}
	
	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}
	
	public void cardPicked(long time, Card card) {
		turn.onCardPick(time, card);
	}
	
	/**
	 * If the turn accepts the card, the start callback fires. Otherwise, once the turn is ready,
	 * the finish callback runs before the reset, so the listener can still read the turn through
	 * getTurn.
	 */
	public void cardShown(long time, Card card) {
		if(turn.check(time, card)) {
			if(listener != null) listener.onTurnStart(this);
		}
		else if(turn.isReady()) {
			if(listener != null) listener.onTurnFinish(this);
			turn.reset();
		}
		
	}
	
	public Turn getTurn() {
		return turn;	
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getPoints() {
		return points;
	}

	public void addPoints(long points) {
		this.points += points;
	}

	
	public interface PlayerListener {
		public void onTurnStart(Player player);
		public void onTurnFinish(Player player);
	}
	
}
