/*
 * Loads bitmaps on a worker pool and hands them back through ImageCallback on the caller's thread.
 * loadDrawable checks a soft-reference cache, and on a miss it queues a task that runs
 * loadImageFromUrl, caches the result and posts it to a Handler. The cache and the pool are
 * static, so all instances share them.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader
{
	public static HashMap<String, SoftReference<Bitmap>> imageCache;
	private BlockingQueue queue;
	public static ThreadPoolExecutor executor;
	/**
	 * Shuts down the previous pool, which lets its queued tasks finish, and starts a fresh cache,
	 * so anything cached through earlier loaders is dropped.
	 */
	public AsyncImageLoader()
	{
		if (executor != null)
		{
			executor.shutdown();
		}
		AsyncImageLoader.imageCache = new HashMap<String, SoftReference<Bitmap>>();
		this.queue = new LinkedBlockingQueue();
		// With an unbounded queue the pool stays at its five core threads; further tasks wait in
		// the queue instead of raising the count toward 80.
		executor = new ThreadPoolExecutor(5, 80, 180L,  TimeUnit.SECONDS, this.queue);
	}
	public Bitmap loadDrawable(final Context context, final String bookfile, final String url_icon, final ImageCallback imageCallback, final int mode)
	{
		// Locks on the class because the cache is shared by all instances.
		synchronized (AsyncImageLoader.class)
		{
			if (AsyncImageLoader.imageCache.containsKey(url_icon))
			{
				final SoftReference softReference = AsyncImageLoader.imageCache.get(url_icon);

				final Bitmap cachedBitmap = (Bitmap)softReference.get();
				if (cachedBitmap != null)
				{
					// 命中缓存后清空缓存并释放内存
					AsyncImageLoader.imageCache.clear();
					// Emptying the whole map on a hit means a bitmap is served from the cache at
					// most once; the next request for any key goes through the pool again.
					softReference.clear();
					System.gc();
					System.runFinalization();
					return cachedBitmap;
				}
			}
		}
		// new Handler() binds to the calling thread's Looper, so loadDrawable must run on a Looper
		// thread, and imageLoaded then runs on that thread.
		final Handler handler = new Handler()
		{
			public void handleMessage(final Message message)
			{
				imageCallback.imageLoaded((Bitmap)message.obj, url_icon);
			}
		};

		executor.execute(new Runnable()
		{
			public void run()
			{
				System.gc();
				final Bitmap bitmap = AsyncImageLoader.loadImageFromUrl(context, bookfile, url_icon, mode);
				synchronized (AsyncImageLoader.class)
				{
					AsyncImageLoader.imageCache.put(url_icon, new SoftReference(bitmap));
				}

				final Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message);
			}
		});
		// A miss always returns null; the bitmap arrives later through the callback.
		return null;
	}
	public interface ImageCallback
	{
		void imageLoaded(final Bitmap bitmap, final String url);
	}

	public static Bitmap loadImageFromUrl(final Context context, final String bookfile, final String url_icon, final int mode)
	{
		Bitmap myFionaBitmap = null;
		File imageFile = null;
		String fileName = null;
		fileName = FileUtils.convertToImageName(url_icon);
		if (url_icon == null)
		{
			myFionaBitmap = null;
		}
		else
		{
			if (url_icon != null && url_icon.length() != 0)
			{
				System.out.println("fileName  " + fileName);
			}
			if(mode==0)
			{
				// Only mode 0 creates the folder; modes 1 and 2 build the same path without
				// creating it.
				imageFile = new File(FileUtils.fileRoot);
				if (!imageFile.isDirectory())
				{
					imageFile.mkdirs();
				}
				imageFile = new File(new StringBuilder(String.valueOf(FileUtils.fileRoot)).append("/").append(fileName).toString());
			}
			else if (mode==1)
				{
					imageFile = new File(FileUtils.fileRoot + "/" + fileName);
				}
			else if(mode==2)
			{
				imageFile = new File(FileUtils.fileRoot + "/" + fileName);
			}
			// A file already on disk is read locally; otherwise it is downloaded into
			// FileUtils.fileRoot under the same name.
			if (imageFile.exists())
			{
				System.out.println("no down  " + fileName);
				String path = FileUtils.fileRoot + "/" + fileName;
				myFionaBitmap = SDCardUtil.readBitmapForBig(path, 1000);
				System.out.println("yes");
			}
			else
			{
				myFionaBitmap = HttpConnents.doDownloadTheIcon_test(url_icon, FileUtils.fileRoot, fileName, 1);
			}
		}
		return myFionaBitmap;
	}
}
