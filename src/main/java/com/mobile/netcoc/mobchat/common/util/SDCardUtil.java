/*
 * Small file helpers that create folder trees, delete files or directories recursively, and decode
 * a large image downsampled so its long side fits a limit.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * SD 卡上的文件夹和图片
 */
public class SDCardUtil {

	/**
	 * 建文件夹(含上级目录)
	 */
	public static void createFolder(String path) {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
	}

	/**
	 * 删除文件, 是文件夹时连同其中的全部内容
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children go first because a directory must be empty before its own delete can succeed;
		// listFiles is null for plain files.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * 读大图: 按 2 的幂缩小, 使长边不超过 maxSide 像素; 读不出时返回 null
	 */
	public static Bitmap readBitmapForBig(String path, int maxSide) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		// Example: a 3000-pixel long side with maxSide 800 tries sample 1 and 2, then stops at 4
		// (750). A maxSide of 0 or less keeps full size.
		while (maxSide > 0 && side / sample > maxSide) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opts);
	}
}
