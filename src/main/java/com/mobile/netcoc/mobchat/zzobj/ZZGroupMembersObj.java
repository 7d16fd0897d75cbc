/*
 * Plain data holder for one member of a group, with public fields and a toString that prints each
 * of them by name for logging.
 */
package com.mobile.netcoc.mobchat.zzobj;

public class ZZGroupMembersObj
{
	public long _id;
	/**
	 * An int here, unlike the long identity in ZZFriendsObj.
	 */
	public int identity;//自定存储类型，1=个人好友，2=内部员工
	public String belong_user_id;
	public String oud_path;
	public String oud_name;
	
	public String oud_logotime;
	public String oud_logo;
	public String ogr_status;
	public String ogr_userid;
	public String ogr_groupid;
	public String ocb_chatid;
	public String ogr_id;
	
	@Override
	public String toString()
	{
		return "ZZGroupMembersObj [_id=" + _id + ", identity=" + identity + ", belong_user_id=" + belong_user_id + ", oud_path=" + oud_path + ", oud_name=" + oud_name + ", oud_logotime=" + oud_logotime + ", oud_logo=" + oud_logo + ", ogr_status=" + ogr_status + ", ogr_userid="
				+ ogr_userid + ", ogr_groupid=" + ogr_groupid + ", ocb_chatid=" + ocb_chatid + ", ogr_id=" + ogr_id + "]";
	}
}
