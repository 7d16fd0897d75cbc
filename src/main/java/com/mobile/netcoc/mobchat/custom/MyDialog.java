/*
 * Starts the device camera for one photo to be written to dir/fileName.png, creating dir first
 * when it is not a directory. The result reaches the activity's onActivityResult under
 * MoreContants.TAKE_PICTURE.
 */
package com.mobile.netcoc.mobchat.custom;

import java.io.File;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;

/**
 * 拍照。
 */
public class MyDialog {

	/**
	 * 打开相机拍一张大图，存为 dir/fileName.png；结果回到 activity 的 onActivityResult，requestCode 为 0。
	 * （从相册选图是另一个按钮，见 CalendarSendActivity。）
	 */
	public static void showSelectCamera(Activity activity, String dir, String fileName) {
		File folder = new File(dir);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera save the full image to this file instead of returning a
		// small bitmap.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, fileName + ".png")));
		try {
			activity.startActivityForResult(intent, MoreContants.TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			// Caught when no installed app handles the capture intent; the user only sees a toast
			// and no result follows.
			Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
		}
	}
}
