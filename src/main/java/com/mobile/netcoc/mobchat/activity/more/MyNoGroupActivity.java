/*
 * Shows the organization screen for a user who has none, offering two actions: creating an
 * organization or searching for one. The title bar is reused with its submit row hidden, and the
 * instance registers with BaseActivity on create and pops itself on destroy.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;

public class MyNoGroupActivity extends Activity implements View.OnClickListener,
		ISendUpdateBroadcast {
	/**
	 * Static handle set in onCreate; onDestroy leaves it pointing at this instance.
	 */
	public static MyNoGroupActivity activity;
	private Button button;
	private TextView textView;
	private Button button_save;
	private RelativeLayout submit_line;
	// 自定义的内容
	private Button no_group_host_btn;
	private Button no_group_search_btn;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉menu的title标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Portrait is locked before super.onCreate, and the layout is set after
		// requestWindowFeature because window features must be requested before content.
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_my_no_group_activity);
		activity = this;
		BaseActivity.addActivity(activity, this);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		// Submit row and submit button are hidden, so back is the only title-bar action.
		submit_line.setVisibility(View.GONE);
		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("我的组织");
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");
		// 创建组织
		no_group_host_btn = (Button) findViewById(R.id.no_group_host_btn);
		no_group_host_btn.setOnClickListener(this);
		// 搜索组织
		no_group_search_btn = (Button) findViewById(R.id.no_group_search_btn);
		no_group_search_btn.setOnClickListener(this);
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

	public void onClick(View v) {
		// 界面点击的时间类型
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.no_group_host_btn:
			// 创建组织
			Intent intent = new Intent();
			intent.setClass(this, HostCreatGroupActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front and
			// finishes the activities above it, instead of stacking a second copy; the search
			// button below uses the same flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.no_group_search_btn:
			// 搜索组织
			Intent intent1 = new Intent();
			intent1.setClass(this, SearchGroupActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	public void updateData(Activity activity) {
		if(activity instanceof MyNoGroupActivity){
		}
	}
}
