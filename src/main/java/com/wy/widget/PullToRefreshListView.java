/*
 * Adds a pull-down header as non-selectable list row 0 and turns drags at the list's top into a
 * refresh request. onTouchEvent tracks each gesture, sets the header's top padding to follow half
 * the finger's travel and steps through the four states via setState, which updates the arrow,
 * spinner and tip text. Lifting once the pull reaches the header's height calls onRefresh and
 * keeps the header open until onRefreshComplete. The list registers itself as its own scroll
 * listener and forwards those calls to any listener a caller sets.
 */
package com.wy.widget;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wy.R;

/**
 * A ListView with a pull-down header (layout pull_to_refresh_head, list position 0): pulling the
 * top of the list down past the header's height and letting go calls OnRefreshListener.onRefresh;
 * the header stays up until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView implements OnScrollListener {

  public interface OnRefreshListener {
    public void onRefresh();
  }

  /**
   * DONE is collapsed, PULL_TO_REFRESH partly pulled, RELEASE_TO_REFRESH pulled to at least the
   * header's height, and REFRESHING held open.
   */
  private static final int DONE = 0;
  private static final int PULL_TO_REFRESH = 1;
  private static final int RELEASE_TO_REFRESH = 2;
  private static final int REFRESHING = 3;
  /** The header moves half as far as the finger. */
  private static final int RATIO = 2;

  private View headView;
  private TextView tipsTextView;
  private TextView lastUpdatedTextView;
  private ImageView arrowImageView;
  private ProgressBar progressBar;
  /**
   * Natural height of the header's content, measured once in init; both the pull threshold and the
   * hidden padding use it.
   */
  private int headContentHeight;

  private int state = DONE;
  /** True from the moment the list top is seen under the finger until the finger lifts. */
  private boolean isRecored;
  private float startY;

  /** XListView turns the pull-down off with setPullRefreshEnable(false). */
  protected boolean mEnablePullRefresh = true;
  private OnRefreshListener refreshListener;
  /** The caller's own scroll listener; this list listens itself and passes the calls on. */
  private OnScrollListener scrollListener;

  public PullToRefreshListView(Context context) {
    super(context);
    init(context);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    // Inflated with no parent, so list layout params are set below before it is added.
    headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, null);
    tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
    lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
    arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
    progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
    headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    headContentHeight = headView.getMeasuredHeight();
    // Minus its own height as top padding leaves the row collapsed until a pull.
    headView.setPadding(0, -headContentHeight, 0, 0);
    headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    addHeaderView(headView, null, false);
    // Calls the superclass directly because this class's own setOnScrollListener only records the
    // caller's listener.
    super.setOnScrollListener(this);
  }

  public void setOnRefreshListener(OnRefreshListener refreshListener) {
    this.refreshListener = refreshListener;
  }

  /** Hides the header after a refresh and notes the time. */
  public void onRefreshComplete() {
    lastUpdatedTextView.setText(getContext().getString(R.string.pull_to_refresh_update)
        + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    setState(DONE);
  }

  @Override
  public void setOnScrollListener(OnScrollListener l) {
    scrollListener = l;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (scrollListener != null) {
      scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touch tracking is skipped while pull refresh is off, no refresh listener is set, or a
    // refresh is in progress.
    if (mEnablePullRefresh && refreshListener != null && state != REFRESHING) {
      float y = event.getY();
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Position 0 is the header row, so a pull can start only while it is the first visible
          // row.
          isRecored = getFirstVisiblePosition() == 0;
          startY = y;
          break;
        case MotionEvent.ACTION_MOVE:
          // A drag that began lower starts measuring from where the header row first becomes
          // visible.
          if (!isRecored && getFirstVisiblePosition() == 0) {
            isRecored = true;
            startY = y;
          }
          if (isRecored) {
            // Example: header 80 px, finger down 200 px gives offset 100 and top padding 20, so
            // RELEASE_TO_REFRESH; 100 px gives offset 50, padding -30, PULL_TO_REFRESH.
            int offset = (int) ((y - startY) / RATIO);
            if (offset > 0 && getFirstVisiblePosition() == 0) {
              headView.setPadding(0, offset - headContentHeight, 0, 0);
              setState(offset >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
            } else if (state != DONE) {
              // Moving back above the start point collapses the header.
              setState(DONE);
            }
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          isRecored = false;
          // Only ACTION_UP refreshes; ACTION_CANCEL from RELEASE_TO_REFRESH just collapses the
          // header.
          if (state == RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
            setState(REFRESHING);
            refreshListener.onRefresh();
          } else if (state != DONE) {
            setState(DONE);
          }
          break;
      }
    }
    // The list's own scrolling still gets every event, pull or not.
    return super.onTouchEvent(event);
  }

  private void setState(int newState) {
    boolean changed = state != newState;
    state = newState;
    // Padding is set even when the state is unchanged; in the pull states the touch handler has
    // already set it.
    if (newState == DONE) {
      headView.setPadding(0, -headContentHeight, 0, 0);
    } else if (newState == REFRESHING) {
      headView.setPadding(0, 0, 0, 0);
    }
    // Arrow, spinner and text are left alone unless the state really changed.
    if (!changed) {
      return;
    }
    arrowImageView.setVisibility(newState == REFRESHING ? View.GONE : View.VISIBLE);
    progressBar.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
    arrowImageView.setRotation(newState == RELEASE_TO_REFRESH ? 180 : 0);
    if (newState == RELEASE_TO_REFRESH) {
      tipsTextView.setText(R.string.pull_to_refresh_release_label);
    } else if (newState == REFRESHING) {
      tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
    } else {
      tipsTextView.setText(R.string.pull_to_refresh_pull_label);
    }
  }
}
