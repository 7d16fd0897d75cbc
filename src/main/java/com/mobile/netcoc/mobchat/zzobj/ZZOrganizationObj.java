/*
 * Plain data holder for an organization entry, with public fields set and read directly. Its
 * toString prints each field by name for logging.
 */
package com.mobile.netcoc.mobchat.zzobj;

public class ZZOrganizationObj
{
	public long _id;// 自增id
	
	public String oqc_id;
	public String oqc_type;
	public String oqc_fromuid;
	public String oqc_tocompanyid;
	public String oqc_edittime;
	public String oqc_status;
	
	public String oud_name;
	public String oud_logo;
	public String oud_path;
	public String oud_usersign;
	
	public String oci_code;
	public String ocd_path;
	
	
	
	@Override
	public String toString()
	{
		// Unset string fields print as "null"; _id prints 0 until it is set.
		return "ZZOrganizationObj [_id=" + _id + ", oqc_id=" + oqc_id + ", oqc_type=" + oqc_type + ", oqc_fromuid=" + oqc_fromuid + ", oqc_tocompanyid=" + oqc_tocompanyid + ", oqc_edittime=" + oqc_edittime + ", oqc_status=" + oqc_status + ", oud_name=" + oud_name + ", oud_logo=" + oud_logo + ", oud_path=" + oud_path + ", oud_usersign=" + oud_usersign + ", oci_code=" + oci_code + ", ocd_path=" + ocd_path + "]";
	}
}
