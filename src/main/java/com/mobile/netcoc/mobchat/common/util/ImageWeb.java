package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageWeb extends WebView {

	/**
	 * 异步加载监听
	 */
	public interface ImageListener {
		public void onImageLoaded(ImageWeb iv, Bitmap b, String url);
	}

	String imageUrl;
	ImageListener listener = null;
	private int w;
	private int h;
	private boolean isCreart = true;
	Handler handler = null;

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;

	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public ImageWeb(Context context) {
		super(context, null);
		_init();
	}

	public ImageWeb(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init();
	}

	public ImageWeb(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	static boolean cache = true;

	public static void setCache(boolean c) {
		cache = c;

	}

	public void setImageListener(ImageListener l) {
		listener = l;
	}

	public void setImageFromURL(final String url, int type) {
		imageUrl = url;
		// Color 0 makes the background transparent behind the image.
		setBackgroundColor(0);
		getSettings().setSupportZoom(true);
		getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		getSettings().setSupportMultipleWindows(false);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The same name is used to look up the cached copy and to save the download.
		final String conString = FileUtils.convertToImageName(url);
		if (url != null) {
			try {
				// The url is first tried as a local file path.
				final File file = new File(url);
				final File f2 = new File(FileUtils.fileRoot);
				if (!f2.isDirectory()) {
					f2.mkdirs();
				}
				final File file2 = new File(FileUtils.fileRoot + "/"
						+ conString);
				System.out.println("file filefilefilefilefile  "
						+ file.isFile());
				// Downloads only when neither the local path nor the cached copy exists.
				if (!file.isFile() && !file2.isFile()) {
					final File f = new File(FileUtils.fileRoot);
					if (!f.isDirectory()) {
						f.mkdirs();
					}
					final File file1 = new File(FileUtils.fileRoot + "/"
							+ conString);
					// A string that is not a valid URL throws MalformedURLException here, which is
					// caught below, and nothing is loaded.
					final URL u = new URL(url);
					System.out.println(" imageUrl  imageUrl  imageUrl  "
							+ imageUrl);
					if (isCreart)
						loadUrl(url);
					startThread(u, conString);
				} else {
					// A local file at the given path is preferred over the cached copy.
					if (file.isFile()) {
						loadDataWithBaseURL(null, "<img src=\"file://" + url
								+ "\"/>", "text/html", "UTF-8", null);
					} else {
						loadDataWithBaseURL(null, "<img src=\"file://" + file2
								+ "\"/>", "text/html", "UTF-8", null);
					}
					System.out.println("path  path  file:///"
							+ FileUtils.fileRoot + "/" + conString);
				}
			} catch (MalformedURLException e) {
			}
		}
	}

	private void startThread(final URL u, final String conString) {
		System.out
				.println("startThreadstartThreadstartThreadstartThreadstartThreadstartThread");
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(1);
					// Any failure in the download is swallowed, and nothing is saved.
					final Bitmap bm = down(u.toString());
					// getHandler is non-null only while the view is attached to a window; a
					// detached view drops the result.
					if (getHandler() != null)
						post(new Runnable() {

							@Override
							public void run() {
								FileUtils.savePNG_After(bm,
										FileUtils.fileRoot, conString);
							}
						});
				} catch (Exception e) {
				}
			}
		}.start();
	}

	private void _init() {
	}

	// 下載文件
	private Bitmap down(String imgUrl) {
		Bitmap output = null;
		byte[] temp = loadImageDataFromUrl(imgUrl);
		if (temp != null) {
			// The downloaded bytes are decoded and scaled by ImageUtils.zoomScaleBitmap.
			Bitmap bm = ImageUtils.zoomScaleBitmap(temp);
			if (bm != null)
				output = bm;
		}
		return output;
	}

	/**
	 * Returns null when the download fails, after printing the stack trace.
	 */
	public byte[] loadImageDataFromUrl(String urlStr) {
		InputStream is = null;
		byte[] bt = null;
		try {
			bt = getByteArray(urlStr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bt;
	}

	/**
	 * Get请求下载byte[]
	 */
	public static byte[] getByteArray(String path) throws IOException {
		// Up to three back-to-back attempts, retried only when a non-200 reply gives null; an
		// IOException ends the method at once.
		byte[] bt = doGet(path);
		// 如果失败，再重新加载，最多三次。
		if (bt == null) {
			bt = doGet(path);
			if (bt == null) {
				bt = doGet(path);
			}
		}
		return bt;
	}

	/**
	 * Returns the body only for status 200, null otherwise, and always disconnects.
	 */
	private static byte[] doGet(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				byte[] bt = readStream(is);
				return bt;
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Reads to end of stream in 1 KB chunks, then closes it.
	 */
	private static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int len = 0; (len = is.read(buf)) != -1;) {
			bos.write(buf, 0, len);
		}
		is.close();
		return bos.toByteArray();
	}

}
