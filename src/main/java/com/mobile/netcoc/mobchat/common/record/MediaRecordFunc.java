/*
 * Singleton wrapper around MediaRecorder that records microphone audio as AMR-NB into a file under
 * com.mobchat/video on external storage. startRecordAndFile returns a status code: 1000 means
 * started, 1001 no storage, 1002 already recording, 1003 prepare failed with an IOException.
 * stopRecordAndFile stops and releases the recorder and clears isRecord, so the next start builds
 * a fresh recorder.
 */
package com.mobile.netcoc.mobchat.common.record;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/*
 *  基于MediaRecorder的录音实现
 *  该类主要实现录音和停止录音的功能。
 */
public class MediaRecordFunc {
    MediaRecorder mMediaRecorder;
	private static MediaRecordFunc mInstance; 
	private boolean isRun = false;
	private boolean isRecord = false;
	private AudioRecord ar = null;
	private int bs;
	private byte[] buffer;
	private MediaRecordFunc(){}
	public static synchronized MediaRecordFunc getInstance() {
        if (null == mInstance) {
	  		 mInstance = new MediaRecordFunc();  
	   }  
	   return mInstance;  
    }
	/**
	 * 开始录音，并保存到文件中
	 * @param fileName  文件名称
	 */
	public int  startRecordAndFile(String fileName){
		int  result=-1;
		// 判断是否有外部存储设备sdcard
		if (AudioFileFunc.isSdcardExit()) {
			if (isRecord) {
			   result= 1002;
			} else {
				// A recorder survives only until close or a failed prepare nulls it, so fileName
				// is used only when a new recorder is built.
				if (mMediaRecorder == null)
					createMediaRecord(fileName);
				try {
			        mMediaRecorder.prepare();
					mMediaRecorder.start();
					// 让录制状态为true  
					isRecord = true;
					result=1000;
				} catch (IOException ex) {
					ex.printStackTrace();
					// Releasing and nulling the recorder lets the next call build a fresh one
					// instead of reusing a failed one.
					mMediaRecorder.release();
					mMediaRecorder = null;
					result= 1003;
				}
			}
		} else {
			result=1001;
		}
		return result;
	}
    /**
     * 停止录制音频并保存音频文件
     */
	public void stopRecordAndFile() {
		close();
	}
	
	private void createMediaRecord(String fileName){
		mMediaRecorder = new MediaRecorder();
		
		// MediaRecorder needs the source, then the output format, then the encoder, in that order,
		// before the output file is set and prepare is called.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		 
		/* ②设置录音文件的保存路径 */
		File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+
				"com.mobchat/video/");
		/* 如果录音文件保存路径不存在的话,就创建一个 */  
		if(!filePath.exists()){
			System.out.println("filePath");
		    filePath.mkdirs();
		}
		
		File file = new File(AudioFileFunc.getAMRFilePath(fileName));
		System.out.println("file   "+file.getName());
		if(!file.exists()){
			try {
				System.out.println("file");
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		mMediaRecorder.setOutputFile(AudioFileFunc.getAMRFilePath(fileName));
	}
	
	/** 
	  * 停止并释放录音器 
	  */  
	private void close()  
	{  
		if (mMediaRecorder != null)
		{  
			isRecord = false;
			isRun = false;  
			try {
				// stop throws a RuntimeException when no valid audio was captured, for example
				// right after start; catching it lets release still run.
				mMediaRecorder.stop();  
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder.release(); 
			mMediaRecorder = null;
		}  
	} 
}
