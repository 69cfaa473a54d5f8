/*
 * Draws option strips whose positions, alpha, text size and colour are recomputed from the
 * selected index. On a selection change, select gives each item an EffectsCollection that runs
 * from the item's current values to its new targets. onDraw advances these collections with the
 * time since animationStart and keeps redrawing until the finish listener has cleared all of them.
 * setItems places items directly with no animation.
 */
package com.weldevo.memo.ui.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weldevo.memo.anim.BindedEffect;
import com.weldevo.memo.anim.EffectFinishListener;
import com.weldevo.memo.anim.EffectsCollection;
import com.weldevo.memo.ui.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of options: the selected one centred and emphasised, its neighbours beside
 * it smaller and fainter, a lock on every locked one. A touch right of the selected item selects
 * the next one, left of it the previous one; the change is animated.
 */
public class MenuStripWidget extends View {

	/**
	 * Length of one selection change in milliseconds, shared by every item's effect list.
	 */
	private static final float ANIMATION_MS = 250;
	private static final int COLOR_SELECTED = 0xFFFFFF00;
	private static final int COLOR_OTHER = 0xFFFFFFFF;
	private static final float ALPHA_SELECTED = 255;
	/**
	 * Items two or more places from the selection get alpha 0, and onDraw skips drawing them.
	 */
	private static final float ALPHA_NEIGHBOUR = 120;
	private static final float TEXT_SELECTED_SP = 22;
	private static final float TEXT_OTHER_SP = 15;

	private List<MenuStripItem> items = new ArrayList<MenuStripItem>();
	private int selected;
	/**
	 * A single start time serves all items, so they move in step.
	 */
	private long animationStart;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF lockRect = new RectF();

	/**
	 * When an item's effects end, the collection's initialize runs on the item. The effects are
	 * then set to null, which stops onDraw from driving the item and lets onSizeChanged position
	 * it again.
	 */
	private EffectFinishListener finishListener = new EffectFinishListener() {
		public void onFinish(MenuStripItem item) {
			if (item.getEffects() != null) {
				item.getEffects().initialize(item);
				item.setEffects(null);
			}
		}
	};

	public MenuStripWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Shows the items with the first one selected.
	 */
	public void setItems(List<MenuStripItem> items) {
		this.items = items;
		// Any earlier selection index would not fit a new list, so the selection is reset to 0.
		selected = 0;
		for (int i = 0; i < items.size(); i++) {
			MenuStripItem item = items.get(i);
			item.setX(targetX(i));
			item.setAlpha(targetAlpha(i));
			item.setTextSize(targetTextSize(i));
			item.setColor(targetColor(i));
			item.setEffects(null);
		}
		invalidate();
	}

	public MenuStripItem getSelectedItem() {
		return items.get(selected);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The selected item is always drawn at the horizontal centre, so the touch is compared
			// with the midpoint.
			float selectedX = getWidth() / 2f;
			// At either end the index is kept in range, so a touch beyond the last or first item
			// does nothing.
			if (event.getX() > selectedX && selected < items.size() - 1)
				select(selected + 1);
			else if (event.getX() < selectedX && selected > 0)
				select(selected - 1);
		}
		return true;
	}

	/**
	 * Moves every item from where it stands now to its place around the new selection.
	 */
	private void select(int index) {
		selected = index;
		animationStart = SystemClock.uptimeMillis();
		for (int i = 0; i < items.size(); i++) {
			MenuStripItem item = items.get(i);
			// Each effect starts from the item's current x, alpha, size and colour. A selection
			// made during a running animation therefore continues smoothly from where the items
			// stand.
			EffectsCollection effects = new EffectsCollection(0);
			effects.addListBindedEffect(ANIMATION_MS)
					.addEffect(BindedEffect.Type.POS_X, item.getX(), targetX(i))
					.addEffect(BindedEffect.Type.ALPHA, item.getAlpha(), targetAlpha(i))
					.addEffect(BindedEffect.Type.TEXT_SIZE, item.getTextSize(), targetTextSize(i))
					.addEffect(BindedEffect.Type.COLOR, item.getColor(), targetColor(i));
			effects.setFinishListener(finishListener);
			// The item's clock restarts, matching the new animationStart.
			item.setTime(0);
			item.setEffects(effects);
		}
		invalidate();
	}

	private float targetX(int index) {
		// Items sit a third of the width apart. For example, with width 300 and selected 2, index
		// 3 lands at 150 + 100 = 250 and index 4 at 350, past the right edge.
		return getWidth() / 2f + (index - selected) * getWidth() / 3f;
	}

	private float targetAlpha(int index) {
		int distance = Math.abs(index - selected);
		return distance == 0 ? ALPHA_SELECTED : distance == 1 ? ALPHA_NEIGHBOUR : 0;
	}

	private float targetTextSize(int index) {
		float sp = index == selected ? TEXT_SELECTED_SP : TEXT_OTHER_SP;
		// Converts sp to pixels. For example, 22 sp at a scaledDensity of 2 gives 44 px.
		return sp * getResources().getDisplayMetrics().scaledDensity;
	}

	private int targetColor(int index) {
		return index == selected ? COLOR_SELECTED : COLOR_OTHER;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Targets depend on getWidth, so resting items are placed again once the width is known.
		// Moving items keep their effects.
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).getEffects() == null)
				items.get(i).setX(targetX(i));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Elapsed milliseconds since the last select, fed to every item's effects.
		float time = SystemClock.uptimeMillis() - animationStart;
		Bitmap lock = ResourceManager.instance().getLockImage();
		boolean animating = false;
		for (MenuStripItem item : items) {
			if (item.getEffects() != null) {
				item.setTime(time);
				item.getEffects().apply(item);
				// The effects are checked again after apply, because the finish listener may have
				// cleared them during it.
				animating |= item.getEffects() != null;
			}
			// Hidden items, those two or more places away, take no drawing.
			if (item.getAlpha() <= 0)
				continue;
			paint.setColor(item.getColor());
			paint.setAlpha((int) item.getAlpha());
			paint.setTextSize(item.getTextSize());
			// ascent is negative, so this baseline centres the glyphs vertically in the view.
			float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
			String name = item.getOption().getName().trim();
			canvas.drawText(name, item.getX(), baseline, paint);
			if (item.isLocked()) {
				float size = item.getTextSize();
				// The lock is a square as wide as the text size, placed a quarter of that size
				// right of the text's end and centred vertically.
				float left = item.getX() + paint.measureText(name) / 2 + size / 4;
				lockRect.set(left, (getHeight() - size) / 2, left + size, (getHeight() + size) / 2);
				canvas.drawBitmap(lock, null, lockRect, paint);
			}
		}
		// Another frame is requested only while some item still has effects; otherwise drawing
		// stops.
		if (animating)
			postInvalidateOnAnimation();
	}
}
