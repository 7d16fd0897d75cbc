/*
 * Plain data holder extending ImageData with ten public string fields, all null until assigned,
 * and no behavior of its own.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

public class RecentFriendsInfo extends ImageData {
	public String oli_objid;
	public String oud_name;
	public String oli_time;
	public String content;
	public String type;
	public String olr_id;
	public String olr_uid;
	public String orf_status;
	public String url;
	public String oud_logo;
}
