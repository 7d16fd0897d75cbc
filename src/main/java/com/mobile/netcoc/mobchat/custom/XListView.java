/*
 * Builds on PullToRefreshListView: its refresh calls go to IXListViewListener.onRefresh, and an
 * XListViewFooter added as the last list row drives load-more. Each onScroll notes whether that
 * row is on screen and, the first time it appears for a given row count, posts a check that calls
 * startLoadMore if loading is enabled, the footer content is shown and not already loading.
 */
package com.mobile.netcoc.mobchat.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.wy.widget.PullToRefreshListView;

/**
 * 下拉刷新、到底加载更多的列表。头部在位置 0（所以点击的位置比数据下标大 1），底部是 XListViewFooter。
 * 列表末尾出现时（滚到底，或新加的行仍能全部显示）调用 IXListViewListener.onLoadMore，底部转为加载中，
 * 直到行数变化、setFooterVisible/setFooterGone 或底部被设为其他状态。点底部也加载更多。
 */
public class XListView extends PullToRefreshListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListViewFooter mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullLoad;
	/** 上次看到的行数和末尾是否已露出：同一批行只在末尾露出时加载一次 */
	private int mLastTotal = -1;
	private boolean mEndShown;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mFooterView = new XListViewFooter(context);
		mFooterView.hide();
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && mFooterView.isContentShown()
						&& mFooterView.getState() != XListViewFooter.STATE_LOADING) {
					startLoadMore();
				}
			}
		});
		// false keeps the footer row from being selectable; its item data is null.
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
		// A null listener also removes the base list's refresh listener, which turns the pull-down
		// gesture off.
		setOnRefreshListener(l == null ? null : new OnRefreshListener() {
			@Override
			public void onRefresh() {
				mListViewListener.onRefresh();
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			setFooterVisible();
		} else {
			setFooterGone();
		}
	}

	public void setFooterGone() {
		mFooterView.hide();
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	public void setFooterVisible() {
		mFooterView.show();
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Rows added or removed end a pending load: the footer drops back to STATE_NORMAL and the
		// end may trigger again.
		if (totalItemCount != mLastTotal) {
			mLastTotal = totalItemCount;
			mEndShown = false;
			if (mFooterView.getState() == XListViewFooter.STATE_LOADING) {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		// 至少有一行数据，且最后一项（底部）已露出
		boolean atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		// Example: the pull header and footer with no data give a total of 2, which never counts;
		// with 12 items, first 4 and 8 visible, 4 + 8 >= 12 means the footer row is showing.
		if (!atEnd) {
			mEndShown = false;
		} else if (!mEndShown) {
			mEndShown = true;
			// 不在布局过程中调用监听（它可能改动适配器的数据）
			post(new Runnable() {
				@Override
				public void run() {
					// Checked again when the posted task runs, since these can change between the
					// scroll and that moment.
					if (mEnablePullLoad && mFooterView.isContentShown()
							&& mFooterView.getState() != XListViewFooter.STATE_LOADING) {
						startLoadMore();
					}
				}
			});
		}
	}

	private void startLoadMore() {
		// The footer shows its spinner before the listener runs, and stays loading until the row
		// count or the footer's state changes.
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}
}
