package com.mobile.netcoc.mobchat.common.bean;

import java.io.Serializable;

/**
 * 个人评分明细
 */
public class CalendarScoreList implements Serializable {
	public String oti_uid; // userid
	public String oti_username; // name
	public String all_score; // 总评分
	/**
	 * ChartUtil parses this with Integer.parseInt, so it must hold a decimal integer.
	 */
	public String all_task; // 总任务数量
	public double avg; // 平均分
}
