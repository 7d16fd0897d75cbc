/*
 * Runnable that holds a sound file and its upload parameters and, when run, passes them unchanged
 * to UploadUtil.uploadFileSound.
 */
package com.mobile.netcoc.mobchat.common.record;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class PostSoundThread1 implements Runnable {

	private File filePath;
	private Context context;
	private Handler handler;
	private UploadUtil.UpdateSoundImpl soundImpl;
	private int tag;
	/**
	 * The constructor always overwrites this "0" default.
	 */
	private String time = "0";
	
	public PostSoundThread1(File filePath, Context context, Handler handler, UploadUtil.UpdateSoundImpl soundImpl, int tag,String time) {
		this.handler = handler;
		this.soundImpl = soundImpl;
		this.tag = tag;
		this.filePath = filePath;
		this.context = context;
		this.time = time;
	}

	@Override
	public void run() {
		UploadUtil.uploadFileSound(filePath, context, handler, soundImpl, tag,time);
	}	
}
