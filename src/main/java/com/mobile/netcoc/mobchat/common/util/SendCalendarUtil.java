/*
 * Runs the screen that creates and edits schedules and meetings. It highlights the chosen priority
 * and reminder buttons, fills the title, date and time fields, checks the form, saves the entry to
 * local SQLite tables and then posts it to the server. Recipients and copy people live in the
 * static list CalendarCopyPersonActivity.send_friend, which setPersonData fills from
 * CalendarMessageManageActivity and which the id builders, isEditMyself and getSendPersonInfo all
 * read, so it must hold the right people before a submit. A submit runs
 * sendCalendararMeetingAndEditCalendarMeeting, then submitSendCalend or submitEditCalend, and the
 * reply parser writes the server id back into the local rows that share the entry's local id. The
 * addOrRomove methods toggle tagged icons in a bottom bar.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarCopyPersonActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarMessageManageActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.CalendarOrganManage;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.bean.UpdateImage;
import com.mobile.netcoc.mobchat.common.sqlitebean.CalendarMainBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.FilePathBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.PersonInfoBean;
import com.mobile.netcoc.mobchat.custom.CalendarSendSelectWindow;
import com.mobile.netcoc.mobchat.database.CalendarFileSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarPersonSQLManager;
import com.mobile.netcoc.mobchat.zzother.ZZDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An instance keeps only per-screen choices: the priority, the reminder and whether the current
 * user was a recipient. The people themselves sit in static fields of other activities, so every
 * instance reads and changes the same shared list.
 */
public class SendCalendarUtil {

	//发送日历优先类型
	public int PRIORITY_TYPE = 0;
	//日历提醒类型
	public int WARN_TYPE;
	//当前用户在接收人中时为 true
	private boolean isEditOrSend = false;
	
	/**
	 * Marks the one selected priority button with the gray-blue background and sets the other
	 * three to white. 0 selects the "no" button, 1 low, 2 mid and 3 high, the same order as
	 * getPriorityStr.
	 */
	public void setBtnBackColor(Button calendar_priority_high,Button calendar_priority_mid,
			Button calendar_priority_low,Button calendar_priority_no,int priority_type){
		// Stored before the switch, so a value outside 0..3 is still kept even though no button
		// background changes for it.
		PRIORITY_TYPE = priority_type;
		switch(priority_type){
		case 0:
			calendar_priority_high.setBackgroundResource(R.color.white);
			calendar_priority_mid.setBackgroundResource(R.color.white);
			calendar_priority_low.setBackgroundResource(R.color.white);
			calendar_priority_no.setBackgroundResource(R.color.bg_gray_bule);
			break;
		case 1:
			calendar_priority_high.setBackgroundResource(R.color.white);
			calendar_priority_mid.setBackgroundResource(R.color.white);
			calendar_priority_low.setBackgroundResource(R.color.bg_gray_bule);
			calendar_priority_no.setBackgroundResource(R.color.white);
			break;
		case 2:
			calendar_priority_high.setBackgroundResource(R.color.white);
			calendar_priority_mid.setBackgroundResource(R.color.bg_gray_bule);
			calendar_priority_low.setBackgroundResource(R.color.white);
			calendar_priority_no.setBackgroundResource(R.color.white);
			break;
		case 3:
			calendar_priority_high.setBackgroundResource(R.color.bg_gray_bule);
			calendar_priority_mid.setBackgroundResource(R.color.white);
			calendar_priority_low.setBackgroundResource(R.color.white);
			calendar_priority_no.setBackgroundResource(R.color.white);
			break;
		}
	}
	
	/**
	 * Same scheme as setBtnBackColor for the nine reminder buttons. Value 0 selects the "no"
	 * button, and 1 to 8 select five, ten, half, hour, 3hour, 1day, 2day and 3day in that order.
	 * This matches the labels of getWarnStr, where 0 is an on-time reminder.
	 */
	public void setBtnWarnBackColor(Button calendar_new_warn_no,Button calendar_new_warn_five,
			Button calendar_new_warn_ten,Button calendar_new_warn_half,Button calendar_new_warn_hour
			,Button calendar_new_warn_3hour,Button calendar_new_warn_1day,Button calendar_new_warn_2day
			,Button calendar_new_warn_3day,int warn_type){
		// Kept even when it falls outside 0..8. In that case no background is touched and the
		// buttons keep their previous colors.
		WARN_TYPE = warn_type;
		switch(warn_type){
		case 0:
			calendar_new_warn_no.setBackgroundResource(R.color.bg_gray_bule);
			calendar_new_warn_five.setBackgroundResource(R.color.white);
			calendar_new_warn_ten.setBackgroundResource(R.color.white);
			calendar_new_warn_half.setBackgroundResource(R.color.white);
			calendar_new_warn_hour.setBackgroundResource(R.color.white);
			calendar_new_warn_3hour.setBackgroundResource(R.color.white);
			calendar_new_warn_1day.setBackgroundResource(R.color.white);
			calendar_new_warn_2day.setBackgroundResource(R.color.white);
			calendar_new_warn_3day.setBackgroundResource(R.color.white);
			break;
		case 1:
			calendar_new_warn_no.setBackgroundResource(R.color.white);
			calendar_new_warn_five.setBackgroundResource(R.color.bg_gray_bule);
			calendar_new_warn_ten.setBackgroundResource(R.color.white);
			calendar_new_warn_half.setBackgroundResource(R.color.white);
			calendar_new_warn_hour.setBackgroundResource(R.color.white);
			calendar_new_warn_3hour.setBackgroundResource(R.color.white);
			calendar_new_warn_1day.setBackgroundResource(R.color.white);
			calendar_new_warn_2day.setBackgroundResource(R.color.white);
			calendar_new_warn_3day.setBackgroundResource(R.color.white);
			break;
		case 2:
			calendar_new_warn_no.setBackgroundResource(R.color.white);
			calendar_new_warn_five.setBackgroundResource(R.color.white);
			calendar_new_warn_ten.setBackgroundResource(R.color.bg_gray_bule);
			calendar_new_warn_half.setBackgroundResource(R.color.white);
			calendar_new_warn_hour.setBackgroundResource(R.color.white);
			calendar_new_warn_3hour.setBackgroundResource(R.color.white);
			calendar_new_warn_1day.setBackgroundResource(R.color.white);
			calendar_new_warn_2day.setBackgroundResource(R.color.white);
			calendar_new_warn_3day.setBackgroundResource(R.color.white);
			break;
		case 3:
			calendar_new_warn_no.setBackgroundResource(R.color.white);
			calendar_new_warn_five.setBackgroundResource(R.color.white);
			calendar_new_warn_ten.setBackgroundResource(R.color.white);
			calendar_new_warn_half.setBackgroundResource(R.color.bg_gray_bule);
			calendar_new_warn_hour.setBackgroundResource(R.color.white);
			calendar_new_warn_3hour.setBackgroundResource(R.color.white);
			calendar_new_warn_1day.setBackgroundResource(R.color.white);
			calendar_new_warn_2day.setBackgroundResource(R.color.white);
			calendar_new_warn_3day.setBackgroundResource(R.color.white);
			break;
		case 4:
			calendar_new_warn_no.setBackgroundResource(R.color.white);
			calendar_new_warn_five.setBackgroundResource(R.color.white);
			calendar_new_warn_ten.setBackgroundResource(R.color.white);
			calendar_new_warn_half.setBackgroundResource(R.color.white);
			calendar_new_warn_hour.setBackgroundResource(R.color.bg_gray_bule);
			calendar_new_warn_3hour.setBackgroundResource(R.color.white);
			calendar_new_warn_1day.setBackgroundResource(R.color.white);
			calendar_new_warn_2day.setBackgroundResource(R.color.white);
			calendar_new_warn_3day.setBackgroundResource(R.color.white);
			break;
		case 5:
			calendar_new_warn_no.setBackgroundResource(R.color.white);
			calendar_new_warn_five.setBackgroundResource(R.color.white);
			calendar_new_warn_ten.setBackgroundResource(R.color.white);
			calendar_new_warn_half.setBackgroundResource(R.color.white);
			calendar_new_warn_hour.setBackgroundResource(R.color.white);
			calendar_new_warn_3hour.setBackgroundResource(R.color.bg_gray_bule);
			calendar_new_warn_1day.setBackgroundResource(R.color.white);
			calendar_new_warn_2day.setBackgroundResource(R.color.white);
			calendar_new_warn_3day.setBackgroundResource(R.color.white);
			break;
		case 6:
			calendar_new_warn_no.setBackgroundResource(R.color.white);
			calendar_new_warn_five.setBackgroundResource(R.color.white);
			calendar_new_warn_ten.setBackgroundResource(R.color.white);
			calendar_new_warn_half.setBackgroundResource(R.color.white);
			calendar_new_warn_hour.setBackgroundResource(R.color.white);
			calendar_new_warn_3hour.setBackgroundResource(R.color.white);
			calendar_new_warn_1day.setBackgroundResource(R.color.bg_gray_bule);
			calendar_new_warn_2day.setBackgroundResource(R.color.white);
			calendar_new_warn_3day.setBackgroundResource(R.color.white);
			break;
		case 7:
			calendar_new_warn_no.setBackgroundResource(R.color.white);
			calendar_new_warn_five.setBackgroundResource(R.color.white);
			calendar_new_warn_ten.setBackgroundResource(R.color.white);
			calendar_new_warn_half.setBackgroundResource(R.color.white);
			calendar_new_warn_hour.setBackgroundResource(R.color.white);
			calendar_new_warn_3hour.setBackgroundResource(R.color.white);
			calendar_new_warn_1day.setBackgroundResource(R.color.white);
			calendar_new_warn_2day.setBackgroundResource(R.color.bg_gray_bule);
			calendar_new_warn_3day.setBackgroundResource(R.color.white);
			break;
		case 8:
			calendar_new_warn_no.setBackgroundResource(R.color.white);
			calendar_new_warn_five.setBackgroundResource(R.color.white);
			calendar_new_warn_ten.setBackgroundResource(R.color.white);
			calendar_new_warn_half.setBackgroundResource(R.color.white);
			calendar_new_warn_hour.setBackgroundResource(R.color.white);
			calendar_new_warn_3hour.setBackgroundResource(R.color.white);
			calendar_new_warn_1day.setBackgroundResource(R.color.white);
			calendar_new_warn_2day.setBackgroundResource(R.color.white);
			calendar_new_warn_3day.setBackgroundResource(R.color.bg_gray_bule);
			break;
		}
	}

	/**
	 * Maps priority codes 0..3 to the single-character labels for none, low, mid and high. Any
	 * other code gives the empty string, not an error.
	 */
	public String getPriorityStr(int priority_type){
		String reslult = "";
		switch (priority_type) {
		case 0:
			reslult = "无";
			break;
		case 1:
			reslult = "低";
			break;
		case 2:
			reslult = "中";
			break;
		case 3:
			reslult = "高";
			break;
		}
		return reslult;
	}
	
	/**
	 * Maps reminder codes 0..8 to full labels, from an on-time reminder up to three days early. An
	 * unknown code yields "".
	 */
	public static String getWarnStr(int warn_type){
		String reslult = "";
		switch (warn_type) {
		case 0:
			reslult = "准时提醒";
			break;
		case 1:
			reslult = "提前5分钟提醒";
			break;
		case 2:
			reslult = "提前10分钟提醒";
			break;
		case 3:
			reslult = "提前30分钟提醒";
			break;
		case 4:
			reslult = "提前1小时提醒";
			break;
		case 5:
			reslult = "提前3小时提醒";
			break;
		case 6:
			reslult = "提前1天提醒";
			break;
		case 7:
			reslult = "提前2天提醒";
			break;
		case 8:
			reslult = "提前3天提醒";
			break;
		}
		return reslult;
	}
	
	/**
	 * Reverse lookup by exact string equality against the shorter labels without the trailing
	 * reminder word. Any text that matches none of them, including the full labels from getWarnStr
	 * other than the on-time one, falls through to 0. A null argument throws, because equals is
	 * called on it.
	 */
	public static int getWarnNum(String warn_str){
		int reslult = 0;
		if(warn_str.equals("准时提醒")){
			reslult = 0;
		}else if(warn_str.equals("提前5分钟")){
			reslult = 1;
		}else if(warn_str.equals("提前10分钟")){
			reslult = 2;
		}else if(warn_str.equals("提前30分钟")){
			reslult = 3;
		}else if(warn_str.equals("提前1小时")){
			reslult = 4;
		}else if(warn_str.equals("提前3小时")){
			reslult = 5;
		}else if(warn_str.equals("提前1天")){
			reslult = 6;
		}else if(warn_str.equals("提前2天")){
			reslult = 7;
		}else if(warn_str.equals("提前3天")){
			reslult = 8;
		}
		return reslult;
	}
	
	/**
	 * Sets the screen title and title hint for the mode, and for edit modes also prefills the
	 * title and reminder text. It then always shows the start and end times through setTimes.
	 * Modes: 1 new schedule, 2 new meeting, 3 edit schedule, 4 edit meeting, 5 new personal
	 * schedule, 6 edit personal schedule.
	 */
	public void setSendDateAndTime(Activity mActivity,int send_type,Calendar startCalendTime,
					Calendar endCalendTime,final TextView startTime,final TextView startDate,
					final TextView endTime,final TextView endDate,LinearLayout calendar_isorgan_have_line,
					EditText calend_send_title_edit,CalendarOrganManage calendarOrganManage,
					TextView calendar_new_warn_tv,int warn_type,LinearLayout calendar_organ_send_line){
		switch(send_type){
		case 1:
			Utility.setTitle(mActivity, "发起日程");
			// Copies the recipients and copy people into the shared send_friend list. This also
			// sets isEditOrSend, which case 3 of the submit method reads later.
			setPersonData();
			calend_send_title_edit.setHint("日程...");
			setTimes(startCalendTime, endCalendTime, startTime, startDate, endTime, endDate);
			break;
		case 2:
			Utility.setTitle(mActivity, "发起会议");
			calend_send_title_edit.setHint("会议...");
			setTimes(startCalendTime, endCalendTime, startTime, startDate, endTime, endDate);
			break;
		case 3:
			Utility.setTitle(mActivity, "编辑日程");
			calend_send_title_edit.setHint("日程...");
			// The prefill and setPersonData run only when the edited entry was supplied. Without
			// it the fields keep their hints and send_friend is not filled.
			if(calendarOrganManage != null){
				calend_send_title_edit.setText(calendarOrganManage.oti_title);
				calendar_new_warn_tv.setText(getWarnStr(warn_type));
				setPersonData();
			}
			setTimes(startCalendTime, endCalendTime, startTime, startDate, endTime, endDate);
			break;
		case 4:
			Utility.setTitle(mActivity, "编辑会议");
			calend_send_title_edit.setHint("会议...");
			if(calendarOrganManage != null){
				calend_send_title_edit.setText(calendarOrganManage.oti_title);
				calendar_new_warn_tv.setText(getWarnStr(warn_type));
				setPersonData();
			}
			setTimes(startCalendTime, endCalendTime, startTime, startDate, endTime, endDate);
			break;
		case 5:
			Utility.setTitle(mActivity, "发起日程");
			calend_send_title_edit.setHint("日程...");
			// Personal modes hide the organization line and never call setPersonData, so these
			// entries start with whatever is already in send_friend.
			calendar_isorgan_have_line.setVisibility(View.GONE);
			setTimes(startCalendTime, endCalendTime, startTime, startDate, endTime, endDate);
			break;
		case 6:
			Utility.setTitle(mActivity, "编辑日程");
			calend_send_title_edit.setHint("日程...");
			calendar_isorgan_have_line.setVisibility(View.GONE);
			if(calendarOrganManage != null){
				calend_send_title_edit.setText(calendarOrganManage.oti_title);
				calendar_new_warn_tv.setText(getWarnStr(warn_type));
			}
			setTimes(startCalendTime, endCalendTime, startTime, startDate, endTime, endDate);
			break;
		}
	}
	
	/**
	 * Shows the date part with the pattern "MM-dd E" and the clock part with "HH:mm", using the
	 * calendars' millisecond values. The start and end are formatted the same way into four
	 * separate views.
	 */
	private void setTimes(Calendar startCalendTime,Calendar endCalendTime,final TextView startTime,final TextView startDate,
					final TextView endTime,final TextView endDate){
		String stime = ZZDate.format(startCalendTime.getTimeInMillis(),"MM-dd E");
		startDate.setText(stime);
		String stime1 = ZZDate.format(startCalendTime.getTimeInMillis(),"HH:mm");
		startTime.setText(stime1);
		String etime = ZZDate.format(endCalendTime.getTimeInMillis(), "MM-dd E");
		endDate.setText(etime);
		String etime1 =  ZZDate.format(endCalendTime.getTimeInMillis(), "HH:mm");
		endTime.setText(etime1);
		
	}
	
	private void setEditTimes(Calendar startCalendTime,Calendar endCalendTime,final TextView startTime,final TextView startDate,
			final TextView endTime,final TextView endDate){
		String startmouth;
		String startday;
		String starthour;
		String startmin;
		String endmouth;
		String endday;
		String endhour;
		String endmin;
		
		endmouth= (endCalendTime.get(Calendar.MONTH)+1)+"";
		endday = endCalendTime.get(Calendar.DAY_OF_MONTH)+"";
		endhour =  endCalendTime.get(Calendar.HOUR_OF_DAY)+"";
		endmin =  endCalendTime.get(Calendar.MINUTE)+"";
		startmouth = startCalendTime.get(Calendar.MONTH)+1+"";
		startday = startCalendTime.get(Calendar.DAY_OF_MONTH)+"";
		starthour = startCalendTime.get(Calendar.HOUR_OF_DAY)+"";
		startmin = startCalendTime.get(Calendar.MINUTE)+"";
		if((startCalendTime.get(Calendar.MONTH)+1)<10){
		startmouth = "0" +(startCalendTime.get(Calendar.MONTH) + 1);
		}
		if(startCalendTime.get(Calendar.DAY_OF_MONTH)<10){
		startday = "0" +startCalendTime.get(Calendar.DAY_OF_MONTH);
		}
		if(startCalendTime.get(Calendar.HOUR_OF_DAY)<10){
		starthour ="0"+ startCalendTime.get(Calendar.HOUR_OF_DAY);
		}
		if(startCalendTime.get(Calendar.MINUTE)<10){
		startmin = "0" + startCalendTime.get(Calendar.MINUTE);
		}
		startDate.setText( startCalendTime.get(Calendar.YEAR) + "-" + startmouth + "-" + startday);
		startTime.setText(starthour + ":" + startmin);
		if((endCalendTime.get(Calendar.MONTH)+1)<10){
		endmouth= "0" +(endCalendTime.get(Calendar.MONTH) + 1);
		}
		if(endCalendTime.get(Calendar.DAY_OF_MONTH)<10){
		endday = "0" +endCalendTime.get(Calendar.DAY_OF_MONTH);
		}
		if(endCalendTime.get(Calendar.HOUR_OF_DAY)<10){
		endhour ="0"+ endCalendTime.get(Calendar.HOUR_OF_DAY);
		}
		if(endCalendTime.get(Calendar.MINUTE)<10){
		endmin = "0" + endCalendTime.get(Calendar.MINUTE);
		}
		endDate.setText(endCalendTime.get(Calendar.YEAR) + "-" + endmouth + "-" + endday);
		endTime.setText(endhour + ":" + endmin);
	}
	
	private void setMeeting(Calendar startCalendTime,Calendar endCalendTime,final TextView startTime,final TextView startDate,
			final TextView endTime,final TextView endDate){
		String startmouth;
		String startday;
		String starthour;
		String startmin;
		String endmouth;
		String endday;
		String endhour;
		String endmin;
		Calendar cal = Calendar.getInstance();
		endmouth= (endCalendTime.get(Calendar.MONTH)+1)+"";
		endday = endCalendTime.get(Calendar.DAY_OF_MONTH)+"";
		endhour =  (cal.get(Calendar.HOUR_OF_DAY)+2)+"";
		endmin =  cal.get(Calendar.MINUTE)+"";
		startmouth = startCalendTime.get(Calendar.MONTH)+1+"";
		startday = startCalendTime.get(Calendar.DAY_OF_MONTH)+"";
		starthour = (cal.get(Calendar.HOUR_OF_DAY)+1)+"";
		startmin = cal.get(Calendar.MINUTE)+"";
		if((startCalendTime.get(Calendar.MONTH)+1)<10){
		startmouth = "0" +(startCalendTime.get(Calendar.MONTH) + 1);
		}
		if(startCalendTime.get(Calendar.DAY_OF_MONTH)<10){
		startday = "0" +startCalendTime.get(Calendar.DAY_OF_MONTH);
		}
		if((cal.get(Calendar.HOUR_OF_DAY)+1)<10){
		starthour ="0"+ (cal.get(Calendar.HOUR_OF_DAY)+1);
		}
		if(cal.get(Calendar.MINUTE)<10){
		startmin = "0" + cal.get(Calendar.MINUTE);
		}
		startDate.setText( startCalendTime.get(Calendar.YEAR) + "-" + startmouth + "-" + startday);
		startTime.setText(starthour + ":" + startmin);
		if((endCalendTime.get(Calendar.MONTH)+1)<10){
		endmouth= "0" +(endCalendTime.get(Calendar.MONTH) + 1);
		}
		if(endCalendTime.get(Calendar.DAY_OF_MONTH)<10){
		endday = "0" +endCalendTime.get(Calendar.DAY_OF_MONTH);
		}
		if((cal.get(Calendar.HOUR_OF_DAY)+2)<10){
		endhour ="0"+ (cal.get(Calendar.HOUR_OF_DAY)+2);
		}
		if(cal.get(Calendar.MINUTE)<10){
		endmin = "0" + cal.get(Calendar.MINUTE);
		}
		endDate.setText(endCalendTime.get(Calendar.YEAR) + "-" + endmouth + "-" + endday);
		endTime.setText(endhour + ":" + endmin);
	}
	
	//发送日程  1     发送会议  2    编辑日程  3   编辑会议  4   发送个人日程  5       编辑个人日程   6
	public void sendCalendararMeetingAndEditCalendarMeeting(int send_type,final Context context,EditText calend_send_title_edit,
					int PriorityType,int WARN_TYPE,String file_id,Calendar startTime,Calendar endTime, int sound_num,int sound_id,
					int is_pic_file,CalendarOrganManage calendarOrganManage,final Button btn_submit,CalendarMainBean calendarMainBean,
					List<FilePathBean> filePathBeans,int MEET_WORK_TYPE){
		// Every branch first requires the end to be strictly after the start. Equal times are
		// rejected too. On any failed check a toast is shown and nothing is saved or sent. The
		// oti_type passed on is 2 for schedules, 3 for meetings and 1 for personal entries, and
		// jsonCalendarEditMessage later uses it to choose which time to report.
		switch(send_type){
		case 1:
			if(endTime.getTimeInMillis()<=startTime.getTimeInMillis()){
				UtilTools.ShowToast(context, "结束时间必须大于开始时间请重新选择");
				return;
			}
			// A schedule may have no people at all. But once a copy person is chosen, at least one
			// recipient is required.
			if(!getCopyUserId().equals("")){
				if(getAcceptUserId().equals("")){
					UtilTools.ShowToast(context, "必须需要接收人");
					return;
				}
			}
			// The title must hold some non-blank text. A title of only spaces counts as empty.
			if(!(calend_send_title_edit.getText().toString().trim().equals(""))&&(calend_send_title_edit.getText().toString() != null)){
				// Disabled before the request so a second tap cannot submit twice. The network
				// callback enables it again only when a response arrives.
				btn_submit.setEnabled(false);
				submitSendCalend(context, calend_send_title_edit, PriorityType, WARN_TYPE, file_id, startTime, endTime,
						sound_num, sound_id, is_pic_file,2,btn_submit,calendarMainBean,filePathBeans,MEET_WORK_TYPE);
			}else{
				UtilTools.ShowToast(context, "请填写日程的标题");
			}
			break;
		case 2:
			if(endTime.getTimeInMillis()<=startTime.getTimeInMillis()){
				UtilTools.ShowToast(context, "结束时间必须大于开始时间请重新选择");
				return;
			}
			// Meetings always need at least one attendee, taken from send_friend entries with
			// send_type 2.
			if(getAcceptUserId()==null||getAcceptUserId().equals("")){
				UtilTools.ShowToast(context, "请选择参会人员");
				return;
			}
			if(!(calend_send_title_edit.getText().toString().trim().equals(""))&&(calend_send_title_edit.getText().toString() != null)){
				btn_submit.setEnabled(false);
				submitSendCalend(context, calend_send_title_edit, PriorityType, WARN_TYPE, file_id, startTime, endTime,
						sound_num, sound_id, is_pic_file,3,btn_submit,calendarMainBean,filePathBeans,MEET_WORK_TYPE);
			}else{
				UtilTools.ShowToast(context, "请填写会议的标题");
			}
			break;
		case 3:
			if(endTime.getTimeInMillis()<=startTime.getTimeInMillis()){
				UtilTools.ShowToast(context, "结束时间必须大于开始时间请重新选择");
				return;
			}
			// Editing needs the existing entry, because submitEditCalend reads its local id and
			// server id.
			if(calendarOrganManage==null){
				UtilTools.ShowToast(context, "日程信息不存在");
				return;
			}
			btn_submit.setEnabled(false);
			// A new send is made only when the user was a recipient when setPersonData ran but no
			// longer appears anywhere in send_friend. setPersonData itself adds the user, so this
			// case arises only after the list was changed in between. Otherwise the existing entry
			// is edited.
			if(isEditOrSend&&!isEditMyself()){
				submitSendCalend(context, calend_send_title_edit, PriorityType, WARN_TYPE, file_id, startTime, endTime,
						sound_num, sound_id, is_pic_file,2,btn_submit,calendarMainBean,filePathBeans,MEET_WORK_TYPE);
			}else{
				submitEditCalend(context, calend_send_title_edit, PriorityType, WARN_TYPE, file_id, startTime, endTime,
						sound_num, sound_id, is_pic_file, 2,calendarOrganManage,btn_submit,calendarMainBean,filePathBeans,MEET_WORK_TYPE);
			}
			break;
		case 4:
			if(endTime.getTimeInMillis()<=startTime.getTimeInMillis()){
				UtilTools.ShowToast(context, "结束时间必须大于开始时间请重新选择");
				return;
			}
			if(calendarOrganManage==null){
				UtilTools.ShowToast(context, "会议信息不存在");
				return;
			}
			btn_submit.setEnabled(false);
			submitEditCalend(context, calend_send_title_edit, PriorityType, WARN_TYPE, file_id, startTime, endTime,
					sound_num, sound_id, is_pic_file, 3,calendarOrganManage,btn_submit,calendarMainBean,filePathBeans,MEET_WORK_TYPE);
			break;
		case 5:
			if(endTime.getTimeInMillis()<=startTime.getTimeInMillis()){
				UtilTools.ShowToast(context, "结束时间必须大于开始时间请重新选择");
				return;
			}
			// Personal schedules skip the recipient checks. With no recipients, submitSendCalend
			// sends the current user as the sole recipient.
			if(!(calend_send_title_edit.getText().toString().trim().equals(""))&&(calend_send_title_edit.getText().toString() != null)){
				btn_submit.setEnabled(false);
				submitSendCalend(context, calend_send_title_edit, PriorityType, WARN_TYPE, file_id, startTime, endTime,
						sound_num, sound_id, is_pic_file,1,btn_submit,calendarMainBean,filePathBeans,MEET_WORK_TYPE);
			}else{
				UtilTools.ShowToast(context, "请填写日程的标题");
			}
			break;
		case 6:
			if(endTime.getTimeInMillis()<=startTime.getTimeInMillis()){
				UtilTools.ShowToast(context, "结束时间必须大于开始时间请重新选择");
				return;
			}
			if(calendarOrganManage==null){
				UtilTools.ShowToast(context, "日程信息不存在");
				return;
			}
			btn_submit.setEnabled(false);
			submitEditCalend(context, calend_send_title_edit, PriorityType, WARN_TYPE, file_id, startTime, endTime,
					sound_num, sound_id, is_pic_file, 1,calendarOrganManage,btn_submit,calendarMainBean,filePathBeans,MEET_WORK_TYPE);
			break;
		}
	}
	
	//发送日程或者会议
	private void submitSendCalend(final Context context,final EditText calend_send_title_edit, int PriorityType,
					int WARN_TYPE, String file_id, Calendar startTime, Calendar endTime, int sound_num,int sound_id,int is_pic_file,
					final int oti_type,final Button btn_submit,final CalendarMainBean calendarMainBean,List<FilePathBean> filePathBeans,
					int MEET_WORK_TYPE){
		//先保存在本地
		CalendarMainSQLManager.insretCalendar(context, calendarMainBean);
		// The entry is written to the local tables before any network call, so it exists locally
		// even if the request fails. The server id is filled in later by jsonCalendarMessage.
		if(filePathBeans != null){
			CalendarFileSQLManager.insretFileData(context, filePathBeans);
		}
		// Builds one person row for each send_friend entry with a non-zero send_type, all keyed by
		// the same local id as the main row.
		List<PersonInfoBean> personInfoBeans = getSendPersonInfo(calendarMainBean,MEET_WORK_TYPE);
		if(personInfoBeans != null){
			CalendarPersonSQLManager.insretPersonData(context, personInfoBeans);
		}
		// The callback finishes the activity in both branches. Only on a non-null result does it
		// enable the button again and parse the reply, which updates the local rows with the
		// server id.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(context){
			@Override
			protected void doPostExecute(String result) {
				if(result==null){
					((Activity) context).finish();
					Toast.makeText(context, "失败", 0).show();
				}else{
					btn_submit.setEnabled(true);
					System.out.println("发送日程：" + result);
					jsonCalendarMessage(context,result,calendarMainBean.getLocalId()+"");
					((Activity) context).finish();
				}
			}
		};
		// The form is a single string of key:value pairs separated by ';' after a "Form:" prefix,
		// so no value placed in it may contain those separators.
		StringBuilder builder = new StringBuilder();
		try {
			// The times go as the first ten digits of the millisecond value. For a 13-digit value
			// such as 1700000000123 that gives 1700000000, which is the time in whole seconds.
			builder.append("Form:global_sessionid:")
			.append(UtilTools.getSessionid(context, LoginActivity.user.uid))
			.append(";global_userid:")
			.append(LoginActivity.user.uid)
			.append(";global_ip:")
			.append(UtilTools.getEid(context))
			.append(";global_api:")
			.append(IDoc.MOBCHAT_CALENDAR_SEND_ITEM)
			.append(";bengtime:")
			.append(String.valueOf(startTime.getTimeInMillis()).substring(0, 10))
			.append(";endtime:")
			.append(String.valueOf(endTime.getTimeInMillis()).substring(0, 10))
			.append(";oti_top:")
			.append(PriorityType)
			.append(";oti_nocktime:")
			.append(WARN_TYPE);
			// getAcceptUserId ends with a comma, and subSequence drops it. For ids 7 and 9 the
			// value "7,9," is sent as "7,9". With no recipients the current user's uid is used
			// instead.
			if(getAcceptUserId()!=null && !(getAcceptUserId().equals(""))){
				builder.append(";getuser:")
				.append(getAcceptUserId().subSequence(0, getAcceptUserId().length() - 1));
			}else{
				builder.append(";getuser:")
				.append(LoginActivity.user.uid);
			}
			// The copy list is trimmed the same way, and with nobody chosen the key is sent with
			// an empty value.
			if(getCopyUserId()!=null && !(getCopyUserId().equals(""))){
				builder.append(";touser:")
				.append(getCopyUserId().subSequence(0, getCopyUserId().length() - 1));
			}else{
				builder.append(";touser:")
				.append("");
			}
			
			builder.append(";oti_type:")
			.append(oti_type)
			.append(";otb_repeat:")
			.append(0);
			// file_id comes from getFileId with a trailing comma, which is dropped here. An empty
			// file_id sends an empty attachment value, while a null one throws before reaching
			// this point.
			if(!(file_id.equals(""))){
				builder.append(";otia_attachid:")
				.append(file_id.substring(0, file_id.length() - 1));
			}else{
				builder.append(";otia_attachid:")
				.append("");
			}
			//本地记录ID
					builder.append(";localid:")
					.append(calendarMainBean.getLocalId());
		}catch(Exception e){
			// A failure while building is only printed. The request below still goes out with
			// whatever part of the form was built.
			e.printStackTrace();
		}
		// The typed title goes as its own name and value, so its ';' and ':' stay in it.
		asynTask.execute(IDoc.HOSTURL,builder.toString(),"UTF-8","oti_title",calend_send_title_edit.getText().toString());
	}
	
	/**
	 * The reply is a JSON array whose first object carries cmd. A negative cmd shows the server's
	 * desc text. A positive one reads the server id and an optional chatid from the second object
	 * and writes them into the main, file and person tables for the given local id. With cmd 0
	 * nothing changes, and parse errors are only printed.
	 */
	private void jsonCalendarMessage(Context context,String result,String localId){
		try {
			JSONArray array = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) array.get(0);
			int cmd = jsonObject.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(context, jsonObject.getString("desc"), 0).show();
			} else if (cmd > 0) {
				JSONObject jsonObject2 = (JSONObject) array.get(1);
				String id = jsonObject2.getString("id");
				String chart_id = "";
				// chatid is optional, and when it is absent an empty string is stored.
				if (jsonObject2.has("chatid") ) {
					chart_id = jsonObject2.getString("chatid");
				}
				//更新数据库
				CalendarMainSQLManager.updateSendCalendar(context, localId, id+"", chart_id);
				CalendarFileSQLManager.updateSendCalendarFile(context, localId, id+"");
				CalendarPersonSQLManager.updateSendCalendarPerson(context, localId, id+"");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Joins the user ids of send_friend entries with send_type 3, the copy people, each followed
	 * by a comma. For ids 4 and 8 the result is "4,8,", and with none it is "". It never returns
	 * null.
	 */
	private String getCopyUserId(){
        StringBuffer copy_id = new StringBuffer();
        for(int i=0;i<CalendarCopyPersonActivity.send_friend.size();i++){
        	if(CalendarCopyPersonActivity.send_friend.get(i).send_type==3){
        		copy_id.append(CalendarCopyPersonActivity.send_friend.get(i).oud_userid).append(",");
        		}
        }
        return copy_id.toString();
    }
    
    /**
     * Same as getCopyUserId for send_type 2, the recipients or attendees. Callers strip the
     * trailing comma themselves.
     */
    private String getAcceptUserId(){
        StringBuffer accept_id = new StringBuffer();
        for(int i=0;i<CalendarCopyPersonActivity.send_friend.size();i++){
        	if(CalendarCopyPersonActivity.send_friend.get(i).send_type==2){
        		accept_id.append(CalendarCopyPersonActivity.send_friend.get(i).oud_userid).append(",");
        	}
        }
        return accept_id.toString();
    }
	
	/**
	 * True as soon as any send_friend entry, whatever its type, has the current user's uid. It
	 * compares strings, so the uid is turned into text first.
	 */
	private boolean isEditMyself(){
		boolean isEdit = false;
		for(int i=0;i<CalendarCopyPersonActivity.send_friend.size();i++){
        	if(CalendarCopyPersonActivity.send_friend.get(i).oud_userid.equals(LoginActivity.user.uid+"")){
        		isEdit = true;
        		return isEdit;
        		}
        }
        return isEdit;
	}
    
    /**
     * Joins every non-zero picture id, then the sound id if it is non-zero, each followed by a
     * comma. For picture ids 12, 0, 15 and sound id 40 the result is "12,15,40,". With no ids at
     * all it is "".
     */
    public String getFileId(ArrayList<UpdateImage> updateImages,int sound_file_id){
        StringBuffer file_id = new StringBuffer();
        for(int i=0;i<updateImages.size();i++){
            if(updateImages.get(i).oai_id != 0){
                file_id.append(updateImages.get(i).oai_id).append(",");
            }
        }
        if(file_id.toString().equals("")){
            if(sound_file_id != 0){
                file_id.append(sound_file_id).append(",");
            }
        }else{
            if(sound_file_id != 0){
                file_id.append(sound_file_id).append(",");
            }
        }
        return file_id.toString();
    }
    
    /**
     * Returns 1 when at least one picture has a non-zero id and 0 otherwise. The value is used as
     * the attachment flag in the edit request.
     */
    public int getPicId(ArrayList<UpdateImage> updateImages){
        StringBuffer file_id = new StringBuffer();
        int pic_id = 0;
        for(int i=0;i<updateImages.size();i++){
            if(updateImages.get(i).oai_id != 0){
                file_id.append(updateImages.get(i).oai_id).append(",");
            }
        }
        if(file_id.toString().equals("")){
            pic_id = 0;
        }else{
            pic_id = 1;
        }
        return pic_id;
    }
    
    /**
     * Returns the give-up confirmation text for the three create modes, 1, 2 and 5. The edit modes
     * and any other value get "".
     */
    public String back(int send_type){
		String result = "";
		switch(send_type){
		case 1:
			result = "你确定放弃发起日程";
			break;
		case 2:
			result = "你确定放弃发起会议";
			break;
		case 5:
			result = "你确定放弃发起日程";
			break;
		}
		return result;
	}
    
	/**
	 * Appends to the shared send_friend list without clearing it. Recipients from send_id get
	 * send_type 2 and copy people from copy_id get send_type 3. The map key "userid" is stored as
	 * the name and "id" as the user id, just as the code reads them.
	 */
	private void setPersonData(){
		for(int i=0;i<CalendarMessageManageActivity.send_id.size();i++){
			SendCopyFriendList sendcopy = new SendCopyFriendList();
			sendcopy.oud_name = (String) CalendarMessageManageActivity.send_id.get(i).get("userid");
			sendcopy.oud_userid = (String) CalendarMessageManageActivity.send_id.get(i).get("id");
			// Records that the current user is among the recipients. Case 3 of the submit method
			// relies on this flag to choose between a new send and an edit.
			if(sendcopy.oud_userid.equals(LoginActivity.user.uid+"")){
				isEditOrSend = true;
			}
			sendcopy.oui_mobile = "";
			sendcopy.userlogo_url = (String) CalendarMessageManageActivity.send_id.get(i).get("url");
			sendcopy.send_type = 2;
			CalendarCopyPersonActivity.send_friend.add(sendcopy);
		}
		for(int i=0;i<CalendarMessageManageActivity.copy_id.size();i++){
			SendCopyFriendList sendcopy = new SendCopyFriendList();
			sendcopy.oud_name = (String) CalendarMessageManageActivity.copy_id.get(i).get("userid");
			sendcopy.oud_userid = (String) CalendarMessageManageActivity.copy_id.get(i).get("id");
			sendcopy.oui_mobile = "";
			sendcopy.userlogo_url = (String) CalendarMessageManageActivity.copy_id.get(i).get("url");
			sendcopy.send_type = 3;
			CalendarCopyPersonActivity.send_friend.add(sendcopy);
		}
	}
	
	/**
	 * True when the current user's uid appears as an "id" in the recipient maps of
	 * CalendarMessageManageActivity. Unlike setPersonData, this does not touch send_friend or
	 * isEditOrSend.
	 */
	public boolean selfCalendar(){
		boolean isAccept = false;
		for(int i=0;i<CalendarMessageManageActivity.send_id.size();i++){
			String user_id = (String) CalendarMessageManageActivity.send_id.get(i).get("id");
			if(user_id.equals(String.valueOf(LoginActivity.user.uid))){
				isAccept = true;
				return isAccept;
			}
		}
		return isAccept;
	}
	
	/**
	 * Rebuilds the attachment list from the stored maps with no bitmaps loaded. The casts require
	 * "id" and "image_type" to be Integer values and the other keys to be strings.
	 */
	public ArrayList<UpdateImage> getPicFile(){
		ArrayList<UpdateImage> cameraBitmap = new ArrayList<UpdateImage>();
		for(int i=0;i<CalendarMessageManageActivity.calendar_file_list.size();i++){
			UpdateImage updateImage = new UpdateImage();
			updateImage.id = (Integer) CalendarMessageManageActivity.calendar_file_list.get(i).get("id");
			updateImage.image_bitmap = null;
			updateImage.image_type =(Integer)  CalendarMessageManageActivity.calendar_file_list.get(i).get("image_type");
			updateImage.local_file_id = (String) CalendarMessageManageActivity.calendar_file_list.get(i).get("local_file_id");
			updateImage.image_url = (String) CalendarMessageManageActivity.calendar_file_list.get(i).get("image_url");
			// "tag_num" must be a numeric string. Anything else makes Integer.valueOf throw and
			// the whole list is lost.
			updateImage.oai_id = Integer.valueOf((String) CalendarMessageManageActivity.calendar_file_list.get(i).get("tag_num"));
			cameraBitmap.add(updateImage);
		}
		return cameraBitmap;
	}
	
	/**
	 * Overwrites the existing local rows for the entry's local id first, then sends the edit. The
	 * request also carries the server id, attachment and sound flags and a status of "1".
	 */
	private void submitEditCalend(final Context context,final EditText calend_send_title_edit,int PriorityType,int WARN_TYPE,String file_id,
					Calendar startTime,Calendar endTime, int sound_num,int sound_id,int is_pic_file,
					final int oti_type,final CalendarOrganManage calendarOrganManage,final Button btn_submit,CalendarMainBean calendarMainBean,
					List<FilePathBean> filePathBeans,int MEET_WORK_TYPE){	
		CalendarMainSQLManager.edittCalendar(context, calendarOrganManage,calendarMainBean,calendarOrganManage.localid);
		if(filePathBeans != null){
			CalendarFileSQLManager.editFileData(context, filePathBeans, calendarOrganManage.localid);
		}
		List<PersonInfoBean> personInfoBeans = getSendPersonInfo(calendarMainBean,MEET_WORK_TYPE);
		if(personInfoBeans != null){
			CalendarPersonSQLManager.editPersonData(context, personInfoBeans, calendarOrganManage.localid);
		}
		// The request is built and sent only when a network is available. Otherwise the local
		// changes stay, nothing is sent and the button remains disabled.
		if(Utility.isNetworkAvailable(context)){
			HttpRequestAsynTask asynTask = new HttpRequestAsynTask(context){
				@Override
				protected void doPostExecute(String result) {
					if(result==null){
						Toast.makeText(context, "失败", 0).show();
						((Activity) context).finish();
					}else{
						System.out.println("编辑日程：" + result);
						btn_submit.setEnabled(true);
						// Passes the entry's server id and local id so that a successful reply can
						// update the rows written above.
						jsonCalendarEditMessage(context,result,calend_send_title_edit.getText().toString(),oti_type,
								startTime,endTime,calendarOrganManage.oti_id,calendarOrganManage.localid+"");
						((Activity) context).finish();
					}
				}
			};
			// Same key:value form as a new send, with the same trailing-comma trimming and seconds
			// conversion for the times, plus the edit-only fields.
			StringBuilder builder = new StringBuilder();
			try {
				builder.append("Form:global_sessionid:")
				.append(UtilTools.getSessionid(context, LoginActivity.user.uid))
				.append(";global_userid:")
				.append(LoginActivity.user.uid)
				.append(";global_ip:")
				.append(UtilTools.getEid(context))
				.append(";global_api:")
				.append(IDoc.MOBCHAT_CALENDAR_EDIT_ITEM)
				.append(";oti_id:")
				.append(calendarOrganManage.oti_id)
				.append(";oti_baseid:")
				.append("0")
				.append(";bengtime:")
				.append(String.valueOf(startTime.getTimeInMillis()).substring(0, 10))
				.append(";endtime:")
				.append(String.valueOf(endTime.getTimeInMillis()).substring(0, 10))
				.append(";oti_top:")
				.append(PriorityType)
				.append(";oti_nocktime:")
				.append(WARN_TYPE);
				if(getAcceptUserId()!=null && !(getAcceptUserId().equals(""))){
					builder.append(";getuser:")
					.append(getAcceptUserId().subSequence(0, getAcceptUserId().length() - 1));
				}else{
					builder.append(";getuser:")
					.append(LoginActivity.user.uid);
				}
				if(getCopyUserId()!=null && !(getCopyUserId().equals(""))){
					builder.append(";touser:")
					.append(getCopyUserId().subSequence(0, getCopyUserId().length() - 1));
				}else{
					builder.append(";touser:")
					.append("");
				}
				
				builder.append(";oti_type:")
				.append(oti_type)
				.append(";otb_repeat:")
				.append(0);
				if(!(file_id.equals(""))){
					builder.append(";otia_attachid:")
					.append(file_id.substring(0, file_id.length() - 1));
				}else{
					builder.append(";otia_attachid:")
					.append("");
				}
				builder.append(";ifsound:")
				.append(0)
				.append(";ifattach:")
				.append(is_pic_file);
				//本地记录ID
				builder.append(";localid:")
				.append(calendarOrganManage.localid)
				.append(";statut:")
				.append("1");
				// Unlike submitSendCalend, the request is sent inside the try block, so an
				// exception while building the form means no request is made.
				asynTask.execute(IDoc.HOSTURL,builder.toString(),"UTF-8","oti_title",calend_send_title_edit.getText().toString());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Checks cmd like jsonCalendarMessage does. On success it updates the three local tables and
	 * sets the static Util fields that report the edit: a success flag, the new title, and a time
	 * in seconds.
	 */
	private void jsonCalendarEditMessage(Context context,String result,String title,
					int oti_type,Calendar starttime,Calendar endTime,String oti_id,String localid){
		try {
			JSONArray array = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) array.get(0);
			int cmd = jsonObject.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(context, jsonObject.getString("desc"), 0).show();
			} else if (cmd > 0) {
				//更新以前保存的数据库
				CalendarMainSQLManager.updateEditCalendar(context, oti_id, localid);
				CalendarFileSQLManager.updateEditCalendarFile(context, oti_id, localid);
				CalendarPersonSQLManager.updateEditCalendarPerson(context, oti_id, localid);
				Util.SUCCESS_EDIT = 1;
				Util.EDIT_TITLE = title;
				// Meetings, oti_type 3, report the start time and all other types report the end
				// time, both as ten-digit second strings.
				if(oti_type == 3){
					Util.EDIT_TIME = String.valueOf(starttime.getTimeInMillis()).substring(0, 10);
				}else{
					Util.EDIT_TIME = String.valueOf(endTime.getTimeInMillis()).substring(0, 10);
				}
				((Activity) context).finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses a millisecond string and returns a zero-padded hour and minute. A time of 9:05 gives
	 * "09:05". A non-numeric string makes Long.valueOf throw.
	 */
	public static String getTimeCalendar(String timeMiss){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.valueOf(timeMiss));
		String endhour1= calendar.get(Calendar.HOUR_OF_DAY)+"";
		String endmin1=  calendar.get(Calendar.MINUTE)+"";
		// The month, day, hour and minute fields in this file are padded by hand with a leading
		// "0" when the value is below 10.
		if((calendar.get(Calendar.HOUR_OF_DAY))<10){
			endhour1="0"+ calendar.get(Calendar.HOUR_OF_DAY);
		}
		if(calendar.get(Calendar.MINUTE)<10){
			endmin1 = "0" +  calendar.get(Calendar.MINUTE);
		}
		return endhour1 + ":" + endmin1;
	}
	
	/**
	 * Returns a year-month-day string with the month and day padded to two digits. Month is
	 * 0-based in Calendar, hence the +1, so a date in March 5 gives "-03-05".
	 */
	public static String getDateCalendar(String timeMiss){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.valueOf(timeMiss));
		String year = calendar.get(Calendar.YEAR) + "";
		String endmouth1= (calendar.get(Calendar.MONTH)+1)+"";
		String endday1=  calendar.get(Calendar.DAY_OF_MONTH)+"";
		if((calendar.get(Calendar.MONTH)+1)<10){
			endmouth1= "0" +(calendar.get(Calendar.MONTH) + 1);
			}
			if(calendar.get(Calendar.DAY_OF_MONTH)<10){
			endday1 = "0" +calendar.get(Calendar.DAY_OF_MONTH);
			}
	    return year + "-" + endmouth1 + "-" + endday1;
	}
	
	/**
	 * Toggles the reminder icon, tagged 1. If a child with that tag exists it is removed and the
	 * method returns. Otherwise a new icon is added that opens the reminder window. Every child of
	 * the bar must carry an Integer tag, because the tag is cast.
	 */
	public void addOrRomoveWarnLine( final Context context,final LinearLayout calendar_send_bottom_line,final CalendarSendSelectWindow.SendWindowInterface sendwindow){
        for(int i=0;i<calendar_send_bottom_line.getChildCount() ;i++){
        	if(((calendar_send_bottom_line.getChildAt(i) != null) && ((Integer)calendar_send_bottom_line.getChildAt(i).getTag()).intValue() == 1)){
        		calendar_send_bottom_line.removeViewAt(i);
        		return;
        	}
        }
        ImageView imageView = new ImageView(context);
        imageView.setTag(1);
        imageView.setImageResource(R.drawable.selector_send_warn);
        imageView.setPadding(30, 0, 0, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	sendwindow.sendWarnWindow();
            }
        });
        // The reminder icon always goes first. With three or more children nothing is added.
        switch(calendar_send_bottom_line.getChildCount()){
        case 0:
        	calendar_send_bottom_line.addView(imageView , 0);
        	break;
        case 1:
        		calendar_send_bottom_line.addView(imageView , 0);
        	break;
        case 2:
        	calendar_send_bottom_line.addView(imageView,0);
        	break;
        }
	}
	
	/**
	 * Toggles the picture icon, tagged 3, in the same way. When added it is placed after all
	 * current icons, so it ends up last.
	 */
	public void addOrRomoveFileLine( final Context context,final LinearLayout calendar_send_bottom_line,final CalendarSendSelectWindow.SendWindowInterface sendwindow){
        for(int i=0;i<calendar_send_bottom_line.getChildCount() ;i++){
        	if(((calendar_send_bottom_line.getChildAt(i) != null) && ((Integer)calendar_send_bottom_line.getChildAt(i).getTag()).intValue() == 3)){
        		calendar_send_bottom_line.removeViewAt(i);
        		return;
        	}
        }
        ImageView imageView = new ImageView(context);
        imageView.setTag(3);
        imageView.setImageResource(R.drawable.selector_send_image);
        imageView.setPadding(30, 0, 0, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	sendwindow.sendPicWindow();
            }
        });
        // Inserting at the current count appends. With zero, one or two children that puts it at
        // index 0, 1 or 2, and with three or more nothing is added.
        switch(calendar_send_bottom_line.getChildCount()){
        case 0:
        	calendar_send_bottom_line.addView(imageView , 0);
        	break;
        case 1:
        	calendar_send_bottom_line.addView(imageView,1);
        	break;
        case 2:
        	calendar_send_bottom_line.addView(imageView,2);
        	break;
        }
	}
	
	/**
	 * Toggles the person icon, tagged 2. Tapping the icon closes the selection panels and opens
	 * the person picker. The picker's send_type extra is "3" for meeting work types 2 and 4 and
	 * "2" otherwise.
	 */
	public void addOrRomovePersonLine(final int MEET_WORK_TYPE,final Context context,final LinearLayout calendar_send_bottom_line,final CalendarSendSelectWindow.SendWindowInterface sendwindow,
	        final RelativeLayout include_startendtime,final RelativeLayout include_endtime,final RelativeLayout include_warn,
	        final RelativeLayout include_pic,final LinearLayout add_send_pop_line){
        for(int i=0;i<calendar_send_bottom_line.getChildCount() ;i++){
        	if(((calendar_send_bottom_line.getChildAt(i) != null) && ((Integer)calendar_send_bottom_line.getChildAt(i).getTag()).intValue() == 2)){
        		calendar_send_bottom_line.removeViewAt(i);
        		return;
        	}
        }
        ImageView imageView = new ImageView(context);
        imageView.setTag(2);
        imageView.setImageResource(R.drawable.selector_send_person);
        imageView.setPadding(30, 0, 0, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	CalendarSendSelectWindow.dismissNoAnimalCalendarDialog(context,include_startendtime,include_endtime,include_warn,include_pic,add_send_pop_line);
            	Intent intent = new Intent();
				intent.setClass(context, CalendarCopyPersonActivity.class);
				if((MEET_WORK_TYPE==2) || (MEET_WORK_TYPE==4)){
					intent.putExtra("send_type", "3");
				}else{
					intent.putExtra("send_type", "2");
				}
				context.startActivity(intent);
            }
        });
        // The person icon goes after the reminder icon and before the picture icon. With one child
        // it goes after it only if that child is the reminder (tag 1), otherwise before it.
        switch(calendar_send_bottom_line.getChildCount()){
        case 0:
        	calendar_send_bottom_line.addView(imageView , 0);
        	break;
        case 1:
        	if((((Integer)calendar_send_bottom_line.getChildAt(0).getTag()).intValue() == 1)){
        		calendar_send_bottom_line.addView(imageView,1);
        	}else{
        		calendar_send_bottom_line.addView(imageView,0);
        	}
        	break;
        case 2:
        	// With two children, index 1 puts it between them, which gives reminder, person,
        	// picture when those two are present.
        	calendar_send_bottom_line.addView(imageView,1);
        	break;
        }
	}
	
	/**
	 * Converts the shared send_friend list into person rows for the local table. Entries with
	 * send_type 0 are skipped. Task, child, score and status fields get the fixed values written
	 * here, and the time comes from the main entry's start time.
	 */
	private List<PersonInfoBean> getSendPersonInfo(CalendarMainBean calendarMainBean,int MEET_WORK_TYPE){
		List<PersonInfoBean> personInfoBeans = new ArrayList<PersonInfoBean>();
		for(int i=0;i<CalendarCopyPersonActivity.send_friend.size();i++){
			if(CalendarCopyPersonActivity.send_friend.get(i).send_type!=0){
				PersonInfoBean personInfoBean = new PersonInfoBean();
				personInfoBean.setIsLocal(0);
				personInfoBean.setLocalId(calendarMainBean.getLocalId());
				personInfoBean.setOtir_taskid("10000");
				personInfoBean.setOtir_childid("0");
				personInfoBean.setOtir_ifscore("0");
				// Meeting work types 2 and 4 store every person with type 5. Otherwise each row
				// keeps the person's own send_type, 2 for a recipient and 3 for a copy person.
				if((MEET_WORK_TYPE==2) || (MEET_WORK_TYPE==4)){
					personInfoBean.setOtir_type(5+"");
				}else{
					personInfoBean.setOtir_type(CalendarCopyPersonActivity.send_friend.get(i).send_type+"");
				}
				personInfoBean.setOtir_status("1");
				personInfoBean.setOtir_score("0");
				personInfoBean.setOtir_time(calendarMainBean.getOti_starttime());
				personInfoBean.setOtir_userid(CalendarCopyPersonActivity.send_friend.get(i).oud_userid);
				personInfoBean.setOtir_username(CalendarCopyPersonActivity.send_friend.get(i).oud_name);
				personInfoBean.setUser_logo(CalendarCopyPersonActivity.send_friend.get(i).userlogo_url);
				personInfoBeans.add(personInfoBean);
			}
		}
		return personInfoBeans;
	}

	public static String getDataBaseAcceptId() {
		return null;
	}

	public static String getDataBaseCopyId() {
		return null;
	}

}
