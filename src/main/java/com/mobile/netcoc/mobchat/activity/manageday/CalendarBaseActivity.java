/*
 * Base screen for the calendar activities. onCreate installs a shared frame layout and routes both
 * the title bar's back action and the hardware back key to back(). It then calls init(), which
 * runs initView() so a subclass can build its content. Subclasses call inflateLaout to swap their
 * own layout into the frame's body container. back() finishes the screen, and first clears the
 * DayEveryActivityGroup stack when the current screen is a CalendarManageActivity.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.group.DayEveryActivityGroup;
import com.mobile.netcoc.mobchat.common.interfac.IOnClick;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

public abstract class CalendarBaseActivity extends BaseActivity implements WebImageView.ImageListener {

	protected View baseLayout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_base);
		System.gc();
		// mActivity must be set before init() runs, because inflateLaout inflates through it.
		mActivity = this;
		mParentActivity = getParent();

		Utility.setTitlebarEvent(mActivity, new IOnClick() {
			@Override
			public void iback() {
				back();
			}

			@Override
			public void ihome() {
			}

		});

		init();
	}	

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void init() {
		initView();
	}

	protected View inflateLaout(int res) {
		LinearLayout actualView = (LinearLayout) findViewById(R.id.layout_body);
		// Clearing the body first means a second call replaces the content instead of stacking a
		// second layout under the first.
		actualView.removeAllViews();

		View temp = LayoutInflater.from(mActivity).inflate(res, null);
		temp.setFocusable(true);
		temp.setFocusableInTouchMode(true);
		actualView.addView(temp, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return temp;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first event of a held back key triggers back(), so holding the key does not
		// finish several screens. Returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			flag = true;
			back();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void back() {
		if (mActivity instanceof CalendarManageActivity) {
			DayEveryActivityGroup.getGroup().clearStack();
			finish();
		} else {
			finish();
		}
	}

}
