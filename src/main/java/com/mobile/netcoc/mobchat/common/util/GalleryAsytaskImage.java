/*
 * Auto-scrolls a Gallery of friend avatars and loads the avatar images around the current
 * position. After GalleryWhetherStop, a background thread waits one second. If setNum has not
 * changed num in that time, it queues the logo URLs of positions num-1, num and num+1 into the
 * shared url list. The handler then starts one LoadImageTask per queued URL and empties the list.
 * Each task reads the image through Files or downloads and saves it, then posts message 0 so the
 * adapter redraws. start and stop control a Timer that posts message 2 to move the selection.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Gallery;

import com.mobile.netcoc.mobchat.adapter.ImageAdapter;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.image.Files;
import com.mobile.netcoc.mobchat.common.image.Net;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GalleryAsytaskImage {

	private List<SendCopyFriendList> urls = new ArrayList<SendCopyFriendList>();
	public List<String> url =new ArrayList<String>();
	private int gallerypisition = 0;
	private Context context;
	private ImageAdapter imageAdapter;
	private Gallery gallery;
	private int num;
	private Timer timer;
	/**
	 * mHandler is created while this constructor runs, so it delivers messages on the constructing
	 * thread, which must have a Looper.
	 */
	public GalleryAsytaskImage(Context context, List<SendCopyFriendList> urls,ImageAdapter imageAdapter,Gallery gallery) {
		this.urls = urls;
		this.context = context;
		this.imageAdapter=imageAdapter;
		this.gallery=gallery;
	}

	public void setNum(int num) {
		this.num = num;
	}
	public void GalleryWhetherStop() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {

					// The one-second wait filters out fast scrolling. For example, if setNum(3) is
					// followed by setNum(4) within the second, this thread sees 4 against its
					// snapshot of 3 and queues nothing, leaving the URLs to the thread started for
					// 4.
					int numBeforeSleep=num;
					Thread.sleep(1000);
					if(numBeforeSleep==num){
						synchronized (url) {
						url.add(urls.get(num).userlogo_url);
						if(num!=0&&urls.get(num-1)!=null){
							url.add(urls.get(num-1).userlogo_url);
						}
						// Neighbours are added only when they exist. With 5 items and num 4, only
						// items 4 and 3 are queued.
						if(num!=(urls.size()-1)&&urls.get(num+1)!=null){
							url.add(urls.get(num+1).userlogo_url);
						}
						}
						Message m = new Message();
						m.what = 1;
						mHandler.sendMessage(m);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					imageAdapter.notifyDataSetChanged();
					break;
				case 1:
					
					// The url list is filled on a background thread and drained here, so both
					// sides lock it. Clearing it after the loop means each queued URL starts
					// exactly one task.
					synchronized (url) {
					for (int i = 0; i < url.size(); i++) {
						LoadImageTask task=new LoadImageTask();
						task.execute(url.get(i));
					}
					url.clear();
					}
					break;
				case 2:
					gallery.setSelection(msg.getData().getInt("pos"));
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				String url = params[0];
				boolean isExists = Files.compare(url);
				byte[] b = null;
				if (!isExists) {
					Net net = new Net();
					b = net.downloadResource(context, url);
					bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
					Files.saveImage(url, b);
				}else{
					b = Files.readImage(url);
					bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				}
				// Message 0 is sent only after decoding succeeded. A download or read failure
				// skips it and leaves the returned bitmap null.
				Message m = new Message();
				m.what = 0;
				mHandler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Turns the gallery every 2 seconds; a second call replaces the running timer, and stop()
	 * ends it (call it when the screen closes).
	 */
	public void start(){
		stop();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The first tick moves from 0 to 1, and the last index wraps to 0. With 3 items
				// the selection goes 1, 2, 0, 1. With no items, size-1 is -1, so the position
				// stays 0.
				if (gallerypisition < (urls.size()-1)) {
					++gallerypisition;
				} else {
					gallerypisition = 0;
				}
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		},2000,2000);
	}

	public void stop(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
}
