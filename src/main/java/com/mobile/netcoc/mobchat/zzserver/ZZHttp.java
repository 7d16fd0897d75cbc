/*
 * Sends one API call to the fixed host URL through HttpUtil.doWrapedHttp and returns the raw reply
 * text, or null on any exception. Every overload ends in the Map version. That version packs the
 * session id, user id, the getEid value, the api name and the caller's parameters into one
 * "key:value;" string that starts with "Form:". ZZUser.USER_ID must hold an integer string,
 * because it is parsed to look up the session.
 */
package com.mobile.netcoc.mobchat.zzserver;

import android.util.Log;

import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.common.util.HttpUtil;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ZZHttp {
	
	public static String request(String api,String key,String value){
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return request(api,map);
	}
	
	/**
	 * Keys and values are paired by index; extra values are ignored, and fewer values than keys
	 * throws ArrayIndexOutOfBoundsException outside the try, so it reaches the caller.
	 */
	public static String request(String api,String[] keys, String[] values){
		Map<String, String> map = new HashMap<String, String>();
		for(int i=0;i<keys.length;i++){
			map.put(keys[i], values[i]);
		}
		return request(api,map);
	}

	public static String request(String api,Map<String, String> map){
		try {
			StringBuilder params = new StringBuilder();
			// For example, api "x" with map {id=5} and user 42 builds
			// "Form:global_sessionid:<sid>;global_userid:42;global_ip:<eid>;global_api:x;id:5;";
			// values are appended as is, with no escaping.
			params.append("Form");
			params.append(":");
			params.append("global_sessionid");
			params.append(":");
			// A non-numeric USER_ID such as "" throws NumberFormatException here, which the catch
			// turns into a null return.
			params.append(UtilTools.getSessionid(CrashApplication.getApplication(),Integer.valueOf(ZZUser.USER_ID)));
			params.append(";");
			params.append("global_userid");
			params.append(":");
			params.append(ZZUser.USER_ID);
			params.append(";");
			params.append("global_ip");
			params.append(":");
			params.append(UtilTools.getEid(CrashApplication.getApplication()));
			params.append(";");
			params.append("global_api");
			params.append(":");
			params.append(api);
			params.append(";");
			// HashMap iteration order is not fixed, so the caller's parameters can appear in any
			// order.
			Set<String> keys = map.keySet();
			for (String key : keys) { 
				params.append(key);
				params.append(":");
				params.append(map.get(key));
				params.append(";");
			}
			// the request carries the session id, so only the api is logged
			Log.d("ZZHttp", "request//////////\n"+api);

			String result = HttpUtil
					.doWrapedHttp(
							CrashApplication.getApplication(),
							new String[]{IDoc.HOSTURL,
							params.toString(), "UTF-8"});
			
			Log.d("ZZHttp", "result//////////\n"+result);
			return result;
			
		} catch (Exception e) {
			e.printStackTrace();
			// Null is the only failure signal; ZZService treats it as "wait and retry".
			return null;
		}
		
		
	}
	
}
