/*
 * Serializable holder for one comment rating entry, with every value kept as a string.
 */
package com.mobile.netcoc.mobchat.common.bean;

import java.io.Serializable;

public class CalendarCommentRatingbar implements Serializable {
	public String c_uid;
	public String c_name;
	public String c_time;
	public String c_my_star;
}
