/*
 * List row extending ImageData whose string fields all start empty, so none is null unless
 * reassigned. Instances sort by the pinyin of code through compareTo.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;

public class RecentList extends ImageData implements Comparable {
	public String oci_id = "";
	public String oci_baseid = "";
	public String oci_attachtype = "";
	public String oci_attachid = "";
	public String oci_content = "";
	public String oci_usertype = "";
	public String oci_uid = "";
	public String oci_companyid = "";
	public String oci_time = "";

	public String ocu_chattype = "";
	public String ocu_chatid = "";
	public String ocu_iftop = "";
	public String ifnew = "";

	public String id = "";
	public String code = "";
	public String url = "";

	public String ocu_ifshow = "";
	public String ownid = "";
	public String mPy = "";
	public String isselect = "";
	public String pingying_s = "";

	public int compareTo(Object another) {

		// Converts both code values with PinyinUtils.getPingYin and compares the results with
		// String.compareTo. Because Comparable is raw here, an argument that is not a RecentList
		// compiles but throws ClassCastException at the cast.
		return PinyinUtils.getPingYin(code).compareTo(PinyinUtils.getPingYin(((RecentList) another).code));
	}
}
