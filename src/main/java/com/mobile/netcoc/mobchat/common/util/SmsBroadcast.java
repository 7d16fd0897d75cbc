/*
 * Receives broadcasts and ignores them; the two public static action strings are not final, so any
 * code may change them.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsBroadcast extends BroadcastReceiver {
	
	public static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	public static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
