/*
 * Orders strings by their pinyin forms compared lexicographically; non-String arguments fail the
 * cast.
 */
package com.mobile.netcoc.mobchat.common.util;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		String pingyin1=PinyinUtils.getPingYin((String)o1);
		String pingyin2=PinyinUtils.getPingYin((String)o2);
		return pingyin1.compareTo(pingyin2);
	}

}
