/*
 * A footer row for XListView built from listview_footer, holding a state number. setState switches
 * between the progress spinner while loading and the hint text in every other state. hide and show
 * toggle only the inflated content, while the outer layout stays in the list.
 */
package com.mobile.netcoc.mobchat.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;

/**
 * XListView 的底部（布局 listview_footer）：提示文字和加载中的进度圈。
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_LOADING = 2;
	/** 没有更多数据：只收起进度圈，提示文字由调用者设置 */
	public final static int STATE_NOMORE = 3;

	/**
	 * 调用者直接设置提示文字（"查看更多"、"没有更多数据"）。静态的，所以总是最后建的那个底部的提示。
	 */
	public static TextView mHintView;

	private View mContentView;
	private ProgressBar mProgressBar;
	private TextView mHint;
	private int mState = STATE_NORMAL;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mContentView = LayoutInflater.from(context).inflate(R.layout.listview_footer, this, false);
		addView(mContentView);
		mProgressBar = (ProgressBar) mContentView.findViewById(R.id.listview_foot_progress);
		mHint = (TextView) mContentView.findViewById(R.id.listview_foot_more);
		mHintView = mHint;
	}

	/**
	 * Only STATE_LOADING shows the spinner; STATE_NORMAL, STATE_NOMORE or any other number shows
	 * the hint, and the number is stored as given.
	 */
	public void setState(int state) {
		mState = state;
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
	}

	public int getState() {
		return mState;
	}

	/** 收起内容，底部的高度变为 0（ListView 里的底部本身不能 GONE） */
	public void hide() {
		mContentView.setVisibility(View.GONE);
	}

	public void show() {
		mContentView.setVisibility(View.VISIBLE);
	}

	public boolean isContentShown() {
		// XListView checks this before loading, so a hidden footer loads neither on tap nor on
		// reaching the end.
		return mContentView.getVisibility() == View.VISIBLE;
	}
}
