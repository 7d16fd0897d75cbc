/*
 * Friend entry with user id, name, position ids, mobile and avatar URL, plus the inherited
 * ImageData members.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

public class CalendarLowFriendList extends ImageData {

	public String oud_userid; // 好友ID
	public String oud_name; // 好友昵称
	public String oud_positionids;
	public String oui_mobile;
	public String userlogo_url;// 头像

}
