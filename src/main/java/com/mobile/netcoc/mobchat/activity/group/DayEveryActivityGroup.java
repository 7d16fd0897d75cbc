/*
 * Hosts the calendar-management screen in a frame_group layout. onCreate inflates the layout,
 * stores itself in the static group field and passes an Intent for CalendarManageActivity to the
 * inherited addView. getMainView returns that layout's container_body.
 */
package com.mobile.netcoc.mobchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;

/**
 * 管理组件，控制页面的跳转,主界面
 * 
 * 
 */
public class DayEveryActivityGroup extends ActivityStack {

	/**
	 * Holds the most recently created instance; getGroup returns null until onCreate has run once.
	 */
	protected static DayEveryActivityGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_group);
		group = this;
		Intent intent = new Intent(this, CalendarManageActivity.class);
		addView(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static DayEveryActivityGroup getGroup() {
		return group;
	}

	@Override
	protected LinearLayout getMainView() {
		// container_body exists only after setContentView(R.layout.frame_group) in onCreate.
		return (LinearLayout) findViewById(R.id.container_body);
	}

}
