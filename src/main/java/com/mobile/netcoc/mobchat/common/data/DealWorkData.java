/*
 * Parses server replies that are JSON arrays, where element 0 holds a "cmd" status and element 1
 * the payload. getUserInfoData sets the static CalendarManageActivity.isOrgan flag from
 * oa_company. dealDataCalendar ends the pull-to-refresh state, builds CalendarDayItem objects and
 * passes them to ICalendarManage. On cmd -92 it stores the login name and password, clears the
 * session and returns to LoginActivity; other negative cmds show the desc text. JSON parse errors
 * are caught.
 */
package com.mobile.netcoc.mobchat.common.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.LetterManageActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.interfac.ICalendarManage;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealWorkData {
	
	/**
	 * 解析用户数据，按 oa_company 设置 CalendarManageActivity.isOrgan
	 */
	public static void getUserInfoData(String msg){
		try {
			JSONArray  jArray=new JSONArray(msg);
			JSONObject jo=(JSONObject) jArray.get(0);
			
			int cmd=jo.getInt("cmd");
			
			// Only cmd 1 is handled; any other value, or a parse error, leaves isOrgan as it was.
			if(cmd>=0){
				switch(cmd){
				 case 1:
					 JSONObject jsonObject=(JSONObject) jArray.get(1);
					 int oa_company=jsonObject.getInt("oa_company");
					 if(oa_company>0){
						 CalendarManageActivity.isOrgan=true;
					 }else{
						 CalendarManageActivity.isOrgan=false;
					 }
					 break;
				}
			}
		} catch (JSONException e) {
			
		}
	}
	
	/**
	 * 获取工作相关日历数据
	 * @param pullDown    1是点击视图调转刷新  2是下拉刷新  3是上拉加载更多
	 */
	public static void dealDataCalendar(final int pullDown, String msg,Context context,
			ICalendarManage iCalendar) {
		try {
			JSONArray  jArray=new JSONArray(msg);
			JSONObject jo=(JSONObject) jArray.get(0);
			
			int cmd=jo.getInt("cmd");
			// cmd 0 does nothing: the refresh indicator is not stopped and no list is delivered.
			if(cmd>=0){
				if(cmd>0){
					
					// The indicator is stopped before parsing, so it ends even if a later field is
					// missing. pullDown 1 has no indicator to stop.
					if(pullDown==2){
						iCalendar.toPulldownRefesh();
					}else if(pullDown==3){
						iCalendar.toPullmoreRefesh();
					}
					
					ArrayList<CalendarDayItem> calendarDayItems=new ArrayList<CalendarDayItem>();
					JSONObject objJson=(JSONObject) jArray.get(1);
					int array_countInt=objJson.getInt("array_count");
					// The array is read only when array_count is above 0; otherwise an empty list
					// is delivered. The loop uses the real array length. A missing key in any item
					// throws, drops the whole list and skips ToGetCurrentTime.
					if(array_countInt>0){
						JSONArray array=objJson.getJSONArray("array");
						for(int i=0;i<array.length();i++){
							JSONObject object=(JSONObject) array.get(i);
							CalendarDayItem calendarDayItem=new CalendarDayItem();
						
							calendarDayItem.oti_id=object.getString("oti_id");
							calendarDayItem.oti_title=object.getString("oti_title");
							calendarDayItem.oti_starttime=object.getString("oti_starttime");
							calendarDayItem.oti_endtime=object.getString("oti_endtime");
							calendarDayItem.oti_type=object.getString("oti_type");
							calendarDayItem.otir_type=object.getString("otir_type");
							calendarDayItem.oti_step=object.getString("oti_step");
							calendarDayItem.oti_status=object.getString("oti_status");
							calendarDayItem.oti_username=object.getString("oti_username");
							calendarDayItem.oti_uid=object.getString("oti_uid");
							calendarDayItem.otir_userid=object.getString("otir_userid");
							calendarDayItem.otir_status=object.getString("otir_status");
							calendarDayItem.user_logo=object.getString("user_logo");
							calendarDayItem.oti_top=object.getString("oti_top");
							calendarDayItems.add(calendarDayItem);
						}
					}
					iCalendar.ToGetCurrentTime(calendarDayItems);
				}
			}else{
				// Session-ended path. It rereads the stored user so that the name and password can
				// be kept in MoreManageActivity and written back with id -1 and blank fields. It
				// then resets tab state and starts LoginActivity with CLEAR_TOP. context must be
				// an Activity, since the cast below is not covered by the JSONException catch.
				if(cmd==-92){
					if(LetterManageActivity.messageHomeAdpate!=null){
						LetterManageActivity.messageHomeAdpate.getList().clear();
						LetterManageActivity.messageHomeAdpate=null;
					}
					LoginActivity.user = FileReadWriteTools.readUser(context);
					MoreManageActivity.USER_NAME = LoginActivity.user.username;
					MoreManageActivity.USER_PASSWORD = LoginActivity.user.password;
					FileReadWriteTools.writeUser(context, -1, LoginActivity.user.username, LoginActivity.user.logo, "", LoginActivity.user.password, "2","","","2");
					LoginActivity.user=null;
					Intent intent = new Intent();
	                Utility.LOACTOIN_POSTION=0;
	                Utility.TAB_CUTTERT=0;
					intent.setClass(context, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					((Activity)context).finish();
				}else{
					Toast.makeText(context, jo.getString("desc"),Toast.LENGTH_SHORT).show();
				}
			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
