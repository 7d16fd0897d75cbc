/*
 * Loads a bitmap for a path or address off the UI thread and shows it. setImageFromURL first
 * checks a shared memory cache keyed by size and address. On a miss, one of three shared worker
 * threads runs load, which reads a local file, or a cached download named by the MD5 of the
 * address, or downloads into that file first. The result is cached in memory and posted to the
 * main thread, where it is shown only if imageUrl still equals the address. setImageBitmap and
 * setImageResource clear imageUrl so that stale results are dropped.
 */
package com.mobile.netcoc.mobchat.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 异步加载图片的 ImageView（头像、图标）：setImageFromURL 给的地址先当本地文件，再查内存缓存和
 * 文件缓存（应用缓存目录下 webimage/），都没有就在后台用 http 下载并存进文件缓存。结果在 UI 线程上
 * 显示，并交给 ImageListener（失败时为 null，调用者可以换成默认头像）。行被复用、换了地址或
 * 换了图片后，旧地址的结果不再显示。
 */
public class WebImageView extends ImageView {

	/**
	 * 异步加载监听
	 */
	public interface ImageListener {
		public void onImageLoaded(WebImageView im, Bitmap bm, String url);
	}

	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/** 所有 WebImageView 共用的内存缓存，按字节算，最多 4MB */
	private static final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts bytes, e.g. a 100×100 ARGB_8888 bitmap is 400 × 100 = 40000.
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** 正在等的地址；换图或换地址时改掉，旧结果就被丢弃 */
	private String imageUrl;
	private ImageListener listener;
	/** 解码后最长边的上限（像素），0 为原图 */
	protected int maxSize;

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageListener(ImageListener l) {
		listener = l;
	}

	/**
	 * type 同 ImageWeb 一样不影响加载。
	 */
	public void setImageFromURL(final String url, int type) {
		// Set before any early return so that an empty address still cancels an older pending
		// load.
		imageUrl = url;
		if (url == null || url.trim().length() == 0) {
			onImageResult(null, url);
			return;
		}
		final int size = maxSize;
		// The size is part of the key because the same address decoded at different sizes gives
		// different bitmaps.
		final String key = size + "|" + url;
		Bitmap cached = memCache.get(key);
		if (cached != null) {
			// A hit is shown at once on the calling thread, with no background work.
			onImageResult(cached, url);
			return;
		}
		final File cacheFile = new File(new File(getContext().getCacheDir(), "webimage"), MD5Security.code(url, 32));
		final Handler handler = new Handler(Looper.getMainLooper());
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = load(url, cacheFile, size);
				if (bm != null) {
					memCache.put(key, bm);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked only when the post is handled, so a newer setImageFromURL,
						// setImageBitmap or setImageResource in the meantime makes this result be
						// dropped.
						if (url.equals(imageUrl)) {
							onImageResult(bm, url);
						}
					}
				});
			}
		});
	}

	/**
	 * 在 UI 线程上：显示取到的图片，再通知监听。
	 */
	protected void onImageResult(Bitmap bm, String url) {
		if (bm != null) {
			setImageBitmap(bm);
		}
		if (listener != null) {
			listener.onImageLoaded(this, bm, url);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		imageUrl = null;
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageResource(int resId) {
		imageUrl = null;
		super.setImageResource(resId);
	}

	private static Bitmap load(String url, File cacheFile, int size) {
		try {
			File local = new File(url);
			if (local.isFile()) {
				return decode(local.getPath(), size);
			}
			if (!cacheFile.isFile()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(20 * 1000);
				try {
					if (conn.getResponseCode() != 200) {
						return null;
					}
					// Creates the webimage folder on the first download.
					cacheFile.getParentFile().mkdirs();
					// Writing to a temp name and then renaming leaves no half-written file under
					// the cache name if the copy stops.
					File tmp = new File(cacheFile.getPath() + ".tmp");
					InputStream in = conn.getInputStream();
					try {
						OutputStream out = new FileOutputStream(tmp);
						try {
							byte[] buf = new byte[4096];
							for (int len; (len = in.read(buf)) != -1;) {
								out.write(buf, 0, len);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					tmp.renameTo(cacheFile);
				} finally {
					conn.disconnect();
				}
			}
			Bitmap bm = decode(cacheFile.getPath(), size);
			if (bm == null) {
				// 不是图片，不留在缓存里
				cacheFile.delete();
			}
			return bm;
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap decode(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (size > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// Halves the image while the halved long side still reaches size, so the result keeps
			// at least size pixels: a 3000-pixel side with size 800 stops at sample 2 (1500).
			while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= size) {
				sample *= 2;
			}
			// A fresh Options drops inJustDecodeBounds so that the second call decodes pixels.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(path, opts);
	}
}
