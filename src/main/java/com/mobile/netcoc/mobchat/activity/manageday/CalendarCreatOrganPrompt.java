/*
 * Dialog-style screen offering to create an organization now or later. "Create now" opens
 * HostCreatGroupActivity and closes the prompt, while "later" writes "1" through
 * FileReadWriteTools.writeUserCreat before closing. Any touch that reaches the activity itself
 * also closes it.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.HostCreatGroupActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;

public class CalendarCreatOrganPrompt extends Activity implements
		View.OnClickListener, ISendUpdateBroadcast {
	public static CalendarCreatOrganPrompt activity = null;
	private Button calendar_immediately_creat_btn;
	private Button icon_no_creat_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creat_organ_dialog);
		activity = this;
		BaseActivity.addActivity(this, activity);
		initFindView();
	}

	/*
	 * 初始化组件
	 */
	private void initFindView() {
		calendar_immediately_creat_btn = (Button) findViewById(R.id.calendar_immediately_creat_btn);
		icon_no_creat_btn = (Button) findViewById(R.id.icon_no_creat_btn);
		calendar_immediately_creat_btn.setOnClickListener(this);
		icon_no_creat_btn.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by the buttons reach here, so tapping outside them dismisses the
		// prompt.
		finish();
		return super.onTouchEvent(event);

	}

	/*
	 * 控件点击监听(non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.calendar_immediately_creat_btn: // 马上创建
			Intent intent = new Intent();
			intent.setClass(CalendarCreatOrganPrompt.this,
					HostCreatGroupActivity.class); // 创建企业
			startActivity(intent);
			finish();
			break;

		case R.id.icon_no_creat_btn: // 以后创建
			// Records "1" through writeUserCreat when the user picks the later option, then the
			// prompt closes.
			FileReadWriteTools.writeUserCreat(CalendarCreatOrganPrompt.this,
					"1");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
		// Clears the static reference only if it still points at this instance, so a newer prompt
		// created in the meantime keeps its reference.
		if (activity == this) {
			activity = null;
		}
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarCreatOrganPrompt) {

		}

	}
}
