/*
 * Shows the general app settings screen and sends the user on to its sub-screens. onCreate loads
 * the layout, sets the title, hides the submit bar and the save button, and makes this activity
 * the click listener for the back button and the setting rows. onClick then either closes the
 * screen or opens the new-message-note screen or the background-picker screen. The call to
 * BaseActivity.addActivity in onCreate is paired with BaseActivity.popActivity in onDestroy. The
 * static activity field gives other code a reference to the latest instance.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;

/**
 * 设置区应用设置 
 */
public class AppSettingActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast {
	
	private TextView textView;
	/**
	 * Set to this instance in onCreate and not reset in onDestroy, so after the screen closes it
	 * still refers to the last instance created.
	 */
	public static AppSettingActivity activity;
	private Button button;
    private Button button_save;
    private RelativeLayout submit_line;
	private LinearLayout setting_calendar_line;
	private LinearLayout setting_app_new_message_note_line;
	private LinearLayout setting_app_change_backgroud_line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, or it throws;
		// here the request comes even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager m = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.you_setting_app_activity); 
    	activity = this;
    	// Registers this screen with BaseActivity; the matching BaseActivity.popActivity call is
    	// in onDestroy, so the two must stay paired.
    	BaseActivity.addActivity(this,this);
    	
    	submit_line = (RelativeLayout)findViewById(R.id.submit_line2);
    	submit_line.setVisibility(View.GONE);
    	textView = (TextView)findViewById(R.id.tv_title);
    	textView.setText("通用设置");
    	button = (Button)findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save = (Button)findViewById(R.id.btn_submit);
        button_save.setVisibility(View.GONE);
        button_save.setOnClickListener(this);
        button_save.setText("保存");
		
		setting_app_new_message_note_line = (LinearLayout)findViewById(R.id.setting_app_new_message_note_line);
		setting_calendar_line = (LinearLayout)findViewById(R.id.setting_calendar_line);
		setting_app_new_message_note_line.setOnClickListener(this);
		setting_calendar_line.setOnClickListener(this);
		// The calendar row gets this listener too, but onClick has no case for its id, so a tap on
		// it falls to default and does nothing.
		setting_app_change_backgroud_line = (LinearLayout)findViewById(R.id.setting_app_change_backgroud_line);
		setting_app_change_backgroud_line.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.setting_app_new_message_note_line:
			Intent it1 = new Intent();
			it1.setClass(this, AppNewMessageNoteActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if the note screen is already in the task, the
			// activities above it are finished and that instance is reused instead of stacking a
			// second copy.
			it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it1);
			break;
		case R.id.setting_app_change_backgroud_line:
			Intent it2 = new Intent();
			it2.setClass(this, SelectSystemBackGroundActivity.class);
			it2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it2);
			break;
		default:break;
		}
	}
	@Override
	public void updateData(Activity context) {
		if(context instanceof AppSettingActivity){
			
		}
		
	}
}
