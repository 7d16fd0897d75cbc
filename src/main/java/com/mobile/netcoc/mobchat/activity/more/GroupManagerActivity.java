/*
 * Runs the organisation management screen. On creation it asks the server for the user's group
 * information through an async HTTP task and shows the group code, or a placeholder when there is
 * none. Each row opens another screen. The choice depends on whether LoginActivity.user.companyid
 * is "0", which this code treats as belonging to no organisation.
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
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManagerActivity extends Activity implements View.OnClickListener,
		ISendUpdateBroadcast {

	/**
	 * Static reference to the latest instance; onDestroy does not clear it.
	 */
	public static GroupManagerActivity activity;
	private User user;
	private RelativeLayout submit_line;

	private TextView textView;
	private Button button;
	private Button button_save;
	private LinearLayout my_group_name_line;
	private LinearLayout my_group_host_line;
	private TextView my_group_name_txt;
	private LinearLayout my_group_join_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.you_mygroup_activity);
		activity = this;
		BaseActivity.addActivity(this, activity);

		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);

		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("组织管理");

		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");

		my_group_name_line = (LinearLayout) findViewById(R.id.my_group_name_line);
		my_group_name_line.setOnClickListener(this);

		my_group_host_line = (LinearLayout) findViewById(R.id.my_group_host_line);
		my_group_host_line.setOnClickListener(this);
		
		my_group_join_line = (LinearLayout) findViewById(R.id.my_group_join_line);
		my_group_join_line.setOnClickListener(this);

		my_group_name_txt = (TextView) findViewById(R.id.my_group_name_txt);

		// The stored user is read only when MoreContants holds no user id.
		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}

		// A failure to start the request is only logged; the name label keeps its layout text.
		try {
			GetMyGroupInfoData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the form string ("Form:" then key:value pairs joined by ";") through
	 * HttpRequestAsynTask; doPostExecute hands the response body to getData. The companyid
	 * parameter carries MoreContants.USERID, and an empty or non-numeric USERID makes
	 * Integer.valueOf throw into the caller.
	 */
	private void GetMyGroupInfoData() throws Exception {
		HttpRequestAsynTask asyn = new HttpRequestAsynTask(
				GroupManagerActivity.this) {
			@Override
			protected void doPostExecute(String result) {
				getData(result);
			}
		};
		asyn.execute(
				IDoc.HOSTURL,
				"Form:global_sessionid:"
						+ UtilTools.getSessionid(this,
								Integer.valueOf(MoreContants.USERID))
						+ ";global_userid:" + MoreContants.USERID
						+ ";global_ip:" + UtilTools.getEid(this)
						+ ";global_api:" + IDoc.MOBCHAT_MORE_MYGROUPINFO
						+ ";companyid:" + MoreContants.USERID, "UTF-8");
	}

	/**
	 * Expects a JSON array: element 0 holds cmd, element 1 holds oci_id and oci_code. For example,
	 * [{"cmd":1},{"oci_id":"7","oci_code":"A1"}] shows A1. Element 1 is read before cmd is
	 * checked, so a one-element array throws JSONException and the label is left unchanged even
	 * when cmd is negative.
	 */
	private void getData(String result) {

		try {
			JSONArray jsonArray = new JSONArray(result);
			JSONObject json = (JSONObject) jsonArray.get(0);
			JSONObject json2 = (JSONObject) jsonArray.get(1);
			int cmd = json.getInt("cmd");
			if (cmd < 0) {
				my_group_name_txt.setText("无");
			} else if (cmd == 1) {
				// GROUPINFO is replaced rather than appended to, so it always ends with the single
				// entry from this response.
				MoreContants.GROUPINFO = new ArrayList<UserInfo>();
				UserInfo ui = new UserInfo();
				ui.setoci_id(json2.getString("oci_id"));
				ui.setoci_code(json2.getString("oci_code"));
				MoreContants.GROUPINFO.add(ui);
				my_group_name_txt.setText(MoreContants.GROUPINFO.get(0)
						.getoci_code());
			}else {
				my_group_name_txt.setText("无");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the BaseActivity registration made in onCreate.
		BaseActivity.popActivity();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.my_group_name_line:
			intent = new Intent();
			// A non-"0" companyid opens the existing group's screen; "0" opens the screen for
			// users without a group.
			if (!LoginActivity.user.companyid.equals("0")) {
				intent.setClass(GroupManagerActivity.this,
						MyGroupActivity.class);
			} else {
				intent.setClass(GroupManagerActivity.this,
						MyNoGroupActivity.class);
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.my_group_join_line:
			// Joining and creating an organisation are both refused while companyid is not "0".
			if (!LoginActivity.user.companyid.equals("0")) {
				Toast.makeText(this, "您已加入一个组织，不能加入其他组织", 2000).show();
			} else {
				intent = new Intent();
				intent.setClass(GroupManagerActivity.this,
						SearchGroupActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.my_group_host_line:
			if (!LoginActivity.user.companyid.equals("0")) {
				Toast.makeText(this, "您已加入一个组织，不能加入其他组织", 2000).show();
			} else {
				intent = new Intent();
				intent.setClass(GroupManagerActivity.this,
						HostCreatGroupActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void updateData(Activity activity) {
		// The type check matches but no update is done.
		if (activity instanceof GroupManagerActivity) {

		}
	}
}
