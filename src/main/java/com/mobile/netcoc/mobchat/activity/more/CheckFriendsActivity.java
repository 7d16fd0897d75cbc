/*
 * Lists member join or exit requests for a group, five per page, and lets the user approve or
 * reject each one through CheckAddAdpate. onCreate sets the title from
 * MoreContants.ACTIVITY_STATE, attaches the adapter to the PullDownView2 list and loads page 1.
 * onMore loads the page held in count_low. getAddCheckInfo builds and posts the request; its
 * callback passes the reply to getAddCheckData. That method appends rows whose oqc_status is "1"
 * to checkAddlist, which is the list the adapter holds, and triggers a redraw.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.custom.PullDownView2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckFriendsActivity extends Activity implements
		View.OnClickListener, PullDownView2.OnPullDownListener, ISendUpdateBroadcast {

	/**
	 * Message codes for mUIHandler. All three end in notifyDataSetChanged; WHAT_DID_LOAD_DATA
	 * redraws only when msg.obj is non-null.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private RelativeLayout submit_line;
	private PullDownView2 group_check_listview;
	private ListView listView;
	private TextView textView;
	private Button button, button_save;
	private CheckAddAdpate checkAddAdpate;
	// 1 = pull down, 3 = load more
	private int pullDown = 1;
	/**
	 * The adapter holds this same list by reference, so rows the adapter removes after a decision
	 * also disappear from here.
	 */
	private LinkedList<Map<String, Object>> checkAddlist;
	private ImageView imageView;
	/**
	 * count_pull is the page for the first load. count_low is the next page for load-more and goes
	 * up by one after each non-empty reply. For example, if page 1 returns rows, count_low becomes
	 * 2 and onMore asks for page 2. An empty page leaves count_low unchanged, so the next onMore
	 * asks for the same page again.
	 */
	private int count_pull = 1, count_low = 1;
	/**
	 * Set to the newest instance in onCreate.
	 */
	public static CheckFriendsActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = (WindowManager) this
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.you_check_activity);

		activity = this;
		BaseActivity.addActivity(this, this);

		checkAddlist = new LinkedList<Map<String, Object>>();
		// The adapter receives the same list object that getAddCheckData later appends to.
		checkAddAdpate = new CheckAddAdpate(CheckFriendsActivity.this, checkAddlist);

		submit_line = (RelativeLayout) this
				.findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);

		textView = (TextView) this.findViewById(R.id.tv_title);

		if (MoreContants.ACTIVITY_STATE
				.equals("group_join_num_btn")) {
			textView.setText("成员加入");
		} else if (MoreContants.ACTIVITY_STATE
				.equals("group_exit_num_btn")) {
			textView.setText("成员退出");
		}

		button = (Button) this.findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		button_save = (Button) this.findViewById(R.id.btn_submit);
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);
		button_save.setText("清空");

		imageView = (ImageView) this.findViewById(R.id.submit_image);
		imageView.setImageResource(R.drawable.icon_calendar_message);
		imageView.setVisibility(View.GONE);

		group_check_listview = (PullDownView2) this
				.findViewById(R.id.group_check_listview);
		group_check_listview.setOnPullDownListener(this);
		listView = group_check_listview.getListView();
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(0));
		listView.setAdapter(checkAddAdpate);

		group_check_listview.enableAutoFetchMore(true, 1);

		group_check_listview.setHideFooter();
		group_check_listview.setHideHeader();

		// pullDown is 1 here, so the callback skips pullmoreRefesh for the first load.
		getAddCheckInfo(count_pull);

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
		// Rows already in checkAddlist are kept, so load-more goes on from the page after them
		// (count_low).
		pullDown = 1;
		count_pull = 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}

	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case WHAT_DID_LOAD_DATA : {
					if (msg.obj != null) {
						checkAddAdpate.notifyDataSetChanged();
					}
					break;
				}
	
				case WHAT_DID_REFRESH : {
					checkAddAdpate.notifyDataSetChanged();
					break;
				}
	
				case WHAT_DID_MORE : {
					checkAddAdpate.notifyDataSetChanged();
					break;
				}
	
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_back :
				finish();
				break;
	
		}
	}

	/* 拉取数据 */
	private void getAddCheckInfo(int page) {

		HttpRequestAsynTask requestAsynTask = new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String result) {
				// A null result is ignored. In load-more mode (pullDown 3), pullmoreRefesh runs
				// here before parsing and runs again inside getAddCheckData after parsing.
				if (result != null) {

					if (pullDown == 3) {
						pullmoreRefesh();
					}
					getAddCheckData(result);
				}

			}
		};

		// Page size is fixed at 5. The join and exit branches differ only in the global_api
		// constant.
		StringBuilder params = null;
		try {

			if (MoreContants.ACTIVITY_STATE
					.equals("group_join_num_btn")) {

				params = new StringBuilder();
				params.append("Form:global_sessionid:"
						+ UtilTools.getSessionid(this, LoginActivity.user.uid));
				params.append(";global_userid:"
						+ LoginActivity.user.uid);
				params.append(";global_ip:"
						+ UtilTools.getEid(this));
				params.append(";global_api:"
						+ IDoc.MOBCHAT_GROUP_ADD_CHECK);
				params.append(";oud_userid:" + MoreContants.USERID);
				params.append(";global_page:" + page);
				params.append(";global_perpage:" + 5);
			} else if (MoreContants.ACTIVITY_STATE
					.equals("group_exit_num_btn")) {

				params = new StringBuilder();
				params.append("Form:global_sessionid:"
						+ UtilTools.getSessionid(this, LoginActivity.user.uid));
				params.append(";global_userid:"
						+ LoginActivity.user.uid);
				params.append(";global_ip:"
						+ UtilTools.getEid(this));
				params.append(";global_api:"
						+ IDoc.MOBCHAT_GROUP_EXIT_CHECK);
				params.append(";oud_userid:" + MoreContants.USERID);
				params.append(";global_page:" + page);
				params.append(";global_perpage:" + 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The third argument passes "UTF-8" to HttpRequestAsynTask, which the adapter's
		// two-argument calls do not.
		requestAsynTask.execute(new String[] { IDoc.HOSTURL, params.toString(),
				"UTF-8" });
	}

	/* 请求返回数据 */
	private void getAddCheckData(String jsonStr) {
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject headJsonObj = (JSONObject) jsonArray.get(0);
			int cmd = headJsonObj.getInt("cmd");
			// The reply is an array: element 0 holds cmd and element 1 holds oa_quest_companydata.
			// A cmd of zero or less, or any exception from a missing key or bad JSON, shows the
			// no-data toast.
			if (cmd > 0) {

				JSONObject dataObj = (JSONObject) jsonArray.get(1);
				JSONArray checkArray = dataObj
						.getJSONArray("oa_quest_companydata");

				// count_low advances once per non-empty page, even if the status filter below
				// drops every row on that page.
				if (checkArray.length() > 0) {
					count_low++;
					for (int i = 0; i < checkArray.length(); i++) {

						JSONObject checkObject = checkArray.getJSONObject(i);
						Map<String, Object> checkMap = new HashMap<String, Object>();

						checkMap.put("oqc_fromuid",
								checkObject.getString("oqc_fromuid"));
						checkMap.put("oqc_tocompanyid",
								checkObject.getString("oqc_tocompanyid"));
						checkMap.put("oqc_status",
								checkObject.getString("oqc_status"));
						checkMap.put("oqc_time",
								checkObject.getString("oqc_time"));
						checkMap.put("oud_userid",
								checkObject.getString("oud_userid"));
						checkMap.put("oud_name",
								checkObject.getString("oud_name"));
						checkMap.put("oud_logo",
								checkObject.getString("oud_logo"));
						checkMap.put("userlogo_url",
								checkObject.getString("userlogo_url"));

						// Every row is parsed into a map, but only those with oqc_status "1" are
						// kept.
						if (checkObject.getString("oqc_status").toString()
								.equals("1")) {
							checkAddlist.add(checkMap);
						}

					}

					group_check_listview.setHideFooter();
				} else {
					group_check_listview.setHideFooter();
				}
				if (checkAddlist.size() > 0) {

					// The list passed is the one the adapter already holds, so this call works as
					// a redraw; it is skipped while the list is empty.
					checkAddAdpate.setData(checkAddlist);

				}
				if (pullDown == 3) {
					pullmoreRefesh();
				}

			} else {
				Toast.makeText(this,"暂无数据", 1000).show();
			}
		} catch (Exception e) {
			Toast.makeText(this,"暂无数据", 1000).show();
		}
	}

	/**
	 * Tells PullDownView2 that the more-fetch has finished, then queues WHAT_DID_MORE so the
	 * redraw runs through mUIHandler.
	 */
	private void pullmoreRefesh() {
		group_check_listview.notifyDidMore();
		Message message = mUIHandler.obtainMessage(WHAT_DID_MORE);
		message.obj = "After more " + System.currentTimeMillis();
		message.sendToTarget();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onMore() {
		// This switches to load-more mode; onResume sets it back to 1. Without a network
		// connection no request is made, but pullDown stays 3.
		pullDown = 3;
		if (Utility.isNetworkAvailable(this)) {
			getAddCheckInfo(count_low);
		}
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CheckFriendsActivity) {

		}
	}

}
