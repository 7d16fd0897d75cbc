/*
 * Turns the JSON payloads carried in ZZData objects into app objects and local database rows, with
 * one dealTypeN method per payload kind: chat messages, chat-room summaries, group members,
 * friends, organization requests, calendar tasks and attachments, grades, delays and reports. Some
 * methods only parse and return objects for the caller to store, while the calendar, chat and room
 * paths parse, write through the SQL managers or ORMLite DAOs, raise notifications or alarms, and
 * then push a refresh to the open activity with runOnUiThread. Static state such as
 * ZZUser.USER_ID, LoginActivity.user and MoreContants.TALK_ID/TALK_ACTIVITY decides which rows
 * belong to the current user and which screen gets refreshed. Server times arrive in seconds and
 * are turned into milliseconds before they are stored or scheduled.
 */
package com.mobile.netcoc.mobchat.zzserver.deal;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarAcceptMeetingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarAcceptWorkingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarCopyWorkingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendMeetingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendWorkingSelfActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.LetterManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.TalkInfoActivity;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.bean.report.Kehu;
import com.mobile.netcoc.mobchat.common.bean.report.Kehubaifang;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuhuikuan;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuqiandan;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.common.bean.report.ReportUser;
import com.mobile.netcoc.mobchat.common.sqlitebean.CalendarMainBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.FilePathBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.PersonInfoBean;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.SendCalendarUtil;
import com.mobile.netcoc.mobchat.common.util.Util;
import com.mobile.netcoc.mobchat.database.CalendarFileSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarPersonSQLManager;
import com.mobile.netcoc.mobchat.zzdb.ZZDBCalendar;
import com.mobile.netcoc.mobchat.zzdb.ZZDBGroupMembers;
import com.mobile.netcoc.mobchat.zznotic.AlarmHelper;
import com.mobile.netcoc.mobchat.zznotic.NotificationHelper;
import com.mobile.netcoc.mobchat.zznotic.NotificationObj;
import com.mobile.netcoc.mobchat.zzobj.ZZFriendsObj;
import com.mobile.netcoc.mobchat.zzobj.ZZGroupMembersObj;
import com.mobile.netcoc.mobchat.zzobj.ZZOrganizationObj;
import com.mobile.netcoc.mobchat.zzobj.ZZReciveGradeObj;
import com.mobile.netcoc.mobchat.zzother.ZZMessageUtil;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.mobile.netcoc.mobchat.zzserver.ZZData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理二级解析数据
 */
public class ZZDealParse {

	/**
	 * Log tag set by the constructor and used by most of the logging here; the calendar path logs
	 * under its own fixed tag instead.
	 */
	public String TAG;

	public ZZDealParse(String TAG) {
		this.TAG = TAG;
	}

	/**
	 * Hands the payload text to the private dealType1(String), which stores the chat message,
	 * notifies and refreshes the screens; nothing is returned.
	 */
	public void dealType1(ZZData zzdata) {
		Log.v(TAG, zzdata.data.toString());
		dealType1(zzdata.data.toString());
	}

	/**
	 * Room summaries go through getJsonMessageHome, which narrows one-to-one rooms to the other
	 * party before the row is upserted.
	 */
	public void dealType2(ZZData zzdata) {
		Log.v(TAG, zzdata.data.toString());
		getJsonMessageHome(zzdata.data.toString());
	}

	/**
	 * Maps every entry of the "user" array to a group member owned by the current user and returns
	 * them unsaved; nothing is caught, so any failure while reading a field goes to the caller.
	 */
	public List<ZZGroupMembersObj> dealType3(ZZData zzdata) {
		List<ZZGroupMembersObj> list = new ArrayList<ZZGroupMembersObj>();
		JsonArray jsonArray = zzdata.get("user").getAsJsonArray();
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject object = jsonArray.get(i).getAsJsonObject();
			ZZGroupMembersObj gMembersObj = new ZZGroupMembersObj();
			gMembersObj.belong_user_id = ZZUser.USER_ID;
			gMembersObj.ocb_chatid = object.get("ocb_id").getAsString();
			gMembersObj.ogr_groupid = object.get("ogr_groupid").getAsString();
			gMembersObj.ogr_userid = object.get("ogr_userid").getAsString();
			gMembersObj.ogr_status = object.get("ogr_status").getAsString();
			// Logo and path both come from "ocb_path", so the two fields always hold the same
			// value in these rows.
			gMembersObj.oud_logo = object.get("ocb_path").getAsString();
			gMembersObj.oud_name = object.get("oud_name").getAsString();
			gMembersObj.oud_path = object.get("ocb_path").getAsString();
			list.add(gMembersObj);
		}
		Log.v(TAG, "" + list.size());
		return list;
	}

	/**
	 * Copies one friend record field by field into a new object tagged with the current user;
	 * nothing is stored and nothing is caught here.
	 */
	public ZZFriendsObj dealType4(ZZData zzdata) {
		ZZFriendsObj fo = new ZZFriendsObj();
		fo.belong_user_id = ZZUser.USER_ID;
		fo.identity = zzdata.get("orf_id").getAsLong();
		fo.oud_userid = zzdata.get("oui_id").getAsString();
		fo.ous_status = zzdata.get("orf_status").getAsString();
		fo.oud_name = zzdata.get("oud_name").getAsString();
		fo.oud_logo = zzdata.get("oud_logo").getAsString();
		fo.oui_mobile = zzdata.get("oui_mobile").getAsString();
		fo.oud_usersign = zzdata.get("oud_usersign").getAsString();
		fo.userlogo_url = zzdata.get("oud_path").getAsString();
		// orf_time and oui_lasttime are both read from "oui_lasttime", so the two always match.
		fo.orf_time = zzdata.get("oui_lasttime").getAsString();
		fo.oui_mail = zzdata.get("oui_mail").getAsString();
		fo.oui_lasttime = zzdata.get("oui_lasttime").getAsString();
		fo.oud_companyid = zzdata.get("oud_companyid").getAsString();
		fo.oud_departid = zzdata.get("oud_departid").getAsString();
		fo.oud_positionid = zzdata.get("oud_positionid").getAsString();
		fo.oud_industryid = zzdata.get("oud_industryid").getAsString();
		fo.oud_areaid = zzdata.get("oud_areaid").getAsString();
		fo.oud_logotime = zzdata.get("oud_logotime").getAsString();
		fo.oud_gender = zzdata.get("oud_gender").getAsString();
		fo.ocfd_code = zzdata.get("ocfd_code").getAsString();
		fo.ocfp_code = zzdata.get("ocfp_code").getAsString();
		fo.oci_code = zzdata.get("oci_code").getAsString();
		fo.ocd_logo = zzdata.get("ocd_logo").getAsString();
		fo.ocd_logotime = zzdata.get("ocd_logotime").getAsString();
		fo.ocd_path = zzdata.get("ocd_path").getAsString();
		Log.v(TAG, fo.toString());
		return fo;
	}

	/**
	 * Builds an organization request object from flat fields for the caller to handle;
	 * oud_usersign is read twice with the same key, so the second read changes nothing.
	 */
	public ZZOrganizationObj dealType5(ZZData zzdata) {
		ZZOrganizationObj obj = new ZZOrganizationObj();
		obj.oqc_id = zzdata.get("oqc_id").getAsString();
		obj.oqc_type = zzdata.get("oqc_type").getAsString();
		obj.oqc_fromuid = zzdata.get("oqc_fromuid").getAsString();
		obj.oqc_tocompanyid = zzdata.get("oqc_tocompanyid").getAsString();
		obj.oqc_edittime = zzdata.get("oqc_edittime").getAsString();
		obj.oqc_status = zzdata.get("oqc_status").getAsString();
		obj.oud_usersign = zzdata.get("oud_usersign").getAsString();
		obj.oud_name = zzdata.get("oud_name").getAsString();
		obj.oud_logo = zzdata.get("oud_logo").getAsString();
		obj.oud_path = zzdata.get("oud_path").getAsString();
		obj.oud_usersign = zzdata.get("oud_usersign").getAsString();
		obj.oci_code = zzdata.get("oci_code").getAsString();
		obj.ocd_path = zzdata.get("ocd_path").getAsString();
		Log.v(TAG, obj.toString());
		return obj;
	}

	/**
	 * The event type travels with the payload because getJsonCalendData uses it to set the read
	 * and need-score flags.
	 */
	public void dealType6(ZZData zzdata) {
		Log.v(TAG, zzdata.data.toString());
		getJsonCalendData(zzdata.etype, zzdata.data.toString());
	}

	/**
	 * Attachment payloads are attached to a stored calendar task by getJsonCalendFileData.
	 */
	public void dealType7(ZZData zzdata) {
		Log.v(TAG, zzdata.data.toString());
		getJsonCalendFileData(zzdata.data.toString());
	}

	/**
	 * Parses every grade entry into the returned list but hands only the last one to ZZDBCalendar,
	 * so with three entries only the third reaches setMyGradeContent.
	 */
	public List<ZZReciveGradeObj> dealType8(ZZData zzdata) {
		List<ZZReciveGradeObj> outList = new ArrayList<ZZReciveGradeObj>();
		JsonArray jsonArray = zzdata.data.get("user").getAsJsonArray();
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jo = jsonArray.get(i).getAsJsonObject();
			ZZReciveGradeObj dealZZReciveGradeObj = new ZZReciveGradeObj();
			dealZZReciveGradeObj.belong_user_id = ZZUser.USER_ID;
			dealZZReciveGradeObj.otis_id = jo.get("otis_id").getAsLong();
			dealZZReciveGradeObj.otis_userid = jo.get("otis_userid")
					.getAsString();
			dealZZReciveGradeObj.otis_uid = jo.get("otis_uid").getAsString();
			dealZZReciveGradeObj.otis_taskid = jo.get("otis_taskid")
					.getAsString();
			dealZZReciveGradeObj.otis_score = jo.get("otis_score")
					.getAsString();
			dealZZReciveGradeObj.otis_time = jo.get("otis_time").getAsString();
			Log.v(TAG, dealZZReciveGradeObj.toString());
			outList.add(dealZZReciveGradeObj);
		}
		// An empty "user" array stores nothing and returns an empty list.
		if (outList.isEmpty()) {
		} else {
			ZZReciveGradeObj reciveGradeObj = outList.get(outList.size() - 1);
			ZZDBCalendar.setMyGradeContent(reciveGradeObj);
		}
		return outList;
	}

	/**
	 * Looks up the local participant row for the task and source user and marks the task delayed
	 * only for a role "2" participant; a missing row or any exception ends the call silently.
	 */
	public void dealType12(ZZData zzdata) {
		try {
			JSONObject jsObj3 = new JSONObject(zzdata.data.toString());
			String otir_taskid = jsObj3.getString("otnm_taskid");
			String otir_userid_uid = jsObj3.getString("otnm_srcuserid");
			PersonInfoBean person = CalendarPersonSQLManager.findPersonInfoBean(
					CrashApplication.getApplication(), otir_taskid,
					otir_userid_uid);
			if (person == null) {
				return;
			}
			if (person.getOtir_type().equals("2")) {
				ZZDBCalendar.setDelay(CrashApplication.getApplication(),
						otir_taskid);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Parses one calendar task with its participant list, works out the current user's role in it,
	 * stores the task and participants in the sent or received tables, and then schedules
	 * notifications; any failure is logged and nothing further happens.
	 */
	private void getJsonCalendData(int etype, String string) {
		try {
			JSONObject jsObj3 = new JSONObject(string);
			CalendarMainBean calendarMainBean = new CalendarMainBean();
			calendarMainBean.setIsLocal(1);
			calendarMainBean.setOti_id(jsObj3.getString("oti_id"));
			calendarMainBean.setOti_status(jsObj3.getString("oti_status"));
			calendarMainBean.setOti_type(jsObj3.getString("oti_type"));
			calendarMainBean.setOti_top(jsObj3.getString("oti_top"));
			calendarMainBean.setOti_edittime(jsObj3.getString("oti_edittime"));
			calendarMainBean.setOti_ifscore(jsObj3.getString("oti_ifscore"));
			calendarMainBean.setOti_title(jsObj3.getString("oti_title"));
			calendarMainBean.setOti_starttime(jsObj3.getString("oti_starttime"));
			calendarMainBean.setOti_endtime(jsObj3.getString("oti_endtime"));
			// The reminder code is normalized to a number: the fixed label or an empty string
			// gives "0", a numeric value above 10 gives "0", numeric values up to 10 are kept, and
			// other text is mapped by SendCalendarUtil.getWarnNum.
			if (jsObj3.getString("oti_nocktime").equals("准时提醒")
					|| jsObj3.getString("oti_nocktime").equals("")) {
				calendarMainBean.setOti_nocktime("0");
			} else {
				if (Util.isNum(jsObj3.getString("oti_nocktime"))) {
					if (Integer.parseInt(jsObj3.getString("oti_nocktime")) > 10) {
						calendarMainBean.setOti_nocktime("0");
					} else {
						calendarMainBean.setOti_nocktime(jsObj3
								.getString("oti_nocktime"));
					}
				} else {
					calendarMainBean.setOti_nocktime(SendCalendarUtil
							.getWarnNum(jsObj3.getString("oti_nocktime")) + "");
				}
			}
			calendarMainBean.setOti_score(jsObj3.getString("oti_score"));
			calendarMainBean.setOti_step(jsObj3.getString("oti_step"));
			calendarMainBean.setOti_uid(jsObj3.getString("oti_uid"));
			calendarMainBean.setRoomid(jsObj3.getString("oti_ifchat"));
			calendarMainBean.setOti_companyid(LoginActivity.user.companyid);
			// Appending "000" turns the seconds timestamp into milliseconds as text, e.g.
			// "1400000000" becomes "1400000000000"; Long.valueOf then parses it back.
			String oti_time = jsObj3.getString("oti_starttime") + "000";
			calendarMainBean.setOti_Milltime(oti_time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.valueOf(oti_time));
			calendarMainBean.setOti_time(Integer.valueOf(CalendarUtil
					.getTodayStr(Long.valueOf(calendar.getTimeInMillis()))));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the day string is
			// month-day with the month shifted to 1-based, e.g. March 5 gives "3-5".
			calendarMainBean.setOti_week(calendar.get(Calendar.DAY_OF_WEEK)
					+ "");
			calendarMainBean.setOti_day((calendar.get(Calendar.MONTH) + 1) + ""
					+ "-" + calendar.get(Calendar.DAY_OF_MONTH) + "");
			JSONArray array3 = jsObj3.getJSONArray("user");
			List<PersonInfoBean> cPersons = new ArrayList<PersonInfoBean>();
			// Defaults used when no participant row matches the current user: role "2" and an
			// empty status, name and logo.
			String otir_type = "2";
			String user_name = "";
			String user_logo = "";
			String Otir_status = "";
			for (int j = 0; j < array3.length(); j++) {
				JSONObject jsonObject4 = (JSONObject) array3.get(j);
				PersonInfoBean calendarPerson = new PersonInfoBean();
				calendarPerson.setIsLocal(1);
				// The participant's local id is the first ten digits of the millisecond start
				// time, which is the start time in seconds again.
				calendarPerson.setLocalId(Integer.valueOf(oti_time.substring(0,
						10)));
				calendarPerson.setOtir_taskid(calendarMainBean.getOti_id());
				calendarPerson.setOtir_time(jsonObject4.getString("otir_time"));
				calendarPerson
						.setOtir_userid(jsonObject4.getString("otir_userid"));
				calendarPerson.setOtir_type(jsonObject4.getString("otir_type"));
				calendarPerson.setOtir_ifscore(jsonObject4
						.getString("otir_ifscore"));
				calendarPerson.setOtir_username(jsonObject4
						.getString("oud_name"));
				calendarPerson
						.setOtir_status(jsonObject4.getString("otir_status"));
				calendarPerson
						.setOtir_childid(jsonObject4.getString("otir_childid"));
				calendarPerson.setOtir_score(jsonObject4
						.getString("otir_score"));
				calendarPerson.setUser_logo(jsonObject4.getString("oud_path"));
				// Roles are checked in row order and a later matching row overrides an earlier
				// one, so the result is the role of the last row that belongs to the current user.
				if (calendarPerson.getOtir_type().equals("1")) {
					if (calendarPerson.getOtir_userid().equals(
							"" + LoginActivity.user.uid)) {
						otir_type = "1";
						Otir_status = calendarPerson.getOtir_status();
					}
				}
				// Name and logo are taken from any role "1" row, whether or not it is the current
				// user; with several such rows the last one wins.
				if (calendarPerson.getOtir_type().equals("1")) {
					user_name = calendarPerson.getOtir_username();
					user_logo = calendarPerson.getUser_logo();
				}
				if (calendarPerson.getOtir_type().equals("2")) {
					if (calendarPerson.getOtir_userid().equals(
							LoginActivity.user.uid + "")) {
						// Role "2" is only recorded when the task id differs from the user id
						// string.
						if (!calendarMainBean.getOti_id().equals(
								LoginActivity.user.uid + "")) {
							otir_type = "2";
							Otir_status = calendarPerson.getOtir_status();
						}
					}
				}

				if (calendarPerson.getOtir_type().equals("3")) {
					if (calendarPerson.getOtir_userid().equals(
							LoginActivity.user.uid + "")) {
						otir_type = "3";
						Otir_status = calendarPerson.getOtir_status();
					}
				}
				if (calendarPerson.getOtir_type().equals("4")) {
					if (calendarPerson.getOtir_userid().equals(
							LoginActivity.user.uid + "")) {
						otir_type = "4";
						Otir_status = calendarPerson.getOtir_status();
					}
				}
				if (calendarPerson.getOtir_type().equals("5")) {
					if (calendarPerson.getOtir_userid().equals(
							LoginActivity.user.uid + "")) {
						otir_type = "5";
						Otir_status = calendarPerson.getOtir_status();
					}
				}
				cPersons.add(calendarPerson);
			}
			calendarMainBean.setOtir_type(otir_type);
			calendarMainBean.setOtir_status(Otir_status);
			calendarMainBean.setUser_logo(user_logo);
			calendarMainBean.setOti_username(user_name);
			calendarMainBean.setEtype(etype + "");
			// Event 22 marks the task with isread "1", which below also adds it to ZZDBCalendar's
			// no-read content.
			if (etype == 22) {
				calendarMainBean.setIsread("1");
			} else {
				calendarMainBean.setIsread("0");
			}
			calendarMainBean.setIsneedscore("0");
			// Event 28 needs a score when the current user created the task or holds role "4" in
			// it.
			if (etype == 28) {
				if (calendarMainBean.getOti_uid().equals(ZZUser.USER_ID)) {
					calendarMainBean.setIsneedscore("1");
				} else if (calendarMainBean.getOtir_type().equals("4")) {
					calendarMainBean.setIsneedscore("1");
				}
			}
			// These writes happen before the task itself is stored, so if a later step throws, the
			// no-read or grade entry is kept while the task row is not.
			if (calendarMainBean.getIsread().equals("1")) {
				ZZDBCalendar.setNoreadContent(calendarMainBean);
			}
			if (calendarMainBean.getIsneedscore().equals("1")) {
				ZZDBCalendar.setREAD_GRADEContent(calendarMainBean, cPersons);
			}
			// Role "1" means the current user sent the task: it goes to the sent tables with the
			// server's local id, or with the start time in seconds when that id is empty.
			if (otir_type.equals("1")) {
				String oti_localid = jsObj3.getString("oti_localid");
				if (!oti_localid.equals("")) {
					calendarMainBean.setLocalId(Integer.valueOf(oti_localid));
				} else {
					calendarMainBean.setLocalId(Integer
							.valueOf((String) calendarMainBean.getOti_Milltime()
									.subSequence(0, 10)));
				}
				CalendarMainSQLManager.insretSendCalendar(
						CrashApplication.getApplication(), calendarMainBean);
				CalendarPersonSQLManager.insretSendPersonData(
						CrashApplication.getApplication(), cPersons);
			} else {
				// Received tasks get a local id from the current time in seconds, the first ten
				// digits of currentTimeMillis.
				String currentTime = System.currentTimeMillis() + "";
				int localid = Integer.valueOf(currentTime.substring(0, 10));
				calendarMainBean.setLocalId(localid);
				CalendarMainSQLManager.insretCalendar(
						CrashApplication.getApplication(), calendarMainBean);
				CalendarPersonSQLManager.insretPersonData(
						CrashApplication.getApplication(), cPersons);
			}
			// Notifications are scheduled only after the insert calls have returned.
			noticCalendar(calendarMainBean, cPersons);
			Log.d("cayte",
					"inseret calendar success --> "
							+ calendarMainBean.getOti_username() + "--"
							+ calendarMainBean.getOti_day());
		} catch (Exception e) {
			Log.e("cayte", "inseret calendar fail", e);
			e.printStackTrace();
		}
	}

	/**
	 * Chooses between a reminder alarm and a notification from the creator, task type and current
	 * user's role; a start time that does not parse as a number ends the call with nothing
	 * scheduled.
	 */
	private void noticCalendar(CalendarMainBean calendarMainBean,
			List<PersonInfoBean> cPersons) {

		long starttime = 0;

		try {
			starttime = Long.parseLong(calendarMainBean.getOti_starttime());
		} catch (Exception e) {
			return;
		}

		starttime = starttime * 1000;

		// When the current user created the task, only type "2" tasks can get a reminder, and no
		// notification is shown.
		if (calendarMainBean.getOti_uid().equals(ZZUser.USER_ID)) {

			if (calendarMainBean.getOti_type().equals("2")) {

				boolean isTip = true;

				// The reminder is set only if every participant is the current user; a null list
				// cancels it, and an empty list keeps isTip true, so the alarm is set.
				if (cPersons != null) {
					for (PersonInfoBean p : cPersons) {
						if (!p.getOtir_userid().equals(ZZUser.USER_ID)) {
							isTip = false;
							break;
						}
					}
				} else {
					isTip = false;
				}

				if (isTip) {
					long nockTime = getnocktime(calendarMainBean
							.getOti_nocktime());
					// Example: start 10:00 with reminder code 3 (30 minutes) gives an alarm at
					// 09:30; codes without a mapping give 0, so the alarm fires at the start.
					long tipTime = starttime - nockTime;
					AlarmHelper.putAlarm(CrashApplication.getApplication(), 101,
							calendarMainBean.getOti_id(), "提醒", calendarMainBean.getOti_title(), tipTime);
				}
			}
		} else {
			if (calendarMainBean.getOti_type().equals("1")
					|| calendarMainBean.getOti_type().equals("2")) {
				// 24 * 60 * 60 * 1000 is 86,400,000 ms and fits in int; only tasks starting at
				// most a day in the past, or later, raise the notification.
				if (starttime > System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
					NotificationObj obj = new NotificationObj(103, "新日程",
							calendarMainBean.getOti_title());
					NotificationHelper
							.instance(CrashApplication.getApplication()).show(
									obj);
				}
				// For types 1 and 2 the reminder is set only when the current user's role is "2".
				if (calendarMainBean.getOtir_type().equals("2")) {
					long nockTime = getnocktime(calendarMainBean
							.getOti_nocktime());
					long tipTime = starttime - nockTime;
					AlarmHelper.putAlarm(CrashApplication.getApplication(), 101,
							calendarMainBean.getOti_id(), "提醒", calendarMainBean.getOti_title(), tipTime);
				}
			} else if (calendarMainBean.getOti_type().equals("3")) {
				if (starttime > System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
					NotificationObj obj = new NotificationObj(104, "新会议",
							calendarMainBean.getOti_title());
					NotificationHelper
							.instance(CrashApplication.getApplication()).show(
									obj);
				}
				// For type 3 the reminder is set only when the current user's role is "5".
				if (calendarMainBean.getOtir_type().equals("5")) {
					long nockTime = getnocktime(calendarMainBean
							.getOti_nocktime());
					long tipTime = starttime - nockTime;
					AlarmHelper.putAlarm(CrashApplication.getApplication(), 101,
							calendarMainBean.getOti_id(), "提醒", calendarMainBean.getOti_title(), tipTime);
				}
			} else if (calendarMainBean.getOti_type().equals("4")) {
				// Type 4 only raises the notification, with the same id 104 that type 3 uses, and
				// never sets a reminder.
				if (starttime > System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
					NotificationObj obj = new NotificationObj(104, "新汇报",
							calendarMainBean.getOti_title());
					NotificationHelper
							.instance(CrashApplication.getApplication()).show(
									obj);
				}
			}
		}
	}

	/**
	 * Turns reminder codes 1 to 8 into an offset in milliseconds: 5, 10 and 30 minutes, 1 and 3
	 * hours, 1, 2 and 3 days. Any other number, or text that does not parse, gives 0. The largest
	 * value, 259,200,000, fits in int.
	 */
	private long getnocktime(String oti_nocktime) {
		long temptime = 0;
		try {
			switch (Integer.parseInt(oti_nocktime)) {
			case 1:
				temptime = 1000 * 60 * 5;
				break;
			case 2:
				temptime = 1000 * 60 * 10;
				break;
			case 3:
				temptime = 1000 * 60 * 30;
				break;
			case 4:
				temptime = 1000 * 60 * 60;
				break;
			case 5:
				temptime = 1000 * 60 * 60 * 3;
				break;
			case 6:
				temptime = 1000 * 60 * 60 * 24;
				break;
			case 7:
				temptime = 1000 * 60 * 60 * 24 * 2;
				break;
			case 8:
				temptime = 1000 * 60 * 60 * 24 * 3;
				break;
			default:
				temptime = 0;
				break;
			}
		} catch (Exception e) {
		}
		return temptime;
	}

	/**
	 * Builds an attachment row tied to task "otia_taskid", with type fixed to "4" and length "0",
	 * and lets CalendarFileSQLManager insert or update it by the server's local id; failures are
	 * only printed.
	 */
	private void getJsonCalendFileData(String string) {
		try {
			JSONObject jsObj3 = new JSONObject(string);
			FilePathBean filePathBean = new FilePathBean();
			filePathBean.setIsLocal(1);
			filePathBean.setOti_id(jsObj3.getString("otia_taskid"));
			filePathBean.setOai_type("4");
			filePathBean.setOai_long("0");
			filePathBean.setOai_id(jsObj3.getString("oai_id"));
			filePathBean.setFile_path(jsObj3.getString("file_path"));
			String otia_localid = jsObj3.getString("otia_localid");
			CalendarFileSQLManager.insertUpdateFileCalendar(
					CrashApplication.getApplication(), otia_localid,
					filePathBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理分组的信息
	 */
	private JSONObject doubijiekou1(JSONObject jsonObject) {
		// Room types "1" and "2" carry both parties in ";"-separated fields; this keeps the other
		// party's part and stores that party as a group member with status "2". Other room types
		// pass through unchanged, and any exception leaves whatever was rewritten so far.
		try {
			if (jsonObject.getString("ocb_chattype").equals("1")
					|| jsonObject.getString("ocb_chattype").equals("2")) {
				String[] strings;
				strings = jsonObject.getString("ocb_uid").split(";");
				int index;
				// Example: ocb_uid "10;25" with USER_ID "10" gives index 1, so each field keeps
				// its second part, "25" for the uid.
				if (strings[0].equals(ZZUser.USER_ID)) {
					index = 1;
				} else {
					index = 0;
				}
				// ocb_uid is split into the two parties before it is rewritten, and index was
				// worked out from the original pair, so the order of these calls does not change
				// the result.
				jsonObject = doubijiekou2(jsonObject, "ocb_uid", index);
				jsonObject = doubijiekou2(jsonObject, "ocb_title", index);
				jsonObject = doubijiekou2(jsonObject, "ocb_path", index);
				jsonObject = doubijiekou2(jsonObject, "ocb_logo", index);
				jsonObject = doubijiekou2(jsonObject, "ocb_logotime", index);

				ZZGroupMembersObj gMembersObj = new ZZGroupMembersObj();
				gMembersObj.belong_user_id = ZZUser.USER_ID;
				gMembersObj.ocb_chatid = jsonObject.getString("ocb_id");
				gMembersObj.ogr_groupid = jsonObject.getString("ocb_chatid");
				gMembersObj.ogr_userid = jsonObject.getString("ocb_uid");
				gMembersObj.ogr_status = "2";
				gMembersObj.oud_logo = jsonObject.getString("ocb_logo");
				gMembersObj.oud_name = jsonObject.getString("ocb_title");
				gMembersObj.oud_path = jsonObject.getString("ocb_path");

				ZZDBGroupMembers zdb = new ZZDBGroupMembers();
				zdb.putObj(gMembersObj);
			}
		} catch (Exception e) {
		}
		return jsonObject;
	}

	/**
	 * 处理分组的信息
	 */
	private JSONObject doubijiekou2(JSONObject jsonObject, String string,
			int index) {
		try {
			// Replaces the field with one ";"-separated part in place; a missing field or too few
			// parts throws inside the try and leaves the field unchanged.
			String str = jsonObject.getString(string).split(";")[index];
			jsonObject.put(string, str);
		} catch (Exception e) {
		}
		return jsonObject;
	}

	/**
	 * Narrows the room to the other party, upserts it, rebuilds the home list, and refreshes the
	 * message list screen on its UI thread if it is open.
	 */
	private void getJsonMessageHome(String string) {

		try {

			JSONObject jsObj3 = new JSONObject(string);
			jsObj3 = doubijiekou1(jsObj3);

			setMessageHome(jsObj3.toString());
			ZZMessageUtil.updateHomeList();
			// The adapter and activity are static fields that may be null when the screen is
			// closed, so the refresh is skipped then.
			if (ZZMessageUtil.isMessageHomeOK()
					&& LetterManageActivity.messageHomeAdpate != null
					&& LetterManageActivity.activity != null) {
				LetterManageActivity.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LetterManageActivity.messageHomeAdpate
								.setList(ZZMessageUtil.getMessageHomeList());
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * synchronized serializes the query and then write on this instance, so two updates for the
	 * same room through one ZZDealParse cannot both take the create branch.
	 */
	private synchronized void setMessageHome(String string) {

		try {

			MessageHome message = new MessageHome().getParasedData(string);
			// Room time arrives in seconds; the 1000L factor makes the product a long before it is
			// stored in milliseconds.
			message.setOcb_time(message.getOcb_time() * 1000L);

			System.out.println("房间更新==========>" + message);
			if (message.getOcb_chattype().equals("6")) {
				System.out.println("============朋友推荐消息=============");
			}
			MyLetterDBHelper dbh = new MyLetterDBHelper(
					CrashApplication.getApplication());
			Dao<MessageHome, String> dao = dbh.getMsgHomeDao();
			QueryBuilder<MessageHome, String> qb = dao.queryBuilder();
			qb.where().eq("ocb_id", message.getOcb_id());
			List<MessageHome> list = dao.query(qb.prepare());

			// An existing row keeps its title when the update has a null or empty title, and
			// reusing its id makes createOrUpdate overwrite that row instead of adding one.
			if (list.size() > 0) {
				if (message.getOcb_title() == null
						|| message.getOcb_title().equals("")) {
					message.setOcb_title(list.get(0).getOcb_title());
				}
				message.setId(list.get(0).getId());
				dao.createOrUpdate(message);
			} else {
				dao.createIfNotExists(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a new message notification (id 102) for messages from other users whose time, in
	 * seconds, is at most a day in the past or later; the user's own messages never notify.
	 */
	private void noticTalk(TalkContent message) {

		if (!message.getOci_uid().equals(ZZUser.USER_ID)) {

			long starttime = 0;

			try {
				starttime = message.getOci_time();
			} catch (Exception e) {
				return;
			}

			starttime = starttime * 1000;
			if (starttime > System.currentTimeMillis() - 24 * 60 * 60 * 1000) {

				NotificationObj obj = new NotificationObj(102, "新消息",
						message.getOci_content());
				NotificationHelper.instance(CrashApplication.getApplication())
						.show(obj);

			}
		}

	}

	/**
	 * Parses a chat message, stores it, notifies, rebuilds the home list, and if the message
	 * belongs to the open conversation refreshes the screen named by MoreContants.TALK_ACTIVITY on
	 * its UI thread. Exceptions, including a missing activity instance, are logged.
	 */
	private void dealType1(String string) {

		try {

			TalkContent message = new TalkContent().getParasedData(string);
			// Storing runs first so that the home list rebuilt afterwards and the refreshed
			// screens can read this message from the database.
			setTalkContent(message);
			/**
			 * 新消息通知
			 */
			noticTalk(message);
			/**
			 * 更消息主页的最后一条相聊记录
			 */
			updateMessageHomeLastMessage(message);

			// Only a message whose oci_baseid equals the open talk id refreshes a screen; other
			// messages only update the home list.
			if (MoreContants.TALK_ID != null
					&& MoreContants.TALK_ID.equals(message.getOci_baseid())) {

				if (MoreContants.TALK_ACTIVITY.equals("TalkInfoActivity")) {
					TalkInfoActivity.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TalkInfoActivity.activity.setTalkList();
							// After reloading the list the view scrolls to the last item, so the
							// new message is visible.
							TalkInfoActivity.talkAdapter
									.setList((ArrayList<TalkContent>) TalkInfoActivity.talklist);
							TalkInfoActivity.talkAdapter
									.notifyDataSetChanged();
							if (TalkInfoActivity.talkAdapter != null
									&& TalkInfoActivity.talkAdapter.getCount() > 0) {
								TalkInfoActivity.talk_message_about_listview
										.setSelection(TalkInfoActivity.talkAdapter
												.getCount() - 1);
							}
						}
					});
				} else if (MoreContants.TALK_ACTIVITY
						.equals("CalendarAcceptMeetingActivity")) {
					CalendarAcceptMeetingActivity.activity
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CalendarAcceptMeetingActivity.activity
											.setTalkList();
								}
							});
				} else if (MoreContants.TALK_ACTIVITY
						.equals("CalendarAcceptWorkingActivity")) {
					CalendarAcceptWorkingActivity.activity
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CalendarAcceptWorkingActivity.activity
											.setTalkList();
								}
							});
				} else if (MoreContants.TALK_ACTIVITY
						.equals("CalendarCopyWorkingActivity")) {
					CalendarCopyWorkingActivity.activity
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CalendarCopyWorkingActivity.activity
											.setTalkList();
								}
							});
				} else if (MoreContants.TALK_ACTIVITY
						.equals("CalendarSendMeetingActivity")) {
					CalendarSendMeetingActivity.activity
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CalendarSendMeetingActivity.activity
											.setTalkList();
								}
							});
				} else if (MoreContants.TALK_ACTIVITY
						.equals("CalendarSendWorkingSelfActivity")) {
					CalendarSendWorkingSelfActivity.activity
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CalendarSendWorkingSelfActivity.activity
											.setTalkList();
								}
							});
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "----dealType1--->", e);
		}
	}

	/**
	 * Rebuilds the home list from stored data and pushes it to the message list screen when that
	 * screen is open.
	 */
	private void updateMessageHomeLastMessage(TalkContent message)
			throws Exception {
		ZZMessageUtil.updateHomeList();
		if (ZZMessageUtil.isMessageHomeOK()
				&& LetterManageActivity.messageHomeAdpate != null
				&& LetterManageActivity.activity != null) {
			LetterManageActivity.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LetterManageActivity.messageHomeAdpate
							.setList(ZZMessageUtil.getMessageHomeList());
				}
			});
		}
	}

	/**
	 * Deletes any stored message with the same oci_localid and then writes this one, so at most
	 * one row carries that local id after the call; errors are only printed.
	 */
	private void setTalkContent(TalkContent talkContent) {

		try {

			MyLetterDBHelper dbh = new MyLetterDBHelper(
					CrashApplication.getApplication());
			Dao<TalkContent, String> dao = dbh.getTalkContentDao();

			DeleteBuilder<TalkContent, String> db = dao.deleteBuilder();
			db.where().eq("oci_localid", talkContent.getOci_localid());
			dao.delete(db.prepare());

			dao.createOrUpdate(talkContent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a report with its reviewer, copied users, customers, visits, orders and payments;
	 * arrays that are absent leave empty lists, and any exception is logged and gives null.
	 */
	public Report dealType13(ZZData zzdata) {
		try {
			JSONObject reportJson = new JSONObject(zzdata.data.toString());
			Report report = new Report().getParasedData(reportJson.toString());
			List<ReportUser> reportUserlist = new ArrayList<ReportUser>();
			if (reportJson.has("user")) {
				JSONArray jsonArray = reportJson.getJSONArray("user");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					ReportUser ru = new ReportUser().getParasedData(jsonObj
							.toString());
					reportUserlist.add(ru);
				}
			}
			report.chaosongrenlist = new ArrayList<ReportUser>();
			for (ReportUser ru : reportUserlist) {
				// A user of type "1" becomes the reviewer, with the last such user winning, and
				// every other user goes to the copy list.
				if (ru.obir_type.equals("1")) {
					report.piyueren = ru;
				} else {
					report.chaosongrenlist.add(ru);
				}
			}
			// Customers are indexed by id so that visits, orders and payments can be linked below;
			// a duplicate id keeps the later customer.
			Map<String, Kehu> mapKehu = new HashMap<String, Kehu>();
			if (reportJson.has("custom")) {
				JSONArray jsonArray = reportJson.getJSONArray("custom");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Kehu kehu = new Kehu().getParasedData(jsonObj.toString());
					mapKehu.put(kehu.id, kehu);
				}
			}
			List<Kehubaifang> baifanglist = new ArrayList<Kehubaifang>();
			if (reportJson.has("visit")) {
				JSONArray jsonArray = reportJson.getJSONArray("visit");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Kehubaifang baifang = new Kehubaifang()
							.getParasedData(jsonObj.toString());
					// A visit whose kehu_id has no matching customer gets a null kehu.
					baifang.kehu = mapKehu.get(baifang.kehu_id);
					baifanglist.add(baifang);
				}
			}
			report.baifanglist = baifanglist;
			List<Kehuqiandan> qiandanlist = new ArrayList<Kehuqiandan>();
			if (reportJson.has("order")) {
				JSONArray jsonArray = reportJson.getJSONArray("order");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Kehuqiandan qiandan = new Kehuqiandan()
							.getParasedData(jsonObj.toString());
					qiandan.kehu = mapKehu.get(qiandan.kehu_id);
					qiandanlist.add(qiandan);
				}
			}
			report.qiandanlist = qiandanlist;
			List<Kehuhuikuan> huikuanlist = new ArrayList<Kehuhuikuan>();
			if (reportJson.has("money")) {
				JSONArray jsonArray = reportJson.getJSONArray("money");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Kehuhuikuan huikuan = new Kehuhuikuan()
							.getParasedData(jsonObj.toString());
					huikuan.kehu = mapKehu.get(huikuan.kehu_id);
					huikuanlist.add(huikuan);
				}
			}
			report.huikuanlist = huikuanlist;
			return report;

		} catch (Exception e) {
			Log.e(TAG, "dealType13-------->", e);
		}

		// Reached only after an exception, so callers must handle a null report.
		return null;

	}

}
