package com.weldevo.memo.ui.cards;

import com.weldevo.memo.game.music.MusicFile;

/**
 * A card of the map: the view that shows it and the sound that its pair shares.
 */
public class Card {

	private CardView view;
	private MusicFile musicFile;

	public Card(CardView view, MusicFile musicFile) {
		this.view = view;
		this.musicFile = musicFile;
	}

	public MusicFile getMusicFile() {
		return musicFile;
	}
}
