/*
 * Paths and file helpers for the app's folders on external storage. The three roots are computed
 * once, when the class loads, from getSDPath. If the path is "", they start at /com.mobchat. Text
 * is read and written as UTF-8. Failures are printed and swallowed, except in creatFileInSDCard,
 * which throws.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD 卡上的缓存目录和文件读写
 */
public class FileUtils {

	/** 图片、附件缓存目录 */
	public static String fileRoot = getSDPath() + "/com.mobchat/image";
	/** 缓存的服务器数据(json 文本, 如 order<uid>.txt、friend<uid>.txt、group<uid>.txt) */
	public static String fileRootTxt = getSDPath() + "/com.mobchat/txt";
	/** 用户头像目录 */
	public static String fileRootUser = getSDPath() + "/com.mobchat/user";

	/**
	 * 取SD卡路径
	 */
	public static String getSDPath() {
		File sdDir = Environment.getExternalStorageDirectory();
		return sdDir == null ? "" : sdDir.toString();
	}

	/**
	 * 读 dir 下的文本文件(UTF-8), 文件不存在或读不出时返回 ""
	 */
	public static String readTxtFile(String name, String dir) {
		File file = new File(dir, name);
		// A missing path and a directory both give "", so callers cannot tell an absent file from
		// an empty one.
		if (!file.isFile()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			return new String(StreamTool.readStream(in), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 把文本(UTF-8)写入 dir 下的文件, 覆盖原有内容
	 */
	public static void saveFile(String name, String content, String dir) {
		if (content == null) {
			return;
		}
		try {
			// The folder is made first so that the first save on a new card works; an existing
			// file is truncated and rewritten.
			SDCardUtil.createFolder(dir);
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在SD卡 dir(相对SD卡根目录)下建文件, 已存在时直接返回
	 */
	public static File creatFileInSDCard(String name, String dir) throws IOException {
		File folder = new File(getSDPath() + File.separator + dir);
		// The result of mkdirs is ignored; if the folder cannot be made, createNewFile throws
		// IOException to the caller.
		folder.mkdirs();
		File file = new File(folder, name);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 图片网址转成缓存文件名: 路径里不能用的字符换成 "!"
	 */
	public static String convertToImageName(String url) {
		if (url == null) {
			return null;
		}
		String convertedValue = url;
		char[] spaceChars = { ':', '/', '\\', '?', '*', '>', '<', '|', '"' };
		for (int i = 0; i < spaceChars.length; i++) {
			convertedValue = convertedValue.replace(spaceChars[i], '!');
		}
		return convertedValue;
	}

	/**
	 * 网址转成缓存文件名, 同 convertToImageName 再加 ".cache"
	 */
	public static String convertUrlToFileName(String url) {
		// Files uses this name under fileRoot, so changing the mapping orphans the images already
		// cached.
		return url == null ? null : convertToImageName(url) + ".cache";
	}

	/**
	 * 以 PNG 存图片到 dir/name; bitmap 为 null 时不存
	 */
	public static void savePNG_After(Bitmap bitmap, String dir, String name) {
		// A recycled bitmap is skipped too, since compress throws on it.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		try {
			SDCardUtil.createFolder(dir);
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除目录及其中全部文件
	 */
	public static void deleteDir(String dir) {
		SDCardUtil.deleteFile(new File(dir));
	}
}
