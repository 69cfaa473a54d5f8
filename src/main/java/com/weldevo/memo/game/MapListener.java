/*
 * Callback Map runs when its face-up cards are hidden or turned back.
 */
package com.weldevo.memo.game;

public abstract class MapListener {
	
	public abstract void onDisclosedHidden();

}
