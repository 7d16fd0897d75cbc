/*
 * Groups three lists that travel together: score rows, status rows and star rows, each held as its
 * own serializable type.
 */
package com.mobile.netcoc.mobchat.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 七天任务数量
 */
public class CalendarCountList implements Serializable {
	public List<CalendarScoreList> array; // 个人评分明细
	public List<CalendarStateList> array_status; // 个人情况明细
	public List<CalendarStarList> array_score; // 个人情况下用户评星明细
}
