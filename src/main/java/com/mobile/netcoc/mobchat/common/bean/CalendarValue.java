/*
 * Shared static keys and state for calendar storage. It holds column-name strings for schedule
 * fields, per-user table names, and a list of calendar items not yet updated. The table names read
 * LoginActivity.user.uid once, when the class is first initialized, so they keep that user's
 * suffix for the life of the process. LoginActivity.user must be set before any member here is
 * first touched, or class initialization fails.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.activity.user.LoginActivity;

import java.util.ArrayList;

public class CalendarValue {
	/**
	 * This process-wide list is mutable and not final; its contents persist across screens until
	 * someone clears it.
	 */
	public static ArrayList<CalendarDayItem> calendar_no_update = new ArrayList<CalendarDayItem>();// 没有更新的日历
	public static String OTI_ID = "oti_id";// 日程自增ID
	public static String OTI_TITLE = "oti_title";// 任务标题
	public static String OTI_STARTTIME = "oti_starttime";// 任务开始时间
	public static String OTI_ENDTIME = "oti_endtime";// 任务结束时间
	public static String OTI_TYPE = "oti_type";// 任务类型
	public static String OTIR_TYPE = "otir_type";// otir_type任务关系类型
	public static String OTI_STEP = "oti_step";// 任务状态
	public static String OTI_STATUS = "oti_status";// 审核状态
	public static String OTIR_STATUS = "otir_status";// 审核状态
	public static String OTI_USERNAME = "oti_username";// 任务发起人昵称
	public static String OTIR_USERID = "otir_userid";// 被派遣人
	public static String OTI_UID = "oti_uid";// 任务发起人userid
	public static String USER_LOGO = "user_logo";// 任务发起人头像
	public static String USER_COMPANYID = "companyid";// 组织机构companyid
	public static String OTI_TIME = "oti_time";// 时间
	public static String OTI_MILLTIME = "oti_Milltime";// 毫秒时间
	public static String OTI_WEEK = "oti_week";// 星期
	public static String OTI_TOP = "oti_top";// 是否置顶
	public static String OTI_DAY = "oti_day";// 日子
	/**
	 * With a uid of 42, this value is "calendar_file42". The suffix keeps each user's tables
	 * apart, and the five names below follow the same pattern.
	 */
	public static String DATEBASE_FILE = "calendar_file" + LoginActivity.user.uid;// 附件信息
	public static String DATEBASE_PERSON = "calendar_person" + LoginActivity.user.uid;// 相关人信息
	public static String DATEBASE_MAIN = "calendar_main" + LoginActivity.user.uid;// 主信息
	public static String DATEBASE_NOFINISH = "calendar_no_finish" + LoginActivity.user.uid;// 未完成信息
	public static String DATEBASE_NAME10 = "calendar_friend" + LoginActivity.user.uid;// 好友10
	public static String DATEBASE_CALENDAR_WARN = "calendar_calendar_warn" + LoginActivity.user.uid;// 任务提醒
	/**
	 * This holds the same text as OTI_ID, but is a separate key for message records.
	 */
	public static String MESSAGE_OTI_ID = "oti_id";// 信息中任务id
	public static String OTI_RESULT = "oti_result";// 预警结果id
	public static String UID_ID = "uid_id";// 预警发起人id
	public static String USER_RESULT = "user_result";// 预警发起人名称
}
