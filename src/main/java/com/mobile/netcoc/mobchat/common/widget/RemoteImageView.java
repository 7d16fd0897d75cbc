/*
 * A WebImageView with a default resource, which is shown while a load runs and when it fails, plus
 * a setter for the decode size limit.
 */
package com.mobile.netcoc.mobchat.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.mobile.netcoc.mobchat.common.util.WebImageView;

/**
 * 自己加载网络图片的 ImageView（聊天和人员列表里的头像、图片）：下载和缓存同 WebImageView，
 * 下载完成前和下载失败时显示 setDefaultImage 给的图片。
 */
public class RemoteImageView extends WebImageView {

	private int defaultImage;

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	/** 显示本地图片，并丢弃还在下载的地址 */
	public void loadImageResource(int resId) {
		setImageResource(resId);
	}

	/** 图片解码后最长边的上限（像素） */
	public void setSize(int size) {
		maxSize = size;
	}

	public void setImageUrl(String url) {
		if (defaultImage != 0) {
			// Must come before setImageFromURL: setImageResource clears the pending address, so
			// the reverse order would drop the load.
			setImageResource(defaultImage);
		}
		setImageFromURL(url, 1);
	}

	@Override
	protected void onImageResult(Bitmap bm, String url) {
		// In this case the image listener is not called.
		if (bm == null && defaultImage != 0) {
			setImageResource(defaultImage);
		} else {
			super.onImageResult(bm, url);
		}
	}
}
