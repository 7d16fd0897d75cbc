/*
 * Wraps the system NotificationManager for subclasses. createNotification builds a Notification
 * with an icon, content text and tap intent. setAttribute then adds the ticker, timestamp, flags
 * and default sound or vibration. showNotification and cancelNotification post or remove it by id,
 * optionally paired with a tag.
 */
package com.mobile.netcoc.mobchat.zznotic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

public class BaseNotificationHelper
{
	/**
	 * 获得NotificationManager
	 */
	public NotificationManager getNotificationManager(Context context) 
	{
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 设置通知的属性：
	 * isOngoing 为 1 时设置 Notification.FLAG_ONGOING_EVENT（进行中的事件），
	 * 为 2 时设置 Notification.FLAG_NO_CLEAR（点击“清除通知”后不清除），
	 * 其他值设置 Notification.FLAG_AUTO_CANCEL（点击后自动清除）。
	 * isSound 为 true 时使用默认声音 Notification.DEFAULT_SOUND，
	 * isVibrate 为 true 时使用系统默认震动 Notification.DEFAULT_VIBRATE。
	 */
	public Notification setAttribute(Notification notification, String ticker, int isOngoing, boolean isSound, boolean isVibrate) 
	{
		notification.tickerText = ticker; // 状态栏的提示
		notification.when = System.currentTimeMillis();// 传递一个时间，跟sys时间比较，利于排序
		// Flags are OR-ed in, so flags already set stay and a second call adds to them rather than
		// replacing them.
		switch (isOngoing) 
		{
			case 1:
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				break;
			case 2:
				notification.flags |= Notification.FLAG_NO_CLEAR;
				break;
			default:
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				break;
		}
		if (isSound) 
		{
			notification.defaults |= Notification.DEFAULT_SOUND; // 默认声音
		}
		if (isVibrate) 
		{
			notification.defaults |= Notification.DEFAULT_VIBRATE; // 默认震动频率的
		}
		return notification;
	}
	/**
	 * 根据PendingIntent创建一个notification
	 * 
	 * @param contentIntent
	 * @return
	 */
	public Notification createNotification(Context context, int icon, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent) 
	{
		// Only the icon and content are set here; the ticker, time, flags and defaults come from
		// setAttribute.
		Notification notification = new Notification();
		notification.icon = icon;
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		return notification;
	}
	/**
	 * 设置id显示notification
	 * 
	 * @param notificationId
	 * @param notification
	 */
	public void showNotification(Context con, int notificationId, Notification notification) 
	{
		getNotificationManager(con).notify(notificationId, notification);
	}
	public void showNotification(Context con, String tag, int notificationId, Notification notification) 
	{
		// A notification posted with a tag is identified by the tag and id together, so only the
		// tagged cancelNotification with the same pair removes it.
		getNotificationManager(con).notify(tag, notificationId, notification);
	}
	/**
	 * 根据id取消notification
	 * 
	 * @param notificationId
	 */
	public void cancelNotification(Context con, int notificationId) 
	{
		getNotificationManager(con).cancel(notificationId);
	}
	public void cancelNotification(Context con, String tag, int id) 
	{
		getNotificationManager(con).cancel(tag, id);
	}
	/**
	 * 取消该应用程序的所有notification
	 */
	public void cancelAllNotifications(Context con) 
	{
		// Removes every notification this app has posted, tagged or not.
		getNotificationManager(con).cancelAll();
	}
}
