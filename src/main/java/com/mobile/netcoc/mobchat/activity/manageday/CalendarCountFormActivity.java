/*
 * Shows schedule statistics for one or more users over a date range, either for received schedules
 * (type "1") or sent ones (any other type). initView reads the launching Intent's extras, builds
 * the views and three list adapters, then sends one request through HttpRequestAsynTask.
 * dealDataCalendar parses the reply into row maps appended to the three list fields that back the
 * adapters, and into countList, which the submit button hands to CalendarCountChartActivity. Only
 * type "1" fills and shows the state and score tables.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.CalendarCountList;
import com.mobile.netcoc.mobchat.common.bean.CalendarScoreList;
import com.mobile.netcoc.mobchat.common.bean.CalendarStarList;
import com.mobile.netcoc.mobchat.common.bean.CalendarStateList;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程统计结果
 * 
 */
public class CalendarCountFormActivity extends CalendarBaseActivity implements
		View.OnClickListener, ISendUpdateBroadcast {
	/**
	 * 统计结果页面
	 */
	private View view;
	/** 查询后台的u_id */
	private String u_ids = "";
	/** 查询的类型 1接收 2发送 */
	private String type = "1";

	/**
	 * Read from the "u_name" extra and shown as-is in the name view.
	 */
	private String u_name = "";
	/** 统计的开始时间 */
	private String startTime = "0";
	/** 统计的结束时间 */
	private String endTime = "0";

	/** 根据条件合并好后的人员list */
	private ArrayList<Map<String, Object>> calendar_count_total_list;
	/** 状态提醒 list */
	private ArrayList<Map<String, Object>> calendar_count_state_list;
	/** 分数提醒 list */
	private ArrayList<Map<String, Object>> calendar_count_star_list;

	/** 根据条件合并好后的人员listview */
	private ListView calendar_count_total_listview;
	/** 状态提醒 listview */
	private ListView calendar_count_state_listview;
	/** 分数提醒 listview */
	private ListView calendar_count_star_listview;
	/** 人员listview适配器 */
	private MySimpleAdapter simleAdpter_count_total;
	/** 状态提醒 listview适配器 */
	private MySimpleAdapter simleAdpter_count_state;
	/** 分数提醒 listview适配器 **/
	private MySimpleAdapter simleAdpter_count_star;

	/** 状态提醒 layout线 */
	private LinearLayout calendar_count_state_line;
	/** 分数提醒 layout线 */
	private LinearLayout calendar_count_star_line;

	/**
	 * Assigned in initView, so it refers to the most recently created instance of this screen.
	 */
	public static CalendarCountFormActivity activity;
	/**
	 * Looked up on the activity rather than on the inflated statistics view; a click opens the
	 * chart screen.
	 */
	private Button btn_submit;
	private ImageView submit_image;
	/**
	 * 名字view
	 */
	private TextView calendar_count_name_tv;
	/**
	 * 收到的日程view
	 */
	private TextView calendar_count_class_tv;
	/**
	 * 时间段view
	 */
	private TextView calendar_count_time_tv;

	/** 统计结果实例 */
	private CalendarCountList countList;
	/**
	 * 百分比的显示规则
	 */
	private DecimalFormat df;

	/**
	 * Extras are read first because initFindView uses type, startTime, endTime and u_name; a
	 * missing "type" extra leaves type null, and type.equals then throws NullPointerException.
	 */
	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		u_ids = intent.getStringExtra("u_id");
		type = intent.getStringExtra("type");
		startTime = intent.getStringExtra("starttime");
		endTime = intent.getStringExtra("endtime");
		u_name = intent.getStringExtra("u_name");
		// view is the root for every findViewById in initFindView, so it must be assigned before
		// that call.
		view = inflateLaout(R.layout.calendar_count_form_layout);
		activity = this;
		BaseActivity.addActivity(CalendarCountFormActivity.this, this);
		Utility.setTitle(mActivity, "统计结果");
		// One decimal place for percentages, e.g. 2 of 3 gives 66.666… * 100 / 100 → "66.7".
		df = new DecimalFormat("0.0");
		// Lists, adapters and views must exist before the request is sent, because the async
		// result writes into them.
		initFindView();

		// 第一步取数据
		getCalendarClassMessage();
	}

	/**
	 * Only delegates; no data is reloaded on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Creates countList and the three row lists, binds the views, fills the header texts and wires
	 * each list to its adapter.
	 */
	private void initFindView() {
		// 需初始化ArrayList
		countList = new CalendarCountList();
		// The adapters wrap these same list objects, so rows added later appear once
		// notifyDataSetChanged is called.
		calendar_count_total_list = new ArrayList<Map<String, Object>>();
		calendar_count_state_list = new ArrayList<Map<String, Object>>();
		calendar_count_star_list = new ArrayList<Map<String, Object>>();
		calendar_count_state_line = (LinearLayout) view
				.findViewById(R.id.calendar_count_state_line);
		calendar_count_star_line = (LinearLayout) view
				.findViewById(R.id.calendar_count_star_line);
		calendar_count_total_listview = (ListView) view
				.findViewById(R.id.calendar_count_total_listview);
		calendar_count_state_listview = (ListView) view
				.findViewById(R.id.calendar_count_state_listview);
		calendar_count_star_listview = (ListView) view
				.findViewById(R.id.calendar_count_star_listview);

		calendar_count_name_tv = (TextView) view
				.findViewById(R.id.calendar_count_name_tv);
		calendar_count_class_tv = (TextView) view
				.findViewById(R.id.calendar_count_class_tv);
		calendar_count_time_tv = (TextView) view
				.findViewById(R.id.calendar_count_time_tv);

		calendar_count_name_tv.setText(u_name);
		// Both ends go through CalendarUtil.correctyyyy_MM_ddDate and are joined by "至"; this text
		// is also passed on to the chart screen.
		calendar_count_time_tv.setText(CalendarUtil
				.correctyyyy_MM_ddDate(startTime)
				+ "至"
				+ CalendarUtil.correctyyyy_MM_ddDate(endTime));

		// Any type other than "1" is treated as sent and hides the state and score sections, which
		// dealDataCalendar leaves empty in that case.
		if (type.equals("1")) {
			calendar_count_class_tv.setText("收到的日程");
		} else {
			calendar_count_class_tv.setText("发出的日程");
			calendar_count_state_line.setVisibility(View.GONE);
			calendar_count_star_line.setVisibility(View.GONE);
		}

		// Keys map by position to view ids: count1 is the task count, count2 the total score,
		// count3 the average score per task.
		simleAdpter_count_total = new MySimpleAdapter(
				CalendarCountFormActivity.this, calendar_count_total_list,
				R.layout.calendar_count_form_item, new String[] { "name",
						"count1", "count2", "count3" }, new int[] {
						R.id.calendar_count_name_tv,
						R.id.calendar_count1_ratio_tv,
						R.id.calendar_count2_ratio_tv,
						R.id.calendar_count3_ratio_tv });
		simleAdpter_count_state = new MySimpleAdapter(
				CalendarCountFormActivity.this, calendar_count_state_list,
				R.layout.calendar_count_form_item, new String[] { "name",
						"count1", "count2", "count3" }, new int[] {
						R.id.calendar_count_name_tv,
						R.id.calendar_count1_ratio_tv,
						R.id.calendar_count2_ratio_tv,
						R.id.calendar_count3_ratio_tv });
		// Six rating columns, bound from highest (count5) to lowest (count0).
		simleAdpter_count_star = new MySimpleAdapter(
				CalendarCountFormActivity.this, calendar_count_star_list,
				R.layout.calendar_count_form_star_item, new String[] { "name",
						"count5", "count4", "count3", "count2", "count1",
						"count0" }, new int[] { R.id.calendar_count_name_tv,
						R.id.calendar_count5_ratio_tv,
						R.id.calendar_count4_ratio_tv,
						R.id.calendar_count3_ratio_tv,
						R.id.calendar_count2_ratio_tv,
						R.id.calendar_count1_ratio_tv,
						R.id.calendar_count0_ratio_tv });

		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_image.setBackgroundResource(R.drawable.icon_talk);
		btn_submit.setOnClickListener(this);

		calendar_count_total_listview.setAdapter(simleAdpter_count_total);
		calendar_count_state_listview.setAdapter(simleAdpter_count_state);
		calendar_count_star_listview.setAdapter(simleAdpter_count_star);
	}

	/**
	 * Only btn_submit is handled; other ids fall through the switch and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			Intent intent = new Intent();
			intent.setClass(CalendarCountFormActivity.this,
					CalendarCountChartActivity.class);
			// countList is passed as an Intent extra, so its class must be Serializable or
			// Parcelable for putExtra to accept it.
			if (countList != null) {
				// 将相关信息发给统计列表页面
				intent.putExtra("time", calendar_count_time_tv.getText()
						.toString());
				intent.putExtra("count", countList);
				intent.putExtra("type", type);
				startActivity(intent);
			} else {
				// 提醒检查网络
				UtilTools.ShowToast(CalendarCountFormActivity.this, "请检查网络");
			}

			break;
		}
	}

	/**
	 * 统计表数据获取
	 */
	public void getCalendarClassMessage() {
		 // The result arrives in doPostExecute; a null result is ignored, so the tables stay empty
		 // with no message.
		 HttpRequestAsynTask asynTask = new HttpRequestAsynTask(CalendarCountFormActivity.this) {
		 @Override
		 protected void doPostExecute(String result) {
		 if (result != null) {
		 System.out.println("发出和收到统计图表：" + result);
		 dealDataCalendar(result);
		 }
		 }
		 };
		// Params form one string "Form:key:value;key:value;…" that carries session id, user id,
		// device id, API name, user ids, range and type.
		StringBuilder params = null;
		try {
			// The sent endtime is endTime parsed as an integer plus 86400 seconds, e.g. "0"
			// becomes "86400", moving the end one day later. A non-numeric endTime or a failure
			// building the string lands in the catch, and no request is sent.
			params = new StringBuilder()
					.append("Form:global_sessionid:")
					.append(UtilTools.getSessionid(
							CalendarCountFormActivity.this,
							LoginActivity.user.uid)).append(";")
					.append("global_userid:").append(LoginActivity.user.uid)
					.append(";").append("global_ip:")
					.append(UtilTools.getEid(CalendarCountFormActivity.this))
					.append(";").append("global_api:")
					.append(IDoc.MOBCHAT_COUNT_FORM_ITEM).append(";")
					.append("uids:").append(u_ids).append(";")
					.append("bengtime:").append(startTime).append(";")
					.append("endtime:")
					.append(String.valueOf(Integer.valueOf(endTime) + 86400))
					.append(";").append("type:").append(type);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		 // Arguments are the host URL, the parameter string and the charset used by the task.
		 asynTask.execute(IDoc.HOSTURL, params.toString(), "UTF-8");
	}

	/**
	 * Element 0 of the reply array holds cmd: negative shows its desc as a toast, zero does
	 * nothing, positive means element 1 holds the statistics arrays.
	 */
	private void dealDataCalendar(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			JSONObject object = (JSONObject) jsonArray.get(0);
			int cmd = object.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(CalendarCountFormActivity.this,
						object.getString("desc"), Toast.LENGTH_SHORT).show();
			} else if (cmd > 0) {
				/*
				 * 开始解析json数据，先解析人员统计json
				 */
				JSONObject jsonObjectInside = (JSONObject) jsonArray.get(1);
				JSONArray jsonArray_all_count = jsonObjectInside
						.getJSONArray("array");
				List<CalendarScoreList> countListDetail = new ArrayList<CalendarScoreList>();

				// One row per person: e.g. all_task "4" and all_score "10" give count3 = 10 / 4 =
				// "2.5".
				for (int index = 0; index < jsonArray_all_count.length(); index++) {
					Map<String, Object> item = new HashMap<String, Object>();
					CalendarScoreList detail = new CalendarScoreList();
					JSONObject json_count = jsonArray_all_count
							.getJSONObject(index);
					detail.oti_uid = json_count.getString("oti_uid");
					detail.all_task = json_count.getString("all_task");
					// For sent schedules the score is forced to "0", so count3 reads "0.0"
					// whenever there are tasks.
					if (type.equals("2")) {
						detail.all_score = "0";
					} else {
						detail.all_score = json_count.getString("all_score");
					}
					detail.oti_username = json_count.getString("oti_username");
					detail.oti_uid = json_count.getString("oti_uid");

					item.put("name", detail.oti_username);
					item.put("count1", detail.all_task);
					item.put("count2", detail.all_score);
					// With zero tasks the average is shown as "-" instead of dividing by zero.
					if (Float.parseFloat(detail.all_task) > 0) {
						DecimalFormat df2 = new DecimalFormat("0.0");
						item.put("count3", df2.format(Float
								.parseFloat(detail.all_score)
								/ Float.parseFloat(detail.all_task))
								+ "");
					} else {
						item.put("count3", "-");
					}
					calendar_count_total_list.add(item);
					countListDetail.add(detail);
				}

				// 如果是接收人需要继续解析状态和分数统计结果；并显示状态和分数的提醒
				if (type.equals("1")) {
					/*
					 * 解析状态统计和分数统计图表，
					 */
					JSONArray jsonArrayState = jsonObjectInside
							.getJSONArray("array_status");
					JSONArray jsonArrayStar = jsonObjectInside
							.getJSONArray("array_score");
					// 放入countList中的集合
					List<CalendarStateList> finformState = new ArrayList<CalendarStateList>();
					List<CalendarStarList> finformStar = new ArrayList<CalendarStarList>();
					// Each state row shows a share of sum as a percentage, e.g. sum 8 and a field
					// of 3 give 3 / 8.0 * 100 → "37.5%".
					for (int index = 0; index < jsonArrayState.length(); index++) {
						Map<String, Object> item_State = new HashMap<String, Object>();
						CalendarStateList detail = new CalendarStateList();
						JSONObject json_count = jsonArrayState
								.getJSONObject(index);

						detail.sum = json_count.getInt("sum");
						detail.punctual = json_count.getInt("delay");
						detail.delay = json_count.getInt("punctual");
						detail.notfinal = json_count.getInt("notfinal");
						detail.oti_username = json_count
								.getString("oti_username");
						detail.userid = json_count.getString("userid");
						item_State.put("name", detail.oti_username);
						// 百分比进行格式化
						if (detail.sum != 0) {
							item_State
									.put("count1",
											(df.format(detail.punctual
													/ (float) detail.sum * 100))
													+ "%");

							item_State
									.put("count2",
											(df.format(detail.delay
													/ (float) detail.sum * 100))
													+ "%");

							item_State
									.put("count3",
											(df.format(detail.notfinal
													/ (float) detail.sum * 100))
													+ "%");
						} else {
							item_State.put("count1", "-");
							item_State.put("count2", "-");
							item_State.put("count3", "-");
						}

						calendar_count_state_list.add(item_State);
						finformState.add(detail);
					}
					for (int index = 0; index < jsonArrayStar.length(); index++) {
						Map<String, Object> item_Star = new HashMap<String, Object>();
						CalendarStarList detail = new CalendarStarList();
						JSONObject json_count = jsonArrayStar
								.getJSONObject(index);
						detail.STEP5 = json_count.getString("STEP5");
						detail.STEP4 = json_count.getString("STEP4");
						detail.STEP3 = json_count.getString("STEP3");
						detail.STEP2 = json_count.getString("STEP2");
						detail.STEP1 = json_count.getString("STEP1");
						detail.STEP0 = json_count.getString("STEP0");
						detail.oti_username = json_count
								.getString("oti_username");
						detail.oti_uid = json_count.getString("oti_uid");
						// count_num is the total number of ratings across the six levels; a step
						// value that is not an integer throws NumberFormatException, which the
						// JSONException handler below does not catch.
						int count_num = Integer.valueOf(detail.STEP0)
								+ Integer.valueOf(detail.STEP1)
								+ Integer.valueOf(detail.STEP2)
								+ Integer.valueOf(detail.STEP3)
								+ Integer.valueOf(detail.STEP4)
								+ Integer.valueOf(detail.STEP5);
						detail.count_num = String.valueOf(count_num);

						item_Star.put("name", detail.oti_username);
						// 百分比进行格式化
						if (count_num != 0) {
							// Each level's share of count_num, e.g. STEP5 "2" out of 8 ratings
							// gives "25.0%".
							item_Star
									.put("count0",
											(df.format(Float
													.parseFloat(detail.STEP0)
													/ count_num * 100))
													+ "%");

							item_Star
									.put("count1",
											(df.format(Float
													.parseFloat(detail.STEP1)
													/ count_num * 100))
													+ "%");

							item_Star
									.put("count2",
											(df.format(Float
													.parseFloat(detail.STEP2)
													/ count_num * 100))
													+ "%");

							item_Star
									.put("count3",
											(df.format(Float
													.parseFloat(detail.STEP3)
													/ count_num * 100))
													+ "%");

							item_Star
									.put("count4",
											(df.format(Float
													.parseFloat(detail.STEP4)
													/ count_num * 100))
													+ "%");

							item_Star
									.put("count5",
											(df.format(Float
													.parseFloat(detail.STEP5)
													/ count_num * 100))
													+ "%");
						} else {
							// 原始状态，没有任何打分
							item_Star.put("count0", "100%");
							// With no ratings, all weight is shown on level 0 and the others read
							// "0.0%".
							item_Star.put("count1", "0.0%");
							item_Star.put("count2", "0.0%");
							item_Star.put("count3", "0.0%");
							item_Star.put("count4", "0.0%");
							item_Star.put("count5", "0.0%");
						}

						calendar_count_star_list.add(item_Star);
						finformStar.add(detail);
					}
					// The state and score collections of countList are set only after their loops
					// finish, and only for type "1".
					countList.array_status = finformState;
					countList.array_score = finformStar;
					// Notified once after all rows are added rather than per row.
					simleAdpter_count_state.notifyDataSetChanged();
					simleAdpter_count_star.notifyDataSetChanged();
				}
				// Set for both types, after the optional state and score parsing, so a parse error
				// there leaves array unset.
				countList.array = countListDetail;
				simleAdpter_count_total.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			// If parsing fails partway, rows added before the failure stay in the lists, the
			// adapters are notified and countList keeps its earlier contents.
			e.printStackTrace();
			simleAdpter_count_total.notifyDataSetChanged();
			simleAdpter_count_state.notifyDataSetChanged();
			simleAdpter_count_star.notifyDataSetChanged();
		}

	}

	/**
	 * No image loading is used on this screen; the callback does nothing.
	 */
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {

	}

	/**
	 * popActivity is the counterpart to the addActivity call in initView.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}

	/**
	 * The broadcast update hook has no effect for this screen.
	 */
	@Override
	public void updateData(Activity action) {
		if (action instanceof CalendarCountFormActivity) {
		}
	}
}
