/*
 * Holds four private strings that, lacking accessors, only this class or reflection can reach.
 */
package com.mobile.netcoc.mobchat.common.bean.messagehome;

public class FourConstantRoom {
	private String not_completed_room_content;
	private String new_task_room_content;
	private String new_date_grade_room_content;
	private String i_need_grade_room_content;
}
