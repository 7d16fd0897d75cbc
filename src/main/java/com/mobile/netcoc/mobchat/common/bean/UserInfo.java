/*
 * Contact entry holding a photo, name, number and pinyin string, sorted by the pinyin of the name.
 */
package com.mobile.netcoc.mobchat.common.bean;

import android.graphics.Bitmap;

import com.mobile.netcoc.mobchat.common.util.PinyinUtils;

public class UserInfo implements Comparable {
	public Bitmap mContactsPhonto;
	public String mContactsName = "";
	public String mContactsNumber = "";
	public String mPy = "";

	public int compareTo(Object another) {
		// Sorts by getPingYin of mContactsName, which starts empty rather than null, so a fresh
		// instance still yields a string to convert.
		return PinyinUtils.getPingYin(mContactsName).compareTo(PinyinUtils.getPingYin(((UserInfo) another).mContactsName));
	}
}
