package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;

import com.mobile.netcoc.mobchat.common.bean.FriendList;

import java.util.List;

/**
 * 选择聊天对象：搜索结果，选择标记的 tag 前缀为 "addListener2"。
 */
public class SelComSearchAdpate extends SelComContactAdpate {

	public SelComSearchAdpate(Activity activity, List<FriendList> list) {
		super(activity, list);
		tagName = "addListener2";
	}

}
