/*
 * Small static helpers: trimmed text from a TextView, a blank check on any object's toString, and
 * a short toast.
 */
package com.mobile.netcoc.mobchat.zzother;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ZZ {
	public static String getText(TextView et){
		return et.getText().toString().trim();
	}
	public static boolean isnull(Object etString){
		if(etString==null||etString.toString().trim().equals("")){
			return true;
		}else{
			return false;
		}
	}
	
	public static void toast(Context con,String str){
		// The literal 0 is the value of Toast.LENGTH_SHORT.
		Toast.makeText(con, str, 0).show();
	}
}
