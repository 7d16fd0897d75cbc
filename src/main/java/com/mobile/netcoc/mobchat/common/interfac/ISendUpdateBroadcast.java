/*
 * Lets an implementer send an update broadcast using the given activity.
 */
package com.mobile.netcoc.mobchat.common.interfac;

import android.app.Activity;

public interface ISendUpdateBroadcast {
	/***
	 * 发送更新后的广播
	 * @param act
	 */
	public void updateData(Activity act);
}
