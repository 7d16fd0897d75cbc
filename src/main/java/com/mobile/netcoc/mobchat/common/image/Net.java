package com.mobile.netcoc.mobchat.common.image;

import android.content.Context;

import com.mobile.netcoc.mobchat.common.util.ImageDownTool;

import java.io.IOException;

/**
 * 下载网络资源
 */
public class Net {

	/**
	 * GET 下载网址的内容(失败时重试, 最多三次); 都不是 HTTP 200 时返回 null
	 */
	public byte[] downloadResource(Context context, String url) throws IOException {
		return ImageDownTool.getByteArray(url);
	}
}
