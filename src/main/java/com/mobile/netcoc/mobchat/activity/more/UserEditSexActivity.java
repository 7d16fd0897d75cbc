/*
 * Lets the user pick a gender and save it to the server. onCreate reads the cached gender from
 * MoreContants.USERINFO to show a check mark and set genderCode. Tapping either row moves the mark
 * and updates genderCode. Saving sends that code in an HttpRequestAsynTask, and the reply handler
 * writes the matching gender text back into the cached user info before closing. The instance is
 * stored in the static field and on BaseActivity's stack in onCreate, and onDestroy undoes both.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
 * 修改性别
 */
public class UserEditSexActivity extends Activity implements OnClickListener,
		ISendUpdateBroadcast {
	public static UserEditSexActivity activity;
	private Button button, button_save;
	private TextView textView;
	private User user;
	private ImageView edit_boy_btn, edit_gril_btn;
	private RelativeLayout submit_line, edit_boy_line, edit_gril_line;
	/**
	 * Code sent to the server: "1" for 男, "2" for 女, and "0" when onCreate finds neither; the row
	 * clicks set it to 1 or 2.
	 */
	private String genderCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = (WindowManager) this
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_userinfo_editsex_activity);
		activity = this;
		BaseActivity.addActivity(this, this);
		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("性别");

		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("保存");

		edit_boy_btn = (ImageView) findViewById(R.id.edit_boy_btn);
		edit_gril_btn = (ImageView) findViewById(R.id.edit_gril_btn);

		// Maps cached text to a code; for example, "女" shows the girl mark and sets "2". Any other
		// value shows the boy mark but keeps code "0". With no cached user, both marks are hidden.
		if (MoreContants.USERINFO != null && MoreContants.USERINFO.size() > 0) {
			if (MoreContants.USERINFO.get(0).getoud_gender().equals("男")) {
				edit_boy_btn.setVisibility(View.VISIBLE);
				edit_gril_btn.setVisibility(View.GONE);
				genderCode = "1";
			} else if (MoreContants.USERINFO.get(0).getoud_gender()
					.equals("女")) {
				edit_boy_btn.setVisibility(View.GONE);
				edit_gril_btn.setVisibility(View.VISIBLE);
				genderCode = "2";
			} else {
				edit_boy_btn.setVisibility(View.VISIBLE);
				edit_gril_btn.setVisibility(View.GONE);
				genderCode = "0";
			}
		} else {
			edit_boy_btn.setVisibility(View.GONE);
			edit_gril_btn.setVisibility(View.GONE);
			genderCode = "0";
		}

		edit_boy_line = (RelativeLayout) findViewById(R.id.edit_boy_line);
		edit_boy_line.setOnClickListener(this);

		edit_gril_line = (RelativeLayout) findViewById(R.id.edit_gril_line);
		edit_gril_line.setOnClickListener(this);

	}

	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
		// Clears the static handle only if it still points here, so a newer instance that has
		// already replaced it is kept.
		if (activity == this) {
			activity = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// 保存修改
			try {
				// There is no client-side check; whatever genderCode holds is sent, including "0".
				getEditSexData();
			} catch (Exception e) {
				Toast.makeText(this, "修改失败", 1000).show();
				e.printStackTrace();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.edit_boy_line:
			edit_boy_btn.setVisibility(View.VISIBLE);
			edit_gril_btn.setVisibility(View.GONE);
			genderCode = "1";
			break;
		case R.id.edit_gril_line:
			edit_boy_btn.setVisibility(View.GONE);
			edit_gril_btn.setVisibility(View.VISIBLE);
			genderCode = "2";
			break;
		}
	}

	/**
	 * 提交性别修改的任务
	 */

	private void getEditSexData() throws Exception {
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

		// Unlike the name request, the code travels inside the Form header as parameter:<code>
		// with type 4, and only the charset follows; for example, choosing 女 ends the header with
		// ";type:4;parameter:2".
		task.execute(IDoc.HOSTURL, "Form:" + "global_sessionid:" + sessionid
				+ ";global_userid:" + userid + ";global_ip:" + ip
				+ ";global_api:" + api + ";type:4" + ";parameter:" + genderCode,
				"UTF-8");
	}

	/**
	 * Reads cmd from the first element but also needs a second one: with a one-element reply,
	 * get(1) throws JSONException and the failure toast shows even when cmd is 1. Non-negative cmd
	 * values other than 1 do nothing.
	 */
	private void getData(String result) {
		try {
			JSONArray array = new JSONArray(result);
			JSONObject headerObject = (JSONObject) array.get(0);
			JSONObject object_content = (JSONObject) array.get(1);
			int cmd = headerObject.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, "修改失败", 1000).show();
			} else if (cmd == 1) {
				if (MoreContants.USERINFO != null && MoreContants.USERINFO.size() > 0) {
					// On success with code "0" the cached gender is left unchanged, since only 1
					// and 2 map back to text.
					if ("1".equals(genderCode)) {
						MoreContants.USERINFO.get(0).setoud_gender("男");
					} else if ("2".equals(genderCode)) {
						MoreContants.USERINFO.get(0).setoud_gender("女");
					}
				}

				Toast.makeText(this, "修改成功", 1000).show();
				finish();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "修改失败", 1000).show();
			e.printStackTrace();
		}
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof UserEditSexActivity) {

		}

	}
}
