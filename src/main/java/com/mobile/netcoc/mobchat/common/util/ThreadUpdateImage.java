/*
 * A background thread that uploads one file through UploadUtil, reads the attachment id and file
 * path from the reply, and reports back through a Handler on whose thread the results arrive.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.app.Activity;
import android.os.Handler;

import com.mobile.netcoc.mobchat.common.record.UploadUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 在后台线程上传一张日程附件图片(经 UploadUtil 的签名上传, 接口 task_attachupload)。
 * 成功时经 handler 调 update(oai_id, tag, 图片网址); 然后发消息 arg1 = tag, arg2 = 1 成功 / 2 失败
 */
public class ThreadUpdateImage extends Thread {

	/**
	 * 上传完成的回调: number 为服务器的附件 id(oai_id), tag 为调用者给的标识, image_url 为附件网址
	 */
	public interface UpdateImageImpl {
		public void update(int number, int tag, String image_url);
	}

	private String fileType;
	private Activity activity;
	private File file;
	private int tag;
	private Handler handler;
	private UpdateImageImpl handListen;

	/**
	 * @param fileType 附件类型(oai_type), 图片为 "4"
	 */
	public ThreadUpdateImage(String fileType, Activity activity, File file, int tag, Handler handler) {
		this.fileType = fileType;
		this.activity = activity;
		this.file = file;
		this.tag = tag;
		this.handler = handler;
	}

	public void setHandListen(UpdateImageImpl handListen) {
		this.handListen = handListen;
	}

	@Override
	public void run() {
		JSONObject info = UploadUtil.attachInfo(UploadUtil.upload(activity,
				IDoc.MOBCHAT_CALENDAR_SUMBIT_PHONE, new String[] { "oai_type" },
				new String[] { fileType }, file));
		// A missing reply, or a missing or non-positive oai_id, counts as failure.
		final int number = info == null ? 0 : info.optInt("oai_id");
		final String imageUrl = info == null ? null : info.optString("file_path");
		if (number > 0 && handListen != null) {
			// Posted to the same handler before the message below, so update runs before that
			// message is handled.
			handler.post(new Runnable() {
				@Override
				public void run() {
					handListen.update(number, tag, imageUrl);
				}
			});
		}
		// Sent in every case with what 0; callers tell the outcomes apart by arg1 (the tag) and
		// arg2.
		handler.sendMessage(handler.obtainMessage(0, tag, number > 0 ? 1 : 2));
	}
}
