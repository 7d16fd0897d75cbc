/*
 * Decodes image files at reduced size. Two methods pass to SDCardUtil's side-limited read, and two
 * set BitmapFactory's inSampleSize directly, either as a fixed factor or one derived from the
 * pixel count.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从文件读缩小的图片(缩略图)
 */
public class ImageUtil {

	/**
	 * 聊天图片的缩略图, 长边不超过 200 像素
	 */
	public static Bitmap fitSizeImg(String path) {
		return SDCardUtil.readBitmapForBig(path, 200);
	}

	/**
	 * 拍照图片按固定比例缩小: 宽高各为原来的 1/sampleSize
	 */
	public static Bitmap getCameraBitmap(String path, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Values below 1 are raised to 1, which means full size.
		opts.inSampleSize = Math.max(1, sampleSize);
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 按像素总数缩小: 取 2 的幂的缩小倍数, 使宽*高不超过 maxPixels
	 */
	public static Bitmap getDynamicBitmap(String path, int maxPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A long keeps the product from overflowing int on very large images.
		long pixels = (long) opts.outWidth * opts.outHeight;
		int sample = 1;
		// For 4000x3000 (12,000,000 pixels) and maxPixels 1,000,000: sample 2 still leaves
		// 3,000,000 pixels and 4 leaves 750,000, so 4 is used and the result is 1000x750. A
		// maxPixels of 0 or less keeps full size.
		while (maxPixels > 0 && pixels / ((long) sample * sample) > maxPixels) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 读大图, 长边不超过 maxSide 像素
	 */
	public static Bitmap readBitmapForBig(String path, int maxSide) {
		return SDCardUtil.readBitmapForBig(path, maxSide);
	}
}
