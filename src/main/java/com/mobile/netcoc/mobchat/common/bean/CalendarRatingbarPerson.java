/*
 * Serializable star-rating summary for one rated person on a schedule. It holds the totals, the
 * current user's stars and time, and a nested list of individual comment ratings.
 */
package com.mobile.netcoc.mobchat.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 日历评星相关人员
 */
public class CalendarRatingbarPerson implements Serializable {
	public String r_uid; // 被评星人ID
	public String r_name; // 被评星人name
	public String r_total_star; // 被评的总星数(由N人评出的总和)
	public String r_my_star; // 我给的星数
	public String r_time; // 我给的评论时间
	public String r_url; // userlogo路径
	public String r_calendid; // 日程ID
	public String otir_ifscore;
	public List<CalendarCommentRatingbar> commentRatingbar;
	public String my_time; // 我评星的时间
	public String r_isfinish; // 被评人是否已评星

}
