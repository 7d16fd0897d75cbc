/*
 * Lets the user edit one text value, either their own name or the company/group name, chosen by
 * MoreContants.ACTIVITY_STATE, and posts it to the server. onCreate uses that shared state to pick
 * the title, starting text and length limit. onClick validates the text and starts one of two
 * HttpRequestAsynTask requests. Each request's callback parses the JSON reply and, on success,
 * writes the new value back into the shared MoreContants data before closing. The instance is
 * stored in the static field and pushed onto BaseActivity's stack in onCreate, and the stack is
 * popped in onDestroy.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 修改名字
 */
public class UserEditNameActivity extends Activity implements OnClickListener,
		ISendUpdateBroadcast {
	/**
	 * Assigned in onCreate to the most recently created instance.
	 */
	public static UserEditNameActivity activity;
	private Button button, button_save;
	private TextView textView;
	private User user;
	private EditText user_edit_name_txt;
	private ImageView edit_name_delbtn;
	private RelativeLayout edit_name_layout, submit_line;
	/**
	 * Length bound checked in onClick: 7 for a personal name, 15 for a group name, both set in
	 * onCreate.
	 */
	private int maxLength = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout inflation.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = (WindowManager) this
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_userinfo_editname_activity);
		activity = this;
		// Pushes this instance onto the shared activity stack; onDestroy pops it, so the two calls
		// must stay paired.
		BaseActivity.addActivity(this, this);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		// Loads the saved user from file only when MoreContants.USERID is empty.
		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}
		textView = (TextView) findViewById(R.id.tv_title);
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("保存");

		// 清空按钮
		edit_name_delbtn = (ImageView) findViewById(R.id.edit_name_delbtn);
		edit_name_delbtn.setOnClickListener(this);
		user_edit_name_txt = (EditText) findViewById(R.id.user_edit_name_txt);
		// ACTIVITY_STATE sets the mode for the whole screen: "UserInfoActivity" means personal
		// name editing and any other value means group name editing; onClick checks the same value
		// again to pick the request.
		if (MoreContants.ACTIVITY_STATE.equals("UserInfoActivity")) {
			textView.setText("名字");

			// Falls back to "-" when no user info is cached; saved unchanged, that one-character
			// value passes validation and is sent.
			if (MoreContants.USERINFO != null
					&& MoreContants.USERINFO.size() > 0) {
				user_edit_name_txt.setText(MoreContants.USERINFO.get(0)
						.getoud_name());
			} else {
				user_edit_name_txt.setText("-");
			}
			maxLength = 7;
		} else {
			textView.setText("公司名字");
			if (MoreContants.MYGROUPNAME.equals("")) {
				user_edit_name_txt.setText("-");
			} else {
				user_edit_name_txt.setText(MoreContants.MYGROUPNAME);
			}

			maxLength = 15;
		}

		// The field starts non-focusable so opening the screen does not focus it or raise the
		// keyboard; the first touch turns focus-in-touch mode on.
		user_edit_name_txt.setFocusableInTouchMode(false);
		user_edit_name_txt.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				user_edit_name_txt.setFocusableInTouchMode(true);
				user_edit_name_txt.requestFocus();
				// Returning false leaves the touch unconsumed, so the EditText still handles it
				// and places the cursor.
				return false;
			}

		});

		// 隐藏输入键盘
		edit_name_layout = (RelativeLayout) findViewById(R.id.edit_name_layout);
		// Touching the surrounding layout hides the keyboard; returning false lets the touch
		// continue to normal handling.
		edit_name_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				keyboard();
				return false;
			}

		});

	}

	/**
	 * Pops the entry that BaseActivity.addActivity pushed in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// 保存修改
			keyboard();
			if (user_edit_name_txt.getText().toString().equals("")) {
				Toast.makeText(this, "名字不能为空，请输入姓名", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The check is ">= maxLength", so with maxLength 7 a six-character name is sent and a
				// seven-character one is rejected.
				if (user_edit_name_txt.getText().toString().length() >= maxLength) {
					Toast.makeText(this, "名字长度大于" + maxLength + "字",
							Toast.LENGTH_SHORT).show();
				} else {
					// Integer.valueOf on a non-numeric USERID, or any other exception while
					// building the request, lands here and shows the failure toast instead of
					// crashing.
					try {
						if (MoreContants.ACTIVITY_STATE
								.equals("UserInfoActivity")) {
							getEditNameData();
						} else {
							getEditGroupName();
						}

					} catch (Exception e) {
						Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}

			break;
		case R.id.btn_back:
			keyboard();
			finish();

			break;
		case R.id.edit_name_delbtn:
			// 清空
			user_edit_name_txt.setText("");
			user_edit_name_txt.setFocusableInTouchMode(false);
			break;
		}
	}

	/**
	 * 提交名字修改的任务
	 */

	private void getEditNameData() throws Exception {
		// The request runs asynchronously and doPostExecute hands the reply to getData, which
		// reads the text field again at that moment rather than using the value captured below.
		HttpRequestAsynTask task = new HttpRequestAsynTask(this) {
			protected void doPostExecute(String result) {
				getData(result);
			}
		};

		String sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String userid = MoreContants.USERID;
		String ip = UtilTools.getEid(this);
		String api = IDoc.MOBCHAT_MORE_MANAGE_DATA;
		String textContent = user_edit_name_txt.getText().toString();
		// Arguments are the host URL, a "Form:" header of semicolon-separated key:value pairs
		// ending in type:1, the charset, and then the field name "parameter" with the edited text
		// as a separate value.
		task.execute(IDoc.HOSTURL, "Form:" + "global_sessionid:" + sessionid
				+ ";global_userid:" + userid + ";global_ip:" + ip
				+ ";global_api:" + api + ";type:1", "UTF-8", "parameter",
				textContent);
	}

	/**
	 * Expects a JSON array whose first object holds an integer cmd. A negative cmd shows the
	 * failure toast, and 1 updates the cached name and closes the screen. Any other value, such as
	 * 0, leaves the screen open with no message. Malformed JSON or a missing cmd throws
	 * JSONException and shows the failure toast.
	 */
	private void getData(String result) {
		try {
			JSONArray array = new JSONArray(result);
			JSONObject object = (JSONObject) array.get(0);
			int cmd = object.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			} else if (cmd == 1) {
				if (MoreContants.USERINFO != null
						&& MoreContants.USERINFO.size() > 0) {
					MoreContants.USERINFO.get(0).setoud_name(
							user_edit_name_txt.getText().toString());
				}
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 发给服务器修改群名
	 */
	private void getEditGroupName() throws Exception {
		// Same flow as getEditNameData, but it uses the group-edit API, adds an oud_userid pair
		// set to the current user id, and sends the text under "textContent"; the reply goes to
		// getGroupNameData.
		HttpRequestAsynTask task = new HttpRequestAsynTask(this) {
			protected void doPostExecute(String result) {
				getGroupNameData(result);
			}
		};

		String sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String userid = MoreContants.USERID;
		String ip = UtilTools.getEid(this);
		String api = IDoc.MOBCHAT_EDIT_GROUP;
		String owner_userid = MoreContants.USERID;
		String textContent = user_edit_name_txt.getText().toString();
		task.execute(IDoc.HOSTURL, "Form:" + "global_sessionid:" + sessionid
				+ ";global_userid:" + userid + ";global_ip:" + ip
				+ ";global_api:" + api + ";oud_userid:" + owner_userid
				+ ";type:1", "UTF-8", "textContent", textContent);
	}

	/**
	 * Same cmd rules as getData; on 1 the new name is stored in MoreContants.MYGROUPNAME, which
	 * onCreate shows the next time the screen opens in group mode.
	 */
	private void getGroupNameData(String result) {
		try {
			JSONArray array = new JSONArray(result);
			JSONObject object = (JSONObject) array.get(0);
			int cmd = object.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			} else if (cmd == 1) {
				MoreContants.MYGROUPNAME = user_edit_name_txt.getText()
						.toString();
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof UserEditNameActivity) {

		}
	}

	// 隐藏键盘
	private void keyboard() {
		// Hides the soft keyboard for this window, found through the EditText's window token; the
		// flag 0 asks for no special hide behaviour.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(user_edit_name_txt.getWindowToken(), 0);

	}
}
