/*
 * Holds a user's numeric id, name, phone string and numeric status.
 */
package com.mobile.netcoc.mobchat.common.bean;

/**
 * 好友详情
 */
public class FriendPhoneList {
	public int uid;
	public String oud_name;
	public String ous_phone;
	public int ous_status;
}
