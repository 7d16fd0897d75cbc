package com.mobile.netcoc.mobchat.common.util;

import android.graphics.Bitmap;

/**
 * 图片下载完成监听
 */
public interface OnImageDownload {
	/**
	 * 下载完成后执行此接口
	 * 
	 * @param bMap
	 * @param type
	 */
	void onDownloadSucc(Bitmap bMap, String type);
}
