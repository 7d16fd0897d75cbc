/*
 * Converts between times and pattern-formatted strings in the default time zone. format and tolong
 * work in milliseconds; Long2Format and Format2Long work in seconds.
 */
package com.mobile.netcoc.mobchat.zzother;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZZDate {
	public static String format(long time,String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String str = formatter.format(new Date(time));
		return str;
	}
	public static long tolong(String time,String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		long res=0;
		try {
			res=formatter.parse(time).getTime();
		} catch (ParseException e) {
		}
		return res;
	}
	
	public static String Long2Format(long time,String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// Seconds become milliseconds, e.g. 1500 becomes 1500000.
		String str = formatter.format(new Date(time*1000));
		return str;
	}
	public static long Format2Long(String time,String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		long res=0;
		try {
			// Integer division drops sub-second parts. As in tolong, a parse failure returns 0.
			res=formatter.parse(time).getTime()/1000;
		} catch (ParseException e) {
		}
		return res;
	}
}
