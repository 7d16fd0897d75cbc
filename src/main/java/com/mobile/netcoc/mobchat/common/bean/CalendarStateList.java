package com.mobile.netcoc.mobchat.common.bean;

import java.io.Serializable;

/**
 * 个人任务情况明细
 */
public class CalendarStateList implements Serializable {
	public String userid; // userid
	public String oti_username; // name
	/**
	 * These counts are ints, unlike the string counts in CalendarScoreList and CalendarStarList.
	 */
	public int sum; // 总数量
	public int punctual; // 准时
	public int delay; // 延期
	public int notfinal; // 未完成
}
