/*
 * Fixes PersonNameImageAdapter's third constructor argument to false, so the schedule detail
 * screen passes only a context and the people list.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;

import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;

import java.util.List;

/**
 * 日程详情的人员名称，只读（不可删除）。
 */
public class CalPersonNameImageAdapter extends PersonNameImageAdapter {

	public CalPersonNameImageAdapter(Context context, List<SendCopyFriendList> sendCopyFriendLists) {
		super(context, sendCopyFriendLists, false);
	}

}
