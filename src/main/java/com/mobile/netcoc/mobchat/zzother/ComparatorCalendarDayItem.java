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
		// Returns -1 when the left start time is at least the right one, otherwise 0; unparseable
		// or null times count as 0.
		return (string2long(lhs.oti_starttime) >= string2long(rhs.oti_starttime) ? -1 : 0);
	}
}
