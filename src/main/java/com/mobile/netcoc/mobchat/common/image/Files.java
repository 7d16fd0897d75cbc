/*
 * Disk cache for downloaded images: fileOf maps each URL to one file under FileUtils.fileRoot, so
 * compare, saveImage and readImage all reach the same file for the same URL.
 */
package com.mobile.netcoc.mobchat.common.image;

import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.StreamTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存: 每个网址一个文件, 放在 FileUtils.fileRoot 下
 */
public class Files {

	private static File fileOf(String url) {
		return new File(FileUtils.fileRoot, FileUtils.convertUrlToFileName(url));
	}

	/**
	 * 是否已缓存该网址的图片
	 */
	public static boolean compare(String url) {
		return fileOf(url).isFile();
	}

	public static void saveImage(String url, byte[] data) throws IOException {
		// The folder may not exist yet, for example after FileUtils.deleteDir.
		new File(FileUtils.fileRoot).mkdirs();
		FileOutputStream out = new FileOutputStream(fileOf(url));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static byte[] readImage(String url) throws IOException {
		// An image that is not cached throws FileNotFoundException here, so callers check compare
		// first.
		return StreamTool.readStream(new FileInputStream(fileOf(url)));
	}
}
