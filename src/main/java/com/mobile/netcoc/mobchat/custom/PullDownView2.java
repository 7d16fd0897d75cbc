/*
 * Stacks a pull-down header, a list and a load-more footer as the three children of a vertical
 * LinearLayout, and turns touches and list scrolls into the listener's two calls.
 * dispatchTouchEvent stretches the header while the list sits at its top; a pull that reaches the
 * header's height and is then released moves to REFRESHING and calls onRefresh, and
 * RefreshComplete collapses it. onScroll detects the list's end and, with auto-fetch on, queues
 * fetchMore, which a footer tap also calls. The loading flag clears on notifyDidMore or when the
 * row count changes.
 */
package com.mobile.netcoc.mobchat.custom;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;

/**
 * 包着一个 ListView 的下拉刷新容器：上面是下拉头部（pull_to_refresh_head），中间是列表，下面是
 * "查看更多"底部（listview_footer），三者都是本容器的子 View，所以列表的位置不受影响。
 * 列表顶端往下拉过头部高度再松手调用 onRefresh，RefreshComplete 收起头部；点底部，或打开
 * enableAutoFetchMore 后列表倒数第 index 项露出时，调用 onMore，notifyDidMore 结束加载。
 */
public class PullDownView2 extends LinearLayout implements OnScrollListener {

	public interface OnPullDownListener {
		public void onRefresh();

		public void onMore();
	}

	/**
	 * Header states during a pull: DONE is collapsed, PULL_TO_REFRESH is shown but not far enough,
	 * RELEASE_TO_REFRESH refreshes on lift, and REFRESHING stays open until RefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 头部拉出的距离是手指移动距离的一半 */
	private static final int RATIO = 2;

	protected ListView mListView;
	private OnPullDownListener mOnPullDownListener;

	private View mHeaderView;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private ImageView mArrowImageView;
	private ProgressBar mHeadProgressBar;
	/**
	 * Natural height of the header; minus this as top padding hides it, and the pull threshold
	 * compares against it.
	 */
	private int mHeadContentHeight;
	private int mState = DONE;
	/**
	 * True while the current gesture began, or has since arrived, with the list at its top; only
	 * then does finger movement stretch the header.
	 */
	private boolean mIsRecored;
	private float mStartY;
	private boolean mEnableHeader = true;

	private View mFooterView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	private boolean mIsFetchMoreing;

	private boolean mEnableAutoFetchMore;
	private int mAutoFetchIndex = 1;
	/** 上次看到的行数和末尾是否已露出：同一批行只在末尾露出时自动加载一次 */
	private int mLastTotal = -1;
	private boolean mEndShown;

	public PullDownView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderViewAndFooterViewAndListView(context);
	}

	/** 容器里的列表；PullDownView 换成 ExpandableListView */
	protected ListView createListView(Context context) {
		return new ListView(context);
	}

	private void initHeaderViewAndFooterViewAndListView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.pull_to_refresh_head, this, false);
		mTipsTextView = (TextView) mHeaderView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeaderView.findViewById(R.id.head_lastUpdatedTextView);
		mArrowImageView = (ImageView) mHeaderView.findViewById(R.id.head_arrowImageView);
		mHeadProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.head_progressBar);
		// Measured unconstrained before it is attached, so its height is known in the constructor
		// before any layout pass.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadContentHeight = mHeaderView.getMeasuredHeight();
		// A top padding of minus its own height pushes the header's content entirely above the
		// container's top edge.
		mHeaderView.setPadding(0, -mHeadContentHeight, 0, 0);
		addView(mHeaderView);

		mListView = createListView(context);
		mListView.setOnScrollListener(this);
		addView(mListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		mFooterView = inflater.inflate(R.layout.listview_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.listview_foot_more);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.listview_foot_progress);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});
		addView(mFooterView);
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mOnPullDownListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * 列表倒数第 index 项露出时自动调用 onMore（index 为 1 即滚到最后一项）。
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mEnableAutoFetchMore = enable;
		// An index of 0 or below is treated as 1, the last item.
		mAutoFetchIndex = Math.max(1, index);
	}

	public void setShowHeader() {
		mEnableHeader = true;
	}

	public void setHideHeader() {
		mEnableHeader = false;
		setState(DONE);
	}

	public void setShowFooter() {
		mFooterView.setVisibility(View.VISIBLE);
	}

	public void setHideFooter() {
		mFooterView.setVisibility(View.GONE);
	}

	/** 下拉刷新完成，收起头部 */
	public void RefreshComplete() {
		mLastUpdatedTextView.setText(getContext().getString(R.string.pull_to_refresh_update)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		setState(DONE);
	}

	/** 加载更多完成 */
	public void notifyDidMore() {
		mIsFetchMoreing = false;
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.load_more);
	}

	private void fetchMore() {
		// A second request while one is loading is ignored, and nothing happens without a
		// listener.
		if (mIsFetchMoreing || mOnPullDownListener == null) {
			return;
		}
		mIsFetchMoreing = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.load_ing);
		mOnPullDownListener.onMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A changed row count is taken to mean the previous load finished, so the footer resets
		// without a notifyDidMore call; an unchanged count leaves it loading.
		if (totalItemCount != mLastTotal) {
			// 新加了行：加载已结束，末尾再露出时可以再加载
			mLastTotal = totalItemCount;
			mEndShown = false;
			if (mIsFetchMoreing) {
				notifyDidMore();
			}
		}
		// Example: with 20 items and index 3 the test is first + visible > 17, so items 10 to 17
		// on screen (10 + 8 = 18) count as the end; an empty list never does.
		boolean atEnd = totalItemCount > 0
				&& firstVisibleItem + visibleItemCount > totalItemCount - mAutoFetchIndex;
		if (!atEnd) {
			mEndShown = false;
		} else if (!mEndShown) {
			mEndShown = true;
			if (mEnableAutoFetchMore) {
				// 不在列表布局过程中调用监听（它可能改动适配器的数据）
				post(new Runnable() {
					@Override
					public void run() {
						fetchMore();
					}
				});
			}
		}
	}

	private boolean isListAtTop() {
		// At top means position 0 is first and its top edge is not above the list's top padding;
		// an empty list also counts as at top.
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// No pull tracking while the header is disabled, no listener is set, or a refresh is
		// already showing.
		if (mEnableHeader && mOnPullDownListener != null && mState != REFRESHING) {
			float y = ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mIsRecored = isListAtTop();
				mStartY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that began mid-list starts the pull only once the list reaches its
				// top, measuring from that point.
				if (!mIsRecored && isListAtTop()) {
					mIsRecored = true;
					mStartY = y;
				}
				if (mIsRecored) {
					// Example: header 100 px tall, finger down 300 px gives offset 150 and top
					// padding 50, so RELEASE_TO_REFRESH; 120 px gives offset 60, padding -40,
					// PULL_TO_REFRESH.
					int offset = (int) ((y - mStartY) / RATIO);
					if (offset > 0 && isListAtTop()) {
						mHeaderView.setPadding(0, offset - mHeadContentHeight, 0, 0);
						setState(offset >= mHeadContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					} else if (mState != DONE) {
						// Moving back above the start point, or the list leaving its top,
						// collapses the header.
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsRecored = false;
				// Only a real lift from RELEASE_TO_REFRESH refreshes; a cancelled gesture just
				// collapses the header.
				if (mState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
					setState(REFRESHING);
					mOnPullDownListener.onRefresh();
				} else if (mState != DONE) {
					setState(DONE);
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void setState(int state) {
		boolean changed = mState != state;
		mState = state;
		// Padding is set even when the state is unchanged; in the two pull states the touch
		// handler has already set it.
		if (state == DONE) {
			mHeaderView.setPadding(0, -mHeadContentHeight, 0, 0);
		} else if (state == REFRESHING) {
			mHeaderView.setPadding(0, 0, 0, 0);
		}
		if (!changed) {
			return;
		}
		mArrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mHeadProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mArrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		if (state == RELEASE_TO_REFRESH) {
			mTipsTextView.setText(R.string.pull_to_refresh_release_label);
		} else if (state == REFRESHING) {
			mTipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
		} else {
			mTipsTextView.setText(R.string.pull_to_refresh_pull_label);
		}
	}
}
