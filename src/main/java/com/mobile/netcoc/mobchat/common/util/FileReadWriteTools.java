/*
 * Saves and loads the logged-in user's profile and a few flags in Android SharedPreferences. Each
 * writer opens an editor on a named preferences file and commits straight away. User data and the
 * first-login flag live in the "mobchat_user" file. A reminder max id and message string live in
 * the file named by WARN_INFO. readUser is also where MoreContants.USERID, ZZUser.USER and
 * ZZUser.USER_ID are set, so code that reads those static values depends on readUser having run
 * first.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

public class FileReadWriteTools {

	private static final String USET_TAB = "mobchat_user";
	/**
	 * Built from MoreContants.USERID once, when this class is first initialized. A later change to
	 * USERID, such as the one readUser makes, leaves this file name as it was unless the field is
	 * reassigned.
	 */
	public static String WARN_INFO="calend_count"+MoreContants.USERID;
	private static final String USET_FRIST="mobchat_frist";
	
	
	/**	
	 * 写入用户信息
	 */
	public static void writeUser(Context context,int u_id,String phone,String logo,
			String companyid,String password,String stauts,
			String mobile,String name,String creatinfo){
		SharedPreferences userInfo=context.getSharedPreferences(USET_TAB,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=userInfo.edit();
		edit.putInt("uid", u_id);
		edit.putString("phone", phone);
		edit.putString("logo", logo);
		edit.putString("companyid", companyid);
		edit.putString("password", password);
		edit.putString("stauts", stauts);
		edit.putString("mobile", mobile);
		edit.putString("name", name);
		// The status is stored under both "stauts" and "state", but readUser reads only "stauts".
		edit.putString("state", stauts);
		edit.putString("creatInfo", creatinfo);
		
		// "user_logo" keeps "phone-logo" pairs joined by "=". With "111-a.png" stored, writing
		// phone 222 and logo b.png gives "111-a.png=222-b.png". Writing that same pair again first
		// removes "=222-b.png" and then appends it, so the string does not grow. The first pair
		// has no leading "=", so the removal never matches it.
		if(u_id!=-1){
			String uid_logo=userInfo.getString("user_logo", "");
			if (!uid_logo.equals("")) {
				uid_logo=uid_logo.replace(  "="+phone+"-"+logo, "");
				uid_logo+="="+phone+"-"+logo;
			} else {
				uid_logo=phone+"-"+logo;
			}
			edit.putString("user_logo", uid_logo);
		}
		edit.commit();
	}
	public static void writeUserCreat(Context context,String creatinfo){
		SharedPreferences userInfo=context.getSharedPreferences(USET_TAB,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=userInfo.edit();
		edit.putString("creatInfo", creatinfo);
		edit.commit();
	}
	/**	
	 * 判断是否第一次登录
	 * @param context
	 * @return
	 */
	public static boolean isFirstLogin(Context context){
		SharedPreferences userInfo=context.getSharedPreferences(USET_TAB,Context.MODE_PRIVATE);
		// Only the presence of the "uid" key counts, so a stored uid of -1 still means this is not
		// the first login.
		return (!(userInfo.contains("uid")));
	}
	
	public static User readUser(Context context){
		User user = new User();
		SharedPreferences userInfo=context.getSharedPreferences(USET_TAB,Context.MODE_PRIVATE);
		user.username = userInfo.getString("phone", "");
		user.uid = userInfo.getInt("uid", -1);
		// With no stored uid, USERID becomes "" rather than "-1".
		MoreContants.USERID = user.uid!=-1?String.valueOf(user.uid):"";
		
		user.logo = userInfo.getString("logo", "");
		// Missing values fall back to "0" for companyid and to "2" for both stauts and creatInfo.
		user.companyid = userInfo.getString("companyid", "0");
		user.password = userInfo.getString("password", "");
		user.mobile = userInfo.getString("mobile", "");
		user.name = userInfo.getString("name", "");
		user.stauts = userInfo.getString("stauts", "2");
		user.uid_logo = userInfo.getString("user_logo", "");
		user.uid_creat = userInfo.getString("creatInfo", "2");
		
		
		ZZUser.USER = user;
		ZZUser.USER_ID = MoreContants.USERID;
		
		return user;
	}
	
	public static void writeLoginFrist(Context context){
		SharedPreferences userInfo=context.getSharedPreferences(USET_TAB,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=userInfo.edit();
		edit.putInt("isfrist", 1);
		edit.commit();
	}
	
	public static int readLoginFrist(Context context){
		SharedPreferences userInfo=context.getSharedPreferences(USET_TAB,Context.MODE_PRIVATE);
		int isfrist=userInfo.getInt("isfrist", 0);
		return isfrist;
	}
	
	
	public static void writeMaxId(Context context,long reslut){
		SharedPreferences userInfo=context.getSharedPreferences(WARN_INFO,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=userInfo.edit();
		edit.putLong("maxId", reslut);
		edit.commit();
	}
	public static long readMaxId(Context context){
		SharedPreferences userInfo=context.getSharedPreferences(WARN_INFO,Context.MODE_PRIVATE);
		// Returns 1 until writeMaxId has stored a value.
		long reslut=userInfo.getLong("maxId", 1);
		return reslut;
	}
	
	
	public static void writeCalendClass(Context context,String reslut){
		SharedPreferences userInfo=context.getSharedPreferences(WARN_INFO,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=userInfo.edit();
		edit.putString("message", reslut);
		edit.commit();
	}
	
	public static String readCalendClass(Context context){
		SharedPreferences userInfo=context.getSharedPreferences(WARN_INFO,Context.MODE_PRIVATE);
		return userInfo.getString("message", "");
	}
}
