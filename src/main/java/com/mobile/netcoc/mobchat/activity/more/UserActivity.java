/*
 * Shows the account screen with the user id and bound phone number taken from MoreContants, and
 * opens the password or phone screens. onCreate hides the submit bar, sets the title and sends the
 * back button and both rows to onClick. onClick either finishes or starts EditPassWordActivity or
 * UserTelActivity. The instance is registered with BaseActivity in onCreate and popped in
 * onDestroy, as on the other screens here.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;

/**
 * 我的账号Activity
 *
 */

public class UserActivity extends Activity implements OnClickListener,
		ISendUpdateBroadcast {
	public static UserActivity activity;
	private TextView textView;
	private Button button, button_save;
	private RelativeLayout submit_line;
	private User user;
	private LinearLayout user_editpass_line, user_telephone_line;
	private TextView user_appid_num_txt, user_telephone_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager manager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_user_activity);
		activity = this;
		BaseActivity.addActivity(this, activity);

		// With no cached user id, the saved user is read from file into user; the labels below
		// still show the MoreContants values, which are then empty.
		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}
		
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.GONE);

		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("我的帐号");
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save = (Button) findViewById(R.id.btn_submit);
		// The submit button is hidden, and its id has no case in onClick, so it does nothing.
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);

		user_editpass_line = (LinearLayout) findViewById(R.id.user_editpass_line);
		user_editpass_line.setOnClickListener(this);
		user_telephone_line = (LinearLayout) findViewById(R.id.user_telephone_line);
		user_telephone_line.setOnClickListener(this);
		
		user_appid_num_txt = (TextView) findViewById(R.id.user_appid_num_txt);
		// Both labels are filled once here; onRestart only calls super, so returning from the
		// phone screen does not refresh them.
		user_appid_num_txt.setText(MoreContants.USERID);
		
		user_telephone_txt = (TextView) findViewById(R.id.user_telephone_txt);
		user_telephone_txt.setText(MoreContants.USERPHONE);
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
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.user_editpass_line:// 编辑密码
			Intent it = new Intent();
			it.setClass(UserActivity.this, EditPassWordActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, a copy already in the task is brought to the front and
			// the activities above it are closed, instead of stacking a second copy.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			break;
		case R.id.user_telephone_line:// 绑定手机号码
			Intent intent = new Intent();
			intent.setClass(UserActivity.this,UserTelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Last case, so leaving the switch without a break changes nothing.
			startActivity(intent);
		}
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof UserActivity) {
		}
	}
}
