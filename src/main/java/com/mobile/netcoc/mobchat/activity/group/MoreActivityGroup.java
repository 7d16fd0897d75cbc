/*
 * Hosts the "more" management screen in a frame_group layout. onCreate inflates the layout, stores
 * itself in the static group field and passes an Intent for MoreManageActivity to the inherited
 * addView. getMainView returns that layout's container_body.
 */
package com.mobile.netcoc.mobchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreManageActivity;

/**
 * 管理组件，控制页面的跳转,主界面
 * 
 * 
 */
public class MoreActivityGroup extends ActivityStack {

	/**
	 * Holds the most recently created instance; getGroup returns null until onCreate has run.
	 */
	protected static MoreActivityGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_group);
		group = this;
		Intent intent = new Intent(this, MoreManageActivity.class);
		addView(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static MoreActivityGroup getGroup() {
		return group;
	}

	@Override
	protected LinearLayout getMainView() {
		return (LinearLayout) findViewById(R.id.container_body);
	}

}
