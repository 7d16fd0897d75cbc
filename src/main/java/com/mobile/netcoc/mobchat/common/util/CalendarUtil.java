/*
 * Converts between Date and Calendar values, formatted date strings and epoch timestamps. Most
 * string timestamps are seconds, turned into milliseconds by appending "000" as text before
 * formatting. Several helpers chain others: getStrBeforeData builds a slash-separated date, pads
 * it with getDateFormatTime1, parses it with getStryyyyMMddHHmm and keeps ten digits. Parse
 * failures are printed or swallowed, so depending on the method the caller gets the current time,
 * the input unchanged or an empty string.
 */
package com.mobile.netcoc.mobchat.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {
	public static final String dfyyyyMMdd_Str = "yyyyMMdd";
	public static final String dfyyyy_MM_dd_Str = "yyyy-MM-dd";
	public static final String dfMM_dd_EEE_Str = "MM.dd EEE";
	public static final String dfyyyyMMddHHmmss_Str = "yyyyMMddHHmmss";
	public static final String dfyyyy_MM_dd_HH_mm_ss_Str = "yyyy-MM-dd HH:mm:ss";
	public static final String dfyyyy_MM_dd_HH_mm_Str = "yyyy-MM-dd HH:mm";
	public static String START_TIME;
	public static String END_TIME;

	/**
	 * Shared formatter instances that the parse and format helpers below reuse instead of building
	 * their own.
	 */
	public static SimpleDateFormat dfyyyyMMdd = new SimpleDateFormat(
			dfyyyyMMdd_Str);

	public static SimpleDateFormat dfyyyy_MM_dd = new SimpleDateFormat(
			dfyyyy_MM_dd_Str);

	public static SimpleDateFormat dfyyyy_MM_dd_HH_mm_ss = new SimpleDateFormat(
			dfyyyy_MM_dd_HH_mm_ss_Str);
	public static SimpleDateFormat dfyyyyMMddHHmmss = new SimpleDateFormat(
			dfyyyyMMddHHmmss_Str);
	public static SimpleDateFormat dfyyyy_MM_dd_HH_mm = new SimpleDateFormat(
			dfyyyy_MM_dd_HH_mm_Str);

	/**
	 * Uses Calendar so that month and year boundaries roll over correctly, e.g. the last day of a
	 * month plus one gives the first of the next; a negative offset moves back.
	 */
	public static Date addDay(Date priDate, int dateOffset) {
		Date reDate = null;
		Calendar day = Calendar.getInstance();
		day.setTime(priDate);
		day.add(Calendar.DATE, dateOffset);
		reDate = day.getTime();
		return reDate;
	}

	/**
	 * Same as addDay but in minutes, e.g. 23:50 plus 15 gives 00:05 on the following day.
	 */
	public static Date addMin(Date priDate, int minOffset) {
		Date reDate = null;
		Calendar day = Calendar.getInstance();
		day.setTime(priDate);
		day.add(Calendar.MINUTE, minOffset);
		reDate = day.getTime();
		return reDate;
	}

	/**
	 * Yields local midnight of a yyyy-MM-dd string; if parsing fails, the trace is printed and the
	 * Calendar still holds the current time.
	 */
	public static Calendar getCalendar4yyyy_MM_dd(String dateStr) {
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(dfyyyy_MM_dd.parse(dateStr));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;

	}

	public static Calendar getCalendar4yyyyMMdd(String dateStr) {
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(dfyyyyMMdd.parse(dateStr));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;

	}
	/**
	 * Returns the epoch milliseconds of a yyyyMMdd string as decimal text; if parsing fails, the
	 * Date keeps its construction time, so the current milliseconds come back instead.
	 */
	public static String getStryyyyMMdd(String dateStr) {
		Date day = new Date();
		try {
			day.setTime(dfyyyyMMdd.parse(dateStr).getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(day.getTime());

	}
	
	/**
	 * Parses the full yyyyMMddHHmmss form, with the same fallback to the current milliseconds on
	 * failure.
	 */
	public static String getStryyyyMMddHHmm(String dateStr) {
		Date day = new Date();
		try {
			day.setTime(dfyyyyMMddHHmmss.parse(dateStr).getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(day.getTime());

	}
	
	public static boolean isDayBefore(Date dayBeTest, Date day) {
		// 判断是否为前一天
		Calendar dayCalendar = Calendar.getInstance();
		try {
			// Formatting and then re-parsing with the date-only pattern drops the time of day,
			// leaving local midnight.
			dayCalendar.setTime(dfyyyy_MM_dd.parse(dfyyyy_MM_dd.format(day)));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 将时间设置为前一天的23:59:55
		dayCalendar.add(Calendar.DATE, -1);
		dayCalendar.add(Calendar.HOUR, 23);
		dayCalendar.add(Calendar.MINUTE, 59);
		dayCalendar.add(Calendar.SECOND, 55);
		// Cutoff is midnight minus one day plus 23h59m55s, i.e. 23:59:55 of the previous day; only
		// instants strictly before it count.
		return dayBeTest.before(dayCalendar.getTime());
	}

	public static boolean isDayAfter(Date dayBeTest, Date day) {
		// 判断是否晚于当天
		Calendar dayCalendar = Calendar.getInstance();
		try {
			dayCalendar.setTime(dfyyyy_MM_dd.parse(dfyyyy_MM_dd.format(day)));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 将时间设置为当天的23:59:55
		dayCalendar.add(Calendar.DATE, 1);
		dayCalendar.add(Calendar.SECOND, -5);
		// Midnight plus one day minus five seconds is 23:59:55 of the same day, so 23:59:58 on
		// that day already counts as after.
		return dayBeTest.after(dayCalendar.getTime());
	}

	public static String correctyyyy_MM_dd_HH_mmDate(String str) {
		try {
			// Appending "000" multiplies a seconds value by 1000 as text, e.g. "1" becomes 1000
			// ms. Non-numeric input throws and is returned unchanged; a null str becomes
			// "null000", fails, and null is returned.
			String time = str + "000";
			Date date = new Date();
			date.setTime(Long.parseLong(time));
			str = dfyyyy_MM_dd_HH_mm_ss.format(date);
		} catch (Exception e) {
			// not a timestamp: the input is returned unchanged
		}
		return str;
	}

	public static String correctyyyy_MM_ddDate(String str) {
		try {

			String time = str + "000";
			Date date = new Date();
			date.setTime(Long.parseLong(time));
			str = dfyyyy_MM_dd.format(date);
		} catch (Exception e) {
			// not a timestamp: the input is returned unchanged
		}
		return str;
	}

	public static String correctyyyy_MM_dd_hh_mmDate(String str) {
		try {

			String time = str + "000";
			Date date = new Date();
			date.setTime(Long.parseLong(time));
			str = dfyyyy_MM_dd_HH_mm.format(date);
		} catch (Exception e) {
			// not a timestamp: the input is returned unchanged
		}
		return str;
	}

	/**
	 * Returns unpadded "M-d", e.g. "3-7"; MONTH is zero-based, hence the +1. Unlike its siblings,
	 * a bad value is only logged, and the current month and day are returned.
	 */
	public static String correctMM_dd_hh_mmDate(String str) {
		str += "000";
		Calendar day = Calendar.getInstance();
		try {
			day.setTimeInMillis(Long.valueOf(str));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE);
	}

	/**
	 * Gives the weekday name via getWeekdDay, or an empty string if str is not numeric.
	 */
	public static String correctyyyy_MM_dd_hh_mmWeek(String str) {
		String result = "";
		try {
			Calendar dayCalendar = Calendar.getInstance();
			String time = str;
			time += "000";
			Date date = new Date();
			date.setTime(Long.parseLong(time));
			dayCalendar.setTime(date);
			result = getWeekdDay(dayCalendar.get(Calendar.DAY_OF_WEEK));
		} catch (Exception e) {
			// not a timestamp: an empty string is returned
		}
		return result;
	}

	public static String correctyyyy_Time(String str) {
		String result = "";
		try {
			Calendar dayCalendar = Calendar.getInstance();
			String time = str;
			time += "000";
			Date date = new Date();
			date.setTime(Long.parseLong(time));
			dayCalendar.setTime(date);

			String hour = "";
			// Pads the 24-hour clock by hand, so 9 h 5 min gives "09:05".
			if (dayCalendar.get(Calendar.HOUR_OF_DAY) < 10) {
				hour = "0" + dayCalendar.get(Calendar.HOUR_OF_DAY);
			} else {
				hour = "" + dayCalendar.get(Calendar.HOUR_OF_DAY);
			}
			String minte = "";
			if (dayCalendar.get(Calendar.MINUTE) < 10) {
				minte = "0" + dayCalendar.get(Calendar.MINUTE);
			} else {
				minte = dayCalendar.get(Calendar.MINUTE) + "";
			}
			result = hour + ":" + minte;

		} catch (Exception e) {
			// not a timestamp: an empty string is returned
		}
		return result;
	}

	/**
	 * 获取当前时间的字符串表示形式
	 * 
	 * @return String
	 */
	public static String getTodayStr() {
		Date today = new Date();
		return dfyyyyMMdd.format(today);
	}

	/**
	 * Takes milliseconds, not seconds; a null Long fails when unboxed for setTime.
	 */
	public static String getTodayStr(Long dateLong) {
		Date today = new Date();
		today.setTime(dateLong);
		return dfyyyyMMdd.format(today);
	}

	public static String getTodayYyyyMmDdStr(String dateNum) {

		Date today = new Date();
		// Seconds are scaled by appending "000"; nothing here catches NumberFormatException, so it
		// reaches the caller.
		today.setTime(Long.valueOf(dateNum + "000"));
		return dfyyyyMMdd.format(today);
	}

	public static String getTodayyyyyMMddHHmmssStr() {
		Date today = new Date();
		return dfyyyyMMddHHmmss.format(today);
	}

	/**
	 * Formats with the seconds pattern yyyy-MM-dd HH:mm:ss.
	 */
	public static String getDfyyyy_MM_dd_HH_mm_Str() {
		Date today = new Date();
		return dfyyyy_MM_dd_HH_mm_ss.format(today);
	}

	public static String getPhotoFileName() {
		String str = "";
		// The file name is the current epoch milliseconds followed by ".jpg".
		long time = System.currentTimeMillis();
		str = String.valueOf(time);
		str += ".jpg";
		return str;
	}

	/**
	 * Maps a position index to a fixed numeric string; positions 2 and 3 share a value, and 0 or
	 * any unlisted position yields "0".
	 */
	public static String getDateDiff(int postion) {
		String date = "0";
		switch (postion) {
		case 1:
			date = "259200000";
			break;
		case 0:
			date = "0";
			break;
		case 2:
			date = "604800000";
			break;
		case 3:
			date = "604800000";
			break;
		case 4:
			date = "518400000";
			break;
		default:
			break;
		}
		return date;
	}

	/**
	 * 将yyyyMMddHHmmss格式的时间转换为以秒为单位的时间戳
	 * 
	 * @return String
	 */
	public static String getStryyyymmddHHMMTimeData(String cc_time) {
		System.out.println(cc_time + "duoduod");
		// Keeping all but the last three digits of the millisecond value gives seconds, e.g.
		// 1234567890123 becomes "1234567890"; on parse failure the current time is used.
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dfyyyyMMddHHmmss.parse(cc_time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 将字符串转换为时间戳
		return String.valueOf(c.getTimeInMillis()).substring(0,
				String.valueOf(c.getTimeInMillis()).length() - 3);

	}

	/**
	 * 将以秒为单位的时间戳转换为yyyy-MM-dd HH:mm格式
	 * 
	 * @return String
	 */
	public static String getStrTimeData(String cc_time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Long.valueOf throws NumberFormatException on non-numeric text, which is not caught here.
		long lcc_time = Long.valueOf(cc_time) * 1000;
		String strtime = sdf.format(new Date(lcc_time));

		return strtime;

	}

	/**
	 * Same output as getStrTimeData, but the input is already milliseconds, so nothing is scaled.
	 */
	public static String getStrTimeData1(String cc_time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long lcc_time = Long.valueOf(cc_time);
		String strtime = sdf.format(new Date(lcc_time));

		return strtime;

	}

	/**
	 * 将以秒为单位的时间戳转换为yyyy-MM-dd格式
	 * 
	 * @return String
	 */
	public static String getStrData(String cc_time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long lcc_time = Long.valueOf(cc_time);
		String strtime = sdf.format(new Date(lcc_time * 1000));

		return strtime;

	}

	/*
	 * 将时间戳转换为时间
	 */

	public static String getTimeData(String cc_time) {

		// Omits the year, giving MM-dd HH:mm from a seconds timestamp.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		long lcc_time = Long.valueOf(cc_time);
		String strtime = sdf.format(new Date(lcc_time * 1000));
		return strtime;

	}

	public static String getStrYYYY_MM_DD_Data(String cc_time) {
		// Inserts dashes by position only: "yyyyMMdd" becomes "yyyy-MM-dd", anything past index 6
		// is kept as the day, and fewer than six characters throws
		// StringIndexOutOfBoundsException.
		String strtime = cc_time.substring(0, 4) + "-"
				+ cc_time.substring(4, 6) + "-" + cc_time.substring(6);
		return strtime;

	}

	public static String getWeekStrYYYY_MM_DD_Data(String cc_time) {
		Calendar calendar = Calendar.getInstance();
		try {
			// Expects colons as separators; on parse failure the weekday of the current date is
			// returned.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd");
			calendar.setTime(sdf.parse(cc_time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getWeekdWeelDay(calendar.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to a weekday name; any value
	 * outside 1–7 gets the same name as 7.
	 */
	public static String getWeekdDay(int week) {
		if (week == 1) {
			return "星期天";
		} else if (week == 2) {
			return "星期一";
		} else if (week == 3) {
			return "星期二";
		} else if (week == 4) {
			return "星期三";
		} else if (week == 5) {
			return "星期四";
		} else if (week == 6) {
			return "星期五";
		} else if (week == 7) {
			return "星期六";
		} else {
			return "星期六";
		}
	}

	/**
	 * Short-name variant of getWeekdDay with the same 1–7 mapping and the same fallback for other
	 * values.
	 */
	public static String getWeekdWeelDay(int week) {
		if (week == 1) {
			return "周天";
		} else if (week == 2) {
			return "周一";
		} else if (week == 3) {
			return "周二";
		} else if (week == 4) {
			return "周三";
		} else if (week == 5) {
			return "周四";
		} else if (week == 6) {
			return "周五";
		} else if (week == 7) {
			return "周六";
		} else {
			return "周六";
		}
	}

	/**
	 * Converts "y/M/d" to yyyyMMdd by left-padding a single-digit month and day, e.g. 3 and 7
	 * become "03" and "07". Any other part count yields "", and non-numeric parts throw
	 * NumberFormatException.
	 */
	public static String getDateFormatTime(String time) {
		String selectDate = "";
		String[] date = time.split("/");
		if (date.length == 3) {
			if (Integer.valueOf(date[1]) < 10) {
				date[1] = "0" + date[1];
			}
			if (Integer.valueOf(date[2]) < 10) {
				date[2] = "0" + date[2];
			}
			selectDate = date[0] + date[1] + date[2];
		}
		return selectDate;

	}

	/**
	 * Pads only the month and day; hour, minute and second are joined as given, which is why
	 * getStrBeforeData passes them as "00".
	 */
	public static String getDateFormatTime1(String time) {
		String selectDate = "";
		String[] date = time.split("/");
		if (date.length == 6) {
			if (Integer.valueOf(date[1]) < 10) {
				date[1] = "0" + date[1];
			}
			if (Integer.valueOf(date[2]) < 10) {
				date[2] = "0" + date[2];
			}
			selectDate = date[0] + date[1] + date[2] + date[3] + date[4]
					+ date[5];
		}
		return selectDate;

	}

	public static String getDateFormatSpiltTime(String time) {
		String selectDate = "";
		String[] date = time.split("-");
		if (date.length == 3) {
			if (Integer.valueOf(date[1]) < 10) {
				date[1] = "0" + date[1];
			}
			if (Integer.valueOf(date[2]) < 10) {
				date[2] = "0" + date[2];
			}
			selectDate = date[0] + date[1] + date[2];
		}
		return selectDate;
	}

	/**
	 * Splits on one space; input without a space throws ArrayIndexOutOfBoundsException at date[1].
	 * The parts are joined unpadded into yyyyMMddHHmm.
	 */
	public static String getDateTimeFormatSpiltTime(String time) {
		String[] date = time.trim().split(" ");
		String selectDate = "";
		String[] date1 = date[0].split("-");
		String[] date2 = date[1].split(":");
		if (date1.length == 3 && date2.length == 2) {

			selectDate = date1[0] + date1[1] + date1[2] + date2[0] + date2[1];
			System.out.println(selectDate);

		}
		return selectDate;
	}

	/**
	 * Builds "y/M/d/00/00/00" for midnight and pads it to yyyyMMddHHmmss. It parses that to epoch
	 * milliseconds and keeps the first ten digits, which is seconds for 13-digit values.
	 */
	public static String getStrBeforeData(Calendar calendar) {
		String time;
		String item = "";
		time = (calendar.get(Calendar.YEAR)) + "/"
				+ (calendar.get(Calendar.MONTH) + 1) + "/"
				+ (calendar.get(Calendar.DAY_OF_MONTH)) + "/" + "00/00/00";
		System.out.println(time);

		time = CalendarUtil.getDateFormatTime1(time);
		System.out.println(time);

		time = CalendarUtil.getStryyyyMMddHHmm(time);
		item = time.substring(0, 10);
		return item;
	}

	/**
	 * Like getStrBeforeData but for the next day. The day+1 goes in as plain text, so on a month's
	 * last day it becomes e.g. 32, and the default lenient parser rolls it into the next month.
	 */
	public static String getStrBeforeData1(Calendar calendar) {
		String time;
		String item = "";
		time = calendar.get(Calendar.YEAR) + "/"
				+ (calendar.get(Calendar.MONTH) + 1) + "/"
				+ (calendar.get(Calendar.DAY_OF_MONTH) + 1) + "/" + "00/00/00";
		System.out.println(time);

		time = CalendarUtil.getDateFormatTime1(time);
		System.out.println(time);

		time = CalendarUtil.getStryyyyMMddHHmm(time);
		item = time.substring(0, 10);
		return item;
	}

	/**
	 * Pads "yyyy-M-d" with getDateFormatSpiltTime and turns it into milliseconds with
	 * getStryyyyMMdd, keeping ten digits. Malformed input yields "", which fails to parse, giving
	 * the current time.
	 */
	public static String getStrSelectData(String time) {
		String item = "";
		time = CalendarUtil.getDateFormatSpiltTime(time);
		System.out.println(time);

		time = CalendarUtil.getStryyyyMMdd(time);
		item = time.substring(0, 10);
		return item;
	}


	/**
	 * Compares endtime, in seconds, with now (the first ten digits of the current milliseconds).
	 * It returns 1 if endtime is 1–1800 seconds ahead, and 2 or 3 if it is now or past (2 only
	 * when type is "3"). It returns 0 if endtime is more than 1800 seconds ahead, e.g. now+600
	 * gives 1.
	 */
	public static int compareTime(String endtime, String type) {
		Date date = new Date();
		String currTime10 = String.valueOf(date.getTime()).substring(0, 10);
		long compareTime = Long.valueOf(endtime) - Long.valueOf(currTime10);
		if (compareTime <= 1800) {
			if (compareTime <= 1800 && compareTime > 0) {
				return 1;
			} else {
				if (type.equals("3")) {
					return 2;
				} else {
					return 3;
				}
			}
		}
		return 0;
	}

	public static long getCurrentFiveTime() {
		Calendar cal1 = Calendar.getInstance();
		// Only hours 17 and later move to tomorrow, so at 16:59 the result is today's 17:00 and at
		// 17:00 it is tomorrow's.
		if (cal1.get(Calendar.HOUR_OF_DAY) > 16) {
			cal1.add(Calendar.DATE, 1);
		}
		String dateString = dfyyyy_MM_dd.format(cal1.getTime());
		String dateTime = dateString + " " + "17:00";
		System.out.println("当前时间" + dateTime);
		Date date = new Date();
		try {
			date = dfyyyy_MM_dd_HH_mm.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long longDate = date.getTime();
		return longDate;
	}

	public static int getCurrentMonthLastDay(Calendar calendar) {
		// Works on a copy, so the caller's Calendar is untouched; roll on day 1 by -1 wraps within
		// the month to its last day (28–31) without changing the month.
		Calendar monthCalendar = Calendar.getInstance();
		monthCalendar.setTimeInMillis(calendar.getTimeInMillis());
		monthCalendar.set(Calendar.DATE, 1);
		// 获取某月最大天数
		monthCalendar.roll(Calendar.DATE, -1);
		int maxDate = monthCalendar.get(Calendar.DATE);
		return maxDate;
	}

}
