/*
 * Serves as the base for the communication screens: onCreate sets up a portrait window with no
 * title and the shared layout_base frame, wires the title-bar back button, and then calls init,
 * which runs the subclass's initView. Subclasses place their own content into the frame's body
 * with inflateLaout. Both the back key and the title-bar back button go through back(), which asks
 * before quitting the whole app on CommunicationActivity and simply finishes on other screens.
 */
package com.mobile.netcoc.mobchat.activity.communication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.IOnClick;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.database.CalendarPullSQLManager;

public abstract class CommunicationBaseActivity extends BaseActivity{
	
	protected View baseLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm =  (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);  
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_base);
		// mActivity is set before init, because the title bar, dialogs and inflation in subclasses
		// use it.
		mActivity = this;
		mParentActivity = this.getParent();
		Utility.setTitlebarEvent(mActivity, new IOnClick() {
			
			@Override
			public void ihome() {
			}
			@Override
			public void iback() {
				back();
			}
		});
		init();
	}
	
	@Override
	protected void init() {
		initView();
	}
	
	/**
	 * The body is emptied first, so each call leaves exactly one content layout filling the frame.
	 */
	protected View inflateLaout(int layoutID){
		LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.layout_body);
		bodyLayout.removeAllViews();
		View layout = LayoutInflater.from(mActivity).inflate(layoutID, null);
		layout.setFocusable(true);  
        layout.setFocusableInTouchMode(true);
        bodyLayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
        return layout;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		 // KEYCODE_BACK 是否按下的是Back键 
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
			back();
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event); 
		}
		return ret;
	}
	@Override
	protected void back() {
		if(mActivity instanceof CommunicationActivity){
			dialog_exit();
		}else {
			finish();
		}
	}
	
	/**
	 * 退出应用程序提醒
	 */
	protected void dialog_exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("确定关闭当前应用吗？");
		builder.setTitle("司信");
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Pull data is saved with sendUpdateDate before the activities are cleared and the
				// process is killed, since nothing runs after killProcess.
				clearAllActivity();
				CalendarPullSQLManager.insretPullData(mActivity, sendUpdateDate);
				clearAllActivity();
				//打破JVM
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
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
}
