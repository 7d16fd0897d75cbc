/*
 * Serializable record of one person tied to a schedule. Relation type, status, score and task id
 * are all held as strings, and the codes are listed beside each field.
 */
package com.mobile.netcoc.mobchat.common.bean;

import java.io.Serializable;

/**
 * 日历相关人员
 */
public class CalendarPerson implements Serializable {
	public String otir_childid;
	public String otir_userid;
	public String otir_username;
	public String otir_time;
	public String otir_type; // 0任务指派姓名数据库,1任务执行结果下级为父级结果结果为子,2子级上报父级结果结果为父,3父级汇报结果结果为父,4任务抄送转发姓名
	public String otir_status; // 0冗余不使用,1待办,2完成,5审核
	public String otir_score;
	public String otir_ifscore;
	public String otir_taskid;
	public String oti_status;
	public String user_logo;
}
