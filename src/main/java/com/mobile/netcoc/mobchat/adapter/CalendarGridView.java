/*
 * Sets up a seven-column month grid with one-pixel gaps, a transparent selector and no scroll bar,
 * then reports the height of all its rows instead of scrolling inside its parent.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 日程页的月历格子：每行 7 天，量出全部行的高度（整月都显示，不滚动）。格子由 CalendarGridViewAdapter 提供。
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setNumColumns(7);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER_VERTICAL);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with the largest size that fits the 30 size bits of a MeasureSpec lets
		// GridView add up every row's height, whatever height the parent offers.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
