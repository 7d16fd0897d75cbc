/*
 * Keeps the signed-in user's id in static fields and stores that user's settings in a
 * SharedPreferences file named from the id: the last pulled message id, the chat background, and
 * the sound, vibrate and note switches. The room-aware getters start from the global value. When a
 * room id is given, they look up the room's MessageHome row through ORMLite and let its fields
 * override that value; any failure in the lookup keeps the global value. Every call builds the
 * file name from USER_ID at the time of the call, so USER_ID must be set before reading or
 * writing, or the values go to the file for "-1".
 */
package com.mobile.netcoc.mobchat.zzother;

import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;

public class ZZUser {
	
	public static User USER = null;
	/**
	 * "-1" marks that no user is signed in; ZZService does not poll while it is "-1", null or
	 * empty.
	 */
	public static String USER_ID = "-1";
	
	public static String SIXIN_ID = "";
	
	/**
	 * Gives each account its own preferences file; for example, USER_ID "42" gives "user_info_42".
	 */
	public static String USER_INFO(){
		return "user_info_"+USER_ID;
	}
	
	/**
	 * 记录最后一条消息ID
	 * @param id
	 */
	public static void setLastId(long id) {
		// MODE_PRIVATE is zero, so the sum works as a bitwise OR with MODE_MULTI_PROCESS; every
		// accessor here opens the file the same way.
		SharedPreferences usersharedPreferences = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = usersharedPreferences.edit();
		editor.putLong("lastId",id);
		// commit writes synchronously before returning, so the polling thread's next getLastId
		// sees the new value.
		editor.commit();
	}
	
	/**
	 * 获取最后一条消息ID
	 */
	public static long getLastId() {
		SharedPreferences usersharedPreferences = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		// With nothing stored yet, the default is 1, so a new user's first poll sends id 1.
		long reslut = usersharedPreferences.getLong("lastId",1);
		return reslut;
	}
	
	/**
	 * 获取会话背景
	 * @param roomid
	 */
	public static int getTalkBg(String roomid) {
		// The global background is the result whenever the room lookup gives nothing usable.
		int TALKBG_INDEX=getTalkInfoBg();
		if(roomid!=null&&!roomid.equals("")){
			try{
				MyLetterDBHelper dbHelper = new MyLetterDBHelper(CrashApplication.getApplication());
				Dao<MessageHome, String> dao = dbHelper.getMsgHomeDao();
				QueryBuilder<MessageHome, String> qb = dao.queryBuilder();
				// queryForFirst returns null when no row has this ocb_id; the dereference below
				// then throws, the catch swallows it and the global index is returned.
				qb.where().eq("ocb_id", roomid);
				MessageHome home=dao.queryForFirst(qb.prepare());
				
				// The room's own background replaces the global one only when its type is "1"; for
				// example, type "1" with bgid "3" returns 3, and any other type keeps the global
				// index.
				if(home.getOcu_chatbgtype().equals("1")){
					String s=home.getOcu_chatbgid();
					if(s!=null&&!s.equals("")){
						// A non-numeric id throws NumberFormatException, which the catch swallows,
						// leaving the global index.
						TALKBG_INDEX=Integer.valueOf(s);
					}
				}
			}catch(Exception e){
				
			}
		}
		return TALKBG_INDEX;
	}
	
	/**
	 * 设置全局会话背景
	 * @param talkinfobg
	 */
	public static void setTalkInfoBg(int talkinfobg) {
		SharedPreferences shared = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt("talkinfobg",talkinfobg);
		editor.commit();
	}
	
	/**
	 * 获取全局会话背景
	 */
	public static int getTalkInfoBg() {
		SharedPreferences shared = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		// Returns 0 if the global background was never set.
		int reslut = shared.getInt("talkinfobg", 0);
		return reslut;
	}
	
	/**
	 * 获取声音开关
	 * @param roomid
	 */
	public static boolean getSound(String roomid) {
		// The global switch, which defaults to on, is the fallback for the room value.
		boolean flag=getSound();
		if(roomid!=null&&!roomid.equals("")){
			try{
				MyLetterDBHelper dbHelper = new MyLetterDBHelper(CrashApplication.getApplication());
				Dao<MessageHome, String> dao = dbHelper.getMsgHomeDao();
				QueryBuilder<MessageHome, String> qb = dao.queryBuilder();
				qb.where().eq("ocb_id", roomid);
				MessageHome home=dao.queryForFirst(qb.prepare());
				String s=home.getIssound();
				if(s!=null&&!s.equals("")){
					// "1" gives true and any other non-empty text gives false; a null or empty
					// value keeps the global switch.
					flag=s.equals("1")?true:false;
				}
			}catch(Exception e){
				
			}
		}
		return flag;
	}
	/**
	 * 设置声音开关
	 * @param check
	 */
	public static void setSound(boolean check) {
		SharedPreferences shared = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("sound",check);
		editor.commit();
	}
	/**
	 * 获取声音开关
	 */
	public static boolean getSound() {
		SharedPreferences shared = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		// Sound is on until it is explicitly turned off.
		boolean reslut = shared.getBoolean("sound", true);
		return reslut;
	}
	
	/**
	 * 获取震动开关
	 * @param roomid
	 */
	public static boolean getVibrate(String roomid) {
		// Same lookup as getSound(String): the room's isvibrate overrides the global switch only
		// when it is non-empty.
		boolean flag=getVibrate();
		if(roomid!=null&&!roomid.equals("")){
			try{
				MyLetterDBHelper dbHelper = new MyLetterDBHelper(CrashApplication.getApplication());
				Dao<MessageHome, String> dao = dbHelper.getMsgHomeDao();
				QueryBuilder<MessageHome, String> qb = dao.queryBuilder();
				qb.where().eq("ocb_id", roomid);
				MessageHome home=dao.queryForFirst(qb.prepare());
				String s=home.getIsvibrate();
				if(s!=null&&!s.equals("")){
					flag=s.equals("1")?true:false;
				}
			}catch(Exception e){
				
			}
		}
		return flag;
	}
	/**
	 * 设置震动开关
	 * @param check
	 */
	public static void setVibrate(boolean check) {
		SharedPreferences shared = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("vibrate",check);
		editor.commit();
	}
	/**
	 * 获取震动开关
	 */
	public static boolean getVibrate() {
		SharedPreferences shared = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		// Vibrate is on until it is explicitly turned off.
		boolean reslut = shared.getBoolean("vibrate", true);
		return reslut;
	}
	
	/**
	 * 设置提示开关
	 * @param check
	 */
	public static void setNote(boolean check) {
		SharedPreferences shared = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("note",check);
		editor.commit();
	}
	/**
	 * 获取提示开关
	 */
	public static boolean getNote() {
		SharedPreferences shared = CrashApplication.getApplication().getSharedPreferences(USER_INFO(), CrashApplication.getApplication().MODE_PRIVATE+CrashApplication.getApplication().MODE_MULTI_PROCESS);
		// Defaults to on, and unlike sound and vibrate there is no per-room override.
		boolean reslut = shared.getBoolean("note", true);
		return reslut;
	}
	
	
}
