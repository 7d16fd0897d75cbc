/*
 * Fixes CameraImageAdapter's delete flag to false, so the detail screens open without delete
 * marks.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;

import com.mobile.netcoc.mobchat.common.bean.UpdateImage;

import java.util.List;

/**
 * 日程详情的附件图片，只读（不可删除）。
 */
public class CameraInfoImageAdapter extends CameraImageAdapter {

	public CameraInfoImageAdapter(Context context, List<UpdateImage> updateImages) {
		super(context, updateImages, false);
	}

}
