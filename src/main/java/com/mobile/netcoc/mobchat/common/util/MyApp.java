/*
 * Application subclass whose onCreate creates the static activity list that finishAllActivitys
 * walks; the two constants are compile-time switches, and PageProcess reads HAS_CACHE to widen its
 * loading window.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;

import java.util.ArrayList;

public class MyApp extends Application {

	private Camera m_Camera;
	/********* 全局变量 ************/
	/** 缓存活动 */
	public static ArrayList<Activity> payActivities;
	public static final boolean DEBUG = false;
	// 打开线程加载
	public static final boolean HAS_CACHE = false;

	@Override
	public void onCreate() {
		payActivities = new ArrayList<Activity>();
		super.onCreate();
	}

	/**
	 * 关闭全部活动
	 */
	public static void finishAllActivitys() {
		// The list is created in onCreate, so this must not run before the application starts.
		// Finished activities stay in the list.
		for (int i = 0; i < payActivities.size(); i++) {
			payActivities.get(i).finish();
		}
	}

}
