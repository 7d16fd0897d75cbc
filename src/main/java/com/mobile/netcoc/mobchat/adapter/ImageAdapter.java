/*
 * Gives PersonInfoImageAdapter a second name, passing the context and people list straight through
 * and adding nothing.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;

import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;

import java.util.List;

/**
 * 人员头像画廊（GalleryAsytaskImage 轮播并预取这些头像）。
 */
public class ImageAdapter extends PersonInfoImageAdapter {

	public ImageAdapter(Context context, List<SendCopyFriendList> urls) {
		super(context, urls);
	}

}
