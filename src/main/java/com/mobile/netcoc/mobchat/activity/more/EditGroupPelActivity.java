/*
 * Member-management screen that either adds a person to an organization department or edits an
 * existing member, depending on MoreContants.isAddPEL. Form values are seeded from static
 * MoreContants fields and copied again from them on every resume. The department and the contact
 * can each be picked on a screen opened from here. Submit checks phone, name and department, then
 * posts a type:1 (add) or type:2 (edit) form to the same API through HttpRequestAsynTask. The
 * callback reads cmd from the first object of the JSON array reply. An add reply with json1 "-12"
 * asks whether to invite the member, and a confirm sends a join request carrying the user_id from
 * that reply.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMatchActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员管理
 * 
 */
public class EditGroupPelActivity extends Activity implements View.OnClickListener,
		ISendUpdateBroadcast {
	private RelativeLayout edit_group_pel_layout;// 根布局
	/**
	 * Set to this instance in onCreate so other code can reach the screen.
	 */
	public static EditGroupPelActivity activity; // 成员管理

	private EditText editpel_group_phone_txt; // 手机
	private EditText editpel_group_name_txt; // 姓名
	private EditText editpel_group_jobs_txt; // 职位
	private RelativeLayout submit_line; // 提交窗口
	private Button button;
	private TextView textView;// 标题
	private Button button_save; // 保存按钮
	/**
	 * Copied from the add reply's json1; the value "-12" opens the invite dialog.
	 */
	private String error = ""; // 是否已经加入组织
	/**
	 * Filled from the add reply and sent by the join request, so it must be set before
	 * GetJoinGroupData runs.
	 */
	private String user_id = ""; // 用户ID
	private TextView pel_group_name_txt; // 组织部门名称
	private LinearLayout my_group_name_line; // 组织部门名称
	public static String phone = ""; // 手机号码
	private ImageView pel_group_phone_book_icon; // 通讯录 图标
	private int person_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(WINDOW_SERVICE);
		// 锁定竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// 你的布局
		setContentView(R.layout.you_editgrouppel_activity);
		// 将退出add进队列
		activity = this;
		// Registers the screen with BaseActivity; onDestroy pops it, so each create is paired with
		// one pop.
		BaseActivity.addActivity(this, EditGroupPelActivity.this);
		// 显示元素
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);

		pel_group_phone_book_icon = (ImageView) findViewById(R.id.pel_group_phone_book_icon);
		pel_group_phone_book_icon.setOnClickListener(this);

		my_group_name_line = (LinearLayout) findViewById(R.id.my_group_name_line);
		my_group_name_line.setOnClickListener(this);

		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("成员管理");
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");
		// new 界面 组织部门名称
		pel_group_name_txt = (TextView) findViewById(R.id.pel_group_name_txt);
		// new 界面 手机号码
		editpel_group_phone_txt = (EditText) findViewById(R.id.editpel_group_phone_txt);
		// 隐藏焦点
		editpel_group_phone_txt.setFocusableInTouchMode(false);
		// The phone field starts focusable only in add mode; its touch listener below still turns
		// on touch focus when tapped.
		editpel_group_phone_txt.setFocusable(MoreContants.isAddPEL);
		// 点击获取焦点
		editpel_group_phone_txt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				editpel_group_phone_txt.setFocusableInTouchMode(true);
				editpel_group_phone_txt.requestFocus();
				return false;
			}
		});
		// new 界面 真实姓名
		editpel_group_name_txt = (EditText) findViewById(R.id.editpel_group_name_txt);
		// 隐藏焦点
		editpel_group_name_txt.setFocusableInTouchMode(false);
		// 点击获取焦点
		editpel_group_name_txt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				editpel_group_name_txt.setFocusableInTouchMode(true);
				editpel_group_name_txt.requestFocus();
				return false;
			}
		});
		// new 界面 职位
		editpel_group_jobs_txt = (EditText) findViewById(R.id.editpel_group_jobs_txt);
		// 隐藏焦点
		editpel_group_jobs_txt.setFocusableInTouchMode(false);
		// 点击获取焦点
		editpel_group_jobs_txt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				editpel_group_jobs_txt.setFocusableInTouchMode(true);
				editpel_group_jobs_txt.requestFocus();
				return false;
			}
		});
		// 初始化
		ints();

		edit_group_pel_layout = (RelativeLayout) findViewById(R.id.edit_group_pel_layout);
		// Tapping the background hides the keyboard; returning false keeps the touch from being
		// consumed.
		edit_group_pel_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				return false;
			}
		});
		// These three overwrite what ints() just did, even with empty values, so name, phone and
		// department start exactly as MoreContants holds them; the job field is set only by
		// ints().
		editpel_group_name_txt.setText(MoreContants.FRIENDNAME);
		editpel_group_phone_txt.setText(MoreContants.FRIENDPHONE);
		pel_group_name_txt.setText(MoreContants.ORG_NAME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭窗口
		BaseActivity.popActivity();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return this runs before onResume and sets the label even when ORG_NAME is empty;
		// ints() then leaves an empty value alone, so ORG_NAME "" clears the label.
		pel_group_name_txt.setText(MoreContants.ORG_NAME);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Copies non-empty shared values on every resume, so values placed in MoreContants while
		// another screen was on top appear here. It also replaces whatever was typed in those
		// fields.
		ints();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择部门
		case R.id.my_group_name_line:
			// 隐藏键盘
			keyboard();
			Intent intent = new Intent();
			intent.setClass(this, GroupChildrenActivity.class);
			// With CLEAR_TOP, a GroupChildrenActivity already in the task is reused, and the
			// activities above it are closed rather than a new one being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.pel_group_phone_book_icon:
			// Records this screen as the caller in shared state before the contact matcher opens.
			MoreContants.ACTIVITY_STATE = "EditGroupPelActivity";
			Intent intent_book = new Intent();
			intent_book.setClass(this, CommunFriendMatchActivity.class);
			startActivity(intent_book);
			break;
		case R.id.btn_back:
			keyboard();
			finish();
			break;
		case R.id.btn_submit:
			keyboard();
			// Checks run in the order phone, name, department and stop at the first empty one; the
			// job field may stay empty.
			if (editpel_group_phone_txt.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号码", 1000).show();
				break;
			}
			if (editpel_group_name_txt.getText().toString().equals("")) {
				Toast.makeText(this, "请输入真实姓名", 1000).show();
				break;
			}
			if (pel_group_name_txt.getText().toString().equals("")) {
				Toast.makeText(this, "请选择组织部门", 1000).show();
				break;
			}
			// isAddPEL picks the request. An exception while building it, such as Integer.valueOf
			// failing on a non-numeric USERID, is printed and nothing is sent.
			try {
				if (MoreContants.isAddPEL) {
					// 提交
					GetAddGroupData();
				} else {
					GetEditGroupData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * ----------------------------------------编辑用户部分
	 * 
	 * @throws Exception
	 */
	private void GetEditGroupData() throws Exception {
		HttpRequestAsynTask editTask = new HttpRequestAsynTask(
				EditGroupPelActivity.this) {
			@Override
			protected void doPostExecute(String result) {
				getData(result);
			}
		};
		// Uses the same API as the add request. The edit differs by type:2 and by sending FRIENDID
		// as oud_userid, which names the member being changed.
		String sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String userid = MoreContants.USERID;
		String ip = UtilTools.getEid(this);
		String api = IDoc.MOBCHAT_GROUP_ADD_PEL;
		String departmentid = MoreContants.ORG_ID;
		String oui_mobile = editpel_group_phone_txt.getText().toString();
		String oud_nike = editpel_group_name_txt.getText().toString();
		String oud_job = editpel_group_jobs_txt.getText().toString();
		String ocd_conpamy = LoginActivity.user.companyid;
		String oud_userid = MoreContants.FRIENDID;
		// The body is "Form:" followed by key:value pairs joined by ';', e.g.
		// "Form:global_sessionid:s1;global_userid:7;...;oud_userid:42;type:2". The typed name
		// and job go as their own names and values, so their ';' and ':' stay in them.
		editTask.execute(IDoc.HOSTURL, "Form:" + "global_sessionid:" + sessionid
				+ ";" + "global_userid:" + userid + ";" + "global_ip:" + ip
				+ ";" + "global_api:" + api + ";" + "Departmentid:"
				+ departmentid + ";" + "oui_mobile:" + oui_mobile
				+ ";" + "ocd_companyid:" + ocd_conpamy + ";" + "oud_userid:"
				+ oud_userid + ";" + "type:2", "UTF-8", "oud_name", oud_nike,
				"oud_positionid", oud_job);
	}

	// 获取数据接口
	private void getData(String result) {
		try {
			// Expects a JSON array of at least two elements. A shorter array or non-JSON text
			// throws JSONException, which is only printed, so no toast appears.
			JSONArray responseArray = new JSONArray(result);
			JSONObject cmdObject = (JSONObject) responseArray.get(0);
			JSONObject descObject = (JSONObject) responseArray.get(1);
			// 解析头部信息
			int cmd = cmdObject.getInt("cmd");
			// cmd below 0 shows failure, 1 shows success and closes the screen, and any other
			// value (0, 2, ...) shows the info-error toast.
			if (cmd < 0) {
				Toast.makeText(this, "提交失败", 1000).show();
			} else if (cmd == 1) {
				Toast.makeText(this, "提交成功", 1000).show();
				finish();
			} else {
				Toast.makeText(this, "信息错误", 1000).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * ----------------------------------------添加用户部分
	 * 
	 * @throws Exception
	 */
	private void GetAddGroupData() throws Exception {
		HttpRequestAsynTask addTask = new HttpRequestAsynTask(
				EditGroupPelActivity.this) {
			@Override
			protected void doPostExecute(String result) {
				getAddData(result);
			}
		};
		String sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String userid = MoreContants.USERID;
		String ip = UtilTools.getEid(this);
		String api = IDoc.MOBCHAT_GROUP_ADD_PEL;
		String departmentid = MoreContants.ORG_ID;
		String oui_mobile = editpel_group_phone_txt.getText().toString();
		String oud_nike = editpel_group_name_txt.getText().toString();
		String oud_job = editpel_group_jobs_txt.getText().toString();
		String ocd_conpamy = LoginActivity.user.companyid;
		// Same form as the edit request except that it has no oud_userid and type is 1.
		addTask.execute(IDoc.HOSTURL, "Form:" + "global_sessionid:" + sessionid
				+ ";" + "global_userid:" + userid + ";" + "global_ip:" + ip
				+ ";" + "global_api:" + api + ";" + "Departmentid:"
				+ departmentid + ";" + "oui_mobile:" + oui_mobile
				+ ";" + "ocd_companyid:" + ocd_conpamy + ";" + "type:1",
				"UTF-8", "oud_name", oud_nike, "oud_positionid", oud_job);
	}

	// 获取数据接口
	private void getAddData(String result) {
		try {
			JSONArray responseArray = new JSONArray(result);
			JSONObject cmdObject = (JSONObject) responseArray.get(0);
			JSONObject descObject = null;
			// Unlike getData, the second element is optional here, so a bare [{"cmd":1}] ends with
			// the done toast and closes the screen.
			if (responseArray.length() > 1) {
				descObject = (JSONObject) responseArray.get(1);
			}
			// 解析头部信息
			int cmd = cmdObject.getInt("cmd");
			// -109 is excluded here so it reaches its own branch below, which reports the member
			// as already in the organization.
			if (cmd < 0 && cmd != -109) {
				Toast.makeText(this, "提交失败", 1000).show();
			} else if (cmd == 1) {
				// Example: [{"cmd":1},{"json1":"-12","user_id":"42"}] stores error "-12" and
				// user_id "42" and opens the invite dialog instead of closing. Any other json1
				// closes with a done toast. A json1 without user_id throws and is only printed.
				if (descObject != null && !descObject.isNull("json1")) {
					error = descObject.getString("json1");
					user_id = descObject.getString("user_id");
					if (error.equals("-12")) {
						// 是否添加
						add_pel_group();
					} else {
						Toast.makeText(this, "提交完成", 0).show();
						finish();
					}
				} else {
					Toast.makeText(this, "提交完成", 0).show();
					finish();
				}

			} else if (cmd == -109) {
				Toast.makeText(this, "该成员已加入组织", 1000).show();
			} else {
				Toast.makeText(this, "信息错误", 1000).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 初始化
	private void ints() {
		// 判断职位 手机号码 姓名 是否有值
		if (!MoreContants.FRIENDJOBS.equals("")) {
			editpel_group_jobs_txt.setText(MoreContants.FRIENDJOBS);
		}
		if (!MoreContants.FRIENDNAME.equals("")) {
			editpel_group_name_txt.setText(MoreContants.FRIENDNAME);
		}
		if (!MoreContants.FRIENDPHONE.equals("")) {
			editpel_group_phone_txt.setText(MoreContants.FRIENDPHONE);
		}
		if (!MoreContants.ORG_NAME.equals("")) {
			pel_group_name_txt.setText(MoreContants.ORG_NAME);
		}
	}

	/**
	 * ----------------------------------------将成员加入组织部分
	 * 
	 * @throws Exception
	 */
	private void GetJoinGroupData() throws Exception {
		HttpRequestAsynTask joinTask = new HttpRequestAsynTask(
				EditGroupPelActivity.this) {
			@Override
			protected void doPostExecute(String result) {
				getJoinData(result);
			}
		};
		String sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String userid = MoreContants.USERID;
		String ip = UtilTools.getEid(this);
		String api = IDoc.MOBCHAT_GROUP_JOIN_PEL;
		String oud_companyid = LoginActivity.user.companyid;
		// user_id comes from the add reply and oqc_uid is the logged-in user's id. The only caller
		// is the invite dialog's confirm button, which appears only after getAddData has set
		// user_id.
		String oud_userid = user_id;
		String oqc_nid = MoreContants.USERID;
		joinTask.execute(IDoc.HOSTURL, "Form:" + "global_sessionid:"
				+ sessionid + ";" + "global_userid:" + userid + ";"
				+ "global_ip:" + ip + ";" + "global_api:" + api + ";"
				+ "oud_companyid:" + oud_companyid + ";" + "user_id:"
				+ oud_userid + ";" + "oqc_uid:" + oqc_nid + ";" + "type:",
				"UTF-8");
	}

	// 获取数据接口
	private void getJoinData(String result) {
		try {
			JSONArray responseArray = new JSONArray(result);
			JSONObject cmdObject = (JSONObject) responseArray.get(0);
			// Same cmd handling as getData, but a parse failure here also shows the failure toast.
			JSONObject descObject = (JSONObject) responseArray.get(1);
			// 解析头部信息
			int cmd = cmdObject.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, "操作失败", 1000).show();
			} else if (cmd == 1) {
				Toast.makeText(this, "提交成功", 1000).show();
				finish();
			} else {
				Toast.makeText(this, "信息错误", 1000).show();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "操作失败", 1000).show();
			e.printStackTrace();
		}
	}

	/**
	 * 关闭键盘事件
	 */
	private void keyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through each field's window token; flag 0 adds no extra hide
		// conditions.
		imm.hideSoftInputFromWindow(editpel_group_phone_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(editpel_group_name_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(editpel_group_jobs_txt.getWindowToken(), 0);
	}

	@Override
	public void updateData(Activity actiivty) {
		if (actiivty instanceof EditGroupPelActivity) {

		}
	}

	// 提示添加
	protected void add_pel_group() {
		// Confirm sends the join request and dismisses the dialog; the screen stays open until
		// getJoinData sees cmd 1. Cancel only dismisses, leaving the screen and form as they are.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("该成员暂未加入组织，是否邀请加入？");
		builder.setTitle("邀请加入组织");
		builder.setIcon(R.drawable.logo);
		// 确定
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					GetJoinGroupData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 销毁对话框
				dialog.dismiss();
			}
		});
		// 取消
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 销毁对话框
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
