/*
 * Subclasses XListView only to turn on load-more when the list is built and to take its listener
 * through its own interface type.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.netcoc.mobchat.custom.XListView;

/**
 * 联网分页的列表：就是 XListView，下拉刷新和到底加载更多都打开，监听器用 OnRefreshLoadingMoreListener。
 * 头部在位置 0，所以点击的位置比数据下标大 1。
 */
public class ListViewOnNet extends XListView {

	public interface OnRefreshLoadingMoreListener extends XListView.IXListViewListener {
	}

	/**
	 * The only constructor takes attributes, so the view is made from a layout.
	 */
	public ListViewOnNet(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullLoadEnable(true);
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener l) {
		setXListViewListener(l);
	}
}
