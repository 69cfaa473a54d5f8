/*
 * Records one pairing attempt: check stores the first card and returns true, then stores any later
 * card as the second and returns false, keeping the gap since the previous check's timestamp. The
 * pick flags advance separately through onCardPick, and reset zeroes the time, so the difference
 * from the next check equals that check's own time value.
 */
package com.weldevo.memo.game;

import com.weldevo.memo.ui.cards.Card;

public class Turn {

	private Card firstCard;
    private Card secondCard;

    public boolean check(long time, Card card) {
        difference = time - this.time;
        this.time = time;
        if (firstCard == null) {
            firstCard = card;
            return true;
        }
        secondCard = card;
        return false;
    }

    private long time;
    private long difference;

    private boolean firstPicked;
    private boolean secondPicked;

    public boolean isReadyAfterPick() {
        return firstPicked && secondPicked;
    }

    public Card getFirstCard() {
        return firstCard;
    }

    public Card getSecondCard() {
        return secondCard;
    }

    public long getTime() {
        return time;
    }

    public boolean isReady() {
        return firstCard != null && secondCard != null;
    }

    public long getTimeDiff() {
        return difference;
    }

    public void onCardPick(long time, Card card) {
        if (!firstPicked)
            firstPicked = true;
        else
            secondPicked = true;
    }

    public void reset() {
        time = 0;
        firstCard = null;
        secondCard = null;
        firstPicked = false;
        secondPicked = false;
    }

}
