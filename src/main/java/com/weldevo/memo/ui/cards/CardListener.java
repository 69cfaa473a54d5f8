package com.weldevo.memo.ui.cards;

import android.view.View;

/**
 * Told of a card's flips and of touches on the grid. isBackImage tells the face that a flip
 * turns to, or for a touch the face that the card shows.
 */
public interface CardListener {

	void onCardFlipStart(CardView cv, boolean byUser, boolean isBackImage);

	void onCardFlipEnd(CardView cv, boolean byUser, boolean isBackImage);

	void onLockTouch(CardView cv, boolean byUser, boolean isBackImage);

	void onUnlockTouch(View view);
}
