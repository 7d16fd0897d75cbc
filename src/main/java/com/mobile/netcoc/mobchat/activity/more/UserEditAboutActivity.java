/*
 * Edits one text that serves two purposes, chosen by MoreContants.ACTIVITY_STATE: the user's
 * signature when it equals "UserInfoActivity", otherwise the company address. onCreate fills the
 * field from MoreContants.USERINFO or MYGROUPAREA, and a watcher shows the length against 30. Save
 * hides the keyboard and sends the text with HttpRequestAsynTask. The reply goes to getData or
 * getGroupAreaData, which update the cached value and close the screen when cmd is 1. The field
 * stays non-focusable until it is touched, so the keyboard does not open when the screen appears.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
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
 * 修改个性签名名Activity
 *
 */

public class UserEditAboutActivity extends Activity implements OnClickListener,
		ISendUpdateBroadcast {
	public static UserEditAboutActivity activity;
	private TextView textView;
	private EditText about_edit_txt;
	private TextView about_num_txt;
	private Button button, button_save;
	private RelativeLayout submit_line, edit_about_layout;
	private User user;
	/**
	 * Set true on the first touch of the field and false on back.
	 */
	private boolean isaboutRun = false;
	private int about_index = 0;
	private int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager manager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_user_editabout_activity);
		activity = this;
		BaseActivity.addActivity(this, activity);

		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);

		textView = (TextView) findViewById(R.id.tv_title);

		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("保存");

		about_edit_txt = (EditText) findViewById(R.id.about_edit_txt);
		// Not focusable in touch mode at first, so the keyboard does not open on entry; the first
		// touch turns focus on.
		about_edit_txt.setFocusableInTouchMode(false);
		about_edit_txt.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				about_edit_txt.setFocusableInTouchMode(true);
				about_edit_txt.requestFocus();
				isaboutRun = true;
				// Returning false lets the EditText handle the same touch as usual, for example
				// placing the cursor.
				return false;
			}
		});
		about_edit_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当前输入的字数
				int num = s.length();
				// Both branches give the same text, and the count is not capped; for example, 35
				// characters show "35/30".
				if (num > 30) {
					about_num_txt.setText(num + "/30");
				} else {
					about_num_txt.setText(String.valueOf(num) + "/30");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The setText calls below fire onTextChanged, which writes to about_num_txt, so the view
		// has to be found before them.
		about_num_txt = (TextView) findViewById(R.id.about_num_txt);

		if (MoreContants.ACTIVITY_STATE.equals("UserInfoActivity")) {
			textView.setText("个性签名");
			if (MoreContants.USERINFO != null
					&& MoreContants.USERINFO.size() > 0) {
				about_edit_txt.setText(MoreContants.USERINFO.get(0)
						.getoud_usersign().toString());
			} else {
				about_edit_txt.setText("");
			}

		} else {
			textView.setText("公司地址");
			// The address is left empty whenever MYGROUPNAME is empty, even if MYGROUPAREA holds
			// text.
			if (MoreContants.MYGROUPNAME.equals("")) {
				about_edit_txt.setText("");
			} else {
				about_edit_txt.setText(MoreContants.MYGROUPAREA);
			}
		}
		edit_about_layout = (RelativeLayout) findViewById(R.id.edit_about_layout);
		edit_about_layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the area around the field hides the keyboard; returning false lets the
				// touch go on to other handlers.
				keyboard();
				return false;
			}
		});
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
			isaboutRun = false;
			keyboard();
			finish();
			break;
		case R.id.btn_submit:// 保存

			keyboard();
			// The catch covers building and starting the request; errors in the reply are handled
			// in the two reply methods.
			try {
				if (MoreContants.ACTIVITY_STATE.equals("UserInfoActivity")) {
					getEditAboutData();
				} else {
					getEditGroupArea();
				}

			} catch (Exception e) {
				Toast.makeText(this, "修改失败", 1000).show();
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 保存 个性签名
	 */
	private void getEditAboutData() throws Exception {
		// The reply text is handed to getData, which decides between the success and failure
		// messages.
		HttpRequestAsynTask task = new HttpRequestAsynTask(
				UserEditAboutActivity.this) {

			@Override
			protected void doPostExecute(String data) {
				getData(data);
			}
		};
		// Integer.valueOf throws when USERID is empty or not numeric. onClick catches that and
		// shows a failure message, so no request is sent.
		String sessionid = UtilTools.getSessionid(
				UserEditAboutActivity.this,
				Integer.valueOf(MoreContants.USERID));
		String global_userid = MoreContants.USERID;
		String ip = UtilTools.getEid(UserEditAboutActivity.this);
		String global_api = IDoc.MOBCHAT_MORE_MANAGE_DATA;
		String usersign = about_edit_txt.getText().toString();
		// The body is one "Form:" string of name:value pairs joined by ';'. The typed text is
		// passed as its own name and value, so its ';' and ':' stay in the value.
		task.execute(IDoc.HOSTURL, "Form:global_sessionid:" + sessionid
				+ ";global_userid:" + global_userid + ";global_ip:" + ip
				+ ";global_api:" + global_api + ";type:2", "UTF-8", "parameter",
				usersign);
	}

	/**
	 * Expects a JSON array whose first element holds "cmd". A negative cmd shows failure and 1
	 * shows success and closes the screen. Other values such as 0 or 2 show nothing and keep the
	 * screen open. Bad JSON or a missing cmd lands in the catch.
	 */
	private void getData(String data) {
		try {
			JSONArray bodyArray = new JSONArray(data);
			JSONObject headerObject = (JSONObject) bodyArray.get(0);
			JSONObject bodyObject = (JSONObject) bodyArray.get(1);
			int cmd = headerObject.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, "修改失败", 1000).show();
			} else if (cmd == 1) {
				// The cached copy is changed only when USERINFO holds an entry, to match the server.
				if (MoreContants.USERINFO != null
						&& MoreContants.USERINFO.size() > 0) {
					// The signature is written into the first cached USERINFO entry, which
					// onCreate reads to fill the field next time.
					MoreContants.USERINFO.get(0).setoud_usersign(
							about_edit_txt.getText().toString());
				}
				Toast.makeText(this, "修改成功", 1000).show();
				finish();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "修改失败", 1000).show();
			e.printStackTrace();
		}
	}

	/**
	 * 保存企业地址
	 * 
	 * @throws Exception
	 */
	private void getEditGroupArea() throws Exception {
		HttpRequestAsynTask task = new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String data) {
				getGroupAreaData(data);
			}
		};
		String sessionid = UtilTools.getSessionid(
				UserEditAboutActivity.this,
				Integer.valueOf(MoreContants.USERID));
		String global_userid = MoreContants.USERID;
		String ip = UtilTools.getEid(UserEditAboutActivity.this);
		String global_api = IDoc.MOBCHAT_EDIT_GROUP;
		// The edited user comes from LoginActivity.user, while global_userid comes from
		// MoreContants.USERID.
		String oud_userid = LoginActivity.user.uid + "";
		String textContent = about_edit_txt.getText().toString();
		// Differs from the signature request in two ways: it uses type 3 with an oud_userid pair,
		// and the text goes under the name "textContent" rather than "parameter".
		task.execute(IDoc.HOSTURL, "Form:global_sessionid:" + sessionid
				+ ";global_userid:" + global_userid + ";global_ip:" + ip
				+ ";global_api:" + global_api + ";type:3;oud_userid:"
				+ oud_userid, "UTF-8", "textContent", textContent);
	}

	/**
	 * Reads the same reply shape and cmd rules as getData.
	 */
	private void getGroupAreaData(String data) {
		try {
			JSONArray bodyArray = new JSONArray(data);
			JSONObject headerObject = (JSONObject) bodyArray.get(0);
			JSONObject bodyObject = (JSONObject) bodyArray.get(1);
			int cmd = headerObject.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, "修改失败", 1000).show();
			} else if (cmd == 1) {
				// The cache takes the field text at the time the reply arrives, so edits made
				// after tapping save are what get stored.
				MoreContants.MYGROUPAREA = about_edit_txt.getText().toString();
				Toast.makeText(this, "修改成功", 1000).show();
				finish();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "修改失败", 1000).show();
			e.printStackTrace();
		}
	}

	private void keyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the field's window token, so it works whichever view has focus
		// in this window.
		imm.hideSoftInputFromWindow(about_edit_txt.getWindowToken(), 0);
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof UserEditAboutActivity) {
		}
	}
}
