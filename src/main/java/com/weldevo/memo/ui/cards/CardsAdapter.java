/*
 * Holds the card views that the game builds and gives them to the grid in insertion order. Every
 * card gets the one back bitmap passed to the constructor and its own front.
 */
package com.weldevo.memo.ui.cards;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the grid its card views, each with the shared back bitmap and its front bitmap.
 */
public class CardsAdapter extends BaseAdapter {

	private Bitmap cardBack;
	private List<CardView> cards = new ArrayList<CardView>();

	public CardsAdapter(Bitmap cardBack) {
		this.cardBack = cardBack;
	}

	public void addCardView(CardView cardView, Bitmap cardFront) {
		// setImages shows the back or the front, whichever face the card currently has.
		cardView.setImages(cardBack, cardFront);
		cards.add(cardView);
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and the stored view is returned. Each card therefore stays the
		// same object, with its face and listener, however the grid scrolls.
		return cards.get(position);
	}
}
