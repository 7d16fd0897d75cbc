/*
 * Display entry extending ImageData whose string fields start null, ordered by the pinyin of
 * oud_name.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;

public class TalkViewInfo extends ImageData implements Comparable {
	public String oud_name;
	public String oud_logo;
	public String ogi_code;
	public String ogr_userid;
	public String ocu_iftop;
	public String ocu_ifshow;
	public String url;
	public String mPy;
	public String pingying_s;
	public String ocu_ifnote;

	public int compareTo(Object another) {

		// Compares the getPingYin forms of both oud_name values, so a name left null is handled
		// only as getPingYin allows. A non-TalkViewInfo argument fails the cast.
		return PinyinUtils.getPingYin(oud_name).compareTo(PinyinUtils.getPingYin(((TalkViewInfo) another).oud_name));
	}
}
