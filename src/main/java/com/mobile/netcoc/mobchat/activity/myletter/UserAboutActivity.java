package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名片: 显示选中的联系人(MoreContants.RECOMMED_FRIEND_INFO = "id&name&logoUrl"),
 * 发送后作为名片消息(oci_attachtype "6", 内容"[card=id|name=name|logo=url]")发到聊天室MoreContants.TUIJIAN_TALK_ID。
 */
public class UserAboutActivity extends Activity implements View.OnClickListener, WebImageView.ImageListener,
		ISendUpdateBroadcast {

	private String userId = "";
	private String userName = "";
	private String userLogo = "";
	private Button user_about_send_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_about_activity);
		BaseActivity.addActivity(this, this);

		// "id&name&logoUrl"; a missing part stays ""
		String[] info = MoreContants.RECOMMED_FRIEND_INFO.split("&", -1);
		userId = info[0];
		userName = info.length > 1 ? info[1] : "";
		userLogo = info.length > 2 && !"null".equals(info[2]) ? info[2] : "";

		((TextView) findViewById(R.id.tv_title)).setText("名片");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.submit_line2).setVisibility(View.GONE);
		((TextView) findViewById(R.id.user_about_name_tv)).setText(userName);
		((TextView) findViewById(R.id.user_about_id_tv)).setText("司信号:" + userId);
		WebImageView logo = (WebImageView) findViewById(R.id.user_about_logo);
		logo.setImageResource(R.drawable.avatar_small);
		logo.setOnClickListener(this);
		if (!userLogo.equals("")) {
			logo.setImageListener(this);
			logo.setImageFromURL(userLogo, 1);
		}
		user_about_send_btn = (Button) findViewById(R.id.user_about_send_btn);
		user_about_send_btn.setOnClickListener(this);
		// 没有目标聊天室时只能查看
		user_about_send_btn.setVisibility(MoreContants.TUIJIAN_TALK_ID == null
				|| MoreContants.TUIJIAN_TALK_ID.equals("") ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.user_about_logo:// 好友详细信息
			Intent intent = new Intent(this, CommunFriendMessageActivity.class);
			intent.putExtra("u_id", userId);
			startActivity(intent);
			break;
		case R.id.user_about_send_btn:
			user_about_send_btn.setEnabled(false);
			sendCard(MoreContants.TUIJIAN_TALK_ID);
			break;
		default:
			break;
		}
	}

	/** The card as the chat list reads it (TalkContentAdapter, attach type "6"). */
	private String getCardContent() {
		return "[card=" + userId + "|name=" + userName + (userLogo.equals("") ? "" : "|logo=" + userLogo) + "]";
	}

	/** 先存本地(发送中), 再像文字消息一样发给服务器; 服务器的推送会替换本地这条。 */
	private void sendCard(String chatid) {
		String content = getCardContent();
		String localid = "1";
		MyLetterDBHelper dbHelper = new MyLetterDBHelper(this);
		try {
			localid = String.valueOf(dbHelper.getTalkContentDao().countOf() + 1);
			while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", localid).isEmpty()) {
				localid = String.valueOf(Long.parseLong(localid) + 1);
			}
			TalkContent talk = new TalkContent("999" + System.currentTimeMillis(), chatid, "6", "", content,
					MoreContants.USERID, "", System.currentTimeMillis() / 1000, localid, "2");// status 2 发送中
			dbHelper.getTalkContentDao().createIfNotExists(talk);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				boolean ok = false;
				try {
					JSONObject jsonObject = (JSONObject) new JSONArray(result).get(0);
					ok = jsonObject.getInt("cmd") > 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ok) {
					Toast.makeText(UserAboutActivity.this, "发送成功", 500).show();
					finish();
				} else {
					Toast.makeText(UserAboutActivity.this, "发送失败", 500).show();
					user_about_send_btn.setEnabled(true);
				}
			}
		};
		String body;
		try {
			int uid = LoginActivity.user.uid;
			body = new StringBuilder().append("Form:")
					.append("global_sessionid:").append(UtilTools.getSessionid(this, uid)).append(";")
					.append("global_userid:").append(uid).append(";")
					.append("global_ip:").append(UtilTools.getEid(this)).append(";")
					.append("global_api:").append(IDoc.MOBCHAT_MESSAGE_TALK_SEND).append(";")
					.append("chatid:").append(chatid).append(";")
					.append("localid:").append(localid).toString();
		} catch (Exception e) {
			e.printStackTrace();
			user_about_send_btn.setEnabled(true);
			return;
		}
		asynTask.execute(IDoc.HOSTURL, body, "UTF-8", "content", content);
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		if (bm != null) {
			im.setImageBitmap(bm);
		}
	}

	@Override
	public void updateData(Activity activity) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}
}
