/*
 * Receives the alarm broadcasts set up by AlarmHelper and ignores any other action. The daily
 * alarm (tag "-1") posts a summary only when ZZDBCalendar.findDelayNotic returns a positive count;
 * any other alarm shows its own title and content through the shared NotificationHelper.
 */
package com.mobile.netcoc.mobchat.zznotic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.netcoc.mobchat.zzdb.ZZDBCalendar;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if ((context.getPackageName()+".alarm").equals(intent.getAction()))
		{
			String tag = intent.getStringExtra("tag");
			if (tag.equals("-1"))
			{
				int value = ZZDBCalendar.findDelayNotic(context);
				if (value>0)
				{
					// The daily alarm puts no "id" extra, so it always falls back to 101. The text
					// reads "You have N unfinished schedule items".
					NotificationObj obj = new NotificationObj(intent.getIntExtra("id", 101), "提醒", "您有"+value+"条日程未完成");
					NotificationHelper.instance(context).show(tag, obj);
				}
			}
			else
			{
				NotificationObj obj = new NotificationObj(intent.getIntExtra("id", 101), intent.getStringExtra("title"), intent.getStringExtra("content"));
				NotificationHelper.instance(context).show(tag, obj);
			}
		}
	}

}
