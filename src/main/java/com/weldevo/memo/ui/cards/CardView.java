package com.weldevo.memo.ui.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A square card showing its back bitmap while face down and its front bitmap when face up. A
 * touch on a face-down card of an unlocked (clickable) grid flips it; a touch while the grid is
 * locked is reported as onLockTouch, any other touch as onUnlockTouch.
 */
public class CardView extends ImageView {

	private static final long HALF_FLIP_MS = 150;

	private CardListener listener;
	private Card card;
	private Bitmap back;
	private Bitmap front;
	private boolean showingBack = true;

	public CardView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
		int gap = Math.round(3 * getResources().getDisplayMetrics().density);
		setPadding(gap, gap, gap, gap);
	}

	public void setCardListener(CardListener listener) {
		this.listener = listener;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public Card getCard() {
		return card;
	}

	void setImages(Bitmap back, Bitmap front) {
		this.back = back;
		this.front = front;
		setImageBitmap(showingBack ? back : front);
	}

	/**
	 * Turns the card over: it narrows to an edge, changes its face and widens again. The listener
	 * hears onCardFlipStart at the start and onCardFlipEnd at the end.
	 */
	public void flip(final boolean byUser) {
		final boolean toBack = !showingBack;
		if (listener != null)
			listener.onCardFlipStart(this, byUser, toBack);
		animate().scaleX(0f).setDuration(HALF_FLIP_MS).withEndAction(new Runnable() {
			public void run() {
				showingBack = toBack;
				setImageBitmap(toBack ? back : front);
				animate().scaleX(1f).setDuration(HALF_FLIP_MS).withEndAction(new Runnable() {
					public void run() {
						if (listener != null)
							listener.onCardFlipEnd(CardView.this, byUser, toBack);
					}
				});
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		boolean gridUnlocked = ((View) getParent()).isClickable();
		if (!gridUnlocked) {
			if (listener != null)
				listener.onLockTouch(this, true, showingBack);
		} else if (showingBack) {
			flip(true);
		} else if (listener != null) {
			listener.onUnlockTouch(this);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
