/*
 * Friend row for contact lists that adds name, ids, status and pinyin fields to ImageData.
 * Instances sort by the pinyin of oud_name.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;

public class FriendList extends ImageData implements Comparable {
	public String id;
	public String pingying_s;
	public String oud_usersign;
	public String ous_status;
	public String isselect;
	public String oud_name;
	public String oud_userid;
	public String userlogo_url;
	public String oui_mobile;
	public int send_type;
	public String mPy;

	@Override
	public int compareTo(Object another) {
		// Both names are converted to pinyin on every comparison, not cached in pingying_s or mPy.
		// The argument must be a FriendList, or the cast throws ClassCastException.
		return PinyinUtils.getPingYin(oud_name).compareTo(
				PinyinUtils.getPingYin(((FriendList) another).oud_name));
	}
}
