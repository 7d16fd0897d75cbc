/*
 * Saves bitmaps into a folder the caller names and reads them back. The extension of the file name
 * picks the encoding, and reads ask for a lower colour depth to save memory.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、相册图片的保存和读取
 */
public class ImageTools {

	/**
	 * 把图片存到 dir/fileName: 文件名以 .jpg/.jpeg 结尾时存 JPEG, 否则存 PNG
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String dir, String fileName) {
		if (photoBitmap == null) {
			return;
		}
		SDCardUtil.createFolder(dir);
		// For example, photo.JPG saves as JPEG and photo.webp as PNG; a null fileName throws
		// NullPointerException.
		String lower = fileName.toLowerCase();
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			photoBitmap.compress(format, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读缓存的大图, 用 RGB_565 省内存; 读不出时返回 null
	 */
	public static Bitmap readBitmapForBig(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha; the decoder treats it as
		// a preference only.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opts);
	}
}
