/*
 * Loads bitmaps off the UI thread with an AsyncTask that tries an in-memory cache, then a cache
 * file on external storage, then an HTTP download, and reports the result with its list position
 * to one listener on the UI thread. The single shared instance holds that listener and the cache
 * switch, and every task reads both. The caller's url string is the cache key, while only the text
 * after its first "|" is fetched. A bitmap that came from the network goes into both caches; one
 * read from a file goes only into memory. Static helpers perform the retried GET and the
 * decode-and-scale steps.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 * 支持本地和内存缓存
 */
public class ImageDownTool {
	private static ImageDownTool instance;
	private OnGetBitmapListener onGetBitmapListener;
	private String cachdir = "com.lesou.rongyi/caches";
	private boolean cache = true;
	private static final String CACHE_FILE_SUFFIX = ".cache";

	/**
	 * Created on the first call and reused after that, so the listener and cache flag are shared
	 * by every caller.
	 */
	public static ImageDownTool getInstance() {
		if (instance == null) {
			instance = new ImageDownTool();
		}
		return instance;
	}

	/**
	 * 下载图片
	 * 
	 * @param url
	 *            链接
	 */
	public void downloadBitmap(String url, int w, int h, int position) {
		// A null url starts no task, so the listener is never called for it.
		if (url != null) {
			BitmapDownloaderTask task = new BitmapDownloaderTask();
			// The varargs order must match doInBackground, which casts index 0 to String and
			// indexes 1 to 3 to Integer.
			task.execute(url, w, h, position);
		}
	}

	public void setOnGetBitmapListener(OnGetBitmapListener onGetBitmapListener) {
		this.onGetBitmapListener = onGetBitmapListener;
	}

	private class BitmapDownloaderTask extends AsyncTask<Object, Void, Bitmap> {
		private String url;
		private String imgUrl;
		private String replaceUrl;
		private boolean fromMemory;
		private boolean fromFile;
		private int position;

		@Override
		protected Bitmap doInBackground(Object... params) {
			// Kept in a field because onPostExecute receives only the bitmap and still needs the
			// position for the callback.
			position = (Integer) params[3];
			return downloadBitmap((String) params[0], (Integer) params[1],
					(Integer) params[2], (Integer) params[3]);
		}

		private Bitmap downloadBitmap(String url, int w, int h, int position) {
			this.url = url;
			replaceUrl = convertUrlToFileName(url);
			// With no "|", indexOf gives -1, so the whole url is fetched.
			imgUrl = url.substring(url.indexOf("|") + 1, url.length());
			if (cache) {
				// 首先从内存缓存中获取图片
				Bitmap bitmap = BitmapCache.getInstance().getBitmap(url);
				// A recycled cached bitmap is treated as a miss and lookup falls through to the
				// file cache.
				if (bitmap != null && !bitmap.isRecycled()) {
					fromMemory = true;
					System.out.println(" - - - 图片从内存缓存读取成\ufffd?- - - ");
					return bitmap;
				}
				String dir = getDirectory();
				// An empty directory means external storage is not mounted, so the file lookup is
				// skipped.
				if (!dir.equals("")) {
					// A cached file is returned as stored, without rescaling to w and h.
					Bitmap fileBitmap = BitmapFactory.decodeFile(dir + "/" + replaceUrl);
					if (fileBitmap != null) {
						fromFile = true;
						return fileBitmap;
					}
				}
			}
			// An exception, or a null after every retry, makes the task deliver null.
			try {
				byte[] data = getByteArray(imgUrl);
				if (data != null) {
					System.out.println(" - - - 图片从网络下\ufffd?- - - ");
					return zoomBitmapOptions(data, w, h);
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bm) {
			// A cancelled task reports null to the listener instead of its bitmap.
			if (isCancelled()) {
				bm = null;
			}
			// Null still reaches the listener, but a bitmap recycled in the meantime gets no
			// callback at all.
			if (bm == null || !bm.isRecycled()) {
				if (bm != null && cache) {
					if (!fromMemory) {
						BitmapCache.getInstance().addCacheBitmap(bm, url);
						System.out.println(" - - - 图片存入内存缓存成功 - - - ");
					}
					// Only network results are written to disk, under the same name that the file
					// lookup reads.
					if (!fromFile && !fromMemory) {
						FileUtils.savePNG_After(bm, getDirectory(),
								replaceUrl);
						System.out.println(" - - - 图片存入本地缓存成功 - - - ");
					}
				}
				// Called with no null check, so the listener must be set before the first task
				// finishes.
				onGetBitmapListener.dealBitmap(bm, position);
			}
		}

	}

	/**
	 * 由于文件名中要带上全路径所以对其中一些字符替换。
	 * 
	 * @param url
	 *            url
	 * @return String
	 */
	public String convertUrlToFileName(String url) {
		// Returns null for a null url.
		if (url != null) {
			String convertedValue = url;
			char[] spaceChars = { ':', '/', '\\', '?', '*', '>', '<', '|', '"' };
			for (int i = 0; i < spaceChars.length; i++) {
				convertedValue = convertedValue.replace(spaceChars[i], '!');
			}
			return convertedValue + CACHE_FILE_SUFFIX;
		}
		return null;
	}

	/**
	 * 获得缓存图片的地址
	 * 
	 * @return the string
	 */
	public String getDirectory() {
		return getSDPath().equals("") ? "" : getSDPath() + "/" + cachdir;
	}

	/**
	 * 取SD卡路径
	 **/
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir == null ? "" : sdDir.toString();
	}

	/**
	 * Get请求下载byte[]
	 */
	public static byte[] getByteArray(String path) throws IOException {
		// At most three attempts with 200 ms pauses, retried only when doGet returns null after a
		// non-200 reply; an IOException from any attempt ends the method at once.
		byte[] bt = doGet(path);
		// 如果失败，再重新加载，最多三次。
		if (bt == null) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			bt = doGet(path);
			if (bt == null) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				bt = doGet(path);
			}
		}
		return bt;
	}

	/**
	 * Returns the body only for status 200, null otherwise, and disconnects in every case.
	 */
	private static byte[] doGet(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				byte[] bt = StreamTool.readStream(is);
				return bt;
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}

	/** * 从输入流中读取byte[] */
	public static byte[] readStream(InputStream is) throws IOException {
		// Reads to end of stream in 1 KB chunks and closes the stream it was given.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int len = 0; (len = is.read(buf)) != -1;) {
			bos.write(buf, 0, len);
		}
		is.close();
		return bos.toByteArray();
	}

	/**
	 * 使用压缩方式的则可以对图片进行压缩。
	 */
	public static Bitmap zoomBitmapOptions(byte[] data, int newWidth,
			int newHeight) {
		Bitmap bitmap = null;
		// A width of 0 decodes at full size; if the height is also 0, zoomBitmap returns it
		// unchanged.
		if (newWidth == 0) {
			Bitmap bitmapSrc = bytesToBitmap(data);
			if (bitmapSrc != null) {
				bitmap = zoomBitmap(bitmapSrc, newWidth, newHeight);
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// options.inJustDecodeBounds=true 只解析图片尺寸，不生成bitmap
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int srcWidth = options.outWidth;
			options.inJustDecodeBounds = false;// 设置inJustDecodeBounds为false
			// 来得到图片的bitmap
			options.inSampleSize = 1;// 如果设置inSampleSize=2，就是通过压缩掉一半行和列，来达到减小图片的数量级。因此可以通过放回时用一半的画面宽高。
			// Example: source 800 wide with newWidth 200 gives inSampleSize 4. A source narrower
			// than newWidth gives a quotient of 0, so it stays 1.
			if (srcWidth / newWidth > 0) {
				options.inSampleSize = srcWidth / newWidth;
			}
			Bitmap bitmapSrc = BitmapFactory.decodeByteArray(data, 0,
					data.length, options);
			if (bitmapSrc != null) {
				// The subsampled bitmap is then scaled to the exact size requested.
				bitmap = zoomBitmap(bitmapSrc, newWidth, newHeight);
			}
		}
		return bitmap;
	}

	/**
	 * 字节数组转图片
	 */
	public static Bitmap bytesToBitmap(byte[] data) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * 图片比例调整
	 * 
	 * @param bitmap
	 * @param newW
	 *            缩放成图片宽
	 * @param newH
	 *            缩放成图片高
	 * @return 调整比例后的图片
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int newW, int newH) {
		Bitmap newbm = null;
		// A height of 0 keeps the aspect ratio, with the width as the base.
		if (newH == 0) {
			newbm = zoomScaleBitmap(bitmap, newW);
			bitmap = newbm;

		} else {
			int oldWid = bitmap.getWidth();
			int oldHei = bitmap.getHeight();
			// The two axes scale independently, so 400x300 to 200x200 uses 0.5 and about 0.667 and
			// stretches the image. The input bitmap is recycled, so callers must use only the
			// return value.
			if (newW != oldWid || newH != oldHei) {
				Matrix matrix = new Matrix();
				float scaleWidht = ((float) newW / oldWid);
				float scaleHeight = ((float) newH / oldHei);
				// 如果不需要放大只需要缩小图片 scaleWidht 及scaleHeight值应满足小于1的条件
				matrix.postScale(scaleWidht, scaleHeight);
				newbm = Bitmap.createBitmap(bitmap, 0, 0, oldWid, oldHei,
						matrix, true);
				bitmap.recycle();
				bitmap=newbm;
			}
		}
		return bitmap;
	}

	/**
	 * 以宽度为基值，高度等比缩放
	 * 
	 * @param bitmap
	 * @param newWidth
	 *            缩放成图片宽
	 * @return 调整比例后的图片
	 */
	public static Bitmap zoomScaleBitmap(Bitmap bitmap, int newWidth) {
		int width = bitmap.getWidth();
		if (width != newWidth && newWidth != 0) {
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidht = ((float) newWidth / width);
			// Example: 400x300 to width 200 gives a height of 200*300/400 = 150, so both scales
			// are 0.5. The height uses integer division.
			newWidth = newWidth * height / width;
			float scaleHeight = ((float) newWidth / height);
			// 如果不需要放大只需要缩小图片 scaleWidht 及scaleHeight值应满足小于1的条件
			matrix.postScale(scaleWidht, scaleHeight);
			Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			// The input is recycled, so only the returned bitmap is usable.
			bitmap.recycle();
			return newbm;
		} else {
			return bitmap;
		}
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	/**
	 * 图片异步加载完成后的回调借口
	 */
	public interface OnGetBitmapListener {
		/**
		 * Receives null when loading fails or the task is cancelled, plus the position given to
		 * downloadBitmap.
		 */
		public void dealBitmap(Bitmap b, int position);
	}

}
