/*
 * Plain holder for one friend's profile: name, user id, company, department, area and position
 * ids, avatar, signature, mobile and address strings.
 */
package com.mobile.netcoc.mobchat.common.bean;

/**
 * 好友信息
 */
public class FriendMessage {
	public int parent;
	public String oud_userid; // oud_userid
	public boolean bool; // true
	public String oud_name; // 好友名称
	public String oud_positionid;
	public String oud_companyid;
	public String oud_departid;
	public String oud_areaid;
	public int oud_fromuid;
	public String userlogo_url;
	public String oud_usersign;
	public String opi_name;
	public String oui_mobile;
	public String ocd_address;
	public String oci_code;
}
