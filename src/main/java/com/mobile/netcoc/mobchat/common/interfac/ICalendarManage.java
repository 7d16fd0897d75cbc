/*
 * Callbacks for a calendar screen: it receives current day items and handles pull-down refresh and
 * pull-up loading.
 */
package com.mobile.netcoc.mobchat.common.interfac;

import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;

import java.util.List;

public interface ICalendarManage {
	/**
	 * 刷新当前时间
	 */
	public void ToGetCurrentTime(List<CalendarDayItem> ctDayList);
	
	/**
	 * 下拉刷新中
	 */
	public void toPulldownRefesh();
	
	/**
	 * 上拉加载更多
	 */
	public void toPullmoreRefesh();
		
}
