/*
 * Serializable per-user star breakdown: user id, name, total task count and six counts named STEP0
 * to STEP5, all held as strings.
 */
package com.mobile.netcoc.mobchat.common.bean;

import java.io.Serializable;

public class CalendarStarList implements Serializable {
	public String oti_uid; // userid
	public String oti_username; // name
	public String count_num; // 任务总数
	public String STEP0;
	public String STEP1;
	public String STEP2;
	public String STEP3;
	public String STEP4;
	public String STEP5;
}
