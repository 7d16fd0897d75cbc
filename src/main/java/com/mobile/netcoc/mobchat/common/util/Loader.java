/*
 * Loads bitmaps for adapter rows from three tiers in turn: a soft-reference map shared through
 * ImageUtils.imgCache, an image file under FileUtils.fileRoot, and finally an HTTP download on a
 * pool of 10 threads. loadBitmap returns a bitmap at once on a memory or file hit. Otherwise it
 * returns null and a background task downloads the bytes, with up to three GET attempts through
 * getByteArray, doGet and readStream. The task scales the image, stores it in memory and on disk,
 * then posts it to a Handler that writes it into the row map and refreshes the adapter. The other
 * public methods read or evict entries in the same shared map.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.mobile.netcoc.mobchat.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Loader {
	private BitmapCache mCache;
	private Context mContext;
	/** 图片下载量属性 */
	private int downloadSize;
	/** 图片缓存 */
	private Map<String, SoftReference<Bitmap>> imgCache = null;
	/**
	 * Scratch field that each lookup overwrites; it only carries the reference between the
	 * containsKey check and the get() calls.
	 */
	private SoftReference<Bitmap> mSoftReference = null;
	/** 创建一个线程池 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10);

	private float roundPx = 5;

	/** 构造方法 */
	public Loader(Context context) {
		this.mContext = context;
		this.imgCache = ImageUtils.imgCache;
		this.mCache = BitmapCache.getInstance();
	}

	/**
	 * 获取图片下载量
	 * 
	 * @return
	 */
	public int getDownloadSize() {
		return downloadSize;
	}

	/**
	 * 设置图片下载量
	 * 
	 * @param downloadSize
	 */
	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public float getRoundPx() {
		return roundPx;
	}

	public void setRoundPx(float roundPx) {
		this.roundPx = roundPx;
	}

	/**
	 * 异步读取图片
	 * 
	 * @param url
	 *            图片链接
	 * @param w
	 *            加载图片的宽
	 * @param h
	 *            加载图片的高
	 * @param mSimpleAdapter
	 *            对应的适配器
	 * @param list
	 *            对应的列表Map集合
	 * @param position
	 *            对应图片队列
	 * @param what
	 *            消息队列标识
	 * @return
	 */
	public Bitmap loadBitmap(final String url, final int w, final int h,
			final BaseAdapter mSimpleAdapter,
			final ArrayList<Map<String, Object>> list, final int position,
			final int what) {
		// A null or empty URL returns null without touching either cache or scheduling a download.
		if (url == null || url.equals("")) {
			return null;
		}

		final String keyUrl = url;
		// Memory entries are keyed by the raw URL, but the disk file uses this converted name, so
		// both keys are needed below.
		final String replaceUrl = FileUtils.convertToImageName(keyUrl);

		if (imgCache.containsKey(keyUrl)) {
			mSoftReference = imgCache.get(keyUrl);
			// An entry whose bitmap was cleared by the collector or recycled by recyleBitmap or
			// PageProcess is dropped, and the lookup falls through to disk and then network.
			if (mSoftReference.get() == null || mSoftReference.get().isRecycled()) {
				imgCache.remove(keyUrl);
			} else {
				return mSoftReference.get();
			}
		}

		// Creates the cache directory up front so the later savePNG_After call has somewhere to
		// write.
		File file = new File(FileUtils.fileRoot);
		if (!file.isDirectory()) {
			file.mkdirs();
		}

		File fileV = new File(FileUtils.fileRoot + "/" + replaceUrl);
		// A disk hit is decoded by readBitmapForBig, which ignores w and h, and is put back in
		// memory so the next call returns from the map.
		if (fileV.isFile()) {
			Bitmap bm = ImageTools.readBitmapForBig(FileUtils.fileRoot + "/"
					+ replaceUrl);
			imgCache.put(keyUrl, new SoftReference<Bitmap>(bm));
			return bm;
		}

		// new Handler() binds to the calling thread's Looper, so loadBitmap must run on a thread
		// that has one. msg.what picks the row key: 0 is img_head, 1 is IDoc.IMG, 2 is img2 and 3
		// is img3. For 0, 2 and 3 a null bitmap stores the avatar_small resource id instead; for 1
		// the row is left unchanged.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// The download may finish after the list has shrunk, so position is checked
					// against the current size before it is used.
					if (list.size() > position) {
						Bitmap bm = (Bitmap) msg.obj;
						if (bm != null) {
							list.get(position).put("img_head", bm);
						} else {
							list.get(position).put("img_head",
									R.drawable.avatar_small);
						}
						mSimpleAdapter.notifyDataSetChanged();
					}
					break;
				case 1:
					if (list.size() > position) {
						if (msg.obj != null && list.size() >= position) {
							list.get(position).put(IDoc.IMG, (Bitmap) msg.obj);
						}
						mSimpleAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					if (list.size() > position) {
						Bitmap bm1 = (Bitmap) msg.obj;
						if (bm1 != null) {
							list.get(position).put("img2", bm1);
						} else {
							list.get(position).put("img2",
									R.drawable.avatar_small);
						}
						mSimpleAdapter.notifyDataSetChanged();
					}
					break;
				case 3:
					if (list.size() > position) {
						Bitmap bm2 = (Bitmap) msg.obj;
						if (bm2 != null) {
							list.get(position).put("img3", bm2);
						} else {
							list.get(position).put("img3",
									R.drawable.avatar_small);
						}
						mSimpleAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		};
		// The caller has already received null by this point; the bitmap reaches the row only
		// through the handler message.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				if (url != null && !url.equals("")) {
					Bitmap bm = down(url, w, h);
					// The message is sent even when bm is null, so cases 0, 2 and 3 can set their
					// placeholder.
					Message msg = handler
							.obtainMessage(what, bm);
					handler.sendMessage(msg);
				}
			}

			/**
			 * 下载图片
			 * 
			 */
			private Bitmap down(String imgUrl, int w, int h) {
				// Null means every attempt failed, threw, or got a response other than 200.
				byte[] data = loadImageDataFromUrl(imgUrl);
				if (data == null) {
					return null;
				}

				Bitmap bitmap = ImageUtils.zoomBitmapOptions(data, w, h);
				if (bitmap == null) {
					return null;
				}
				// The image is saved in memory first and then to disk under replaceUrl, so a later
				// call hits the file branch even after the soft reference is cleared.
				imgCache.put(keyUrl, new SoftReference<Bitmap>(bitmap));
				FileUtils.savePNG_After(bitmap, FileUtils.fileRoot, replaceUrl);
				return bitmap;
			}
		});
		return null;
	}

	/**
	 * 判断本地缓冲文件中有无图片 ，有就转为Bitmap
	 * 
	 * @param replaceUrl
	 * @param imgHttpUrl
	 * @return
	 */
	public Bitmap isFileCache(String replaceUrl, String imgHttpUrl) {
		// Works like the disk branch of loadBitmap, but the caller supplies the file name and the
		// memory key separately, and a miss returns null without starting a download.
		File file = new File(FileUtils.fileRoot);
		if (!file.isDirectory()) {
			file.mkdirs();
		}

		File fileV = new File(FileUtils.fileRoot + "/" + replaceUrl);
		if (fileV.isFile()) {
			Bitmap bm = ImageTools.readBitmapForBig(FileUtils.fileRoot + "/"
					+ replaceUrl);
			imgCache.put(imgHttpUrl, new SoftReference<Bitmap>(bm));
			return bm;
		}
		return null;
	}

	/**
	 * 将数据流读入到字节数组中
	 * 
	 * @param imgUrl
	 * @return 图片数据
	 */
	public byte[] loadImageDataFromUrl(String imgUrl) {
		boolean isClose = false;
		InputStream in = null;
		byte[] byteArray = null;

		// Malformed URLs and I/O errors are printed and turned into a null result, so callers see
		// any failure only as null.
		try {
			byteArray = getByteArray(imgUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (isClose) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return byteArray;
	}

	/**
	 * 获取本地缓存图片,无就返回null
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getImageFromCache(String url) {
		// Looks only in memory and never reads the disk file.
		if (url == null) {
			return null;
		}
		String replaceUrl = FileUtils.convertUrlToFileName(url);
		if (imgCache.containsKey(url)) {
			mSoftReference = imgCache.get(url);
			if (mSoftReference.get() == null
					|| mSoftReference.get().isRecycled()) {
				imgCache.remove(url);
			} else {
				return mSoftReference.get();
			}
		}
		return null;
	}

	/**
	 * 判断urlMap中有无此网址，有的话将返回软引用中图片对象
	 * 
	 * @param imgUrl
	 *            缓存图片网络路径(作为缓存地址的键值)
	 * @return 软引用保存的图片对象
	 */
	public Bitmap cachCantains(String imgUrl) {
		// 采用了软引用机制，利用HashMap保存图片
		// 通过HashMap将图片链接地址和软引用进行映射
		// 当使用时，通过图片链接地址在HashMap中获得对应图片的软引用, 再从软引用中若无法获得此图片
		// 只能返回空指针，即需要重新加载

		// 如果缓存中包含次对象
		if (imgCache.containsKey(imgUrl)) {
			// 从缓存中取出对象(软引用)
			mSoftReference = imgCache.get(imgUrl);
			// 从软引用中取出图片
			if (mSoftReference.get() != null) {
				// Unlike loadBitmap and getImageFromCache, this lookup does not test isRecycled,
				// so a recycled bitmap still in the map is returned as is.
				return mSoftReference.get();
			} else {
				// 当从软引用中取出的图片为空时，将其从缓存中删除
				imgCache.remove(imgUrl);
			}
		}
		return null;
	}

	/** 回收缓存中的图片 */
	public static void recyleBitmap(String imgUrl) {
		// Static, so rows can be evicted without a Loader instance. It recycles the bitmap and
		// always removes the key, and the next loadBitmap for that URL then goes to disk.
		Map<String, SoftReference<Bitmap>> imgCache = ImageUtils.imgCache;
		// 如果缓存中包含此对象
		if (imgCache.containsKey(imgUrl)) {
			// 从缓存中取出对象(软引用)
			SoftReference<Bitmap> mSoftReference = imgCache.get(imgUrl);
			// 从软引用中取出图片
			if (mSoftReference.get() != null) {
				Bitmap bm = mSoftReference.get();
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
				imgCache.remove(imgUrl);
			} else {
				// 当从软引用中取出的图片为空时，将其从缓存中删除
				imgCache.remove(imgUrl);
			}
		}
	}

	/**
	 * 读图片流
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static byte[] getByteArray(String path) throws IOException {
		// A null result, meaning a status other than 200, triggers up to two more tries. An
		// IOException from any attempt propagates at once and skips the tries that remain.
		byte[] bs = null;
		// 1.
		bs = doGet(path);

		// 2.
		if (bs == null) {
			bs = doGet(path);
		}

		// 3.
		if (bs == null) {
			bs = doGet(path);
		}
		return bs;
	}

	private static byte[] doGet(String path) throws IOException {
		// 创建URL
		byte[] bs = null;

		// Only status 200 reads the body, and any other code returns null. The connect timeout is
		// 5000 ms, and the finally block disconnects even when reading throws.
		URL url = new URL(path);

		// 建立连接
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		try {
			// get 为默认请求方式，且也是常用方式
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");

			// 200->成功
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();

				try {
					bs = readStream(is);
				} finally {
					is.close();
				}
			}
		} finally {
			conn.disconnect();
		}
		return bs;
	}

	/**
	 * 读取流的方法
	 * 
	 * @param is
	 * @throws IOException
	 * @return byte 字节
	 */
	private static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Copies the stream in 1024-byte chunks until read returns -1, so the whole body is held
		// in memory before decoding.
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		// 返回字节数组
		return bos.toByteArray();
	}
}
