/*
 * Holds a process-wide map of soft-referenced bitmaps keyed by URL, plus helpers that round a
 * bitmap's corners and decode image bytes at a bounded size. The system may clear soft references
 * under memory pressure, so a key still present in the map can yield a reference whose get()
 * returns null. Callers must handle that case as a cache miss.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片内存缓存(软引用, 以网址为键)和图片处理
 */
public class ImageUtils {

	/** 各 Loader 共用的图片缓存 */
	public static Map<String, SoftReference<Bitmap>> imgCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/** zoomScaleBitmap 的默认长边 */
	private static final int DEFAULT_SIDE = 1024;

	/**
	 * 圆角图片(头像), 圆角半径为短边的 1/8; bitmap 为 null 时返回 null
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 gives the alpha channel that the transparent corners need.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// For example, a 96x64 image gets corners of radius 8.
		float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps the image only where the rounded rectangle was drawn, leaving the corners
		// transparent, so the shape has to be drawn before this mode is set.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 把图片数据缩放到 w x h(h 为 0 时按宽等比)
	 */
	public static Bitmap zoomBitmapOptions(byte[] data, int w, int h) {
		return ImageDownTool.zoomBitmapOptions(data, w, h);
	}

	/**
	 * 图片数据按默认比例读出: 按 2 的幂缩小, 使长边不超过 1024 像素
	 */
	public static Bitmap zoomScaleBitmap(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// data must not be null, since data.length would throw.
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		// For example, 3000x2000: 3000/2 = 1500 is still over 1024, and 3000/4 = 750, so sample 4
		// gives 750x500.
		while (side / sample > DEFAULT_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
