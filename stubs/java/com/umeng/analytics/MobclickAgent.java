/*
 * Plain stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no package
 * registry serves. It sends nothing and holds no online parameters, so getConfigParams gives null
 * and MainTab's "isClose" switch stays off. Only the members the app calls.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** No analytics service: nothing to fetch. */
	public static void updateOnlineConfig(Context context) {
	}

	/** No online parameters are held, so every key gives null. */
	public static String getConfigParams(Context context, String key) {
		return null;
	}
}
