/*
 * A ListView that always measures with a very large AT_MOST height, so it grows as tall as all its
 * rows together.
 */
package com.mobile.netcoc.mobchat.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：量出全部行的高度，所有行都显示，由外面的 ScrollView 滚动。
 */
public class MultiListView extends ListView {

	public MultiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by two because a MeasureSpec keeps the size in its low 30 bits and the
		// mode in the top two.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
