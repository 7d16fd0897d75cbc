/*
 * One day of the calendar view: its time strings, a Calendar instance and that day's schedule
 * items.
 */
package com.mobile.netcoc.mobchat.common.bean;

import java.util.Calendar;
import java.util.List;

/**
 * 个人量子日历对应每天
 */
public class CalendarDay {
	public String oti_Milltime;
	public String oti_time;
	public String oti_week;
	public String oti_day;
	public Calendar calendar;
	public List<CalendarDayItem> calendarDays;
}
