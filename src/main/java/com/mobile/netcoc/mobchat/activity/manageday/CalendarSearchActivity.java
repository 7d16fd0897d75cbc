/*
 * Searches locally stored calendar entries by title and lists the matches; tapping a match opens
 * its detail screen, and on return onResume applies deletes, edits or a full reload signalled
 * through static flags. Two parallel lists back the screen. calendarDayItems holds the query
 * results, and calendar_class_list holds one map per result with the title, date and name keys
 * that MySimpleAdapter binds. Both must stay index-aligned, because clicks, onResume and
 * addListener look items up by the same position. oti_type selects the kind of entry searched and
 * is changed through the type dialog's show callback.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarSeclectClass;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.CalendarInfoUtil;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.Util;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.custom.CalendarMyDialog;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.zzother.ZZMessageUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarSearchActivity extends CalendarBaseActivity implements
		View.OnClickListener,MySimpleAdapter.AdapterListener, ISendUpdateBroadcast, CalendarMyDialog.ListenDialog {

	private ListView calend_search_list;
	private View view;
	private EditText calendar_edit_search;
	private ArrayList<Map<String, Object>> calendar_class_list;
	private List<CalendarDayItem> calendarDayItems;
	private MySimpleAdapter simleAdpter_calss;
	private ImageView btn_search_calcel;
	/**
	 * Last searched title, reused when onResume reruns the search.
	 */
	private String calend_title;
	/**
	 * Index of the last tapped row, or -1 before any tap; onResume uses it to find the entry the
	 * detail screen may have changed.
	 */
	private int dele_postion=-1;
	private LinearLayout coumm_search_ishavef_line;
	private ImageView calendar_search_image;
//	搜索的类型，默认为日程搜索
	private String oti_type="2";
	private Button btn_calendar_select;
	

	/**
	 * Static reference to the live instance, assigned in initView.
	 */
	public static CalendarSearchActivity activity;
	@Override
	protected void initView() {
		super.initView();
		// Inflates the search layout through the base class; initFindView looks up its widgets in
		// this view.
		view = inflateLaout(R.layout.calendar_search);
		Utility.setTitle(mActivity, "日程搜索");
		initFindView();
		activity=this;
		// Registers with BaseActivity's list; onDestroy pops it again.
		BaseActivity.addActivity(this,this);
	}
	
	
	
	@Override
	protected void onResume() {
		/**
		 * 这里处理详情页面的数据的刷新 1、判断日程是否被删除,
		 */
		super.onResume();
		Utility.LOACTOIN_POSTION=3;
		// After a delete on the detail screen, every row whose oti_id equals the tapped row's is
		// removed from both lists at the same index; the flag is cleared only when a row had been
		// tapped.
		if (CalendarMessageManageActivity.dele_type == 1) {
			if(dele_postion!=-1){
				CalendarDayItem dayItem = calendarDayItems.get(dele_postion);
				String oti_id = dayItem.oti_id;
				for (int i = 0; i < calendarDayItems.size(); i++) {
					if(calendarDayItems.get(i).oti_id.equals(oti_id)){
						calendar_class_list.remove(i);
						calendarDayItems.remove(i);
						// Steps back because a removal shifts the next element into index i; with
						// ids [a,b,a] and a tapped, index 0 is removed, index 0 (now b) is
						// rechecked and kept, then the second a is removed, leaving [b].
						i--;
					}
				}
				simleAdpter_calss.notifyDataSetChanged();
				CalendarMessageManageActivity.dele_type = 0;
			}
			
		}

		// After an edit, every row sharing the tapped row's oti_id gets the new date and title
		// from Util, so all of that entry's rows stay consistent.
		if (Util.SUCCESS_EDIT == 1) {
			if(dele_postion!=-1){
				CalendarDayItem dayItem = calendarDayItems.get(dele_postion);
				String oti_id = dayItem.oti_id;
				for (int i = 0; i < calendarDayItems.size(); i++) {
					if(calendarDayItems.get(i).oti_id.equals(oti_id)){
						calendar_class_list.get(i).put("date", Util.EDIT_TIME);
						calendar_class_list.get(i).put("title", Util.EDIT_TITLE);
					}
				}
				simleAdpter_calss.notifyDataSetChanged();
				Util.SUCCESS_EDIT = 0;
			}
			
		}
		
		// A finished submit clears both lists and reruns the last search with calend_title.
		if(Utility.SUNMIT_FINISH==1){
			initData();
			getCalendarClassMessage(calend_title);
			Utility.SUNMIT_FINISH=0;
		}
		
//		刷新最后一聊
		if (MoreContants.LAST_TALKTYPE != null) {
			// Records the last chat through ZZMessageUtil, then clears both static values so this
			// runs once per change.
			ZZMessageUtil.setLastTime(MoreContants.LAST_TALKTYPE,
					MoreContants.LAST_TALKID);
			MoreContants.LAST_TALKTYPE = null;
			MoreContants.LAST_TALKID = null;
		}
	}

	/**
	 * 初始化控件以及资源变量
	 */
	private void initFindView() {
		calendar_class_list=new ArrayList<Map<String,Object>>();
		calendarDayItems=new ArrayList<CalendarDayItem>();
		// The three keys map in order to the title, date and name TextViews of each row; passing
		// this as listener lets the adapter call addListener for its rows.
		simleAdpter_calss = new MySimpleAdapter(this,calendar_class_list, R.layout.calendar_class_item,
				new String[]{ "title", "date", "name"}, new int[]{  R.id.calendar_calss_title_tv,	R.id.calendar_calss_date_tv, R.id.calendar_calss_name_tv},this);
		calend_search_list = (ListView) view
				.findViewById(R.id.coumm_search_friend_list);
		coumm_search_ishavef_line = (LinearLayout) view
				.findViewById(R.id.coumm_search_ishavef_line);
		// The no-results line starts hidden and is shown only after a search finds nothing.
		coumm_search_ishavef_line.setVisibility(View.GONE);
		calendar_search_image=(ImageView) findViewById(R.id.calendar_search_image);
		calendar_edit_search = (EditText) view
				.findViewById(R.id.edit_search_phone);
		btn_search_calcel = (ImageView) view.findViewById(R.id.btn_search_calcel);

		RelativeLayout submit_line=(RelativeLayout) findViewById(R.id.submit_line2);
		btn_calendar_select=(Button)findViewById(R.id.btn_calendar_select);
		submit_line.setVisibility(View.GONE);
		
		// When CalendarManageActivity.isOrgan is false, calendar_search_image is hidden and the
		// personal type "1" is used, which also keeps the type dialog from opening.
		if(!CalendarManageActivity.isOrgan){
			calendar_search_image.setVisibility(View.GONE);
//			设置为个人日程
			oti_type="1";
		}
		calend_search_list.setAdapter(simleAdpter_calss);

		btn_search_calcel.setOnClickListener(this);
		btn_calendar_select.setOnClickListener(this);

		
		calend_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				keyboard();
				// Remembers the row so onResume can apply a delete or edit made on the detail
				// screen.
				dele_postion=postion;
				String oti_type = calendarDayItems.get(postion).oti_type;
				String otir_type=calendarDayItems.get(postion).otir_type;
				String oti_uid = calendarDayItems.get(postion).oti_uid;
				// Opens the detail screen for the tapped entry, passing its ids and types plus the
				// logged-in user's uid as a string.
				CalendarSeclectClass.selentIntentToView(CalendarSearchActivity.this, calendarDayItems.get(postion), calendarDayItems.get(postion).oti_id, oti_type,otir_type, oti_uid, new StringBuilder(String.valueOf(LoginActivity.user.uid)).toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before handling either button.
		keyboard();
		switch (v.getId()) {
		case R.id.btn_calendar_select:
			// The type dialog opens only while oti_type is "2" or "3".
			if(oti_type.equals("2")||oti_type.equals("3")){
				CalendarMyDialog.showSearch(v, this, this);
			}
			break;
		case R.id.btn_search_calcel:
			// This button starts the search: an empty title only shows a toast, otherwise both
			// lists are cleared before querying so results do not pile up.
			calend_title = calendar_edit_search.getText().toString();
			if (calend_title == null || calend_title.equals("")) {
				 UtilTools.ShowToast(this, "请输入日程的标题");
			} else {
				initData();
				coumm_search_ishavef_line.setVisibility(View.GONE);
				getCalendarClassMessage(calend_title);
			}
			break;
		}
	}

	/**
	 * 根据内容搜索日历
	 */
	public void getCalendarClassMessage(String title){
		// Replaces calendarDayItems with the query result for the current oti_type and title, then
		// appends one map per item; since the map list is appended to, callers clear it first
		// through initData.
		calendarDayItems = CalendarMainSQLManager.findSearchInfo(this, oti_type,title);
		if (calendarDayItems != null&&calendarDayItems.size()>0) {
			for (int i = 0; i < calendarDayItems.size(); i++) {
				CalendarDayItem dayItem = calendarDayItems.get(i);
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("title", dayItem.oti_title);
				// Date text is the start and end time joined by " 至 ", each formatted by
				// CalendarUtil.getStrTimeData.
				map.put("date",
						new StringBuilder(String
								.valueOf(CalendarUtil.getStrTimeData(calendarDayItems
										.get(i).oti_starttime)))
								.append(" 至 ")
								.append(CalendarUtil
										.getStrTimeData(calendarDayItems.get(i).oti_endtime))
								.toString());
				map.put("name", dayItem.oti_username);
				calendar_class_list.add(map);
			}
		}
		// Refreshes the list when rows exist; otherwise shows the no-results line.
		if (calendar_class_list.size() > 0)
			simleAdpter_calss.notifyDataSetChanged();
		else {
			coumm_search_ishavef_line.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void addListener(int position, View convertView, Object... objects) {
		// Row callback from MySimpleAdapter that styles the row from the calendarDayItems entry at
		// the same position.
		ImageView state_image=(ImageView)convertView.findViewById(R.id.calendar_calss_state_image);
		WebImageView calend_head_image=(WebImageView)convertView.findViewById(R.id.calend_head_image);
		TextView calendar_calss_name_tv = (TextView) convertView.findViewById(R.id.calendar_calss_name_tv);
		TextView calendar_calss_title_tv = (TextView) convertView.findViewById(R.id.calendar_calss_title_tv);
		// otir_status "1" uses tv_big_color for name and title; any other value uses
		// tv_small_color.
		if(calendarDayItems.get(position).otir_status.equals("1")){
			calendar_calss_name_tv.setTextColor(getResources().getColor(R.color.tv_big_color));
			calendar_calss_title_tv.setTextColor(getResources().getColor(R.color.tv_big_color));
		}else{
			calendar_calss_name_tv.setTextColor(getResources().getColor(R.color.tv_small_color));
			calendar_calss_title_tv.setTextColor(getResources().getColor(R.color.tv_small_color));
		}
		// Head images load from user_logo only when isOrgan is true; otherwise the view is hidden.
		if(CalendarManageActivity.isOrgan){
			calend_head_image.setImageListener(this);
			calend_head_image.setImageFromURL(calendarDayItems.get(position).user_logo, 1);
		}else{
			calend_head_image.setVisibility(View.GONE);
		}
		// CalendarInfoUtil picks the state icon from the entry's types, statuses and start and end
		// times.
		CalendarInfoUtil.setWeekOrMeetState(state_image, calendarDayItems.get(position).oti_type,calendarDayItems.get(position).oti_status,calendarDayItems.get(position).oti_endtime,calendarDayItems.get(position).otir_type,calendarDayItems.get(position).otir_status,calendarDayItems.get(position).oti_starttime);
	}
	
	private void initData(){
		// Empties both lists and redraws, so a new search starts from no rows.
		calendar_class_list.clear();
		calendarDayItems=new ArrayList<CalendarDayItem>();
		simleAdpter_calss.notifyDataSetChanged();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard on finger up or move over areas no view consumed, then keeps the
		// default handling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 隐藏软键盘
			keyboard();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			keyboard();
		}
		return super.onTouchEvent(event);
	}

	private void keyboard() {
		// Hides the keyboard attached to the window of the currently focused view.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
		inputMethodManager.hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Calendar callbacks from the base class that this screen leaves empty.
	 */
	@Override
	public void showMonthTop(Calendar calendar, int monthType) {

	}

	@Override
	public void showCalendar(int potion) {

	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarSearchActivity) {
		}
	}



	@Override
	public void showRightCalendar(int potion) {
	}



	@Override
	public void showLeftCalendar(int potion) {
	}



	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
	}



	@Override
	public void show(int postion) {
		// Dialog callback: position 0 selects schedules ("2") and position 1 meetings ("3"), with
		// the button label following; other positions change nothing, and the search is not rerun,
		// so the new type applies to the next search.
		switch (postion) {
		case 0:
			oti_type="2";
			btn_calendar_select.setText("日程安排");
			break;
		case 1:
			oti_type="3";
			btn_calendar_select.setText("会议通知");
			break;
		default:
			break;
		}
	}



	@Override
	protected void onDestroy() {
		// Removes this screen from BaseActivity's list, matching the addActivity call in initView.
		super.onDestroy();
		BaseActivity.popActivity();
	}



}
