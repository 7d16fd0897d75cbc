/*
 * Plain data holder for one group entry, with public fields and no methods.
 */
package com.mobile.netcoc.mobchat.zzobj;

public class ZZGroupsObj
{
	public long _id;
	public String belong_user_id;
	public String base_id;
	public String group_name;
	public String organization_list_count;
	public String userlogo_url;
	public long ogi_id;
	public String ogi_logo;
}
