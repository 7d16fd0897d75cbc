/*
 * Carries one pushed server event as public string fields; the first eleven start as empty
 * strings, while usertype, tasktype and groupname start as null.
 */
package com.mobile.netcoc.mobchat.common.bean;

public class PullServerList {
	public String id = "";
	public String alert = "";
	public String touserid = "";
	public String eventtype = "";
	public String eventbtype = "";
	public String eventbsid = "";
	public String eventbid = "";
	public String eventid = "";
	public String time = "";
	public String sound = "";
	public String badge = "";
	// 单人or群组
	public String usertype;
	// 1.刷新通信录，2.刷新群组列表
	public String tasktype;
	public String groupname;
}
