/*
 * Chooses display data for calendar entries. Two helpers pick the list element with the latest
 * time, and setWeekOrMeetState maps type and status codes, together with the 0, 1 or 2 returned by
 * CalendarUtil.compareTime, to a status icon. Times and codes arrive as strings: the helpers parse
 * times with Long.valueOf, and the icon method compares codes with equals.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.widget.ImageView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.CalendarPerson;
import com.mobile.netcoc.mobchat.common.bean.CalendarRatingbarPerson;

import java.util.List;

/**
 * 日历事件比较大小工具类
 * 
 */
public class CalendarInfoUtil {

	/***
	 * 筛选 所有计划(任务) 评分 时间
	 * 
	 * @param calendarpersons
	 * @return
	 */
	public static CalendarPerson getCalendMaxTime(
			List<CalendarPerson> calendarpersons) {
		CalendarPerson calendarperson = new CalendarPerson();
		// An empty list throws here; a one-element list skips the loop and returns that element.
		calendarperson = calendarpersons.get(0);
		if (calendarpersons.size() > 1) {
			for (int i = 1; i < calendarpersons.size(); i++) {
				// Strict less-than keeps the earliest of equal times; for "100", "300", "300" the
				// second element is returned. A null or non-numeric time throws
				// NumberFormatException.
				if (Long.valueOf(calendarperson.otir_time) < Long
						.valueOf(calendarpersons.get(i).otir_time)) {
					calendarperson = calendarpersons.get(i);
				}
			}
		}
		return calendarperson;
	}

	/***
	 * 筛选
	 * 
	 * 
	 * @param calendarpersons
	 * @return
	 */
	public static CalendarRatingbarPerson getCalendParentMaxTime(
			List<CalendarRatingbarPerson> calendarpersons) {
		CalendarRatingbarPerson calendarperson = new CalendarRatingbarPerson();
		calendarperson = calendarpersons.get(0);
		if (calendarpersons.size() > 1) {
			for (int i = 1; i < calendarpersons.size(); i++) {
				// Same scan as the method above, applied to r_time.
				if (Long.valueOf(calendarperson.r_time) < Long
						.valueOf(calendarpersons.get(i).r_time)) {
					calendarperson = calendarpersons.get(i);
				}
			}
		}
		return calendarperson;
	}

	public static void setWeekOrMeetState(ImageView calender_state_image,
			String oti_type, String oti_status, String oti_endtime,
			String otir_type, String otir_status, String oti_starttime) {
		// oti_type must be non-null, since equals is called on it.
		if (oti_type.equals("4")) {
			// 周报状态
			calender_state_image.setImageResource(R.drawable.icon_listlogdetails_report);
		} else if (oti_type.equals("3")) {
			// 会议状态
			int compare_starttimeToappdate = CalendarUtil.compareTime(oti_starttime, oti_type);
			int compare_endtimeToappdate = CalendarUtil.compareTime(oti_endtime, oti_type);
			// Start code 2 with an end code other than 2 gives the yellow icon, the same as start
			// code 1; a start code outside 0 to 2 leaves the image unchanged.
			if (compare_starttimeToappdate == 2 && compare_endtimeToappdate != 2) {
				calender_state_image.setImageResource(R.drawable.icon_mteeting_yellow);
			} else {
				if (compare_starttimeToappdate == 0) {
					// 正常会议
					calender_state_image.setImageResource(R.drawable.icon_mteeting_green);
				} else if (compare_starttimeToappdate == 1) {
					// 预备会议
					calender_state_image.setImageResource(R.drawable.icon_mteeting_yellow);
				} else if (compare_starttimeToappdate == 2) {
					// 过期会议
					calender_state_image.setImageResource(R.drawable.icon_mteeting_gray);
				}
			}
		} else {
			// 普通任务，日程
			int time_compare = 0;
			if (oti_type.equals("2")) {
				if (oti_status.equals("5") == true) {
					// 状态为5即已完成
					time_compare = 2;
				} else {
					// A plan whose otir_type is "2" and otir_status is "5" counts as finished even
					// when oti_status is not; for example type "2", status "3", otir_type "2",
					// otir_status "5" gives 2 and the white icon.
					if (otir_type.equals("2") == true) {
						if (otir_status.equals("5")) {
							time_compare = 2;
						} else {
							time_compare = CalendarUtil.compareTime(oti_endtime,
									oti_type);
						}
					} else {
						time_compare = CalendarUtil.compareTime(oti_endtime,
								oti_type);
					}
				}
			} else if (oti_status.equals("5")) {
				// 状态为5即已完成
				time_compare = 2;
			} else {
				time_compare = CalendarUtil.compareTime(oti_endtime,
						oti_type);
			}

			// Any compare value other than 0, 1 or 2 falls through to the red icon.
			if (time_compare == 0) {
				// 正常任务
				calender_state_image.setImageResource(R.drawable.icon_listlogdetails_green);
			} else if (time_compare == 1) {
				// 预备任务
				calender_state_image.setImageResource(R.drawable.icon_listlogdetails_yellow);
			} else if (time_compare == 2) {
				// 已完成任务
				calender_state_image.setImageResource(R.drawable.icon_listlogdetails_white);
			} else {
				// 过期任务
				calender_state_image.setImageResource(R.drawable.icon_listlogdetails_red);
			}
		}
	}
}
