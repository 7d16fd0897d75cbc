/*
 * Shows schedule items from the local database as a day-grouped list, filtered by four filter
 * strings (oti_type, otir_type, oti_status, otir_status) and the finish flag. The "type" intent
 * extra picks which setter fills those fields, and the two radio buttons switch the set.
 * getCalendarClassMessage loads calendarDayItems, and setNewCalendData builds calendar_class_list
 * from it, one map per item. addListener reads calendarDayItems at the same row position, so the
 * two lists must stay index-aligned. onResume applies deletions, edits and submits flagged in
 * shared statics by other screens, using dele_postion saved on the last row click.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.zzother.ZZMessageUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class:日程界面
 * 根据日程的Type来显示查询的界面
 */
public class CalendarClassActivity extends CalendarBaseActivity implements  View.OnClickListener ,MySimpleAdapter.AdapterListener,CompoundButton.OnCheckedChangeListener,ISendUpdateBroadcast{
	/** 界面跳转的中间对象 **/
	public  static CalendarClassActivity activity;
	/** 工作类型(1:自己 2:企业) **/
	private String oti_type="2";
	/** 工作日程类型 **/
	private String otir_type="2";
	/**工作流程状态**/
	private String oti_status="0";
	/** 工作日程状态 **/
	private String otir_status="0";
	/** 日程type类型，4为会议通知**/
	private int IDOC_TYPE=1;
	/** 返回列表数据**/
	private ArrayList<Map<String, Object>> calendar_class_list;
	/** 带提醒和时间的适配器**/
	private MySimpleAdapter simleAdpter_calss;
	/** 自定义布局**/
	private View view;
	/** 顶部布局**/
	private LinearLayout calendar_show_top_line;
	/** 标题**/
	private ImageView tv_center_image;
	//********************************日程查询界面的按钮和点击操作**************************
	/** 标题2**/
	private RelativeLayout relative_center_line2;
	/** 日程查询和日程发起按钮 完成和日程发起**/
	private Button btn_submit;
	/** 日程查询和日程发起箭头 完成和日程发起箭头**/
	private ImageView submit_image;
	/** 日程查询的ROL按钮 完成和未完成按钮**/
	private RadioGroup message_rg_class;
	/** 未完成或完成**/
	private RadioButton calendar_rb_notfinish,calendar_rb_finish;
	/** 列表显示内容**/
	private ListView calendar_calss_list;
	/** 如果无记录显示的空的viewgroup**/
	private LinearLayout coumm_search_ishavef_line;
	/** 有无完成,点击完成或未完成的状态**/
	private int finish=1;
	/** 日程集合**/
	private List<CalendarDayItem> calendarDayItems;
	/** 删除日程的position**/
	private int dele_postion=-1;
	/** 当前时间的位置**/
	private int current_postion=0;
	@Override
	protected void initView() {
		super.initView();
		// Read before initFindView, because the switch at the end of initFindView picks the filter
		// setter from this value; an intent without the extra behaves as type 1.
		IDOC_TYPE=getIntent().getIntExtra("type", 1);
		view = inflateLaout(R.layout.calendar_class_layout);
		// The static reference is cleared in onDestroy only if it still points at this instance,
		// so a newer instance keeps its reference.
		activity=this;
		BaseActivity.addActivity(this, this);
		initFindView();
		// Must follow initFindView: the filter setters called there fill the fields this query
		// uses, and the query enables and disables the radio buttons found there.
		getCalendarClassMessage();
	}
	/**
	 * 界面恢复的时候删除或添加
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Utility.LOACTOIN_POSTION=3;
		// Runs only when another screen flagged a deletion and a row was opened from here;
		// dele_postion must still be a valid index into calendarDayItems.
		if(CalendarMessageManageActivity.dele_type==1&& dele_postion!=-1){
			/**界面跳转共享的的ID**/
			String oti_id = calendarDayItems.get(dele_postion).oti_id;
			/**界面跳转共享的时间**/
			String time=null;
			if (IDOC_TYPE == 4) {
				time = calendarDayItems.get(dele_postion).oti_starttime;
			} else {
				time = calendarDayItems.get(dele_postion).oti_starttime;
			}
			boolean is_calendar_dele=false;
			// Every item with the deleted oti_id is removed from both lists in step; i-- rechecks
			// the element that shifts into slot i.
			for (int i = 0; i < calendarDayItems.size(); i++) {
				String date1=null;
				if (IDOC_TYPE == 4) {
					date1 = calendarDayItems.get(i).oti_starttime;
				} else {
					date1=calendarDayItems.get(i).oti_starttime;
				}
				if (calendarDayItems.get(i).oti_id.equals(oti_id)) {
					is_calendar_dele=true;
					calendar_class_list.remove(i);
					calendarDayItems.remove(i);
					i--;
					simleAdpter_calss.notifyDataSetChanged();
				}
			}
			// Decrements "num" on at most one item with the same start time string, because
			// is_calendar_dele is reset after the first match.
			for (int i = 0; i < calendarDayItems.size(); i++) {
				String date1=null;
				if (IDOC_TYPE == 4) {
					date1 = calendarDayItems.get(i).oti_starttime;
				} else {
					date1=calendarDayItems.get(i).oti_starttime;
				}
				if (date1.equals(time)) {
					if(is_calendar_dele){
						is_calendar_dele=false;
						if(calendar_class_list.get(i).get("num")!=null && !calendar_class_list.get(i).get("num").equals("")){
							calendar_class_list.get(i).put("num", (Integer.valueOf((String) calendar_class_list.get(i).get("num"))-1)+"");
						}
					}
				}
			}
			// The rebuild recomputes every "num" and current_postion from the remaining items.
			setNewCalendData(calendarDayItems);
			simleAdpter_calss.notifyDataSetChanged();
			// Resetting the flag makes the deletion apply once; a pending
			// LAST_TALKTYPE/LAST_TALKID pair is passed to ZZMessageUtil.setLastTime and then
			// cleared.
			CalendarMessageManageActivity.dele_type=0;
			if(MoreContants.LAST_TALKTYPE!=null){
				ZZMessageUtil.setLastTime(MoreContants.LAST_TALKTYPE,MoreContants.LAST_TALKID);
				MoreContants.LAST_TALKTYPE=null;
				MoreContants.LAST_TALKID=null;
			}
		}
		if(Util.SUCCESS_EDIT==1 && dele_postion!=-1){
			Util.SUCCESS_EDIT=0;
			CalendarDayItem calendarDayItem=new CalendarDayItem();
			// calendarDayItem now refers to the existing list element, so the new time and title
			// below change that object in place.
			calendarDayItem=calendarDayItems.get(dele_postion);
			// Meetings (type 4) take the edited time as their start time; all other types take it
			// as their end time, and the insertion below compares the same field.
			if(IDOC_TYPE==4){
				calendarDayItem.oti_starttime=Util.EDIT_TIME;
			}else{
				calendarDayItem.oti_endtime=Util.EDIT_TIME;
			}
			calendarDayItem.oti_title=Util.EDIT_TITLE;
			// The item is taken out and reinserted after the first element whose time is at or
			// before EDIT_TIME while the next element's time is at or after it. Example: times
			// 100, 200, 300 with EDIT_TIME 250 match at i=1, so it goes to index 2. A last element
			// at or before EDIT_TIME puts it at the end. Non-numeric times make Long.valueOf
			// throw.
			calendarDayItems.remove(dele_postion);
			int size_before=calendarDayItems.size();
			for(int i=0;i<calendarDayItems.size();i++){
				if(IDOC_TYPE==4){
					if(Long.valueOf(calendarDayItems.get(i).oti_starttime)<= Long.valueOf(Util.EDIT_TIME)){
						if(i==calendarDayItems.size()-1){
							calendarDayItems.add(i+1,calendarDayItem);
							break;
						}else{
							if(Long.valueOf(Util.EDIT_TIME)<=Long.valueOf(calendarDayItems.get(i+1).oti_starttime)){
								calendarDayItems.add(i+1,calendarDayItem);
								break;
							}
						}
					}
				}else{
					if(Long.valueOf(calendarDayItems.get(i).oti_endtime)<= Long.valueOf(Util.EDIT_TIME)){
						if(i==calendarDayItems.size()-1){
							calendarDayItems.add(i+1,calendarDayItem);
							break;
						}else{
							if(Long.valueOf(Util.EDIT_TIME)<=Long.valueOf(calendarDayItems.get(i+1).oti_endtime)){
								calendarDayItems.add(i+1,calendarDayItem);
								break;
							}
						}
					}
				}
			}
			// An unchanged size means no slot matched, for example an empty list or EDIT_TIME 50
			// against 100, 200, so the item goes to the front.
			if(calendarDayItems.size()==size_before){
				calendarDayItems.add(0,calendarDayItem);
			}
			setNewCalendData(calendarDayItems);
			simleAdpter_calss.notifyDataSetChanged();
			Util.SUCCESS_EDIT=0;
		}

		// A submit elsewhere triggers a full reload with the current filter fields.
		if(Utility.SUNMIT_FINISH==1){
			initData();//清空数据重新开始查询
			//重写更新数据库中的数据
			getCalendarClassMessage();
			Utility.SUNMIT_FINISH=0;
		}
	}
	/**
	 * 初始化控件
	 */
	private void initFindView() {
		// calendar_class_list is handed to the adapter below and afterwards only cleared and
		// refilled, never reassigned. The maps' "date" and "log_url" keys are not bound to views.
		calendar_class_list=new ArrayList<Map<String,Object>>();
		calendarDayItems=new ArrayList<CalendarDayItem>();
		//带时间的适配器
		simleAdpter_calss=new MySimpleAdapter(this,calendar_class_list,R.layout.calendar_class_new_item,
				new String[]{"title","time","name","num"},
				new int[]{R.id.calendar_calss_title_tv,R.id.calendar_calss_time_tv,R.id.calendar_calss_name_tv,R.id.calenar_new_num_tv},
				this);
		//日程查询或日程发起
		btn_submit=(Button) findViewById(R.id.btn_submit);
		submit_image=(ImageView) findViewById(R.id.submit_image);
		submit_image.setImageResource(R.drawable.icon_add);
		tv_center_image=(ImageView) findViewById(R.id.tv_center_image);
		//添加按钮条件
		relative_center_line2=(RelativeLayout) findViewById(R.id.relative_center_line2);
		//顶部的LINE--自己跟企业做判断
		calendar_show_top_line=(LinearLayout) findViewById(R.id.calendar_show_top_line);
		//日程查询的ROL按钮 完成和未完成按钮
		message_rg_class=(RadioGroup)view.findViewById(R.id.calendar_message_rg_class);
		// The radio group, buttons, list and empty view are looked up in the inflated layout view;
		// the other controls come from the activity.
		calendar_rb_notfinish =(RadioButton) view.findViewById(R.id.calendar_rb_notfinish);
		calendar_rb_finish = (RadioButton) view.findViewById(R.id.calendar_rb_finish);
		calendar_calss_list= (ListView) view.findViewById(R.id.calendar_calss_list);
		//设置如果无记录显示的空的viewgroup
		coumm_search_ishavef_line=(LinearLayout)view.findViewById(R.id.coumm_search_ishavef_line);
		//添加日程查询的ROL按钮 的监听器
		calendar_rb_notfinish.setOnCheckedChangeListener(this);
		calendar_rb_finish.setOnCheckedChangeListener(this);
		//设置listView的适配器
		calendar_calss_list.setAdapter(simleAdpter_calss);
		relative_center_line2.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		//列表项点击打开日程详情
		calendar_calss_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				// Saved so onResume can find the opened item after the detail screen returns; the
				// row position equals the calendarDayItems index because both lists are built in
				// the same order.
				dele_postion=postion;
				if(calendarDayItems.get(postion)!=null){
					String oti_type= calendarDayItems.get(postion).oti_type;
					String otir_type= calendarDayItems.get(postion).otir_type;
					String oti_uid= calendarDayItems.get(postion).oti_uid;
					CalendarSeclectClass.selentIntentToView(CalendarClassActivity.this, 
							calendarDayItems.get(postion), 
							calendarDayItems.get(postion).oti_id, 
							oti_type,otir_type,oti_uid,String.valueOf(LoginActivity.user.uid));
				}
			}
		});
		//Case5: type=1,个人日程待办类型
		//Case6: type=1,个人日程完成类型
		// Case 1: type=2,企业日程待办类型 
		// Case 2: type=2,企业日程完成类型
		//  Case 3:type=2,3,企业日程抄送类型
		//  Case4: type=3,企业会议通知类型
		switch (IDOC_TYPE) {
		case 1:
			organWorkReceiveDeal(2);
			popShowLocation(getIntent());
			break;
		case 2:
			organWorkReceiveFinish(2);
			break;
		case 3:
			organWorkCopyDeal(2);
			break;
		case 4:
			organMeetInFinish(2);
			break;
		case 5:
			selfWorkDeal(2);
			finish=1;
			break;
		case 6:
			selfWorkSendFinish(2);
			finish=2;
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//日程查询或添加日程安排
			case R.id.btn_submit:
				Intent intent=new Intent();
				intent.setClass(CalendarClassActivity.this, CalendarSendActivity.class);
				//个人自己没有参与者
				if(IDOC_TYPE==5 || IDOC_TYPE==6){
					intent.putExtra("calend_type", 5);
				}else{
					if(IDOC_TYPE==4){
						intent.putExtra("calend_type", 2);
					}else{
						intent.putExtra("calend_type", 1);
					}
				}
				
				intent.putExtra("calendar",Calendar.getInstance());
				intent.putExtra("calendar1", Calendar.getInstance());
				startActivity(intent);
				break; 
		}
	}
	/**
	 * 查询数据库
	 */
	public void getCalendarClassMessage() {
		// Replaces calendarDayItems with the query result, which is checked for null below.
		calendarDayItems = CalendarMainSQLManager.findClassInfo(CalendarClassActivity.this,oti_type,otir_type,oti_status,otir_status,finish);
		//设置未完成和完成的不可点击
		if(finish==1){
			calendar_rb_finish.setEnabled(true);
			calendar_rb_notfinish.setEnabled(false);
		}else{
			calendar_rb_notfinish.setEnabled(true);
			calendar_rb_finish.setEnabled(false);
		}
		if (calendarDayItems!=null && calendarDayItems.size()>0 ) {
			coumm_search_ishavef_line.setVisibility(View.GONE);
			setNewCalendData(calendarDayItems);//按照日期分开来计算
			calendar_calss_list.setAdapter(simleAdpter_calss);
			// Scrolls back from current_postion by the day-group size stored in the previous row.
			// Example: current_postion 5 and "num" "2" at index 4 select row 3.
			if(calendarDayItems.size()>0 && current_postion>0){
				String num= (String) calendar_class_list.get(current_postion-1).get("num");
				calendar_calss_list.setSelection((current_postion-Integer.valueOf(num)));
			}
		}else{
			coumm_search_ishavef_line.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 适配器监听
	 */
	@Override
	public void addListener(int position, View convertView, Object... objects) {
		/** 会议，日程在收到发出时的状态**/
		ImageView calendar_calss_state_image=(ImageView) convertView.findViewById(R.id.calendar_calss_state_image);
		/** 头像**/
		WebImageView calend_head_image=(WebImageView) convertView.findViewById(R.id.calend_head_image);
		/** 按日显示的线性布局**/
		LinearLayout calendar_calss_showtime_line=(LinearLayout) convertView.findViewById(R.id.calendar_calss_showtime_line);
		/** 时间**/
		TextView calenar_new_date_tv=(TextView) convertView.findViewById(R.id.calenar_new_date_tv);
		/** 周**/
		TextView calenar_new_week_tv=(TextView) convertView.findViewById(R.id.calenar_new_week_tv);
		/** 姓名**/
		TextView calendar_calss_name_tv=(TextView) convertView.findViewById(R.id.calendar_calss_name_tv);
		/** 标题**/
		TextView calendar_calss_title_tv=(TextView) convertView.findViewById(R.id.calendar_calss_title_tv);
		// Items with otir_status "1" use the large text colour; any other status uses the small
		// one.
		if(calendarDayItems.get(position).otir_status.equals("1")){
			calendar_calss_name_tv.setTextColor(getResources().getColor(R.color.tv_big_color));
			calendar_calss_title_tv.setTextColor(getResources().getColor(R.color.tv_big_color));
		}else{
			calendar_calss_name_tv.setTextColor(getResources().getColor(R.color.tv_small_color));
			calendar_calss_title_tv.setTextColor(getResources().getColor(R.color.tv_small_color));
		}
		
		// The day header shows on the first row and wherever the start date differs from the
		// previous row's, so same-day rows share one header; this needs same-day items to be
		// adjacent.
		if(IDOC_TYPE==4){
			String newDate = CalendarUtil.correctyyyy_MM_ddDate(calendarDayItems.get(position).oti_starttime);
			calenar_new_date_tv.setText(newDate);
			calenar_new_week_tv.setText(CalendarUtil.correctyyyy_MM_dd_hh_mmWeek(newDate));
			if(position!=0){
				String preDate = CalendarUtil.correctyyyy_MM_ddDate(calendarDayItems.get(position-1).oti_starttime);
				if(newDate.equals(preDate)){
					calendar_calss_showtime_line.setVisibility(View.GONE);
				}else {
					calendar_calss_showtime_line.setVisibility(View.VISIBLE);
				}
			}else{
				calendar_calss_showtime_line.setVisibility(View.VISIBLE);
			}
		}else{
			String newDate = CalendarUtil.correctyyyy_MM_ddDate(calendarDayItems.get(position).oti_starttime);
			calenar_new_date_tv.setText(newDate);
			calenar_new_week_tv.setText(CalendarUtil.correctyyyy_MM_dd_hh_mmWeek(newDate));
			if(position!=0){
				String preDate = CalendarUtil.correctyyyy_MM_ddDate(calendarDayItems.get(position-1).oti_starttime);
				if(newDate.equals(preDate)){
					calendar_calss_showtime_line.setVisibility(View.GONE);
				}else {
					calendar_calss_showtime_line.setVisibility(View.VISIBLE);
				}
			}else{
				calendar_calss_showtime_line.setVisibility(View.VISIBLE);
			}
		}
		// Avatars load only in organisation mode; the image listener is this activity, whose
		// onImageLoaded does nothing.
		if (CalendarManageActivity.isOrgan) {
			calend_head_image.setImageListener(this);
			calend_head_image.setImageFromURL(calendarDayItems.get(position).user_logo,1);
		}else{
			calend_head_image.setVisibility(View.GONE);
		}
		// The state icon is chosen by CalendarInfoUtil from the item's types, statuses and times.
		CalendarInfoUtil.setWeekOrMeetState(calendar_calss_state_image,
				calendarDayItems.get(position).oti_type,
				calendarDayItems.get(position).oti_status,
				calendarDayItems.get(position).oti_endtime,
				calendarDayItems.get(position).otir_type, 
				calendarDayItems.get(position).otir_status,
				calendarDayItems.get(position).oti_starttime);
	}
	/***********************************设置带时间的说明*******************************/
	private void setNewCalendData(List<CalendarDayItem> calendarDayItems2) {
		// Rebuilt from scratch each time, so "num" and current_postion never carry over from a
		// previous build.
		calendar_class_list.clear();
		current_postion=0;	
		int num=0;
		Calendar calendar_today=Calendar.getInstance();
		for (int i = 0; i < calendarDayItems2.size(); i++) {
			// Today is formatted by passing the first ten digits of the current millisecond time
			// (whole seconds) to getTodayYyyyMmDdStr. If the first item's day is after today,
			// current_postion stays 0. Otherwise it ends as the last index dated on or before
			// today, which assumes ascending order.
			if(Long.valueOf(CalendarUtil.getTodayYyyyMmDdStr(calendarDayItems2.get(0).oti_starttime))>Long.valueOf(CalendarUtil.getTodayYyyyMmDdStr((calendar_today.getTimeInMillis()+"").substring(0,10)))){
				current_postion=0;
			}else{
				if(Long.valueOf(CalendarUtil.getTodayYyyyMmDdStr(calendarDayItems2.get(i).oti_starttime))<=Long.valueOf(CalendarUtil.getTodayYyyyMmDdStr((calendar_today.getTimeInMillis()+"").substring(0,10)))){
					current_postion=i;
				}
			}
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("title", calendarDayItems2.get(i).oti_title);
			map.put("name", calendarDayItems2.get(i).oti_username);
			//判断是不是会议
			String newDate="";
			if(IDOC_TYPE==4){
				/** 开始时间**/
				newDate=CalendarUtil.correctyyyy_MM_ddDate(calendarDayItems2.get(i).oti_starttime);
				/** 开始到结束时间**/
				map.put("time", CalendarUtil.getStrTimeData(calendarDayItems2.get(i).oti_starttime)+" 至 "+CalendarUtil.getStrTimeData(calendarDayItems2.get(i).oti_endtime));
				map.put("date", newDate);
			}else{
				/** 开始时间**/
				newDate=CalendarUtil.correctyyyy_MM_ddDate(calendarDayItems2.get(i).oti_starttime);
				/** 开始到结束时间**/
				map.put("time", CalendarUtil.getStrTimeData(calendarDayItems2.get(i).oti_starttime)+" 至 "+CalendarUtil.getStrTimeData(calendarDayItems2.get(i).oti_endtime));
				map.put("date", newDate);
			}
			map.put("log_url", calendarDayItems2.get(i).user_logo);
			// Walks back over the trailing run of same-day maps, raising each one's count, and
			// stops at the first different date. Example: three same-day items give "1"; then
			// "2","2"; then "3","3","3". Each member ends up holding its group size.
			if (calendar_class_list.size()>0) {
				for (int j = calendar_class_list.size()-1; j >=0; j--) {
					if(calendar_class_list.get(j).get("date").equals(newDate)){
						 num=Integer.valueOf((String) calendar_class_list.get(j).get("num"));
						 calendar_class_list.get(j).put("num",(num+1)+"");
					}else{
						break;
					}
				}
			}
			if(calendar_class_list.size()>0 ){
				if(calendar_class_list.get(calendar_class_list.size()-1).get("date").equals(newDate)){
					map.put("num",(num+1)+"");
				}else{
					map.put("num", "1");
				}
			}else{
				map.put("num", "1");
			}
			calendar_class_list.add(map);
		}
	}
	/***********************************完成或未完成选择器的点击**********************************************/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Also fires with isChecked false for the button being unchecked; those calls do nothing.
		// Types 5 and 6 call no setter here, so only finish changes the query.
		switch (buttonView.getId()) {
			case R.id.calendar_rb_notfinish:
				if(isChecked){
					finish=1;
					initData();//清空数据重新开始查询
					message_rg_class.setBackgroundResource(R.drawable.tab_blog1);
					if(IDOC_TYPE==1){
						// For types 1 and 2 the second radio selects sent schedules, labelled 发出日程
						// by the setters, while for types 3 and 4 it selects the finished set.
						organWorkReceiveDeal(1);
					}else if(IDOC_TYPE==2){
						organWorkReceiveFinish(1);
					}else if(IDOC_TYPE==3){
						organWorkCopyDeal(1);
					}else if(IDOC_TYPE==4){
						organMeetInFinish(1);
					}
					//设置不可点击
					calendar_rb_finish.setEnabled(false);
					//重写更新数据库中的数据
					getCalendarClassMessage();
				}
				break;
			case R.id.calendar_rb_finish://已完成
				if(isChecked){
					finish=2;
					initData();//清空数据重新开始查询
					message_rg_class.setBackgroundResource(R.drawable.tab_blog2);
					if(IDOC_TYPE==1){
						organWorkSendDeal(1);
					}else if(IDOC_TYPE==2){
						organWorkSendFinish(1); 
					}else if(IDOC_TYPE==3){
						organWorkCopyFinish(1);
					}else if(IDOC_TYPE==4){
						organMeetOutFinish(1);
					}
					//设置不可点击
					calendar_rb_notfinish.setEnabled(false);
					//重写更新数据库中的数据
					getCalendarClassMessage();
				}
				break;
		}
	}
	/**
	 * Empties the shown map list in place and replaces the item list, so the list shows nothing
	 * until the next query refills both.
	 */
	private void initData() {
		calendar_class_list.clear();
		calendarDayItems=new ArrayList<CalendarDayItem>();
		simleAdpter_calss.notifyDataSetChanged();
	}
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with BaseActivity.addActivity in initView.
		BaseActivity.popActivity();
		if(activity==this){
			activity=null;
		}
	}
	@Override
	public void updateData(Activity activity) {
		boolean isCurrent = activity instanceof CalendarClassActivity;
	}
	/**
	 * 根据信息或显示界面
	 * @param data Intent
	 */
	private void popShowLocation(Intent data) {
		// "result_potion" 0, 1 or 2 selects to-do, completed or copied; other values do nothing.
		// It is called only from case 1, so 0 leaves everything as is, while 1 or 2 switch
		// IDOC_TYPE, set filters by finish and query again.
		int popLocation=data.getIntExtra("result_potion", 0);
		switch (popLocation) {
		//待办
		case 0:
			if(IDOC_TYPE!=1){
				IDOC_TYPE=1;
				if(finish==1){
					organWorkReceiveDeal(2);
				}else{
					organWorkSendDeal(2);
				}
				initData();//清空数据重新开始查询
				//重写更新数据库中的数据
				getCalendarClassMessage();
			}
			break;
		//完成
		case 1:
			if(IDOC_TYPE!=2){
				IDOC_TYPE=2;
				if(finish==1){
					organWorkReceiveFinish(2);
				}else{
					organWorkSendFinish(2);
				}
				initData();//清空数据重新开始查询
				//重写更新数据库中的数据
				getCalendarClassMessage();
			}
			break;
		//抄送
		case 2:
			if(IDOC_TYPE!=3){
				IDOC_TYPE=3;
				if(finish==1){
					organWorkCopyDeal(2);
				}else{
					organWorkCopyFinish(2);
				}
				initData();//清空数据重新开始查询
				//重写更新数据库中的数据
				getCalendarClassMessage();
			}
		break;
		}
	}
	/**
	 * 企业类型(1:自己 2:企业)
	 * 待办<br>
	 * 收到工作日程类型(1:发出 2:收到 3:抄送 4:本人 5:会议通知)<br>
	 * 状态(0:进行中(默认值) 5:完成)
	 * @param update 2:更新界面
	 */
	private void organWorkReceiveDeal(int update){
		// Organisation items received and in progress; like the other setters, the fields only
		// take effect at the next getCalendarClassMessage, and update 2 also sets the title and
		// radio labels.
		oti_type="2";
		otir_type="2";
		oti_status="0";
		otir_status="0";
		if(update==2){
			tv_center_image.setVisibility(View.GONE);
			Utility.setTitle(mActivity,"待办日程");
			calendar_rb_notfinish.setText("收到日程");
			calendar_rb_finish.setText("发出日程");
		}
	}
	/**
	 * 企业类型(1:自己 2:企业)
	 * 待办<br>
	 * 收到工作日程类型(1:发出 2:收到 3:抄送 4:本人 5:会议通知)<br>
	 * 状态(0:进行中(默认值)5:完成)
	 * @param update 2:更新界面
	 */
	private void organWorkSendDeal(int update){
		// Same as the received to-do setter except otir_type "1", the sent items.
		oti_type="2";
		otir_type="1";
		oti_status="0";
		otir_status="0";
		if(update==2){
			tv_center_image.setVisibility(View.GONE);
			Utility.setTitle(mActivity,"待办日程");
			calendar_rb_notfinish.setText("收到日程");
			calendar_rb_finish.setText("发出日程");
		}
	}
	/**
	 * 企业类型(1:自己 2:企业)
	 * 完成<br>
	 * 收到工作日程类型(1:发出 2:收到 3:抄送 4:本人 5:会议通知)<br>
	 * 状态(0:进行中(默认值) 5:完成)
	 * @param update 2:更新界面
	 */
	private void organWorkReceiveFinish(int update){
		// Received items whose otir_status is "5" while oti_status stays "0".
		oti_type="2";
		otir_type="2";
		oti_status="0";
		otir_status="5";
		if(update==2){
			tv_center_image.setVisibility(View.GONE);
			Utility.setTitle(mActivity,"完成日程");
			calendar_rb_notfinish.setText("收到日程");
			calendar_rb_finish.setText("发出日程");
		}
	}
	/***
	 * 设置发出和完成类型
	 *  企业类型(1:自己 2:企业) <br>
	 * 发出日程<br>
	 * 收到工作日程类型(1:发出 2:收到 3:抄送 4:本人 5:会议通知)<br>
	 * 状态(0:进行中(默认值) 5:完成)
	 * @param update 2:更新界面
	 */
	private void organWorkSendFinish(int update){
		// Sent items with both status fields "5".
		oti_type="2";
		otir_type="1";
		oti_status="5";
		otir_status="5";
		if(update==2){
			tv_center_image.setVisibility(View.GONE);
			Utility.setTitle(mActivity,"完成日程");
			calendar_rb_notfinish.setText("收到日程");
			calendar_rb_finish.setText("发出日程");
		}
	}
	/**
	 * 企业类型(1:自己 2:企业)
	 * 抄送
	 * 收到工作日程类型(1:发出 2:收到 3:抄送 4:本人 5:会议通知)
	 * 状态(0:进行中(默认值) 5:完成)
	 * @param update 2:更新界面
	 */
	private void organWorkCopyDeal(int update){
		// Copied items (otir_type "3") with both statuses "0"; the radio labels switch to
		// unfinished/finished.
		oti_type="2";
		otir_type="3";
		oti_status="0";
		otir_status="0";
		if(update==2){
			tv_center_image.setVisibility(View.GONE);
			Utility.setTitle(mActivity,"抄送日程");
			calendar_rb_notfinish.setText("未完成");
			calendar_rb_finish.setText("已完成");
		}
	}
	/**
	 * 企业类型(1:自己 2:企业)
	 * 抄送
	 * 收到工作日程类型(1:发出 2:收到 3:抄送 4:本人 5:会议通知)
	 * 状态(0:进行中(默认值) 5:完成)
	 * @param update 2:更新界面
	 */
	private void organWorkCopyFinish(int update){
		// Copied items with both statuses "5".
		oti_type="2";
		otir_type="3";
		oti_status="5";
		otir_status="5";
		if(update==2){
			tv_center_image.setVisibility(View.GONE);
			Utility.setTitle(mActivity,"抄送日程");
			calendar_rb_notfinish.setText("未完成");
			calendar_rb_finish.setText("已完成");
		}
	}
	/**
	 * 收到会议通知<br>
	 * 收到工作日程类型(1:发出2:收到3:抄送4:本人5:会议通知)
	 * @param update 2:更新界面
	 */
	private void organMeetInFinish(int update){
		// Only the two type fields change; the status fields keep their previous values in the
		// query.
		oti_type="3";
		otir_type="1";
		if(update==2){
			tv_center_image.setVisibility(View.GONE);
			Utility.setTitle(mActivity,"会议通知");
			calendar_rb_notfinish.setText("进行中");
			calendar_rb_finish.setText("已完成");
		}
	}
	/**
	 * 发出会议通知<br>
	 * 收到工作日程类型(1:发出2:收到3:抄送4:本人5:会议通知)
	 * @param update 未使用
	 */
	private void organMeetOutFinish(int update){
		// Sets only the type fields and never touches the title or labels, whatever update is.
		oti_type="3";
		otir_type="5";
	}
	/**
	 * 自己待办
	 * 收到工作日程类型(1:发出2:收到3:抄送4:本人5:会议通知)
	 * @param update 未使用
	 */
	private void selfWorkDeal(int update){
		// Ignores update and always hides the top bar, since the personal types have no
		// organisation selector; finish is set separately by the caller.
		oti_type="1";
		otir_type="1";
		oti_status="5";
		otir_status="5";
		calendar_show_top_line.setVisibility(View.GONE);
		tv_center_image.setVisibility(View.GONE);
		Utility.setTitle(mActivity,"待办日程");
	}
	/**
	 * 自己完成
	 * 收到工作日程类型(1:发出2:收到3:抄送4:本人5:会议通知)
	 * @param update 未使用
	 */
	private void selfWorkSendFinish(int update){
		// Same filter values as the personal to-do setter; the title and the caller's finish value
		// 2 make the difference.
		oti_type="1";
		otir_type="1";
		oti_status="5";
		otir_status="5";
		calendar_show_top_line.setVisibility(View.GONE);
		tv_center_image.setVisibility(View.GONE);
		Utility.setTitle(mActivity,"完成日程");
	}
}
