/*
 * Keeps PullDownView2's header, footer and touch handling but makes the inner list an
 * ExpandableListView. It also calls its own listener's finishScroll each time scrolling comes to
 * rest, after the base class has seen the event.
 */
package com.mobile.netcoc.mobchat.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;

/**
 * 和 PullDownView2 一样的下拉刷新容器，里面是 ExpandableListView；列表停止滚动时还调用
 * OnPullDownListener.finishScroll。
 */
public class PullDownView extends PullDownView2 {

	public interface OnPullDownListener extends PullDownView2.OnPullDownListener {
		public void finishScroll();
	}

	/**
	 * Held here as well because the base keeps its listener private; a listener of only the base
	 * type, set through the base overload, is never stored here and never gets finishScroll.
	 */
	private OnPullDownListener mOnPullDownListener;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context) {
		return new ExpandableListView(context);
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mOnPullDownListener = listener;
		super.setOnPullDownListener(listener);
	}

	@Override
	public ExpandableListView getListView() {
		// The cast holds because createListView here always builds an ExpandableListView.
		return (ExpandableListView) mListView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == SCROLL_STATE_IDLE && mOnPullDownListener != null) {
			mOnPullDownListener.finishScroll();
		}
	}
}
