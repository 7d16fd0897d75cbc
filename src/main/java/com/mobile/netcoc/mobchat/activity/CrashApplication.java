/*
 * Sets up process-wide state when the application starts: a static reference to itself, a bitmap
 * LRU cache and the CrashHandler instance. Cache sizes are counted in kilobytes on both sides, so
 * the limit is a fifth of the maximum heap; with a 64 MB heap, maxMemory is 65536 and cacheSize is
 * 13107 KB.
 */
package com.mobile.netcoc.mobchat.activity;

import android.annotation.TargetApi;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

/**
 * CrashApplication.自定义的application.简单缓存图片内存已经捕捉未处理异常
 */
public class CrashApplication extends Application {
	private static final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	private static final int cacheSize = maxMemory / 5;
	private static CrashApplication application;
	private static ImageCache mImageCache;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		mImageCache = new ImageCache(cacheSize);
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(getApplicationContext());
	}
	
	
	public static class ImageCache extends LruCache<String, Bitmap> {
		public ImageCache(int maxSize) {
			super(maxSize);
		}
		
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Divides bytes by 1024 to match the kilobyte limit, so a bitmap under 1 KB counts as
			// 0.
			return CrashApplication.getBitmapSize(bitmap) / 1024;
		}
		
		public boolean isCached(String url) {
			return get(url) != null;
		}
	}
	
	@TargetApi(12)
	public static int getBitmapSize(Bitmap value) {
		if (Build.VERSION.SDK_INT >= 12) {
			return value.getByteCount();
		}
		return value.getRowBytes() * value.getHeight();
	}
	
	public static CrashApplication getApplication() {
		return application;
	}
	
	
	public ImageCache getImageCache() {
		return mImageCache;
	}
}
