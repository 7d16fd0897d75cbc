/*
 * Storage helpers for voice recording: they check that external storage is mounted, build an AMR
 * file path under com.mobchat/video on it, and read a file's size. getAMRFilePath also stores the
 * built path in MoreContants.SOUND_FILE, which the upload in RecorFuncUtil later opens.
 */
package com.mobile.netcoc.mobchat.common.record;

import android.os.Environment;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;

import java.io.File;

/***
 * 文件相关操作工具类
 */
public class AudioFileFunc {

	/** 
	 * 声音录制的采样率 CD音质 
	 */  
	public static final int AUDIO_SAMPLE_RATE = 44100;  
	  
	/** 
	 * 音频输入选择 
	 */  
	public static final int AUDIO_INPUT = 1;  
	
	/**
	 * 判断SD是否存在
	 */
	public static boolean isSdcardExit()
	{
		System.out.println("Environment.getExternalStorageState()   "+Environment.getExternalStorageState());
		System.out.println("android.os.Environment.MEDIA_MOUNTED   "+android.os.Environment.MEDIA_MOUNTED);
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取声音文件保存的路径地址
	 * @param fileName  文件名称
	 * @return 文件绝对路径
	 */
	public static String getAMRFilePath(String fileName)
	{
		// Stays empty when storage is not mounted, so callers get an empty string rather than a
		// path.
		String mAudioAMRPath = "";
		if(isSdcardExit()){
					String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
					mAudioAMRPath = fileBasePath + "/" + "com.mobchat/video/" +fileName;
					MoreContants.SOUND_FILE = mAudioAMRPath;
		}
		System.out.println("mAudioAMRPath    "+mAudioAMRPath);
		return mAudioAMRPath;
	}
	
	/***
	 * 获得音频文件大小
	 * @param path  文件绝对路径
	 * @return 文件大小
	 */
	public static long getFileSize(String path){  
		File mFile = new File(path);  
		if(!mFile.exists())  
		{	
			// -1 marks a missing file, so it differs from an existing empty file, which returns 0.
			return -1;  
		}
		return mFile.length();
	}
	
}
