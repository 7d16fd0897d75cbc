/*
 * Builds request bodies as one "Form:" string of key:value pairs separated by semicolons. It sends
 * them to IDoc.HOSTURL with UTF-8 through an HttpRequestAsynTask, whose doPostExecute passes the
 * reply to DealWorkData. Both requests read the session id and user id from LoginActivity.user, so
 * a user must be logged in. getUserInfo asks for profile data; getTimeDateCalendar asks for
 * calendar items in a date range.
 */
package com.mobile.netcoc.mobchat.common.data;

import android.content.Context;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.interfac.ICalendarManage;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import java.util.Calendar;

public class RequestWorkData {


	//个人资料
	public static void getUserInfo(Context context){
		HttpRequestAsynTask asynTask=new HttpRequestAsynTask(context) {
			@Override
			protected void doPostExecute(String s) {
				// A null or empty reply is ignored, and isOrgan keeps its old value.
				if(s!=null  && !s.equals("") && s.length()>0){
					DealWorkData.getUserInfoData(s);
				}
			}
		};

		// If LoginActivity.user is null, the exception is printed and no request is sent.
		try{
			String sessionidString=UtilTools.getSessionid(context, LoginActivity.user.uid);
			int useridInt=LoginActivity.user.uid;
			String ipString=UtilTools.getEid(context);
			String apiString=IDoc.MOBCHAT_MORE_USERINFO;
			String oui_idString=MoreContants.USERID;

			// Arguments are URL, body and charset. The body looks like
			// "Form:global_sessionid:S;global_userid:5;global_ip:E;global_api:A;oui_id:U", with no
			// semicolon after the last pair.
			asynTask.execute(new String[]{
					IDoc.HOSTURL, "Form:"

					+"global_sessionid"+":"+sessionidString+";"
					+ "global_userid"+":" +useridInt+";"
					+ "global_ip" + ":" + ipString+";"
					+ "global_api" + ":" + apiString+";"
					+ "oui_id" + ":" + oui_idString

					, "UTF-8"});
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 日历首页数据
	 * @param pulldown					1是点击视图调转刷新  2是下拉刷新  3是上拉加载更多
	 */
	public static void getTimeDateCalendar(final Context context,final int pulldown,String types, String task_type,
										   String status,String otistatus,Calendar starttime, Calendar end_time,
										   ICalendarManage iCalendarManage) {
		// Final copies so the anonymous task can use them after this method returns.
		final ICalendarManage iCalendar=iCalendarManage;
		final int pulldownInt=pulldown;
		HttpRequestAsynTask asynTask=new HttpRequestAsynTask(context) {
			@Override
			protected void doPostExecute(String s) {
				// Only null takes this path and stops the refresh indicators; any other string,
				// even an empty one, goes to dealDataCalendar.
				if(s==null){
					if(pulldownInt==2){
						iCalendar.toPulldownRefesh();
					}else if(pulldownInt==3){
						iCalendar.toPullmoreRefesh();
					}
				}else{
					DealWorkData.dealDataCalendar(pulldownInt, s,context,iCalendar);
				}
			}
		};

		StringBuilder formString = null;
		try{
			formString = new StringBuilder();
			formString.append("Form:");
			formString.append("global_sessionid");
			formString.append(":");
			formString.append(UtilTools.getSessionid(context, LoginActivity.user.uid));
			formString.append(";");

			formString.append("global_userid");
			formString.append(":");
			formString.append(LoginActivity.user.uid);
			formString.append(";");

			formString.append("global_ip");
			formString.append(":");
			formString.append(UtilTools.getEid(context));
			formString.append(";");

			formString.append("global_api");
			formString.append(":");
			formString.append(IDoc.MOBCHAT_CALENDAR_INDEX_ITEM);
			formString.append(";");

			formString.append("types");
			formString.append(":");
			formString.append(types);
			formString.append(";");

			formString.append("task_type");
			formString.append(":");
			formString.append(task_type);
			formString.append(";");

			formString.append("status");
			formString.append(":");
			formString.append(status);
			formString.append(";");

			formString.append("otistatus");
			formString.append(":");
			formString.append(otistatus);
			formString.append(";");

			// Both branches append the same bengtime and endtime values, so pulldown does not
			// change the body.
			if(pulldown==1){
				formString.append("bengtime");
				formString.append(":");
				formString.append(CalendarUtil.getStrBeforeData(starttime));
				formString.append(";");

				formString.append("endtime");
				formString.append(":");
				formString.append(CalendarUtil.getStrBeforeData1(end_time));
				formString.append(";");
			}else{
				formString.append("bengtime");
				formString.append(":");
				formString.append(CalendarUtil.getStrBeforeData(starttime));
				formString.append(";");

				formString.append("endtime");
				formString.append(":");
				formString.append(CalendarUtil.getStrBeforeData1(end_time));
				formString.append(";");
			}

			// Always asks for page 1 with up to 1000 items, so pulldown 3 sends the same page as
			// the other modes.
			formString.append("global_page");
			formString.append(":");
			int pageInt=1;
			formString.append(pageInt);
			formString.append(";");

			formString.append("global_perpage");
			formString.append(":");
			int maxInt=1000;
			formString.append(maxInt);
		}catch(Exception e){
			e.printStackTrace();
		}
		// formString is assigned before any append can throw. A failure partway therefore still
		// leaves it non-null, and the request goes out with only the fields appended up to that
		// point.
		String fString = (null == formString) ? "" : formString.toString();
		if(formString!=null){
			asynTask.execute(new String[]{IDoc.HOSTURL, fString, "UTF-8"});
		}
	}

}
