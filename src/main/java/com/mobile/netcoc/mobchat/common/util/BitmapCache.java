/*
 * Singleton front for the application-wide LruCache held by CrashApplication. It keeps no bitmaps
 * itself, and each call looks the cache up again, so when there is no application object reads
 * give null and writes are dropped.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.graphics.Bitmap;

import com.mobile.netcoc.mobchat.activity.CrashApplication;

/**
 * 图片内存缓存(以网址为键), 存在 CrashApplication 的 LruCache 里
 */
public class BitmapCache {

	private static BitmapCache cache;

	/**
	 * synchronized so that two threads asking at once get the same instance.
	 */
	public static synchronized BitmapCache getInstance() {
		if (cache == null) {
			cache = new BitmapCache();
		}
		return cache;
	}

	/**
	 * 没有缓存时返回 null
	 */
	public Bitmap getBitmap(String url) {
		CrashApplication.ImageCache imageCache = imageCache();
		return url == null || imageCache == null ? null : imageCache.get(url);
	}

	public void addCacheBitmap(Bitmap bitmap, String url) {
		CrashApplication.ImageCache imageCache = imageCache();
		if (bitmap != null && url != null && imageCache != null) {
			imageCache.put(url, bitmap);
		}
	}

	private static CrashApplication.ImageCache imageCache() {
		CrashApplication application = CrashApplication.getApplication();
		return application == null ? null : application.getImageCache();
	}
}
