package com.mobile.netcoc.mobchat.common.util;

import static org.junit.Assert.assertEquals;

import com.mobile.netcoc.mobchat.common.bean.FriendList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contact lists sort by pinyin (FriendList.compareTo) and index and head rows by the A-Z letter. */
@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {
	@Test
	public void contactsSortAndIndexByPinyinInitial() {
		List<FriendList> friends = new ArrayList<FriendList>();
		for (String name : new String[] { "张三", "王五", "Bob", "李四", "阿明", "007" }) {
			FriendList f = new FriendList();
			f.oud_name = name;
			friends.add(f);
		}
		Collections.sort(friends);
		StringBuilder order = new StringBuilder();
		for (FriendList f : friends) {
			String letter = PinyinUtils.getAlpha(f.oud_name);
			order.append(f.oud_name).append(letter).append(' ');
			if (!letter.equals("#")) {
				// the row header letter is the letter the A-Z bar jumps to
				assertEquals(letter, PinyinUtils.converterToFirstSpell(f.oud_name.substring(0, 1)));
			}
		}
		assertEquals("007# 阿明A BobB 李四L 王五W 张三Z ", order.toString());
		assertEquals("liming", PinyinUtils.getPingYin("李明"));
	}
}
