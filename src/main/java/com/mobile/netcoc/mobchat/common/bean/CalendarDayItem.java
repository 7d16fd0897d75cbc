package com.mobile.netcoc.mobchat.common.bean;

import java.io.Serializable;

/**
 * 个人日程
 */
public class CalendarDayItem implements Serializable {
	public int localid;// 本地ID
	/**
	 * CalendarSeclectClass sends c_id as the "localid" extra when this is 1, and as "id"
	 * otherwise.
	 */
	public int islocal;// 0表示获取的真实id,1表示本地无法获取ID
	public String roomid;// 聊天室ID
	public String oti_id; // 自增ID
	public String oti_title; // 标题
	public String oti_ifscore; // 是否可以评星
	public String oti_starttime; // 开始时间
	public String oti_endtime; // 结束时间
	/**
	 * CalendarSeclectClass calls equals on oti_type, so it must not be null when the item is
	 * opened.
	 */
	public String oti_type; // 日程类型0/1=个人事务日程,2=工作日程,3=会议日程,4表示显示为日程一般类型
	public String oti_step; // 状态16/0=正常,1=已超时
	public String oti_status; // 状态
	public String otir_status; // 状态
	public String oti_username; // 人名
	public String oti_uid; // 任务发起人ID
	public String oti_top; // 删除或增加,ocd_sysopt,500为修改标志
	public String oti_edittime; // 编辑时间
	public String oti_nocktime; // 闹钟时间
	public String user_logo;
	public String otir_type;
	public String otir_userid;
	public String otir_username;
	public String oti_companyid; // 组织机构ID
	public String oti_score;
}
