/*
 * Static helpers shared by the activities, plus shared page state kept in public static fields.
 * Methods that take an Activity for screen metrics or the title bar record it in a weak reference.
 * showProgressDialog later shows its single static dialog on that activity, so a page should call
 * one of those methods before asking for the dialog. The share and SMS helpers start their intent
 * through start, which shows a toast when no app can handle it.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.IAlert;
import com.mobile.netcoc.mobchat.common.interfac.IOnClick;
import com.mobile.netcoc.mobchat.database.CalendarPullSQLManager;

import java.lang.ref.WeakReference;

/**
 * 公用工具: 屏幕尺寸、标题栏、对话框、网络判断、分享, 以及各页面共用的状态
 */
public class Utility {

	/** 屏幕宽(像素), 启动时设置 */
	public static int PIX_WIDTH = 0;
	/** 当前主标签页 0-3, 离开标签页后为 4 */
	public static int TAB_CUTTERT = 0;
	/** 最后打开的弹出页面 0-4 */
	public static int LOACTOIN_POSTION = 0;
	/** 日程列表中要重新选中的子项 */
	public static int LOACTION_CHILD = 0;
	/** 提交完成后为 1 */
	public static int SUNMIT_FINISH = 0;

	/** 最后交给本类的页面, 无参数的进度框显示在它上面 */
	private static WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);
	/**
	 * Only one progress dialog is tracked; showing a new one closes the previous one first.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Null is ignored so the last real activity stays recorded; the weak reference lets a finished
	 * activity be collected.
	 */
	private static void remember(Activity activity) {
		if (activity != null) {
			lastActivity = new WeakReference<Activity>(activity);
		}
	}

	/**
	 * 屏幕宽(像素)
	 */
	public static int getPixWidth(Activity activity) {
		remember(activity);
		// Reads the default display's metrics into a new DisplayMetrics on each call.
		return metrics(activity).widthPixels;
	}

	/**
	 * 屏幕高(像素)
	 */
	public static int getPixHight(Activity activity) {
		remember(activity);
		return metrics(activity).heightPixels;
	}

	/**
	 * 屏幕宽(像素)
	 */
	public static int getsW(Activity activity) {
		// Gives the same value as getPixWidth, and it also records the activity.
		return getPixWidth(activity);
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int dp2px(Context context, float dpValue) {
		// Adds 0.5 before truncating to round to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, so 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Activity activity, int spValue) {
		// Uses scaledDensity, which follows the user's font size setting, so text sizes scale with
		// that setting.
		return (int) (spValue * activity.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * 系统版本号(API level)
	 */
	public static int getSDKverson() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that exists but is not yet connected still counts as unavailable.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 设置标题栏(tv_title)的文字
	 */
	public static void setTitle(Activity activity, String title) {
		remember(activity);
		TextView tv_title = (TextView) activity.findViewById(R.id.tv_title);
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	/**
	 * 设置标题栏的文字和字号(sp), 用于较长的标题
	 */
	public static void setTitle(Activity activity, String title, int textSize) {
		setTitle(activity, title);
		// Looks up the view again after setTitle; a missing title view is skipped in both places.
		TextView tv_title = (TextView) activity.findViewById(R.id.tv_title);
		if (tv_title != null) {
			tv_title.setTextSize(textSize);
		}
	}

	/**
	 * 标题栏的返回键(btn_back)点击时调 onClick.iback()
	 */
	public static void setTitlebarEvent(Activity activity, final IOnClick onClick) {
		remember(activity);
		View btn_back = activity.findViewById(R.id.btn_back);
		if (btn_back != null) {
			// The listener replaces any earlier click listener on the back button.
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.iback();
				}
			});
		}
	}

	/**
	 * 确认对话框: 确定调 alert.addAlertListener(), 取消调 alert.calelAlertListener()
	 */
	public static void showAlertExit(Activity activity, String message, final IAlert alert) {
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the callback runs, so the callback can
						// open another dialog or finish the page.
						dialog.dismiss();
						alert.addAlertListener();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						alert.calelAlertListener();
					}
				}).show();
	}

	/**
	 * 退出应用程序提醒: 确定时保存未完成的提醒, 关闭全部页面并结束进程
	 */
	public static void dialog_exit(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确定关闭当前应用吗？");
		builder.setTitle("司信");
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Saves data before killProcess, which ends the process at once, so anything not
				// yet stored would be lost.
				CalendarPullSQLManager.insretPullData(activity, BaseActivity.sendUpdateDate);
				BaseActivity.clearAllActivity();
				activity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 在最后交给本类的页面上显示进度框
	 */
	public static void showProgressDialog() {
		// Closes any earlier dialog first so the static field never loses track of one still on
		// screen.
		closeProgressDialog();
		Activity activity = lastActivity.get();
		// Without a live activity no dialog is shown, and progressDialog stays null.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在加载数据，请稍等...");
		progressDialog.show();
	}

	public static void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so the old activity is not held through
		// it.
		progressDialog = null;
	}

	/**
	 * 打开短信编辑, 内容为 body, 收信人为 number(可为空)
	 */
	public static void sendSMS(Context context, String body, String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		start(context, intent, "没有可以发短信的应用");
	}

	/**
	 * 用系统的分享选择分享(邀请)文字
	 */
	public static void share(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(activity, Intent.createChooser(intent, "分享"), "没有可以分享的应用");
	}

	/**
	 * 把文字分享到微信
	 */
	public static void weixinShare(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.tencent.mm");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(activity, intent, "没有安装微信");
	}

	private static void start(Context context, Intent intent, String failText) {
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, failText, Toast.LENGTH_SHORT).show();
		}
	}
}
