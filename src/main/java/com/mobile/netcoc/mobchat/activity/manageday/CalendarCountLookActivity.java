/*
 * Shows a paged list of calendar items for the users, item type and time range passed in the
 * starting Intent, and fetches summary statistics for a chart screen. initView reads the extras,
 * builds the list and sends two independent HTTP requests. Each reply is handed to doPostExecute,
 * which parses it into calendarDayItems (plus a parallel list of row maps for the adapter) or into
 * countList. Pulling up on the list raises now_page and requests the next page, which is appended
 * to the end, so the item list and the row-map list stay index-aligned. The adapter calls
 * addListener for each row to set its colour, avatar and state icon. Tapping a row opens a detail
 * screen chosen by type and by who owns the item, and the button passes countList on to the chart
 * screen.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.CalendarCountList;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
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
import com.mobile.netcoc.mobchat.custom.XListView;
import com.mobile.netcoc.mobchat.custom.XListViewFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 日程管理进度统计
 * </p>
 */
public class CalendarCountLookActivity extends CalendarBaseActivity implements View.OnClickListener,
		MySimpleAdapter.AdapterListener, XListView.IXListViewListener, ISendUpdateBroadcast {
	/**
	 * Inflated content layout; the list is looked up inside it, while the button and image are
	 * looked up on the activity itself.
	 */
	private View view;
	private Button btn_submit;
	private XListView calend_search_list;
	private ImageView submit_image;

	/**
	 * all_page stays -1 until a reply with items arrives; now_page starts at 1 and is sent as
	 * global_page.
	 */
	private int all_page = -1, now_page = 1;

	/**
	 * calendarDayItems accumulates every loaded page; now_calendarDayItems holds only the page
	 * parsed last.
	 */
	private List<CalendarDayItem> calendarDayItems, now_calendarDayItems;
	/**
	 * Stays null until a chart reply with a positive cmd is parsed; the chart button checks for
	 * this.
	 */
	private CalendarCountList countList;

	/**
	 * One row map per loaded item, in the same order as calendarDayItems, so a row position
	 * indexes both lists.
	 */
	private ArrayList<Map<String, Object>> calendar_class_list;
	private MySimpleAdapter simleAdpter_calss;

	/**
	 * type "4" or "3" decides which item fields are parsed, which icon rules apply and which
	 * screen a tap opens; type_chart is derived from type in initView.
	 */
	private String u_ids = "", type = "4", startTime = "0", endTime = "0", type_chart;

	/**
	 * Static handle to the latest instance; onDestroy clears it only if it still points to this
	 * one.
	 */
	public static CalendarCountLookActivity activity = null;

	@Override
	protected void initView() {
		super.initView();

		Intent intent = getIntent();
		u_ids = intent.getStringExtra("u_id");
		type = intent.getStringExtra("type");
		startTime = intent.getStringExtra("starttime");
		endTime = intent.getStringExtra("endtime");

		// type "4" maps to chart type "1", which makes dealChartDataCalendar also read the status
		// and star arrays; any other type maps to "2".
		if (type.equals("4")) {
			type_chart = "1";
		} else {
			type_chart = "2";
		}

		view = inflateLaout(R.layout.calendar_count_look_layout);
		activity = this;
		// Registered here and popped again in onDestroy.
		BaseActivity.addActivity(this, this);
		Utility.setTitle(mActivity, "查看日程");
		initFindView();

		// The footer is hidden until the first page arrives; dealDataCalendar makes it visible.
		calend_search_list.setFooterGone();
		XListViewFooter.mHintView.setText("查看更多");

		// The two requests do not depend on each other, and either reply may arrive first.
		getCalendarClassMessage();
		getCalendarChartClassMessage();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private void initFindView() {
		countList = null;
		calendar_class_list = new ArrayList<Map<String, Object>>();
		calendarDayItems = new ArrayList<CalendarDayItem>();

		// Only the title, date and name keys of each row map are bound to the row's three text
		// views.
		simleAdpter_calss = new MySimpleAdapter(this, calendar_class_list, R.layout.calendar_class_item, new String[] {
				"title", "date", "name" }, new int[] { R.id.calendar_calss_title_tv, R.id.calendar_calss_date_tv,
				R.id.calendar_calss_name_tv }, this);

		calend_search_list = (XListView) view.findViewById(R.id.calend_search_list);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_image.setBackgroundResource(R.drawable.icon_talk);

		btn_submit.setOnClickListener(this);
		calend_search_list.setXListViewListener(this);
		calend_search_list.setPullLoadEnable(true);// 允许上拉加载
		calend_search_list.setPullRefreshEnable(false);// 禁止下拉刷新
		calend_search_list.setAdapter(simleAdpter_calss);
		// The detail screen receives the item's oti_id as c_id.
		calend_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 查看日程
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				if (type.equals("4")) {
					// Click positions are one higher than indexes into calendarDayItems, so
					// position 1 opens item 0. For type "4", an item whose otir_userid is the
					// logged-in user opens the accept screen; any other item opens the parent
					// screen.
					if (calendarDayItems.get(position - 1).otir_userid.equals(LoginActivity.user.uid + "")) {
						intent.setClass(CalendarCountLookActivity.this, CalendarAcceptWorkingActivity.class);
					} else {
						intent.setClass(CalendarCountLookActivity.this, CalendarParentWorkingActivity.class);
					}
					intent.putExtra("c_id", calendarDayItems.get(position - 1).oti_id);
					startActivity(intent);
				} else if (type.equals("3")) {
					// For type "3", ownership is tested on oti_uid instead, and the user's own
					// items open the self screen.
					if (calendarDayItems.get(position - 1).oti_uid.equals(LoginActivity.user.uid + "")) {
						intent.setClass(CalendarCountLookActivity.this, CalendarSendWorkingSelfActivity.class);
					} else {
						intent.setClass(CalendarCountLookActivity.this, CalendarParentWorkingActivity.class);
					}
					intent.putExtra("c_id", calendarDayItems.get(position - 1).oti_id);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// 查看统计图表
			Intent intent = new Intent();
			intent.setClass(this, CalendarCountChartActivity.class);
			// countList is created only when the chart reply arrives. A tap before that shows the
			// network warning.
			if (countList != null) {
				// The time label is the start and end dates, formatted and joined with "至".
				intent.putExtra("time",
						CalendarUtil.correctyyyy_MM_ddDate(startTime) + "至" + CalendarUtil.correctyyyy_MM_ddDate(endTime));
				intent.putExtra("count", countList);
				// type_chart tells the chart screen whether the status and star lists were filled.
				intent.putExtra("type", type_chart);
				startActivity(intent);
			} else {
				UtilTools.ShowToast(this, "请检查网络");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 网络获取日程信息
	 */
	public void getCalendarClassMessage() {
		// doPostExecute receives the reply text; a null result is ignored and nothing changes.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("发出和收到的日程信息：" + result);
					dealDataCalendar(result);
				}
			}

		};
		StringBuilder builder = null;
		try {
			builder = new StringBuilder();
			// The request is a "Form:" prefix followed by semicolon-separated key:value pairs. The
			// end time is sent as endTime plus 86400 (one day in seconds), so "1000" goes out as
			// 87400 and the range covers the whole end day. The title is empty, admintype is 0 and
			// the page size is 10.
			builder.append("Form:global_sessionid:").append(UtilTools.getSessionid(this, LoginActivity.user.uid))
					.append(";global_userid:").append(LoginActivity.user.uid).append(";global_ip:")
					.append(UtilTools.getEid(this)).append(";global_api:")
					.append(IDoc.MOBCHAT_CALENDAR_SEARCH_ITEM).append(";uids:").append(u_ids).append(";types:")
					.append(type).append(";title:").append("").append(";bengtime:").append(startTime)
					.append(";endtime:").append(Integer.valueOf(endTime) + 86400).append(";admintype:").append(0)
					.append(";global_page:").append(now_page).append(";global_perpage:").append(10);

		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8");
	}

	/**
	 * 处理日程信息
	 * 
	 * @param result
	 */
	private void dealDataCalendar(String result) {
		try {
			// Element 0 of the reply carries cmd. A negative cmd shows its desc as a toast, zero
			// does nothing, and a positive cmd reads the data from element 1.
			JSONArray array = new JSONArray(result);
			JSONObject object = (JSONObject) array.get(0);
			int cmd = object.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, object.getString("desc"), Toast.LENGTH_SHORT).show();
			} else if (cmd > 0) {
				object = (JSONObject) array.get(1);
				// array_count is the total number of items across all pages, not the count on this
				// page.
				if (object.getInt("array_count") > 0) {
					// Pages hold 10 items, the same as global_perpage in the request. For example,
					// array_count 25 gives (25 + 9) / 10 = 3 pages.
					all_page = (object.getInt("array_count") + 9) / 10;
					JSONArray calendarDay = object.getJSONArray("array");
					now_calendarDayItems = new ArrayList<CalendarDayItem>();

					// Fields are read with getString, so a missing key throws JSONException, which
					// the catch at the end of the method absorbs. otir_userid and otir_status are
					// read only for type "4", the only case in which the click handler and
					// addListener use them.
					for (int i = 0; i < calendarDay.length(); i++) {
						JSONObject obj = (JSONObject) calendarDay.get(i);
						CalendarDayItem day = new CalendarDayItem();
						day.oti_id = obj.getString("oti_id");
						day.oti_title = obj.getString("oti_title");
						day.oti_endtime = obj.getString("oti_endtime");
						day.oti_status = obj.getString("oti_status");
						day.oti_username = obj.getString("oti_username");
						if (type.equals("4")) {
							day.otir_userid = obj.getString("otir_userid");
							day.otir_status = obj.getString("otir_status");
						}
						day.oti_uid = obj.getString("oti_uid");
						day.user_logo = obj.getString("user_logo");
						day.oti_top = obj.getString("oti_top");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", day.oti_title);
						map.put("date", CalendarUtil.correctyyyy_MM_ddDate(day.oti_endtime));
						map.put("name", day.oti_username);
						// The comment key is always "0" and is not among the keys bound by the
						// adapter.
						map.put("comment", "0");
						calendar_class_list.add(map);
						now_calendarDayItems.add(day);
					}
					// Appending only after the loop keeps the whole page together in
					// calendarDayItems.
					calendarDayItems.addAll(now_calendarDayItems);

					// On the last page, or when there is only one page, the footer shows the
					// no-more text; for example, all_page 3 with now_page 3.
					if (all_page == now_page || all_page == 1) {
						calend_search_list.setFooterVisible();
						XListViewFooter.mHintView.setText("没有更多数据");
					} else {
						if (now_calendarDayItems == null)
							calend_search_list.setFooterGone();
						else
							calend_search_list.setFooterVisible();
					}

					// Redraws the list so the appended rows appear.
					if (calendarDayItems != null)
						simleAdpter_calss.notifyDataSetChanged();
				} else {
					// Shown when the server reports zero matching items.
					UtilTools.ShowToast(this, "没有相关日程");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络获取统计信息
	 */
	public void getCalendarChartClassMessage() {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("发出和收到统计图表：" + result);
					dealChartDataCalendar(result);
				}
			}

		};
		StringBuilder builder = null;
		try {
			builder = new StringBuilder();
			// Carries the same identity, users and range as the list request, including the same
			// one-day end extension, but has no paging; type_chart is sent as type.
			builder.append("Form:global_sessionid:").append(UtilTools.getSessionid(this, LoginActivity.user.uid))
					.append(";global_userid:").append(LoginActivity.user.uid).append(";global_ip:")
					.append(UtilTools.getEid(this)).append(";global_api:")
					.append(IDoc.MOBCHAT_COUNT_FORM_ITEM).append(";uids:").append(u_ids).append(";bengtime:")
					.append(startTime).append(";endtime:").append(Integer.valueOf(endTime) + 86400).append(";type:").append(type_chart);

		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8");
	}

	/**
	 * 处理统计图表
	 * 
	 * @param result
	 */
	private void dealChartDataCalendar(String result) {
		try {
			JSONArray array = new JSONArray(result);
			JSONObject object = (JSONObject) array.get(0);
			int cmd = object.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, object.getString("desc"), Toast.LENGTH_SHORT).show();
			} else if (cmd > 0) {
				// "array" holds one entry of task and score totals per user and is read for both
				// chart types.
				object = (JSONObject) array.get(1);
				JSONArray all_count = object.getJSONArray("array");
				List<CalendarScoreList> scoreLists = new ArrayList<CalendarScoreList>();
				CalendarScoreList scoreList;
				JSONObject json_count;
				for (int i = 0; i < all_count.length(); i++) {
					scoreList = new CalendarScoreList();
					json_count = all_count.getJSONObject(i);
					scoreList.oti_uid = json_count.getString("oti_uid");
					scoreList.all_task = json_count.getString("all_task");
					scoreList.all_score = json_count.getString("all_score");
					scoreList.oti_username = json_count.getString("oti_username");
					scoreList.oti_uid = json_count.getString("oti_uid");
					scoreLists.add(scoreList);
				}
				// Created on the first successful reply; the button stays on the warning toast
				// until then.
				if (countList == null)
					countList = new CalendarCountList();

				// Only chart type "1" replies are read for array_status and array_score.
				if (type_chart.equals("1")) {
					JSONArray all_state = object.getJSONArray("array_status");
					JSONArray all_star = object.getJSONArray("array_score");

					List<CalendarStateList> stateLists = new ArrayList<CalendarStateList>();
					List<CalendarStarList> starLists = new ArrayList<CalendarStarList>();

					CalendarStateList stateList;
					CalendarStarList starList;
					// Each entry of array_status holds one user's counts of tasks by state, read
					// as integers.
					for (int i = 0; i < all_state.length(); i++) {
						stateList = new CalendarStateList();
						json_count = all_state.getJSONObject(i);
						stateList.sum = json_count.getInt("sum");
						stateList.punctual = json_count.getInt("delay");
						stateList.delay = json_count.getInt("punctual");
						stateList.notfinal = json_count.getInt("notfinal");
						stateList.oti_username = json_count.getString("oti_username");
						stateList.userid = json_count.getString("userid");
						stateLists.add(stateList);
					}

					for (int i = 0; i < all_star.length(); i++) {
						starList = new CalendarStarList();
						json_count = all_star.getJSONObject(i);
						starList.STEP5 = json_count.getString("STEP5");
						starList.STEP4 = json_count.getString("STEP4");
						starList.STEP3 = json_count.getString("STEP3");
						starList.STEP2 = json_count.getString("STEP2");
						starList.STEP1 = json_count.getString("STEP1");
						starList.STEP0 = json_count.getString("STEP0");
						// count_num is the sum of STEP0 through STEP5; for example, 1, 0, 2, 0, 3
						// and 4 give 10.
						int count = Integer.valueOf(starList.STEP0).intValue()
								+ Integer.valueOf(starList.STEP1).intValue()
								+ Integer.valueOf(starList.STEP2).intValue()
								+ Integer.valueOf(starList.STEP3).intValue()
								+ Integer.valueOf(starList.STEP4).intValue()
								+ Integer.valueOf(starList.STEP5).intValue();
						starList.count_num = String.valueOf(count);
						starList.oti_username = json_count.getString("oti_username");
						starList.oti_uid = json_count.getString("oti_uid");
						starLists.add(starList);
					}
					countList.array_status = stateLists;
					countList.array_score = starLists;
				}
				// Set after the type-specific lists, for both chart types.
				countList.array = scoreLists;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 日程状态
	 * 
	 * @param calendar_state_left_btn
	 * @param taskStatus
	 */
	private void getStateType(ImageView calendar_state_left_btn, int taskStatus) {
		// Maps the value from CalendarUtil.compareTime to an icon: 0 is green, 1 is yellow, 2 is
		// white, and any other value is red.
		if (taskStatus == 0)
			calendar_state_left_btn.setBackgroundResource(R.drawable.icon_listlogdetails_green);
		else if (taskStatus == 1)
			calendar_state_left_btn.setBackgroundResource(R.drawable.icon_listlogdetails_yellow);
		else if (taskStatus == 2)
			calendar_state_left_btn.setBackgroundResource(R.drawable.icon_listlogdetails_white);
		else
			calendar_state_left_btn.setBackgroundResource(R.drawable.icon_listlogdetails_red);
	}

	@Override
	public void addListener(int position, View view, Object... objs) {
		ImageView calendar_calss_state_image = (ImageView) view.findViewById(R.id.calendar_calss_state_image);
		WebImageView calend_head_image = (WebImageView) view.findViewById(R.id.calend_head_image);
		LinearLayout day_thing_color = (LinearLayout) view.findViewById(R.id.day_thing_color);
		// oti_top values "0" to "3" pick a background colour; any other value leaves the
		// background as it is.
		if (calendarDayItems.get(position).oti_top != null) {
			if (calendarDayItems.get(position).oti_top.equals("0"))
				day_thing_color.setBackgroundResource(R.color.bg_0);
			else if (calendarDayItems.get(position).oti_top.equals("1"))
				day_thing_color.setBackgroundResource(R.color.bg_1);
			else if (calendarDayItems.get(position).oti_top.equals("2"))
				day_thing_color.setBackgroundResource(R.color.bg_2);
			else if (calendarDayItems.get(position).oti_top.equals("3"))
				day_thing_color.setBackgroundResource(R.color.bg_3);
		}
		// The avatar is loaded from user_logo; the completion callback onImageLoaded does nothing.
		calend_head_image.setImageListener(this);
		calend_head_image.setImageFromURL(calendarDayItems.get(position).user_logo, 1);
		// A status of "5" always gives the white icon. For type "4" items where the user is the
		// otir_userid, an otir_status of "5" also gives white. Every other item gets its icon from
		// how its end time compares with now.
		if (type.equals("4")) {
			if (calendarDayItems.get(position).otir_userid.equals(LoginActivity.user.uid + "")) {
				if (calendarDayItems.get(position).oti_status.equals("5")) {
					calendar_calss_state_image.setBackgroundResource(R.drawable.icon_listlogdetails_white);
				} else if (calendarDayItems.get(position).otir_status.equals("5")) {
					calendar_calss_state_image.setBackgroundResource(R.drawable.icon_listlogdetails_white);
				} else {
					getStateType(calendar_calss_state_image,
							CalendarUtil.compareTime(calendarDayItems.get(position).oti_endtime, "2"));
				}
			} else {
				if (calendarDayItems.get(position).oti_status.equals("5")) {
					calendar_calss_state_image.setBackgroundResource(R.drawable.icon_listlogdetails_white);
				} else {
					getStateType(calendar_calss_state_image,
							CalendarUtil.compareTime(calendarDayItems.get(position).oti_endtime, "2"));
				}
			}
		} else if (type.equals("3")) {
			if (calendarDayItems.get(position).oti_status.equals("5")) {
				calendar_calss_state_image.setBackgroundResource(R.drawable.icon_listlogdetails_white);
			} else {
				getStateType(calendar_calss_state_image,
						CalendarUtil.compareTime(calendarDayItems.get(position).oti_endtime, "2"));
			}
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
	}

	/** 上拉加载 */
	@Override
	public void onLoadMore() {
		// Requests the next page only while pages remain. Before the first reply all_page is -1,
		// so no request is made.
		if (now_page < all_page) {
			now_page++;
			try {
				getCalendarClassMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// No more pages, so the footer switches to its no-more state.
			calend_search_list.mFooterView.setState(XListViewFooter.STATE_NOMORE);
		}
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String localimgurl) {
	}

	@Override
	protected void onDestroy() {
		// Undoes the addActivity registration made in initView.
		super.onDestroy();
		// 移除当前Activity
		BaseActivity.popActivity();
		if (activity == this)
			activity = null;
	}

	@Override
	public void updateData(Activity activity) {
		// The type check has an empty body, so an update broadcast changes nothing on this screen.
		if (activity instanceof CalendarCountLookActivity) {
		}
	}
}
