/*
 * Sends a tapped schedule item to its detail screen, and copies a day item into an organization
 * calendar object. selentIntentToView maps oti_type, then otir_type, to a screen code. It then
 * sets shared static fields on CalendarMessageManageActivity and MoreContants and starts the
 * chosen activity, passing the item and its id as extras. getCalendarOrganManage is a plain
 * field-by-field copy with no side effects.
 */
package com.mobile.netcoc.mobchat.common.bean;

import android.app.Activity;
import android.content.Intent;

import com.mobile.netcoc.mobchat.activity.manageday.CalendarAcceptMeetingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarAcceptWorkingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarCopyWorkingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarInfoNoOrganActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarMessageManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarParentWorkingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendMeetingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendWorkingSelfActivity;
import com.mobile.netcoc.mobchat.activity.manageday.ReportDetailActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;

/**
 * 日历跳转
 */
public class CalendarSeclectClass {

	/**
	 * 根据oti_type与otir_type跳转到对应的日程详情页面
	 * 
	 * @param activity
	 * @param c_item
	 * @param c_id
	 * @param oti_type
	 * @param otir_type
	 * @param oti_uid
	 * @param otir_userid
	 */
	public static void selentIntentToView(Activity activity,
			CalendarDayItem c_item, String c_id, String oti_type,
			String otir_type, String oti_uid, String otir_userid) {
		// This is set on every call, including the early return for the user's own work, because
		// it is a static field that keeps its value from earlier navigations.
		CalendarMessageManageActivity.dele_type = 0; // 日历跳转是否显示删除键
		// Any oti_type or otir_type code not matched below leaves type 1, which opens the personal
		// screen. For example, a meeting with otir_type "4" opens CalendarInfoNoOrganActivity. A
		// null oti_type throws NullPointerException at the first equals.
		int type = 1; // 默认：个人日程
		if (oti_type.equals("1") || oti_type.equals("0")) {// 个人日程
			type = 1;
		} else if (oti_type.equals("2")) { // 工作跳转判断
			// Work created by the current user opens the self screen at once and skips the
			// MoreContants settings below. Appending "" turns the uid into a string so it can be
			// compared with oti_uid.
			if (oti_uid.equals(LoginActivity.user.uid + "")) {// 自身工作跳转
				Intent selfIntent = new Intent();
				selfIntent.setClass(activity, CalendarSendWorkingSelfActivity.class);
				selfIntent.putExtra("item_calendar", c_item);
				selfIntent.putExtra("c_id", c_id);
				activity.startActivity(selfIntent);
				return;
			} else {
				// For other people's work, the codes map as follows: 1 and 0 give type 2, 2 gives
				// type 4, 3 gives type 3 and 4 gives type 5. For example, otir_type "2" gives type
				// 4 and opens CalendarAcceptWorkingActivity.
				if (otir_type.equals("1")) { // 任务指派
					type = 2;
				} else if (otir_type.equals("2")) { // 任务执行结果
					type = 4;
				} else if (otir_type.equals("3")) { // 上级为父级结果
					type = 3;
				} else if (otir_type.equals("4")) { // 上级汇报结果
					type = 5;
				} else if (otir_type.equals("0")) {// 第一次建立工作类型
					type = 2;
				}
			}
		} else if (oti_type.equals("3")) { // 会议日程判断
			// Meeting codes 2, 3 and 5 all give type 8, the accept-meeting screen. Only code 1
			// opens the send-meeting screen.
			if (otir_type.equals("1")) { // 任务指派
				type = 6;
			} else if (otir_type.equals("3")) {
				type = 8;
			} else if (otir_type.equals("5")) {
				type = 8;
			}else if(otir_type.equals("2")){
				type = 8;
			}
		}else if(oti_type.equals("4")){
			// Type 4 items go to case 9, which opens the report detail screen instead of a
			// schedule screen.
			type = 9;
		}
		Intent intent = new Intent();
		// 聊天室ID
		MoreContants.LAST_TALKTYPE = "4";// 日历被选中，三组根据聊天类型设置4表示日历
		MoreContants.LAST_TALKID = c_item.roomid;
		switch (type) {
		case 1:
			// 个人日程
			intent.setClass(activity, CalendarInfoNoOrganActivity.class);
			intent.putExtra("item_calendar", c_item);
			intent.putExtra("c_id", c_id);
			activity.startActivity(intent);
			break;
		case 2:
			// 任务指派
			intent.setClass(activity, CalendarSendWorkingSelfActivity.class);
			intent.putExtra("item_calendar", c_item);
			intent.putExtra("c_id", c_id);
			activity.startActivity(intent);
			break;
		case 3:
			// 任务抄送
			intent.setClass(activity, CalendarCopyWorkingActivity.class);
			intent.putExtra("item_calendar", c_item);
			intent.putExtra("c_id", c_id);
			activity.startActivity(intent);
			break;
		case 4:
			// 工作执行结果
			intent.setClass(activity, CalendarAcceptWorkingActivity.class);
			intent.putExtra("item_calendar", c_item);
			intent.putExtra("c_id", c_id);
			activity.startActivity(intent);
			break;
		case 5:
			// 上级汇报结果
			intent.setClass(activity, CalendarParentWorkingActivity.class);
			intent.putExtra("item_calendar", c_item);
			intent.putExtra("c_id", c_id);
			activity.startActivity(intent);
			break;
		case 6:// 会议
			intent.setClass(activity, CalendarSendMeetingActivity.class);
			intent.putExtra("item_calendar", c_item);
			intent.putExtra("c_id", c_id);
			activity.startActivity(intent);
			break;
		case 7:// 会议
			break;
			
		case 8:
			intent.setClass(activity, CalendarAcceptMeetingActivity.class);
			intent.putExtra("item_calendar", c_item);
			intent.putExtra("c_id", c_id);
			activity.startActivity(intent);
			break;
		case 9:
			MoreContants.LAST_TALKTYPE = "7";// 为聊天类型里三组里时间线阅读内容设置7表示日志
			MoreContants.LAST_TALKID = c_item.roomid;
			intent.setClass(activity, ReportDetailActivity.class);
			// Local items, where islocal is 1, lack a server id, so c_id is sent under the localid
			// key; all other items send it under id. Unlike the other cases, the item object
			// itself is not attached.
			if(c_item.islocal==1){
				intent.putExtra("localid", c_id);
			}else{
				intent.putExtra("id", c_id);
			}
			activity.startActivity(intent);
			break;
		default:
			intent.setClass(activity, CalendarSendWorkingSelfActivity.class);
			intent.putExtra("item_calendar", c_item);
			intent.putExtra("c_id", c_id);
			activity.startActivity(intent);
			break;
		}

	}

	/**
	 * 由日程条目生成组织日历对象
	 * 
	 * @param calendarDayItem
	 * @return
	 */
	public static CalendarOrganManage getCalendarOrganManage(CalendarDayItem calendarDayItem) {
		// Only the fields listed are copied, and a null argument throws. Attachments, relations,
		// rating lists, repeat, baseid and the attach, sound and chat flags stay null, as do
		// otir_userid and otir_username.
		CalendarOrganManage manage = new CalendarOrganManage();
		// 本地数据
		manage.islocal = calendarDayItem.islocal;
		manage.localid = calendarDayItem.localid;
		manage.oti_id = calendarDayItem.oti_id; // 日程自增ID
		manage.oti_title = calendarDayItem.oti_title; // 任务标题
		manage.oti_starttime = calendarDayItem.oti_starttime; // 任务开始时间
		manage.oti_endtime = calendarDayItem.oti_endtime; // 任务结束时间
		manage.oti_edittime = calendarDayItem.oti_edittime; // 任务最后编辑时间
		manage.oti_type = calendarDayItem.oti_type; // 任务类型
		manage.otir_type = calendarDayItem.otir_type; // otir_type任务关系类型
		manage.oti_step = calendarDayItem.oti_step; // 任务状态
		manage.oti_status = calendarDayItem.oti_status; // 审核状态
		manage.otir_status = calendarDayItem.otir_status; // 审核状态
		manage.oti_username = calendarDayItem.oti_username; // 任务发起人昵称
		manage.oti_uid = calendarDayItem.oti_uid; // 任务发起人userid
		manage.oti_top = calendarDayItem.oti_top; // 是否置顶
		manage.user_logo = calendarDayItem.user_logo; // 任务发起人头像
		manage.oti_companyid = calendarDayItem.oti_companyid; // 组织机构companyid
		manage.oti_nocktime = calendarDayItem.oti_nocktime; // 闹钟时间
		manage.oti_ifscore = calendarDayItem.oti_ifscore; // 评星评论打分
		manage.roomid = calendarDayItem.roomid;// 聊天室ID
		manage.oti_score = calendarDayItem.oti_score;// 评分
		return manage;
	}
}
