/*
 * Plain data holder for one friend or colleague entry, with public fields read and written
 * directly and no checks. Nearly every field is a String, including times, counts and status
 * values, so callers parse them as needed. toString lists the fields by name for logging.
 */
package com.mobile.netcoc.mobchat.zzobj;

public class ZZFriendsObj
{
	public long _id;
	/**
	 * Held as a long here, while ZZGroupMembersObj keeps the same kind of value as an int.
	 */
	public long identity;//自定存储类型，1=个人好友，2=内部员工
	
	public String oud_userid;
	public int is_value;
	public String ocd_path;
	public String ocd_logotime;
	public String ocd_logo;
	
	public String oci_code;
	public String ocfp_code;
	public String ocfd_code;
	public String oud_gender;
	public String oud_logotime;
	public String oud_areaid;
	public String oud_industryid;
	public String oud_positionid;
	public String oud_departid;
	public String oud_companyid;
	public String oui_lasttime;
	public String oui_mail;
	public String orf_time;
	public String belong_user_id;
	
	public String userlogo_url;
	/**
	 * Kept as text, so a missing count is null rather than 0.
	 */
	public String friend_list_count; // -- 好友数量（源数据）
	
	public String ous_status;
	public String oud_usersign;
	public String oui_mobile;
	
	public String oud_name;
	public String oud_logo;

	@Override
	public String toString()
	{
		// Builds a single line with every declared field; unset string fields print as "null".
		return "ZZFriendsObj [_id=" + _id + ", identity=" + identity + ", oud_userid=" + oud_userid + ", is_value=" + is_value + ", ocd_path=" + ocd_path + ", ocd_logotime=" + ocd_logotime + ", ocd_logo=" + ocd_logo + ", oci_code=" + oci_code + ", ocfp_code=" + ocfp_code + ", ocfd_code=" + ocfd_code + ", oud_gender=" + oud_gender + ", oud_logotime=" + oud_logotime + ", oud_areaid=" + oud_areaid + ", oud_industryid=" + oud_industryid
				+ ", oud_positionid=" + oud_positionid + ", oud_departid=" + oud_departid + ", oud_companyid=" + oud_companyid + ", oui_lasttime=" + oui_lasttime
				+ ", oui_mail=" + oui_mail + ", orf_time=" + orf_time + ", belong_user_id=" + belong_user_id + ", friend_list_count=" + friend_list_count
				+ ", userlogo_url=" + userlogo_url + ", ous_status=" + ous_status + ", oud_usersign=" + oud_usersign + ", oui_mobile=" + oui_mobile + ", oud_name=" + oud_name + ", oud_logo=" + oud_logo + "]";
	}
}
