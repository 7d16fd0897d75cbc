/*
 * Rejects a null, empty or "0" id with a short toast and returns false; any other id returns true.
 */
package com.mobile.netcoc.mobchat.zzother;

import android.content.Context;
import android.widget.Toast;

public class ZZCheck {
	public static boolean checkId(Context con,String id){
		if(id==null||id.equals("")||id.equals("0")){
			Toast.makeText(con, "未同步服务,请重新进入", 0).show();
			return false;
		}else{
			return true;
		}

	}
}
