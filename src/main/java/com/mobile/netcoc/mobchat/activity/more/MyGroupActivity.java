/*
 * Shows the signed-in user's organization screen. On each resume it sets labels by role, then
 * posts a group-info request whose JSON reply is copied into MoreContants statics and drawn by
 * ints(). A user counts as manager only when MoreContants.isGroupMananger is above 0 and
 * LoginActivity.user.stauts parses to a number above 6, and the same test is repeated in onResume,
 * ints_col and the click handlers. Managers get the join and exit counters, the info screen and a
 * password dialog that posts an organization-exit request, while members post a leave application
 * instead. Each request is a Form: string of key:value pairs sent through HttpRequestAsynTask,
 * whose doPostExecute hands the reply to a matching parser.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupActivity extends Activity implements View.OnClickListener,
		ISendUpdateBroadcast {
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
	 * still points to this instance, so destroying an older screen does not clear a newer one.
	 */
	public static MyGroupActivity activity;
	private User user;
	private LayoutInflater inflater = null;
	private View view = null;
	private Button button;
	private TextView textView;
	private Button button_save;
	private RelativeLayout submit_line;
	// 自定义的内容
	private Button group_tel_btn;
	private Button group_server_manager_btn;
	// 组织名称
	private TextView group_groupname_txt;
	// 组织号
	private TextView group_groupnetname_txt;
	// 地区
	private TextView group_area_txt;
	// 图片
	private WebImageView group_icon_image;
	private Button group_join_num_btn;
	private Button group_exit_num_btn;
	private ImageView group_next_arrow_image;
	private LinearLayout group_checkNum_layout;
	private RelativeLayout group_info_layout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉menu的title标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Set after requestWindowFeature, since Android requires window features to be requested
		// before content is added.
		setContentView(R.layout.you_my_group_activity);
		activity = this;
		BaseActivity.addActivity(activity, this);
		// The stored user is loaded only when MoreContants.USERID is the empty string.
		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		// The shared title bar's submit row and submit button are hidden, leaving back as the only
		// title-bar action here.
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
		group_tel_btn = (Button) findViewById(R.id.group_tel_btn);
		group_tel_btn.setOnClickListener(this);
		group_server_manager_btn = (Button) findViewById(R.id.group_server_manager_btn);
		group_server_manager_btn.setOnClickListener(this);
		group_groupname_txt = (TextView) findViewById(R.id.group_groupname_txt);
		group_groupnetname_txt = (TextView) findViewById(R.id.group_groupnetname_txt);
		group_area_txt = (TextView) findViewById(R.id.group_area_txt);
		group_icon_image = (WebImageView) findViewById(R.id.group_icon_image);
		group_next_arrow_image = (ImageView) findViewById(R.id.group_next_arrow_image);
		group_checkNum_layout = (LinearLayout) findViewById(R.id.group_checkNum_layout);
		group_info_layout = (RelativeLayout) findViewById(R.id.group_info_layout);
		// Taps on the info block reach onClick for every user, but only managers get a response
		// there.
		group_info_layout.setOnClickListener(this);
		group_join_num_btn = (Button) findViewById(R.id.group_join_num_btn);
		group_join_num_btn.setOnClickListener(this);
		group_exit_num_btn = (Button) findViewById(R.id.group_exit_num_btn);
		group_exit_num_btn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
		if (activity == this) {
			activity = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Labels are reset by role before the group request goes out, so a role change since the
		// last visit shows on return.
		ints_col();
		int stauts = 0;
		try {
			stauts = Integer.parseInt(LoginActivity.user.stauts);
		} catch (Exception e) {
		}
		// Example: isGroupMananger 1 and stauts "7" take the manager branch, while a null or
		// non-numeric stauts keeps 0 from the catch and falls to the member branch, which also
		// hides the counter row; both branches request group data.
		if (MoreContants.isGroupMananger > 0 && stauts > 6) {
			try {
				GetGroupData();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			//非管理员 不可见
			findViewById(R.id.group_checkNum_layout).setVisibility(View.INVISIBLE);
			try {
				GetGroupData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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
		case R.id.group_info_layout:
			int stauts = 0;
			try {
				stauts = Integer.parseInt(LoginActivity.user.stauts);
			} catch (Exception e) {
			}
			// Only managers open GroupInfoActivity from here; for members the tap does nothing.
			if (MoreContants.isGroupMananger > 0 && stauts > 6) {
				Intent intent8 = new Intent();
				intent8.setClass(this, GroupInfoActivity.class);
				startActivity(intent8);
			}
			break;
		case R.id.group_join_num_btn:
			// 加入

			MoreContants.ACTIVITY_STATE = "group_join_num_btn";
			// Join and exit open the same CheckFriendsActivity, and the ACTIVITY_STATE string set
			// just before is the only thing that tells the two taps apart.
			Intent intent = new Intent();
			intent.setClass(this, CheckFriendsActivity.class);
			startActivity(intent);
			break;
		case R.id.group_exit_num_btn: //退出
			// 离开成员
			MoreContants.ACTIVITY_STATE = "group_exit_num_btn";
			Intent intent2 = new Intent();
			intent2.setClass(this, CheckFriendsActivity.class);
			startActivity(intent2);
			break;
		case R.id.group_tel_btn:
			Intent intent3 = new Intent();
			intent3.setClass(this, GroupCommunicationActivity.class);
			startActivity(intent3);
			break;
		case R.id.group_server_manager_btn:
			int stauts2 = 0;
			try {
				stauts2 = Integer.parseInt(LoginActivity.user.stauts);
			} catch (Exception e) {
			}
			try {
				// Managers first enter a password in dialog_exit, which then posts the exit
				// request, while members post a leave application straight away.
				if (MoreContants.isGroupMananger > 0 && stauts2 > 6) {
					dialog_exit();
				} else {
					GetgetExitInfoData();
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
	 * Posts the group-info request for MoreContants.USERID and hands the reply to getData; an
	 * empty or non-numeric USERID makes Integer.valueOf throw NumberFormatException, which the
	 * callers catch and print.
	 */
	private void GetGroupData() throws Exception {
		HttpRequestAsynTask task = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String resultData) {
				// 判断类型处理数据
				getData(resultData);
			}
		};
		// 获取动态的sessionid
		String sessionid = UtilTools
				.getSessionid(this, Integer.valueOf(MoreContants.USERID));
		// 登陆ID
		String userid = MoreContants.USERID;
		// 设备ID
		String ip = UtilTools.getEid(this);
		// 接口标记
		String api = IDoc.MOBCHAT_MORE_GROUPINFO;
		// 数据字段：
		// oud_userid:用户ID
		String oud_userid = MoreContants.USERID;
		// Fields follow a Form: prefix as key:value pairs joined by semicolons, e.g. session abc
		// and user 12 give Form:global_sessionid:abc;global_userid:12;global_ip:... ending with
		// ;oud_userid:12, sent as UTF-8 to IDoc.HOSTURL.
		task.execute(IDoc.HOSTURL,
				"Form:global_sessionid" + ":" + sessionid + ";"
						+ "global_userid" + ":" + userid + ";"
						+ "global_ip" + ":" + ip + ";" + "global_api"
						+ ":" + api+";oud_userid:"+oud_userid,
				"UTF-8");
	}

	// 解析数据
	private void getData(String jsonData) {
		try {
			// The reply must be an array whose element 0 holds cmd and element 1 the group fields;
			// a one-element array makes get(1) throw JSONException, which shows the same failure
			// toast as a bad cmd.
			JSONArray jsonArray = new JSONArray(jsonData);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			JSONObject jsonMessage = (JSONObject) jsonArray.get(1);
			int cmd = jsonObject.getInt("cmd");
			if (cmd < 0) {
				// 验证失败；
				Toast.makeText(this, "连接失败", 2000).show();
			} else if (cmd == 1) {
				// If a key is missing, getString throws partway, so fields assigned before it stay
				// updated, later ones keep their old values and ints() is skipped.
				MoreContants.MYGROUPNAME = jsonMessage.getString("oci_code");
				MoreContants.MYGROUPAREA = jsonMessage.getString("ocd_address");
				MoreContants.MYGROUPAREAID = jsonMessage.getString("oci_areaids");
				MoreContants.MYGROUPURL = jsonMessage.getString("logourl");
				MoreContants.MYGROUPID = jsonMessage.getString("oci_id");
				MoreContants.MYGROUPJOINNUM = jsonMessage.getString("oa_quest_companydatacount");
				MoreContants.MYGROUPEXITNUM = jsonMessage.getString("oa_quest_companydatacounts");
				ints();
			} else {
				Toast.makeText(this, "连接失败", 2000).show();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "连接失败", 2000).show();
			e.printStackTrace();
		}
	}
	/**
	 * Posts a leave application (type 3) naming the user as both sender and approver and MYGROUPID
	 * as target, so the target is whatever getData last stored; the reply goes to getExitInfoData.
	 */
	private void GetgetExitInfoData() throws Exception {
		HttpRequestAsynTask task = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String resultData) {
				// 判断类型处理数据
				getExitInfoData(resultData);
			}
		};
		// 获取动态的sessionid
		String sessionid = UtilTools
				.getSessionid(this, Integer.valueOf(MoreContants.USERID));
		// 登陆ID
		String userid = MoreContants.USERID;
		// 设备ID
		String ip = UtilTools.getEid(this);
		// 接口标记
		String api = IDoc.MOBCHAT_MORE_ORGAN;
		// 数据字段：
		//type:1:组织转移的条件请求；传用户ID 2：调起申请密码：3：申请退出集团；
		String type = "3";
		// oqc_fromuid:发起审批用户ID
		String oqc_fromuid = MoreContants.USERID;
		// oqc_tocompanyid:集团ID
		String oqc_tocompanyid = MoreContants.MYGROUPID;
		// oqc_uid:审批用户ID
		String oqc_uid = MoreContants.USERID;
		task.execute(IDoc.HOSTURL,
				"Form:global_sessionid" + ":" + sessionid + ";"
						+ "global_userid" + ":" + userid + ";"
						+ "global_ip" + ":" + ip + ";" + "global_api"
						+ ":" + api+";type"+":"+type+";oqc_fromuid"+":"+oqc_fromuid+";oqc_tocompanyid"+":"+oqc_tocompanyid+";oqc_uid"+":"+oqc_uid,
				"UTF-8");
	}
	// 解析数据
		private void getExitInfoData(String jsonData) {
			try {
				JSONArray jsonArray = new JSONArray(jsonData);
				JSONObject jsonObject = (JSONObject) jsonArray.get(0);
				// Only element 0 is read: cmd 1 is shown as accepted, a negative cmd as a
				// duplicate application and any other value as a connection failure.
				int cmd = jsonObject.getInt("cmd");
				if (cmd < 0) {
					// 验证失败；
					Toast.makeText(this, "不可重复提交申请", 2000).show();
				} else if (cmd == 1) {
					Toast.makeText(this, "提交成功，请等待审核", 2000).show();
				} else {
					Toast.makeText(this, "连接失败", 2000).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "连接失败", 2000).show();
				e.printStackTrace();
			}
		}
		/**
		 * Posts the organization-exit request (type 1) for LoginActivity.user.companyid, with the
		 * password from dialog_exit sent as a plain form field; the reply goes to getOutData.
		 */
		private void GetOutGroup(String pasword) throws Exception {
			HttpRequestAsynTask task = new HttpRequestAsynTask(this) {
				@Override
				protected void doPostExecute(String resultData) {
					// 判断类型处理数据
					getOutData(resultData);
				}
			};
			// 获取动态的sessionid
			String sessionid = UtilTools
					.getSessionid(this, Integer.valueOf(MoreContants.USERID));
			// 登陆ID
			String userid = MoreContants.USERID;
			// 设备ID
			String ip = UtilTools.getEid(this);
			// 接口标记
			String api = IDoc.MOBCHAT_EXIT_GROUPOUT;
			// 数据字段：
			//type:1 机构退出申请；2审核机构退出申请
			String type = "1";
			// id:企业用户({oci_id})
			String id = LoginActivity.user.companyid;
			// password:审批密码
			String password =pasword;
			task.execute(IDoc.HOSTURL,
					"Form:global_sessionid" + ":" + sessionid + ";"
							+ "global_userid" + ":" + userid + ";"
							+ "global_ip" + ":" + ip + ";" + "global_api"
							+ ":" + api+";type"+":"+type+";id"+":"+id+";password"+":"+password,
					"UTF-8");
		}
		// 解析数据
		private void getOutData(String jsonData) {
			try {
				JSONArray jsonArray = new JSONArray(jsonData);
				JSONObject jsonObject = (JSONObject) jsonArray.get(0);
				int cmd = jsonObject.getInt("cmd");
				// Same cmd mapping as getExitInfoData: 1 accepted, negative duplicate, anything
				// else failure.
				if (cmd < 0) {
					// 验证失败；
					Toast.makeText(this, "不可重复提交申请", 2000).show();
				} else if (cmd == 1) {
					Toast.makeText(this, "提交成功，请等待审核", 2000).show();
					
				} else {
					Toast.makeText(this, "连接失败", 2000).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "连接失败", 2000).show();
				e.printStackTrace();
			}
		}
		/**
		 * Renders the values getData stored; the network-number label is filled from
		 * MYGROUPAREAID.
		 */
		private void ints() {
			group_groupname_txt.setText(MoreContants.MYGROUPNAME); // 组织名称
			group_groupnetname_txt.setText(MoreContants.MYGROUPAREAID);// 组织网络号
			group_icon_image.setImageFromURL(MoreContants.MYGROUPURL, 3);// 组织图标
			group_area_txt.setText(MoreContants.MYGROUPAREA);// 组织地址
			// An empty count prints as 0, e.g. "" gives 成员加入(0) and "3" gives 成员加入(3); the exit
			// counter below follows the same rule.
			if (MoreContants.MYGROUPJOINNUM.equals("")) {
				group_join_num_btn.setText("成员加入(0)");
			} else {
				group_join_num_btn.setText("成员加入("
						+ MoreContants.MYGROUPJOINNUM + ")");
			}
			if (MoreContants.MYGROUPEXITNUM.equals("")) {
				group_exit_num_btn.setText("成员退出(0)");
			} else {
				group_exit_num_btn.setText("成员退出("
						+ MoreContants.MYGROUPEXITNUM + ")");
			}

		}
		// 按是否为组管理者设置按钮文字和可见性
		private void ints_col() {
			int stauts = 0;
			try {
				stauts = Integer.parseInt(LoginActivity.user.stauts);
			} catch (Exception e) {
			}
			// Managers see the counter row and the arrow by the info block, while members get
			// directory and leave labels with both views set INVISIBLE, which keeps their space in
			// the layout.
			if (MoreContants.isGroupMananger > 0 && stauts > 6) {  //组管理者
				group_tel_btn.setText("组织架构管理");
				group_server_manager_btn.setText("解散该组织");
				group_checkNum_layout.setVisibility(View.VISIBLE);
				group_next_arrow_image.setVisibility(View.VISIBLE);
			} else {          //组成员
				group_tel_btn.setText("查看组织通讯录");
				group_server_manager_btn.setText("申请退出该组织");
				group_next_arrow_image.setVisibility(View.INVISIBLE);
				group_checkNum_layout.setVisibility(View.INVISIBLE);
			}

		}

		protected void dialog_exit() {
			// The dialog body is inflated fresh on each call and stored in the inflater and view
			// fields.
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.you_editext, null);
			EditText editText = (EditText) view.findViewById(R.id.pass_editText);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("请输入帐户登入密码");
			builder.setTitle("司信");
			builder.setIcon(R.drawable.logo);

			builder.setView(view);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 进行API调度
							if (!editText.getText().toString().equals("")
									&& editText.getText().toString().length() >= 5
									&& editText.getText().toString().length() <= 15) {
								try {
									GetOutGroup(editText.getText().toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(MyGroupActivity.this, "密码格式错误，请重新输入",
										1000).show();
								editText.setText("");
							}
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

		@Override
		public void updateData(Activity activity) {
			if(activity instanceof MyGroupActivity){
			}
		}
}
