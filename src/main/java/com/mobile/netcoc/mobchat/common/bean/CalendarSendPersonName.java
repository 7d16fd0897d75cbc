/*
 * Recipient entry for a calendar send: display name, user id and a send-type code.
 */
package com.mobile.netcoc.mobchat.common.bean;

/**
 * 日历发送人
 */
public class CalendarSendPersonName {
	public String name;
	public String oud_userid;
	public String send_type; // 0其他1用户2邮件
}
