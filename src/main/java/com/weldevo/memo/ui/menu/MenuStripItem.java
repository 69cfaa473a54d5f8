package com.weldevo.memo.ui.menu;

import com.weldevo.memo.anim.EffectsCollection;
import com.weldevo.memo.game.options.GameOption;

/**
 * One option of a menu strip with the state that its strip draws it in: x of its centre, alpha
 * (0 to 255), text size and colour, and the item's own animation time.
 */
public class MenuStripItem {

	private GameOption option;
	private boolean locked;
	private float time;
	private float alpha;
	private float textSize;
	private float x;
	private int color;
	private EffectsCollection effects;

	public MenuStripItem(GameOption option) {
		this.option = option;
	}

	public MenuStripItem setLocked(boolean locked) {
		this.locked = locked;
		return this;
	}

	public boolean isLocked() {
		return locked;
	}

	public GameOption getOption() {
		return option;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	EffectsCollection getEffects() {
		return effects;
	}

	void setEffects(EffectsCollection effects) {
		this.effects = effects;
	}
}
