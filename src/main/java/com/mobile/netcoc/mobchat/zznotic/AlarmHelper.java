/*
 * Schedules wake-up alarms that broadcast the action formed from the package name plus ".alarm",
 * which AlarmReceiver handles by posting notifications. One-off reminders from putAlarm carry id,
 * tag, title and content extras, and use the tag parsed as an integer as the PendingIntent request
 * code, so cancelAlarm with the same tag finds them. initAlarm only sets up the daily 17:00 alarm,
 * which carries tag "-1" and a fixed request code.
 */
package com.mobile.netcoc.mobchat.zznotic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;

import java.util.Calendar;
import java.util.List;

public class AlarmHelper
{
	/**
	 * Fixed request code for the daily alarm, so each putRepeatAlarm call replaces the earlier
	 * daily alarm instead of adding another.
	 */
	private static final int REPEATALARM = 1922;
	private static List<CalendarDayItem> alarmTempList = null;
	
	public static void initAlarm(Context context)
	{
		putRepeatAlarm(context);
	}
	
	/**
	 * Maps a code string to a lead time in milliseconds: "1" to "4" give 5, 10, 30 and 60 minutes,
	 * "5" gives 3 hours, and "6" to "8" give 1 to 3 days. For example, "3" gives 30*60*1000 =
	 * 1,800,000. A non-numeric string, caught as an exception, or an unknown code falls to 0.
	 */
	private static long getnocktime(String nocktimetype)
	{
		long time = 0;
		try
		{
			int temptime = Integer.parseInt(nocktimetype);
			switch (temptime)
			{
				case 1:
					time = 5 * 60 * 1000;
					break;
				case 2:
					time = 10 * 60 * 1000;
					break;
				case 3:
					time = 30 * 60 * 1000;
					break;
				case 4:
					time = 60 * 60 * 1000;
					break;
				case 5:
					time = 3 * 60 * 60 * 1000;
					break;
				case 6:
					time = 1 * 24 * 60 * 60 * 1000;
					break;
				case 7:
					time = 2 * 24 * 60 * 60 * 1000;
					break;
				case 8:
					time = 3 * 24 * 60 * 60 * 1000;
					break;
				default:
					time = 0;
					break;
			}
		} catch (Exception ex)
		{
			time = 0;
		}
		return time;
	}

	public static void putAlarm(Context context, int id, String tag, String title, String content, long triggerAtMillis)
	{
		// A trigger time at or before now is dropped silently, so a reminder whose time has passed
		// is never scheduled.
		if (triggerAtMillis > System.currentTimeMillis())
		{
			try
			{
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context.getPackageName() + ".alarm");
				intent.putExtra("id", id);
				intent.putExtra("tag", tag);
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				// The tag must parse as an int; if it does not, the exception is caught and no
				// alarm is set. FLAG_CANCEL_CURRENT makes a later call with the same tag replace
				// the earlier alarm and its extras.
				PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(tag), intent, PendingIntent.FLAG_CANCEL_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
			} catch (Exception e)
			{
			}
		}
	}
	
	public static void cancelAlarm(Context context, String tag)
	{
		try
		{
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context.getPackageName() + ".alarm");
			// Uses the same action and request code as putAlarm so this intent matches the
			// scheduled one; extras take no part in PendingIntent matching.
			PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(tag), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(sender);
		} catch (Exception e)
		{
		}
	}
	
	public static void putRepeatAlarm(Context context)
	{
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.HOUR_OF_DAY, 17);
		ca.set(Calendar.MINUTE, 00);
		ca.set(Calendar.SECOND, 00);
		// Finds the next 17:00 local time. Called at 09:00, it fires today at 17:00; called at
		// 18:30, the time has passed, so it moves to tomorrow. The <= also moves a call made
		// exactly at 17:00:00 to the next day.
		if (ca.getTimeInMillis() <= System.currentTimeMillis())
		{
			ca.add(Calendar.DAY_OF_MONTH, 1);
		}
		long triggerAtMillis = ca.getTimeInMillis();
		try
		{
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context.getPackageName() + ".alarm");
			// Tag "-1" makes AlarmReceiver count overdue items instead of showing a carried title.
			intent.putExtra("tag", "-1");
			PendingIntent sender = PendingIntent.getBroadcast(context, REPEATALARM, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			// One day: 24*60*60*1000 = 86,400,000 ms.
			long intervalMillis = 24*60*60*1000;
			am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, sender);
		}
		catch(Exception e)
		{
		}
	}
}
