/*
 * Password-change screen: the user types the old password, a new one and a confirmation, and
 * submit posts a type:5 form through HttpRequestAsynTask. onClick checks lengths and the match
 * locally before getPassData builds the request. The callback getData reads cmd from the first
 * object of the JSON array reply and closes the screen on 1. The session and user id come from the
 * static MoreContants.USERID, so that field must hold a numeric id at submit time.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class EditPassWordActivity extends Activity implements View.OnClickListener,
		ISendUpdateBroadcast {
	private RelativeLayout editpass_layout;// 根布局
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance.
	 */
	public static EditPassWordActivity activity; // 修改密码
	private User user;

	private EditText edit_oldpassword_txt; // 旧密码
	private EditText edit_newpassword_txt; // 新密码
	private EditText edit_rightpassword_txt; // 确认密码
	private RelativeLayout submit_line; // 提交窗口
	private Button button;
	private TextView textView;
	private Button button_save; // 保存按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(WINDOW_SERVICE);
		// 锁定竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// 你的布局
		setContentView(R.layout.you_edit_password_activity);
		// 将退出add进队列
		activity = this;
		BaseActivity.addActivity(this, EditPassWordActivity.this);
		// 显示元素
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);

		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("修改密码");
		// When shared state holds no user id, the saved user is loaded from file into user.
		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}
		// Button
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("保存");
		// new 界面 旧密码
		edit_oldpassword_txt = (EditText) findViewById(R.id.edit_oldpassword_txt);
		// 隐藏焦点
		edit_oldpassword_txt.setFocusableInTouchMode(false);
		// 点击获取焦点
		edit_oldpassword_txt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edit_oldpassword_txt.setText("");
				// 点击启动输入法
				edit_oldpassword_txt.setFocusableInTouchMode(true);
				edit_oldpassword_txt.requestFocus();
				return false;
			}
		});
		// new 界面 新密码
		edit_newpassword_txt = (EditText) findViewById(R.id.edit_newpassword_txt);
		// 隐藏焦点
		edit_newpassword_txt.setFocusableInTouchMode(false);
		// 点击获取焦点
		edit_newpassword_txt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edit_newpassword_txt.setText("");
				edit_newpassword_txt.setFocusableInTouchMode(true);
				edit_newpassword_txt.requestFocus();
				return false;
			}
		});
		// new 界面 确认密码
		edit_rightpassword_txt = (EditText) findViewById(R.id.edit_rightpassword_txt);
		// 隐藏焦点
		edit_rightpassword_txt.setFocusableInTouchMode(false);
		// 点击获取焦点
		edit_rightpassword_txt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edit_rightpassword_txt.setText("");
				edit_rightpassword_txt.setFocusableInTouchMode(true);
				edit_rightpassword_txt.requestFocus();
				return false;
			}
		});

		editpass_layout = (RelativeLayout) findViewById(R.id.editpass_layout);
		editpass_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				return false;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced activity, so only a reference to this
		// instance is cleared and the newer one stays reachable.
		if (activity == this) {
			activity = null;
		}
		// 关闭窗口
		BaseActivity.popActivity();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// 返回
			finish();
			keyboard();
			break;
		case R.id.btn_submit:
			keyboard();
			// 判断输入是否合法
			if (edit_oldpassword_txt.getText().toString().length() >= 6
					&& edit_oldpassword_txt.getText().toString().length() <= 15) {
				if (edit_newpassword_txt.getText().toString().length() >= 6
						&& edit_newpassword_txt.getText().toString().length() <= 15) {
					// 判断两次输入新密码是否一致
					if (edit_newpassword_txt.getText().toString().equals(edit_rightpassword_txt.getText().toString())) {
						try {
							getPassData();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "新密码两次输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "新密码长度在6-15位的数字或字母", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "密码长度在6-15位的数字或字母", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	

	
	/**
	 * ----------------------------------------修改密码部分
	 * @throws Exception
	 */
	private void getPassData() throws Exception {
		HttpRequestAsynTask sendPass = new HttpRequestAsynTask(
				EditPassWordActivity.this) {
			@Override
			protected void doPostExecute(String result) {
				getData(result);
			}
		};
		String sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String userid = MoreContants.USERID;
		String ip = UtilTools.getEid(this);
		String api = IDoc.MOBCHAT_MORE_MANAGE_DATA;
		String oui_old = edit_oldpassword_txt.getText().toString();
		String oui_new = edit_newpassword_txt.getText().toString();
		// type:5 with "past" (old) and "passwordone" (new), each passed as its own name and value
		// so that ";" and ":" in a password stay in it.
		sendPass.execute(IDoc.HOSTURL, "Form:" + "global_sessionid:"
				+ sessionid + ";" + "global_userid:" + userid + ";"
				+ "global_ip:" + ip + ";" + "global_api:" + api + ";"
				+ "type:5", "UTF-8", "past", oui_old, "passwordone", oui_new);
	}

	
	// 获取数据接口
	private void getData(String result) {
		try {
			JSONArray responseArray = new JSONArray(result);
			JSONObject cmdObject = (JSONObject) responseArray.get(0);
			// A reply with fewer than two elements throws JSONException and shows the failure
			// toast. A cmd of 0 or above 1 shows nothing and leaves the screen open.
			JSONObject descObject = (JSONObject) responseArray.get(1);
			// 解析头部信息
			int cmd = cmdObject.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this,"修改失败",Toast.LENGTH_SHORT).show();
			} else if (cmd == 1) {
				Toast.makeText(this, "修改成功",Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (JSONException e) {
			Toast.makeText(this,"修改失败",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}
	/*
	 * 关闭键盘事件
	 */
	private void keyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through each field's window token.
		imm.hideSoftInputFromWindow(edit_oldpassword_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edit_newpassword_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edit_rightpassword_txt.getWindowToken(), 0);
	}

	@Override
	public void updateData(Activity actiivty) {}
}
