/*
 * Posts app notifications whose tap opens LoadingActivity, and decides per key whether they sound.
 * The key is the id, or "tag-id" when a tag is given. soundedKeys records keys already shown, so
 * repeats stay silent until a cancel removes the key. show(obj) handles chat messages: it skips
 * posting while the app is in the foreground or the note switch is off, and counts messages per id
 * to turn repeats into a "N new messages" text. show(tag, obj) posts directly. All this state
 * lives in the one object handed out by instance().
 */
package com.mobile.netcoc.mobchat.zznotic;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.user.LoadingActivity;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationHelper extends BaseNotificationHelper
{
	/**
	 * Single shared object; the Context given on the first instance() call is the one used for
	 * every later notification.
	 */
	private static NotificationHelper instance;
	private Context context;
	/**
	 * soundedKeys holds keys of notifications that already played sound and vibration; map counts messages
	 * per id.
	 */
	private Set<String> soundedKeys = null;
	private Map<String, Integer> map = null;

	public NotificationHelper(Context context) 
	{
		this.context = context;
		soundedKeys = new HashSet<String>();
		map = new HashMap<String, Integer>();
	}
	/**
	 * After the first call, the context argument is ignored and the existing object is returned.
	 */
	public static NotificationHelper instance(Context context) 
	{
		if (instance == null) 
		{
			instance = new NotificationHelper(context);
		}

		return instance;
	}

	/**
	 * The tagged path skips the foreground check, the note switch and the message count.
	 */
	public void show(String tag, NotificationObj obj) 
	{
		try 
		{
			showNotification(obj.getId(), tag, obj.getTitle(), obj.getContent());
		} catch (Exception ex) 
		{
			Log.e("NotificationHelper", "show tagged notification failed", ex);
		}
	}

	public void show(NotificationObj obj) 
	{
		// 新消息提醒的开关(ZZUser.getNote)关闭时不提示
		if (check() && ZZUser.getNote()) 
		{
			try 
			{
				// Worked example for id 7. The first message finds count 0, shows its own content,
				// and the count becomes 1. The second finds 1, shows "You have 2 new messages",
				// and the count becomes 2.
				int value = getCount(obj.getId());
				if (value > 0) {
					value = value + 1;
					showNotification(obj.getId(), obj.getTitle(), "您有" + value + "条新消息");
				} else 
				{
					showNotification(obj.getId(), obj.getTitle(), obj.getContent());
				}
				// Counted after every successful post, whether the text was the content or the
				// summary.
				appendCount(obj.getId());
			} catch (Exception ex) 
			{
				Log.e("NotificationHelper", "show notification failed", ex);
			}
		}
	}

	/**
	 * Recreates the collections if they are null, then allows a notification only when the app is
	 * not in the foreground.
	 */
	private boolean check() 
	{
		if (soundedKeys == null) 
		{
			soundedKeys = new HashSet<String>();
		}
		if (map == null) 
		{
			map = new HashMap<String, Integer>();
		}
		if (this.isAppOnForeground(context)) 
		{
			return false;
		}
		return true;
	}

	private int getCount(int id) 
	{
		if (map == null) 
		{
			map = new HashMap<String, Integer>();
		}
		String key = String.valueOf(id);
		Integer value = map.get(key);
		return (value == null ? 0 : value);
	}

	private void appendCount(int id) 
	{
		if (map == null) {
			map = new HashMap<String, Integer>();
		}
		String key = String.valueOf(id);
		Integer value = map.get(key);
		if (value == null) {
			value = 0;
		}
		value = value + 1;
		map.put(key, value);
	}

	/**
	 * Looks for a running process whose name equals the package name and whose importance is
	 * IMPORTANCE_FOREGROUND; a null process list counts as not foreground.
	 */
	private boolean isAppOnForeground(Context con) 
	{
		boolean isOnForeGround = false;
		ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = con.getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) 
		{
			return isOnForeGround;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) 
		{
			if (appProcess.processName.equals(packageName)) 
			{
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
				{
					isOnForeGround = true;
					break;
				}
			}
		}
		return isOnForeGround;
	}

	public void showNotification(int id, String string) 
	{
		showNotification(id, null, context.getString(R.string.app_name), string);
	}
	
	public void showNotification(int id, String title, String string) 
	{
		showNotification(id, null, title, string);
	}
	
	public void showNotification(int id, String tag, String title, String string) 
	{
		String key = null;
		// Example keys: id 5 with no tag gives "5"; tag "12" with id 5 gives "12-5".
		if (tag == null) 
		{
			key = String.valueOf(id);
		} 
		else 
		{
			key = tag + "-" + String.valueOf(id);// 记录notification
		}
		Notification notification = createNotification(context,
				R.drawable.logo,
				title, string, createPendingIntent(id));

		// Only the first showing of a key sounds and vibrates (as the sound and vibrate switches
		// allow); later ones stay silent until a cancel removes the key.
		if (soundedKeys.contains(key))
		{
			notification = setAttribute(notification, string, 0, false, false);// soundedKeys用来记录Notification的声音是否响过
		} 
		else 
		{
			notification = setAttribute(notification, string, 0, ZZUser.getSound(), ZZUser.getVibrate());// 声音、震动开关
		}
		// The key is recorded after choosing the attributes, so only the first showing of a key
		// picks up the user's sound and vibrate switches.
		soundedKeys.add(key);
		showNotification(context, tag, id, notification);
	}

	/**
	 * The notification id is the request code, so each id gets its own PendingIntent, and
	 * FLAG_CANCEL_CURRENT lets a newer one for the same id replace the old. The intent starts
	 * LoadingActivity like a launcher tap, in a new task.
	 */
	private PendingIntent createPendingIntent(int id)
	{
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setComponent(new ComponentName(context.getPackageName(), LoadingActivity.class.getCanonicalName()));
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		return contentIntent;
	}

	public void cancelNotification(String tag, String id) 
	{
		// The id string must parse as an integer; otherwise the NumberFormatException reaches the
		// caller.
		cancelNotification(tag, Integer.parseInt(id));
	}

	public void cancelNotification(String tag, int id) 
	{
		// Removing the "tag-id" key lets the next notification with that tag and id sound again.
		soundedKeys.remove(tag + "-" + String.valueOf(id));
		map.remove(tag + "-" + String.valueOf(id));
		super.cancelNotification(context, tag, id);
	}

	public void cancelNotification(int id) 
	{
		soundedKeys.remove(String.valueOf(id));
		map.remove(String.valueOf(id));
		super.cancelNotification(context, id);
	}

	public void cancelAll() 
	{
		// Clears all sound and count records, so every key sounds again on its next showing.
		soundedKeys.clear();
		map.clear();
		super.cancelAllNotifications(context);
	}
}
