/*
 * Callback that receives a downloaded bitmap together with its source URL.
 */
package com.mobile.netcoc.mobchat.common.image;

import android.graphics.Bitmap;

/**
 * 图片下载成功后的回调接口
 */
public interface OnImageDownload {
	public void onDownloadSucc(Bitmap bitmap,String url);
}
