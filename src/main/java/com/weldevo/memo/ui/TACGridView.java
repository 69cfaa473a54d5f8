/*
 * A GridView that, when expanded, resizes itself so that every cell is square and the whole grid
 * fits inside the space it is offered. setSizes stores the column and row counts that onMeasure
 * divides by; when not expanded, measuring is left unchanged.
 */
package com.weldevo.memo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class TACGridView extends GridView {

	/**
	 * Both counts start at -1 and are set only by setSizes; expanded measuring needs positive
	 * values here.
	 */
	private int colsNum = -1;
	private int rowsNum = -1;
	
	boolean expanded = false;

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public TACGridView(Context context) {
		super(context);
	}

	public TACGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TACGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSizes(int cols, int rows) {
		super.setNumColumns(cols);
		colsNum = cols;
		rowsNum = rows;
		setPadding(0, 0, 0, 0);
		setNumColumns(cols);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: width 480, height 600, 4 columns, 6 rows give cells of 120 and 100, so the size
		// is 100 and the width shrinks to 400. With 4 rows, the cells are 120 and 150, so the size
		// is 120 and the height shrinks to 480. When the height sets the size, the remainder of
		// its integer division is kept.
		if (isExpanded()) {
			int desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			int fieldWidth = desiredWidth / colsNum;
			int fieldHeight = desiredHeight / rowsNum;
			// square fields: use the smaller of the two dimensions
			int fieldSize = Math.min(fieldWidth, fieldHeight);
			final int newW = fieldSize * colsNum;
			final int newH = fieldSize * rowsNum;
			if (fieldSize < fieldHeight) {
				desiredHeight = newH;
			} else {
				desiredWidth = newW;
			}
			super.onMeasure(
					View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY), 
					View.MeasureSpec.makeMeasureSpec(desiredHeight, View.MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
