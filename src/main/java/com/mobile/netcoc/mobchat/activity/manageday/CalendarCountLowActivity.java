/*
 * Lets the user pick whose calendar statistics to view, themselves and any of their subordinates,
 * then opens CalendarCountActivity with the chosen ids and names. At setup it sends two requests
 * to IDoc.HOSTURL: one for the user's own profile, shown in the top row, and one for the
 * subordinate list. The subordinate reply is parsed into calendar_low_list, which feeds the
 * adapter, and into searchFriendLists, which holds avatar URLs; both are kept in the same order.
 * Each list row carries a "state" of "1" (not chosen) or "2" (chosen), which item clicks flip and
 * addListener draws, while the self row has its own flag, is_select_self. On submit the chosen
 * rows are joined into sub_user and sub_user_name, and onResume empties these buffers.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.UserInfo;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.CalendarLowFriendList;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarCountLowActivity extends CalendarBaseActivity implements View.OnClickListener,
		MySimpleAdapter.AdapterListener, WebImageView.ImageListener, ISendUpdateBroadcast {
	/**
	 * Points at the most recent instance; initView sets it and registers the activity with
	 * BaseActivity.
	 */
	public static CalendarCountLowActivity activity = null;
	private Button btn_submit;
	private Button calendar_warn_all_btn;
	private ListView calendar_warn_low_list;// 统计下级列表
	private ImageView calendar_self_lowstate_btn;// 选中按钮
	private TextView calendae_self_lowpostion_tv;// 岗位
	private ImageView submit_image; // 按钮图片
	private RelativeLayout submit_line;// 控制下沿
	private TextView calendae_slef_lowname_tv;// 名字
	private TextView calendae_slef_lowphone_tv;// 电话

	private WebImageView calendae_slef_low_image;// 自己头像
	private MySimpleAdapter simleAdpter_calss;// 适配器

	/**
	 * Filled on submit with uids, each followed by ",", and names, each followed by ";"; onResume
	 * replaces both with fresh empty buffers.
	 */
	private StringBuffer sub_user, sub_user_name; // 提交的数据

	private ArrayList<Map<String, Object>> calendar_low_list;// 下级数据列表

	/**
	 * Parsed subordinate records, index-aligned with calendar_low_list so that addListener can
	 * read the avatar URL of row n at index n.
	 */
	private ArrayList<CalendarLowFriendList> searchFriendLists = new ArrayList<CalendarLowFriendList>();

	private ArrayList<CalendarLowFriendList> now_searchFriendLists;

	private UserInfo info;
	private int is_select_self = 2; // 是否选中自己,1为选中,2未选中

	private View view;

	@Override
	protected void initView() {
		super.initView();
		view = inflateLaout(R.layout.calendar_count_lowperson_layout);
		Utility.setTitle(mActivity, "选择统计对象");
		activity = this;
		BaseActivity.addActivity(this, activity);
		initFindView();
		// Both requests share one try block, so if building the profile request throws (for
		// example a non-numeric MoreContants.USERID in Integer.valueOf), the subordinate request
		// is never sent.
		try {
			getUserInfo();
			getCalendarClassMessage(); // 获取下级主管
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.LOACTOIN_POSTION = 3;
		// Fresh buffers on each resume, so a selection submitted before CalendarCountActivity
		// opened is not carried over when the user comes back.
		sub_user = new StringBuffer();
		sub_user_name = new StringBuffer();
	}

	/*
	 * 初始化组件
	 */
	private void initFindView() {
		calendar_low_list = new ArrayList<Map<String, Object>>();

		// The self-row widgets are looked up in the inflated view, while the list and the submit
		// controls below are looked up on the activity itself.
		calendar_self_lowstate_btn = (ImageView) view
				.findViewById(R.id.calendar_self_lowstate_btn);
		calendae_slef_low_image = (WebImageView) view
				.findViewById(R.id.calendae_slef_low_image);
		calendae_slef_lowname_tv = (TextView) view
				.findViewById(R.id.calendae_slef_lowname_tv);
		calendae_slef_lowphone_tv = (TextView) view
				.findViewById(R.id.calendae_slef_lowphone_tv);
		calendae_slef_lowphone_tv = (TextView) view
				.findViewById(R.id.calendae_slef_lowphone_tv);
		calendar_warn_low_list = (ListView) findViewById(R.id.calendar_warn_low_list);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		btn_submit.setText("确定");
		btn_submit.setOnClickListener(this);
		calendae_slef_low_image.setImageListener(this);
		calendar_self_lowstate_btn.setOnClickListener(this);

		// Binds each row map's name, phone and postion to the three text views; the state icon and
		// avatar are set per row through the AdapterListener passed last, which is addListener
		// here.
		simleAdpter_calss = new MySimpleAdapter(CalendarCountLowActivity.this,
				calendar_low_list, R.layout.calendar_low_person_item,
				new String[] { "name", "phone", "postion" }, new int[] {
						R.id.calendae_warn_lowname_tv,
						R.id.calendae_warn_lowphone_tv,
						R.id.calendae_warn_lowpostion_tv }, this);
		calendar_warn_low_list.setAdapter(simleAdpter_calss);
		calendar_warn_low_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int postion,
					long id) {
				// 切换选中状态: 1 未选中, 2 选中
				if (calendar_low_list.get(postion).get("state").equals("1")) {
					calendar_low_list.get(postion).put("state", "2");
				} else if (calendar_low_list.get(postion).get("state")
						.equals("2")) {
					calendar_low_list.get(postion).put("state", "1");
				}
				// Redraws the rows so that addListener shows the icon for the flipped state.
				simleAdpter_calss.notifyDataSetChanged();
			}
		});

	}

	/*
	 * 控件点击监听(non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.calendar_self_lowstate_btn:
			if (is_select_self == 2) {
				is_select_self = 1;
				calendar_self_lowstate_btn
						.setBackgroundResource(R.drawable.icon_select);
			} else {
				is_select_self = 2;
				calendar_self_lowstate_btn
						.setBackgroundResource(R.drawable.icon_notselect);

			}
			break;
		case R.id.btn_submit: // 提交
			// Collects every row whose state is "2"; for example, chosen uids 12 and 34 with names
			// A and B give "12,34," and "A;B;".
			for (int i = 0; i < calendar_low_list.size(); i++) {
				if (calendar_low_list.get(i).get("state").equals("2")) {
					sub_user.append(calendar_low_list.get(i).get("uid") + ",");
					sub_user_name
							.append(calendar_low_list.get(i).get("name") + ";");
				}
			}
			// The self entry is added only after the profile request has filled info, but its uid
			// and name come from LoginActivity.user.
			if (is_select_self == 1) {
				if (info != null) {
					sub_user.append(LoginActivity.user.uid + ",");
					sub_user_name.append(LoginActivity.user.username + ";");
				}
			}
			// Each appended uid ends with ",", so any selection makes the length at least 2. The
			// substrings drop the trailing separator, giving "12,34" and "A;B" in the example
			// above. With nothing chosen, a toast asks the user to pick someone.
			if (sub_user.length() > 1) {
				Intent intent = new Intent();
				intent.setClass(CalendarCountLowActivity.this,
						CalendarCountActivity.class); // 统计
				intent.putExtra("u_id",
						sub_user.substring(0, sub_user.length() - 1));
				intent.putExtra("u_name",
						sub_user_name.substring(0, sub_user_name.length() - 1));
				startActivity(intent);
			} else {
				UtilTools.ShowToast(CalendarCountLowActivity.this, "请选中统计对象");
			}
			break;
		default:
			break;
		}
	}

	/* 获取我的下级 */
	public void getCalendarClassMessage() {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(
				CalendarCountLowActivity.this) {

			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("我的下级：" + result);
					dealDataCalendar(result);
				}
			}
		};
		// Request body is "Form:" followed by key:value pairs joined with ";": session, user id,
		// getEid value, the subordinate-list api, user_id and orr_companyid.
		StringBuilder stringBuilder = null;
		try {
			stringBuilder = new StringBuilder();
			stringBuilder
					.append("Form:")
					.append("global_sessionid")
					.append(":")
					.append(UtilTools.getSessionid(
							CalendarCountLowActivity.this,
							LoginActivity.user.uid)).append(";")
					.append("global_userid").append(":")
					.append(LoginActivity.user.uid).append(";")
					.append("global_ip").append(":")
					.append(UtilTools.getEid(CalendarCountLowActivity.this))
					.append(";").append("global_api").append(":")
					.append(IDoc.MOBCHAT_CALENDAR_LOW_ITEM).append(";")
					.append("user_id").append(":")
					.append(LoginActivity.user.uid).append(";")
					.append("orr_companyid").append(":")
					.append(LoginActivity.user.companyid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(IDoc.HOSTURL, stringBuilder.toString(), "UTF-8");
	}

	/**
	 * Expects a JSON array whose element 0 holds "cmd" and whose element 1 is the array of
	 * subordinates; only cmd > 0 with a non-empty array changes the list.
	 */
	private void dealDataCalendar(String result) {

		int cmd = 0;
		try {
			JSONArray jsons = new JSONArray(result);
			cmd = jsons.getJSONObject(0).getInt("cmd");
			if (cmd > 0) {
				JSONArray json1 = jsons.getJSONArray(1);

				if (json1.length() > 0) {
					// Rows are built in temporary lists and appended only after every entry has
					// parsed. A missing field therefore throws JSONException before anything is
					// added, the shown list stays unchanged, and the catch shows the
					// no-subordinates toast.
					now_searchFriendLists = new ArrayList<CalendarLowFriendList>();
					ArrayList<Map<String, Object>> now_rows = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < json1.length(); i++) {

						JSONObject json = (JSONObject) json1.get(i);

						CalendarLowFriendList lowFriend = new CalendarLowFriendList();

						lowFriend.oud_userid = json.getString("oud_userid");
						lowFriend.oui_mobile = json.getString("oui_mobile");
						lowFriend.oud_name = json.getString("oud_name");
						lowFriend.userlogo_url = json
								.getString("userlogo_url");
						lowFriend.oud_positionids = json
								.getString("oud_positionids");

						HashMap<String, Object> map = new HashMap<String, Object>();
						// Every row starts in state "1" (not chosen); IMG stays null because
						// avatars are loaded in addListener from searchFriendLists.
						map.put(IDoc.IMG, null);
						map.put("name", lowFriend.oud_name);
						map.put("phone", lowFriend.oui_mobile);
						map.put("postion", lowFriend.oud_positionids);
						map.put("uid", lowFriend.oud_userid);
						map.put("state", "1");

						now_searchFriendLists.add(lowFriend);

						now_rows.add(map);
					}
					calendar_low_list.addAll(now_rows);
					searchFriendLists.addAll(now_searchFriendLists);

					simleAdpter_calss.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			Toast.makeText(CalendarCountLowActivity.this, "没有相关下级信息",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	private void getUserInfo() throws Exception {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(
				CalendarCountLowActivity.this) {

			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("我的信息:" + result);
					getData(result);
				}
			}
		};
		// Same "Form:" key:value layout as the subordinate request, but keyed by
		// MoreContants.USERID and asking for the profile api.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Form:").append("global_sessionid")
				.append(":")
				.append(UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID)))
				.append(";").append("global_userid").append(":")
				.append(MoreContants.USERID).append(";")
				.append("global_ip").append(":")
				.append(UtilTools.getEid(this)).append(";")
				.append("global_api").append(":")
				.append(IDoc.MOBCHAT_MORE_USERINFO).append(";")
				.append("oui_id").append(":")
				.append(MoreContants.USERID);
		asynTask.execute(IDoc.HOSTURL, stringBuilder.toString(), "UTF-8");

	}

	/**
	 * Reply element 0 holds cmd and element 1 the profile object. cmd < 0 shows an account-error
	 * toast, cmd 1 fills info and the self row, and any other non-negative cmd does nothing.
	 */
	private void getData(String result) {
		JSONArray jsonArray;
		JSONObject jsonObject;
		JSONObject jsonObject1;
		try {
			jsonArray = new JSONArray(result);
			jsonObject = (JSONObject) jsonArray.get(0);
			jsonObject1 = (JSONObject) jsonArray.get(1);
			System.out.println("jsonObject  " + jsonObject);
			System.out.println("json1  " + jsonObject1);

			int cmd = jsonObject.getInt("cmd");

			if (cmd < 0) {
				Toast.makeText(this, "帐户异常", 1 * 1000).show();
			} else {
				if (cmd == 1) {
					info = new UserInfo();

					info.setoui_id(jsonObject1.getString("oui_id"));
					info.setoud_name(jsonObject1.getString("oud_name"));
					info.setoud_logo(jsonObject1.getString("oud_logo"));
					info.setoud_gender(jsonObject1.getString("oud_gender"));
					info.setoud_usersign(jsonObject1
							.getString("oud_usersign"));
					info.setoud_departid(jsonObject1
							.getString("oud_departid"));
					info.setoud_positionid(jsonObject1
							.getString("oud_positionid"));
					if (info != null) {

						calendae_slef_lowname_tv.setText(info.getoud_name());

						calendae_slef_low_image.setImageFromURL(
								info.getoud_logo(), 1);
					}

				}
			}
		} catch (JSONException e) {
			Toast.makeText(this, "数据获取失败", 1 * 1000).show();
			e.printStackTrace();
		}
	}

	/*
	 * 列表动作监听
	 */
	@Override
	public void addListener(int position, View convertView, Object... objects) {
		// Runs for each row the adapter draws. position indexes both calendar_low_list and
		// searchFriendLists, which is why dealDataCalendar appends to the two lists together.
		ImageView calendar_warn_lowstate_btn = (ImageView) convertView
				.findViewById(R.id.calendar_warn_lowstate_btn);
		WebImageView calendar_image = (WebImageView) convertView
				.findViewById(R.id.calendae_warn_low_image);
		calendar_image.setImageListener(this);
		calendar_image.setImageFromURL(searchFriendLists.get(position).userlogo_url,
				1);
		if (calendar_low_list.get(position).get("state").equals("1")) {
			calendar_warn_lowstate_btn
					.setBackgroundResource(R.drawable.icon_notselect);
		} else if (calendar_low_list.get(position).get("state").equals("2")) {
			calendar_warn_lowstate_btn
					.setBackgroundResource(R.drawable.icon_select);
		}

	}

	/*
	 * 异步加载图片接口
	 */
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		// With no bitmap, the default small avatar is shown instead.
		if (bm != null) {
			im.setImageBitmap(bm);
		} else {
			im.setImageResource(R.drawable.avatar_small);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call made in initView.
		BaseActivity.popActivity();
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarCountLowActivity) {

		}

	}

}
