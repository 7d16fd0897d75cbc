/*
 * Builds a list of recommended organizations and people from two local tables, shows it through
 * FriendsAddAdpate, and sends a join or add request when a row is tapped. getAddFriendInfo fills
 * recentFriendlist, the same list object the adapter was given, with organization rows (type "2")
 * first and then friend rows (type "1"). A tap passes the row index to addGROUP or addFriend. Each
 * of those posts a request through HttpRequestAsynTask and, on a positive reply, changes the row's
 * orf_status, refreshes the adapter and updates the matching local table. The clear button, after
 * confirmation, empties both tables and the in-memory list.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.zzdb.ZZDBFriends;
import com.mobile.netcoc.mobchat.zzdb.ZZDBOrganization;
import com.mobile.netcoc.mobchat.zzobj.ZZFriendsObj;
import com.mobile.netcoc.mobchat.zzobj.ZZOrganizationObj;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近联系人
 */
public class RecentFriendsActivity extends Activity implements
		View.OnClickListener, ISendUpdateBroadcast {

	/**
	 * Set to the current instance in onCreate so other code can reach this screen statically.
	 */
	public static RecentFriendsActivity activity;

	/**
	 * 返回键
	 */
	private Button button;
	/**
	 * title
	 */
	private TextView textView;
	/**
	 * 清空
	 */
	private Button button_save;
	/**
	 * 保存图片
	 */
	private ImageView imageView;
	/**
	 * 容器布局
	 */
	private RelativeLayout submit_line;
	/**
	 * ListView控件
	 */
	private ListView talk_message_about_listview;
	/**
	 * 推荐好友列表
	 */
	private LinkedList<Map<String, Object>> recentFriendlist;
	/**
	 * Adapter对象
	 */
	private FriendsAddAdpate friendsAddAdpate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Must come after requestWindowFeature, because Android refuses window features requested
		// once content has been set.
		setContentView(R.layout.you_friends_recent_activity);
		activity = this;
		// 将该Activity添加到容器中
		BaseActivity.addActivity(this, RecentFriendsActivity.this);

		// The list is created before the adapter and handed to it, so getAddFriendInfo can fill
		// this same object in place later.
		recentFriendlist = new LinkedList<Map<String, Object>>();
		friendsAddAdpate = new FriendsAddAdpate(RecentFriendsActivity.this,
				recentFriendlist);

		submit_line = (RelativeLayout) this.findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		textView = (TextView) this.findViewById(R.id.tv_title);
		textView.setText("好友推荐消息");
		button = (Button) this.findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save = (Button) this.findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("清空");
		imageView = (ImageView) this.findViewById(R.id.submit_image);
		imageView.setVisibility(View.GONE);

		talk_message_about_listview = (ListView) this
				.findViewById(R.id.talk_friend_add_listview);
		talk_message_about_listview.setAdapter(friendsAddAdpate);

		// Runs after setAdapter, so the rows loaded here go to the adapter that is already
		// attached.
		getAddFriendInfo();

		talk_message_about_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						int position = arg2;
						// The value is a String, "1" or "2", as written by getAddFriendInfo. The
						// "3" branch also adds a friend, and any other value does nothing.
						String type = recentFriendlist.get(position)
								.get("type").toString();
						try {
							if (type.equals("2")) {
								addGROUP(position);
							} else if (type.equals("3")) {
								addFriend(position);
							} else if (type.equals("1")) {
								addFriend(position);
							}
						} catch (Exception e) {
							// Exceptions declared by the add methods end here and are only
							// printed, so a failed tap leaves the screen unchanged.
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 将该Activity从容器中移除
		BaseActivity.popActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The clear button does not delete anything directly; deletion happens only from the
			// dialog's positive button.
			delect_dialog();
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * 初始化显示数据
	 */
	private void getAddFriendInfo() {
		// Clearing first lets repeated calls rebuild the list without duplicating rows.
		recentFriendlist.clear();
		// 已加入的组织信息
		ZZDBOrganization db = new ZZDBOrganization();
		List<ZZOrganizationObj> list = db.queryList();
		for (ZZOrganizationObj object : list) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("olr_id", object.oqc_id + "");
			// For organization rows, olr_uid holds the target company id, which addGROUP later
			// sends as ocd_companyid.
			map.put("olr_uid", object.oqc_tocompanyid);
			map.put("oud_name", object.oci_code);
			map.put("oud_logo", "");
			map.put("oli_time", object.oqc_edittime);
			map.put("oli_objid", "");
			map.put("orf_status", object.oqc_type);
			map.put("url", object.ocd_path);
			map.put("content", object.oud_name + "邀请您加入");
			// type 1：个人 2:组织
			map.put("type", "2");
			recentFriendlist.add(map);
		}

		ZZDBFriends db2 = new ZZDBFriends();
		// 已接入的个人信息
		List<ZZFriendsObj> list2 = db2.queryList();
		for (ZZFriendsObj object : list2) {
			// Skips the entry whose user id equals the logged-in user, so the user is never
			// offered to themselves.
			if (!object.oud_userid.equals(ZZUser.USER_ID)) {
				Map<String, Object> map2 = new HashMap<String, Object>();
				// For friend rows, olr_id is the local identity, and addFriend later uses it as
				// the key for updateState.
				map2.put("olr_id", object.identity + "");
				map2.put("olr_uid", object.oud_userid);
				map2.put("oud_name", object.oud_name);
				map2.put("oud_logo", object.oud_logo);
				map2.put("oli_time", object.orf_time);
				map2.put("oli_objid", "");
				map2.put("orf_status", object.ous_status);
				map2.put("url", object.userlogo_url);
				map2.put("content", object.oud_usersign);
				// type 1：个人 2:组织
				map2.put("type", "1");
				recentFriendlist.add(map2);
			}
		}
		// When both queries return nothing, setData is not called and the adapter keeps the empty
		// list it already holds.
		if (recentFriendlist.size() > 0) {
			friendsAddAdpate.setData(recentFriendlist);
		}

	}

	/**
	 * 提示是否要删除对话框
	 */
	protected void delect_dialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage("确定要清除所有记录吗？");
		ad.setTitle("清空记录");
		ad.setIcon(R.drawable.ic_launcher);

		// 确定
		ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 删除数据
				try {
					ZZDBFriends dbFriends = new ZZDBFriends();
					// If either delete throws, the remaining steps are skipped, but the dialog is
					// still dismissed because dismiss sits outside the try.
					dbFriends.deleteAll();
					ZZDBOrganization dbOrganization = new ZZDBOrganization();
					dbOrganization.deleteAll();
					recentFriendlist.clear();
					// Passes the now-empty shared list so the adapter redraws with no rows.
					friendsAddAdpate.setData(recentFriendlist);
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
			}
		});
		// 取消
		ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.create().show();
	}

	@Override
	public void updateData(Activity activity) {
		// The body is empty, so this broadcast hook does nothing for any argument.
		if (activity instanceof RecentFriendsActivity) {

		}
	}

	/**
	 * 添加好友
	 * 
	 * @param index
	 * @throws Exception
	 */
	private void addFriend(final int index) throws Exception {
		// The row map is captured before the request, so the callback updates the same map object
		// that the adapter displays.
		final Map<String, Object> row = recentFriendlist.get(index);

		HttpRequestAsynTask dbAsynTask = new HttpRequestAsynTask(this) {

			/**
			 * 请求返回处理
			 */
			@Override
			protected void doPostExecute(String content) {
				if (content != null) {
					try {
						JSONArray jsonArrayDataA = new JSONArray(content);
						JSONObject jsonObjectData = (JSONObject) jsonArrayDataA
								.get(0);
						// The reply must be a JSON array whose first object carries cmd. A
						// negative cmd shows the server's desc text, a positive cmd means success,
						// and zero does nothing.
						int cmd = jsonObjectData.getInt("cmd");
						if (cmd < 0) {
							Toast.makeText(context,
									jsonObjectData.getString("desc"),
									Toast.LENGTH_SHORT).show();
						} else if (cmd > 0) {
							// 加好友成功
							row.put("orf_status", "3");
							friendsAddAdpate.notifyDataSetChanged();
							// Asks ZZCommunication to reload the friend list, so other screens see
							// the new friend.
							ZZCommunication.getFriendList();
							Toast.makeText(context, "加入好友成功",
									Toast.LENGTH_SHORT).show();
							// 更新数据库
							ZZDBFriends dbFriends = new ZZDBFriends();
							dbFriends.updateState(row
									.get("olr_id").toString(), row
									.get("orf_status").toString());

						}

					} catch (JSONException e) {
						// A malformed reply is only printed, leaving the row and the table
						// unchanged; a null reply is skipped entirely.
						e.printStackTrace();
					}
				}

			}

		};
		// 身份认证
		String global_sessionid = UtilTools.getSessionid(
				RecentFriendsActivity.this, LoginActivity.user.uid);
		// The session id above is looked up by this same uid, while the sender field below uses
		// ZZUser.USER_ID instead.
		int global_userid = LoginActivity.user.uid;
		String global_ip = UtilTools.getEid(RecentFriendsActivity.this);
		String global_api = IDoc.MOBCHAT_COMM_ADD_FRIEND;
		String orf_fromuid = ZZUser.USER_ID;
		// The callback updates the row captured above, so later changes to the list do not
		// affect it.
		String orf_touid = recentFriendlist.get(index).get("olr_uid")
				.toString();

		// 发送消息格式
		String param = "Form:" + "global_sessionid:" + global_sessionid + ";"
				+ "global_userid:" + global_userid + ";" + "global_ip:"
				+ global_ip + ";" + "global_api:" + global_api + ";"
				+ "orf_fromuid:" + orf_fromuid + ";" + "orf_touid:"
				+ orf_touid + ";" + "type:2";

		// Sends the semicolon-separated key:value form to the host; the reply arrives later in
		// doPostExecute.
		dbAsynTask.execute(IDoc.HOSTURL, param, "UTF-8");

	}

	/**
	 * 添加组织
	 * 
	 * @param index
	 * @throws Exception
	 */
	private void addGROUP(final int index) throws Exception {
		// Captured for the same reason as in addFriend: the callback writes the new status into
		// this exact map.
		final Map<String, Object> row = recentFriendlist.get(index);

		HttpRequestAsynTask dbAsynTask = new HttpRequestAsynTask(this) {

			/**
			 * 请求返回处理
			 */
			@Override
			protected void doPostExecute(String content) {
				if (content != null) {
					try {
						JSONArray jsonArrayDataA = new JSONArray(content);
						JSONObject jsonObjectData = (JSONObject) jsonArrayDataA
								.get(0);
						int cmd = jsonObjectData.getInt("cmd");
						if (cmd < 0) {
							Toast.makeText(context,
									jsonObjectData.getString("desc"),
									Toast.LENGTH_SHORT).show();
						} else if (cmd > 0) {
							// 加入组织成功
							row.put("orf_status", "5");
							friendsAddAdpate.notifyDataSetChanged();
							// Reloads the organization data through ZZCommunication after a
							// successful join.
							ZZCommunication.getOrganManage();
							Toast.makeText(context, "加入组织成功",
									Toast.LENGTH_SHORT).show();
							// 更新数据库
							ZZDBOrganization dbOrganization = new ZZDBOrganization();
							dbOrganization.updateState(
									row.get("olr_id")
											.toString(),
									row
											.get("orf_status").toString());

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		};
		// 身份认证
		String global_sessionid = UtilTools.getSessionid(
				RecentFriendsActivity.this, LoginActivity.user.uid);
		int global_userid = LoginActivity.user.uid;
		String global_ip = UtilTools.getEid(RecentFriendsActivity.this);
		String global_api = IDoc.MOBCHAT_GROUP_ADD;
		String oud_userid = ZZUser.USER_ID;
		String ocd_companyid = recentFriendlist.get(index).get("olr_uid")
				.toString();

		// 发送消息格式
		String param = "Form:" + "global_sessionid:" + global_sessionid + ";"
				+ "global_userid:" + global_userid + ";" + "global_ip:"
				+ global_ip + ";" + "global_api:" + global_api + ";"
				+ "oud_userid:" + oud_userid + ";" + "ocd_companyid:"
				+ ocd_companyid;

		dbAsynTask.execute(IDoc.HOSTURL, param, "UTF-8");

	}

}
