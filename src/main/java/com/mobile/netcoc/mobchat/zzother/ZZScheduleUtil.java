/*
 * Stores schedule data received as ZZScheduleUserObj in the local calendar database.
 * Schedule2Calendar copies task fields into a CalendarMainBean and derives date display fields
 * from the start time. It also parses the attached user JSON into PersonInfoBean rows and works
 * out how the logged-in user relates to the task, which decides the pair of insert calls.
 * Schedule2File records one file attachment for a task. Both methods catch and log every exception
 * instead of throwing.
 */
package com.mobile.netcoc.mobchat.zzother;

import android.util.Log;

import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.sqlitebean.CalendarMainBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.FilePathBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.PersonInfoBean;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.SendCalendarUtil;
import com.mobile.netcoc.mobchat.common.util.Util;
import com.mobile.netcoc.mobchat.database.CalendarFileSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarPersonSQLManager;
import com.mobile.netcoc.mobchat.zzobj.ZZScheduleUserObj;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZZScheduleUtil {

	/**
	 * Both inserts run only after the JSON loop, so nothing is written if building the beans
	 * fails. A missing key in any user object makes getString throw and aborts the whole
	 * conversion.
	 */
	public static void Schedule2Calendar(ZZScheduleUserObj obj) {
		try {
			CalendarMainBean mainData = new CalendarMainBean();
			mainData.setIsLocal(1);
			mainData.setOti_id(obj.otiId);//任务id
			mainData.setOti_status(obj.otiTotalStatus);//整个任务的状态2：进行中，1：完成，0：逾期未完成
			mainData.setOti_type(obj.type);
			mainData.setOti_top(obj.otiTop);//0:未置顶;1:置顶
			mainData.setOti_edittime(obj.otiEdittime);//编辑时间
			mainData.setOti_ifscore(obj.otiIfscore);//是否评分"0"：不需进行评分，"1":需要进行评分
			mainData.setOti_title(obj.otiTitle);//任务标题
			mainData.setOti_starttime(obj.otiStarttime);
			mainData.setOti_endtime(obj.otiEndtime);
			mainData.setOti_step(obj.otiStep);

			// Reminder offset: "准时提醒" or an empty string becomes "0", and so does any number above
			// 10, so "15" gives "0" while "5" stays "5"; other text is mapped through
			// SendCalendarUtil.getWarnNum.
			if(obj.otiNocktime.equals("准时提醒") || obj.otiNocktime.equals("")){
				mainData.setOti_nocktime("0");
			}else{
				if(Util.isNum(obj.otiNocktime)){
					if(Integer.parseInt(obj.otiNocktime)>10){
						mainData.setOti_nocktime("0");//超过10时按0处理
					}else{
						mainData.setOti_nocktime(obj.otiNocktime);
					}
				}else{
					mainData.setOti_nocktime(SendCalendarUtil.getWarnNum(obj.otiNocktime) + "");
				}
			}

			mainData.setOti_score(obj.otiScore);//任务得分
			mainData.setOti_uid(obj.InitiatorId);
			mainData.setRoomid(obj.otiBaseid);//房间ID
			mainData.setOti_companyid(obj.otiCompanyid);
			// Appending three zeros turns a seconds string into milliseconds, e.g. "1000" becomes
			// "1000000".
			String oti_time = obj.otiStarttime+"000";//秒转为毫秒
			mainData.setOti_Milltime(oti_time);//毫秒时间字符串
			
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(Long.valueOf(oti_time));
			// oti_time is the day string from CalendarUtil.getTodayStr parsed as an integer.
			// oti_week is Calendar.DAY_OF_WEEK, where 1 is Sunday. oti_day is month-day with the
			// zero-based month shifted by one, so month index 2 and day 5 give "3-5".
			mainData.setOti_time(Integer.valueOf(CalendarUtil.getTodayStr(Long
					.valueOf(mCalendar.getTimeInMillis()))));
			mainData.setOti_week(String.valueOf(mCalendar
					.get(Calendar.DAY_OF_WEEK)));
			mainData.setOti_day(String.valueOf(mCalendar.get(Calendar.MONTH) + 1)
					+ "-" + String.valueOf(mCalendar.get(Calendar.DATE)));
			
			// userJsonArray must be a JSON array string of user objects; each object becomes one
			// PersonInfoBean.
			JSONArray mJsonArray = new JSONArray(obj.userJsonArray);
			List<PersonInfoBean> cPersons = new ArrayList<PersonInfoBean>();
			String otir_type = "2";
			String user_name = "";
			String user_logo = "";
			String Otir_status= "";
			for (int j = 0; j < mJsonArray.length(); j++) {
				JSONObject mJsonObject = (JSONObject) mJsonArray.get(j);
				PersonInfoBean mPersonInfoBean = new PersonInfoBean();
				mPersonInfoBean.setIsLocal(1);
				// Each person's localId is the first ten characters of the millisecond start time,
				// which is the seconds value for a 13-digit timestamp.
				mPersonInfoBean.setLocalId(Integer.valueOf(oti_time.substring(0, 10)));
				mPersonInfoBean.setOtir_taskid(mainData.getOti_id());
				mPersonInfoBean.setOtir_time(mJsonObject.getString("otir_time"));
				mPersonInfoBean.setOtir_userid(mJsonObject.getString("otir_userid"));//任务关联人的ID
				mPersonInfoBean.setOtir_type(mJsonObject.getString("otir_type"));
				mPersonInfoBean.setOtir_ifscore(mJsonObject.getString("otir_ifscore"));
				mPersonInfoBean.setOtir_username(mJsonObject.getString("oud_name"));
				mPersonInfoBean.setOtir_status(mJsonObject.getString("otir_status"));//0逾期未完成，1完成，2进行中
				mPersonInfoBean.setOtir_childid(mJsonObject.getString("otir_childid"));//维护父关系
				mPersonInfoBean.setOtir_score(mJsonObject.getString("otir_score"));
				mPersonInfoBean.setUser_logo(mJsonObject.getString("oud_path"));

				//查出当前任务跟我的关系
				if(mPersonInfoBean.getOtir_type().equals("1")&&mPersonInfoBean.getOtir_userid().equals(LoginActivity.user.uid+"")){
					otir_type = "1";
					Otir_status = mPersonInfoBean.getOtir_status();
				}

				// The display name and avatar come from the type-1 row, whoever that user is; if
				// there are several, the last one wins.
				if(mPersonInfoBean.getOtir_type().equals("1")){
					user_name = mPersonInfoBean.getOtir_username();
					user_logo = mPersonInfoBean.getUser_logo();
				}

				if(mPersonInfoBean.getOtir_type().equals("2")&&mPersonInfoBean.getOtir_userid().equals(LoginActivity.user.uid+"") && (!otir_type.equals("1"))){
					otir_type = "2";
					Otir_status = mPersonInfoBean.getOtir_status();
				}
				if(mPersonInfoBean.getOtir_type().equals("3")&&mPersonInfoBean.getOtir_userid().equals(LoginActivity.user.uid+"")){
					otir_type = "3";
					Otir_status = mPersonInfoBean.getOtir_status();
				}
				if(mPersonInfoBean.getOtir_type().equals("4")&&mPersonInfoBean.getOtir_userid().equals(LoginActivity.user.uid+"")){
					otir_type = "4";
					Otir_status = mPersonInfoBean.getOtir_status();
				}
				if(mPersonInfoBean.getOtir_type().equals("5")&&mPersonInfoBean.getOtir_userid().equals(LoginActivity.user.uid+"")){
					otir_type = "5";
					Otir_status = mPersonInfoBean.getOtir_status();
				}

				cPersons.add(mPersonInfoBean);
			}
			mainData.setOtir_type(otir_type);//事件跟我的关联关系
			mainData.setOtir_status(Otir_status);
			mainData.setUser_logo(user_logo);//用来展示右下角头像
			mainData.setOti_username(user_name);

			// When the user's relation is type 1, the task goes through insretSendCalendar and
			// insretSendPersonData, with localId taken from obj.localId or else from the start
			// seconds. Every other relation uses insretCalendar and insretPersonData, keyed by the
			// current time.
			if(otir_type.equals("1")){
				String oti_localid = obj.localId;
				if(!oti_localid.equals("")){
					mainData.setLocalId(Integer.valueOf(oti_localid));
				}else{//没有本地id时取开始时间的前10位
					// For example, milltime "1234567890000" gives localId 1234567890.
					mainData.setLocalId(Integer.valueOf((mainData.getOti_Milltime().subSequence(0, 10).toString())));
				}
				CalendarMainSQLManager.insretSendCalendar(CrashApplication.getApplication(),
						mainData);
				CalendarPersonSQLManager.insretSendPersonData(CrashApplication.getApplication(), cPersons);
			}else{
				// The first ten digits of the current millisecond time, which is the time in
				// seconds.
				String currentTime = System.currentTimeMillis() + "";
				int localid = Integer.valueOf(currentTime.substring(0, 10));
				mainData.setLocalId(localid);
				CalendarMainSQLManager.insretCalendar(CrashApplication.getApplication(), mainData);
				CalendarPersonSQLManager.insretPersonData(CrashApplication.getApplication(), cPersons);
			}
			Log.d("ZZScheduleUtil", "inseret calendar success --> "+ mainData.getOti_username()+"--"+mainData.getOti_day());
		} catch (Exception e) {
			Log.e("ZZScheduleUtil", "inseret calendar fail", e);
			e.printStackTrace();
		}
	}


	/**
	 * Records one attachment for the task with type "4" and length "0", passing otia_localid to
	 * CalendarFileSQLManager.insertUpdateFileCalendar; failures are logged and swallowed.
	 */
	public static void Schedule2File(String otia_taskid, String oai_id, String file_path, String otia_localid) {
		try {
			FilePathBean mFilePathBean = new FilePathBean();
			mFilePathBean.setIsLocal(1);
			mFilePathBean.setOti_id(otia_taskid);
			mFilePathBean.setOai_type("4");
			mFilePathBean.setOai_long("0");
			mFilePathBean.setOai_id(oai_id);
			mFilePathBean.setFile_path(file_path); //本地路径
			CalendarFileSQLManager.insertUpdateFileCalendar(CrashApplication.getApplication(), otia_localid, mFilePathBean);
			Log.d("ZZScheduleUtil", "inseret filePathBean success");

		} catch (Exception e) {
			Log.e("ZZScheduleUtil", "inseret filePathBean fail", e);
			e.printStackTrace();
		}
	}
}
