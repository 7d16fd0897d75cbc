package com.mobile.netcoc.mobchat.common.bean;

/**
 * 日历天数对象
 */
public class DataCalendarDay {
	public String oti_Milltime; // 毫秒时间
	public String OTI_WEEK; // 日期
	public String oti_day; // 日子
	public String oti_time; // 时间
	public String oti_id; // ota_id 信息表id
	public String oti_title; // ota_title 信息表标题
	/**
	 * Spelled oti_starttim; any name-based mapping has to use that exact spelling.
	 */
	public String oti_starttim; // ota_starttime 信息c表开始时间
	public String oti_endtime; // ota_endtime 信息表结束时间
	public String oti_type; // otir_type 会议标识3
	public String otir_type; // otir_type 会议标识3
	public String oti_step; // otR_step 任务状态0
	public String oti_status; // ota_status 任务状态0
	public String otir_status; // otir_status
	public String oti_username; // ta.oti_username 任务发布人
	public String otir_userid; // otir_userid 关联人id
	public String oti_uid; // ta.oti_uid 任务发布人id
}
