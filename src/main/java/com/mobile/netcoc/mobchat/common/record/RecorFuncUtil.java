/*
 * Ties recording, upload and playback of voice messages to the UI. record starts the
 * MediaRecordFunc singleton and runs a UIThread that counts seconds in MoreContants.TIMESOUND.
 * stop ends both and sends CMD_STOP to UIHandler. UIHandler then either warns that the clip was
 * too short or uploads MoreContants.SOUND_FILE on a background thread. The static download methods
 * fetch a file only when it is missing and report through a Handler. Playback goes through the
 * static handler to playSound, and stopSound stops the shared static player. Static fields such as
 * context and uiHandler are replaced by each new instance.
 */
package com.mobile.netcoc.mobchat.common.record;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpConnent;

import java.io.File;
import java.io.IOException;

/**
 * 存放与录音相关的工具类
 */
public class RecorFuncUtil {
	/**
	 * Static, so each constructor replaces the handler for all instances; new Handler() needs a
	 * Looper on the constructing thread.
	 */
	private static UIHandler uiHandler;
	private MediaRecordFunc mRecord_2 = null;
	/**
	 * Static but set per instance by the first constructor; when non-null, record shows the
	 * recording animation on it.
	 */
	private static ImageView sound_image_size = null;
	private RelativeLayout sound_image_size_layout;
	private AnimationDrawable animation_record = null;
	/**
	 * Static and overwritten by each constructor; isPlayer reads it, so the static playback
	 * methods need an instance to have been built first.
	 */
	private static Context context;
	/**录像时间*/
	private TextView sound_text;
	/**开始录制*/
	private Button start_text_state;
	/**
	 * Taken from the "time" entry of each UIHandler message; the CMD_STOP message from stop
	 * supplies the value the upload sends.
	 */
	private String oci_locid = "";
	private int bs;
	public File sound_path = null;
	/**
	 * Image variant: sound_text stays null, which lets CMD_STOP start the upload.
	 */
	public RecorFuncUtil(ImageView sound_image_size,Context context,RelativeLayout sound_image_size_layout){
		uiHandler = new UIHandler();
		this.sound_image_size = sound_image_size;
		this.sound_image_size_layout = sound_image_size_layout;
		this.context = context;
	}
	
	/**
	 * Text variant: CMD_STOP never uploads, and counter text updates appear only after
	 * setTextState supplies the button.
	 */
	public RecorFuncUtil(TextView sound_text,Context context){
		uiHandler = new UIHandler();
		this.sound_text = sound_text;
		this.context = context;
	}
	
	/***
	 * 获取文件保存路径
	 */
	public String getFilePath(String filename){
		try {
			// If creating the file fails, the name passed in is returned unchanged instead of a
			// path.
			filename = 	FileUtils.creatFileInSDCard(filename,"com.mobchat/video/").getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filename;
	}
	public String getSoundPath(){
		// Directory shared by recordings and downloaded sounds, without a trailing separator.
		return FileUtils.getSDPath() + File.separator +"com.mobchat/video" ;
	}
	public void setTextState(Button start_text_state){
		this.start_text_state = start_text_state;
	}
	
	/***
	 * 开始录制
	 */
	public void record(String filename){
		// Cleared before starting, so a failed start does not keep the previous clip's length.
		MoreContants.TIMESOUND = 0;
		mRecord_2 = MediaRecordFunc.getInstance();
		// 1000 starts the animation and counter, and 1001 shows a toast. Other codes, such as 1002
		// or 1003, go to UIHandler as CMD_RECORDFAIL, which does nothing with them.
		int mResult = mRecord_2.startRecordAndFile(filename);
		if (mResult  == 1000) { 
			if(sound_image_size != null){
				sound_image_size.setBackgroundResource(R.anim.sound_record);
				// The cast works only because the drawable set just above is an animation list.
				animation_record = (AnimationDrawable)sound_image_size.getBackground();
				animation_record.start();
			}
        	// Cleared again just before the counter thread starts, since that thread increments
        	// from this value.
        	MoreContants.TIMESOUND = 0;
        	// A new UIThread for each recording; the field lets stop end this one.
        	uiThread = new UIThread();
        	new Thread(uiThread).start();
        }else if(mResult  == 1001){
        	Toast.makeText(context, "异常", 0).show();
        }else{
    		Message msg = new Message();     
	        Bundle b = new Bundle();// 存放数据     
	        b.putInt("cmd", CMD_RECORDFAIL);     
	        b.putInt("msg", mResult);     
	        msg.setData(b);
	        
	        /***没有开始录音时，把提示放入页面*/
	        uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI    
        }  
	}
	
	/***
	 * 停止录制
	 */
	public void stop(String oci_locaid){
		// Stopping the recorder first means UIThread's next amplitude read throws and ends its
		// loop, even if it already passed the flag check.
		MediaRecordFunc mRecord_2 = MediaRecordFunc.getInstance();
		mRecord_2.stopRecordAndFile();
		if(uiThread != null){
			uiThread.stopThread();
		}
		if(uiHandler != null){
			uiHandler.removeCallbacks(uiThread);
		}
		
		Message msg = new Message();     
        Bundle b = new Bundle();// 存放数据     
        b.putInt("cmd", CMD_STOP);    
        b.putString("time", oci_locaid); 
        msg.setData(b);
        // The "time" entry carries oci_locaid into oci_locid for the upload thread.
        uiHandler.sendMessageDelayed(msg, 10); 
	}
	
	private Thread postSoundThread;
	/**
	 * Command codes sent under "cmd" and dispatched by UIHandler.
	 */
	private static final int CMD_RECORDING_TIME = 2000;
	private static final int CMD_RECORDFAIL = 2001;   
	private static final int CMD_STOP = 2002;
	private static int sound_type;
	//播放块   
	private static Handler handler = new Handler() {   
	    @Override   
	    public void handleMessage(Message msg) {  
	    	// Playback request from download_sound. Type 1 selects the left animation, and any
	    	// other value the right one, before playSound runs.
	    	Bundle b = msg.getData();
	    	String filePath = b.getString("filePath");
	    	int time = b.getInt("time");
	    	String filenamesound = b.getString("fileName");
	    	int sound_type = b.getInt("type");
	    	ImageView Image_sound = (ImageView) msg.obj;
	    	if(sound_type == 1){
	    		System.out.println("1111111111111111");
	    		if(Image_sound != null){Image_sound.setBackgroundResource(R.anim.sound_playl);};
	    	}else{
	    		System.out.println("2222222222222222");
	    		if(Image_sound != null){Image_sound.setBackgroundResource(R.anim.sound_play);};
	    	}
	    	System.out.println("filename  filename  filename  "+filenamesound);
			// The background was just set to an animation, so playSound's cast to
			// AnimationDrawable can succeed.
			playSound(filePath,filenamesound,time,Image_sound,sound_type);
		}  
	};
	
	
    /**
     * Depending on "cmd", updates the counter text and button, stops the animation and warns, or
     * starts the upload.
     */
    class UIHandler extends Handler   
    {  
        public UIHandler()   
        {  
        }  
          
        /***记录当前时间 发送到handlerMessage中，并且赋值给start_state***/
        public void handleMessage(Message msg)   
        {  
            Log.d("MyHandler", "handleMessage......");
            super.handleMessage(msg);   
            Bundle b = msg.getData();   
            int vCmd = b.getInt("cmd");  
            oci_locid = b.getString("time"); 
            int son = b.getInt("son");
            switch(vCmd)   
            {  
                case CMD_RECORDING_TIME:   
                	if(sound_text != null && start_text_state != null ){
	                	sound_text.setText(MoreContants.TIMESOUND +"");
	                	start_text_state.setText("松开结束录音("+MoreContants.TIMESOUND+"s)");
	                	
	                	// Past 59 seconds the animation stops and a toast warns, but this branch
	                	// does not stop the recording itself.
	                	if(MoreContants.TIMESOUND > 59){
	                		if(animation_record != null){
	                			animation_record.stop();
	                		}
	                		Toast.makeText(context, "录制语言时间太长请重新录制", Toast.LENGTH_SHORT).show();
	                	}
                	}
                	break;  
                case CMD_STOP:
                	if(start_text_state == null){
                		if(animation_record != null){
                			animation_record.stop();
                		}
                	}
                	// Clips under one second, with the counter still at 0, are never uploaded.
                	if(MoreContants.TIMESOUND < 1){
                		Toast.makeText(context, "录制时间过短", 1000).show();
                	}else{
                		// Only the image variant, where sound_text is null, uploads the recording.
                		if(sound_text == null){
                			postSoundThread = new Thread(runnable);
                			postSoundThread.start();
                		}
                	}
                	break;
                case CMD_RECORDFAIL:   
                    break;   
            }   
        }   
    }  
    
    /**
     * Uploads the recorded file with "2", its length in seconds and oci_locid, then posts 0 on
     * success or 1 on failure to pHandler.
     */
    private Runnable runnable = new Runnable() {  
        @Override  
        public void run() {  
            // AudioFileFunc.getAMRFilePath set this path when the recorder was created.
            File file = new File(MoreContants.SOUND_FILE);
            boolean flag = UploadUtil.uploadFile(MoreContants.TALK_ID, "2",String.valueOf(MoreContants.TIMESOUND), file,context,oci_locid);          
            if(flag){
            	pHandler.sendEmptyMessage(0);
            }else{
            	pHandler.sendEmptyMessage(1);
            }
        }   
    };  

 // 处理后台返回的消息  
    private Handler pHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            // Only failure (1) shows a toast; success (0) falls through silently.
            switch (msg.what) {  
            case 1:  
            	Toast.makeText(context, "提交失败",1000).show();
                break;  
                default:
                	break;
            }  
        }  
    };  

    private UIThread uiThread;  
    
    /**** 記錄錄音時間 *****/
    class UIThread implements Runnable {  
  
        /**
         * Checked before and after each one-second sleep, so stopThread usually ends the loop
         * without another tick.
         */
        boolean vRun = true;  
          
        public void stopThread() {    
            vRun = false;    
        }  
        @Override   
        public void run() { 
            while (vRun){ 
                try {  
                    Thread.sleep(1000);//线程暂停1秒，单位毫秒    
                    if(!vRun){
                        return;
                    }
                } catch (InterruptedException e) {    
                    e.printStackTrace();   
                }    
                // One increment per second slept, so the count is whole seconds; a stop after 2.5
                // s leaves it at 2.
                MoreContants.TIMESOUND ++;
                int son;
                try {
                    // Amplitude is divided by 100, so 3200 becomes 32, and sent as "son".
                    son = mRecord_2.mMediaRecorder.getMaxAmplitude()/100;
                } catch (RuntimeException e) {
                    // The recorder was stopped after the flag check.
                    return;
                }
                // The image variant only restarts its animation; the text variant posts the count
                // to UIHandler.
                if(start_text_state == null){
                	if(animation_record != null){
                		animation_record.start();
                	}
                }else{
                	Message msg = new Message();     
                    Bundle b = new Bundle();// 存放数据     
                    b.putInt("cmd", CMD_RECORDING_TIME);     
                    b.putInt("msg", MoreContants.TIMESOUND); 
                    b.putInt("son", son);
                    msg.setData(b);
                    
                    uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI     
                }
            }    
          
          }     
    } 
	
	/**
	 * Shared playback state: download_sound writes filenamesound and Image_sound; playSound and
	 * playCalendarSound write player, and stopSound reads it.
	 */
	private static String filenamesound = "";
	private static MediaPlayer player = null; 
	private static ImageView Image_sound;
     /***
 	 * 播放录音
 	 */
	public static void playSound(String filepath,String filename,int time,ImageView imageView,int type){
		System.out.println("imageView  "+imageView);
		if(imageView != null){
			// The background must already be an AnimationDrawable; handler sets one before calling
			// this.
			final AnimationDrawable animation = (AnimationDrawable)imageView.getBackground();
			System.out.println("animationanimationanimationanimation    "+animation);
			MediaPlayer newPlayer = null;
			try { 
				newPlayer = new MediaPlayer();
				String path = "";
				// Without a directory the file is found through FileUtils.creatFileInSDCard in
				// com.mobchat/video; otherwise the two strings are joined directly, so filepath
				// needs a trailing separator.
				if(filepath == null){
					path = FileUtils.creatFileInSDCard(filename,"com.mobchat/video/").getAbsolutePath();
				}else{
					path = filepath + filename;
				}
				System.out.println("path    "+path);
				newPlayer.setDataSource(path); 
	            newPlayer.prepare(); 
	            // If any audio is active per AudioManager.isMusicActive, the new player is
	            // released and nothing starts; the shared player changes only when playback
	            // starts.
	            if(!isPlayer()){
	            	System.out.println("playerplayerplayerplayerplayerplayerplayerplayerplayerplayerplayerplayerplayer");
	            	player = newPlayer;
	            	newPlayer.start(); 
	            	animation.start();
	            }else{
	            	newPlayer.release();
	            }
	            final int typemi = type;
	            // On completion the player is released and the icon returns to the left icon for
	            // type 1, or the right icon otherwise.
	            newPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						System.out.println("onCompletion  ");
						mp.stop();
						mp.release();
						animation.stop();
						imageView.clearAnimation();
						if(typemi == 1){
							imageView.setBackgroundResource(R.drawable.icon_greensound_left);
						}else{
							imageView.setBackgroundResource(R.drawable.icon_greensound_right);
						}
					}
				});
			} catch (Exception ex){ 
				// Any failure in the path lookup, setDataSource or prepare releases the partly
				// built player and shows a toast.
				ex.printStackTrace(); 
				if(newPlayer != null){
					newPlayer.release();
				}
				Toast.makeText(imageView.getContext(), "播放失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/***
	 * 日程列表录音播放
	 */
	public static void playCalendarSound(String filepath,String filename,ImageView imageView){
		// Calendar variant: always uses the right animation and icon, and assigns the shared
		// player before the isPlayer check.
		final AnimationDrawable animator;
		try {
			imageView.setBackgroundResource(R.anim.sound_play);
			animator = (AnimationDrawable)imageView.getBackground();
			player = new MediaPlayer();
			String path = "";
			if(filepath == null){
				path = FileUtils.creatFileInSDCard(filename,"com.mobchat/video/").getAbsolutePath();
			}else{
				path = filepath + filename;
			}
			System.out.println("path    "+path);
			player.setDataSource(path); 
			player.prepare(); 
			// When audio is already active, nothing starts and no completion listener is attached.
			if(!isPlayer()){
				player.start(); 
				animator.start();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();
						animator.stop();
						imageView.clearAnimation();
						imageView.setBackgroundResource(R.drawable.icon_greensound_right);
					}
				});
			}
		} catch (Exception e) {
			// Failures here are only printed; no toast is shown.
			e.printStackTrace();
		}
	}
	
	
	/***下载录音文件到本地后播放：
	 * 1、若存在文件，不下载，直接播放
	 * 2、不存在则去下载，下载成功后播放。
	 */
	public static void download_sound(final String url ,final String filePath,final String filename,final int mode,final int time ,final ImageView imageView,final int type){
		// The playback values travel with the message, so a parallel call does not change what
		// the handler plays. If the download fails, nothing plays.
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("imageView  imageView imageView "+String.valueOf(imageView));
				Message msg = new Message();
				
				// The path is a direct concatenation, so filePath needs a trailing separator.
				File file = new File(filePath + filename);
				
				System.out.println("file   "+file);
				Bundle b = new Bundle();
				b.putString("filePath", filePath);
				// These static fields are written, but handler reads its values from the message
				// instead.
				filenamesound = filename;
				sound_type = type;
				b.putInt("time", time);
				b.putString("fileName", filename);
				b.putInt("type", type);
				Image_sound = imageView;
				msg.obj = imageView;
				msg.setData(b);
				if(file.exists()){
					handler.sendMessage(msg);
				}else{
					// The download runs on this worker thread; only a return value of 1 counts as
					// success.
					int v = HttpConnent.doDownloadTheFile_test(url,filePath, filename, 1,0,null);
					System.out.println("filename  filename v  "+filename);
					if(v == 1){
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Downloads only when the file is missing, then reports "0" for success or "1" for failure in
	 * msg.obj; an existing file sends no message.
	 */
	public static void download_soundFile(final String url ,final String filePath,final String filename,final Handler handler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				File file = new File(filePath + filename);
				
				if(!file.exists()){
					int v = HttpConnent.doDownloadTheFile_test(url,filePath, filename, 1,0,handler);
					if (v == 1) {
						msg.obj = "0";
					}else{
						msg.obj = "1";
					}
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Always sends one message: what is 200 when the file exists, 100 after a successful download,
	 * and 300 after a failed one.
	 */
	public static void download_image(final String url ,final String filePath,final String filename,final int mode,final Handler handler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(filePath + filename);
				System.out.println("file   "+file);
				Message msg = new Message();
				if(file.exists()){
					System.out.println("true   ");
					msg.what = 200;
				}else{
					System.out.println("false   ");
					int v = HttpConnent.doDownloadTheFile_test(url,filePath, filename, 1,0,handler);
					if (v == 1) {
						msg.what = 100;
					}else{
						msg.what = 300;
					}
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 判断当前是否在播放音乐
	 * @return
	 */
	static boolean isPlayer(){
		// Uses the static context from a constructor; the result is true whenever any audio is
		// active, not only this class's player.
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager == null ? false : audioManager.isMusicActive();
	}
	
	/**
	 * 停止声音播放
	 */
	public static void stopSound(){
		// Only the player held in the shared field is stopped; earlier players are no longer
		// referenced.
		try {
			// A player already released by its completion listener makes isPlaying throw, and the
			// catch absorbs that.
			if(player != null && player.isPlaying()){
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
