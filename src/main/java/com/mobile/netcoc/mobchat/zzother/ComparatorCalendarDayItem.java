/*
 * Sorts calendar day items by start time, latest first. Each start time string is read as a long,
 * and the helper swallows parse failures so one bad value does not abort a sort.
 */
package com.mobile.netcoc.mobchat.zzother;

import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;

import java.util.Comparator;

public class ComparatorCalendarDayItem implements Comparator<CalendarDayItem>{
	private long string2long(String string){
		long result=0;
		try {
			result=Long.parseLong(string);
		} catch (Exception e) {
		}
		return result;
	}
	@Override
	public int compare(CalendarDayItem lhs, CalendarDayItem rhs) {
		// Latest start first; unparseable or null times count as 0.
		return Long.compare(string2long(rhs.oti_starttime), string2long(lhs.oti_starttime));
	}
}
