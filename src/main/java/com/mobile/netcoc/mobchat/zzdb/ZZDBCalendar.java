/*
 * Reads and updates the calendar table behind DataCalendMessageHelper, and keeps short
 * notification texts in per-user SharedPreferences. Each database method builds a fresh helper,
 * stores it in the shared static field, opens the database, runs one query or update, and closes
 * the cursor, database and helper in its finally block. Query methods return null or 0 when
 * nothing matches or an exception is caught, and they call the helper's CreatSQL on a null cursor
 * or an exception. Setter methods each compose one message and store it under a fixed key. The
 * matching getter reads that key and returns "" when nothing is stored.
 */
package com.mobile.netcoc.mobchat.zzdb;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarValue;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.common.bean.report.db.ReportDBHelper;
import com.mobile.netcoc.mobchat.common.sqlitebean.CalendarMainBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.PersonInfoBean;
import com.mobile.netcoc.mobchat.database.DataCalendMessageHelper;
import com.mobile.netcoc.mobchat.zzobj.ZZFriendsObj;
import com.mobile.netcoc.mobchat.zzobj.ZZOrganizationObj;
import com.mobile.netcoc.mobchat.zzobj.ZZReciveGradeObj;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and static state, so callers use it without creating an instance.
 */
public class ZZDBCalendar {

	/**
	 * Shared by every database method: each call replaces it with a new helper and closes it in
	 * its own finally block, so no helper outlives the call that made it.
	 */
	private static DataCalendMessageHelper dbOpenHelper;
	/**
	 * Prefix of the SharedPreferences file name, which is completed with the current user id so
	 * each user's messages live in a separate file.
	 */
	private static String TAG = "ZZDBCalendar_";

	/**
	 * Looks up one row by OTI_ID and returns its OTI_TITLE. It returns null when no row matches,
	 * when the cursor is null, or when the query throws.
	 */
	public static String findCalendarName(Context context, String id) {
		Cursor cursor = null;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			// The id goes in as a bound argument, and String.valueOf turns a null id into the text
			// "null" rather than failing.
			cursor = database.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_ID + "=?", new String[]{String.valueOf(id)}, null, null, null, null);
			// A null cursor and a thrown exception get the same handling: CreatSQL is called and
			// the method falls through to return null.
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TITLE));
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Closing runs even after the early return inside the try, so the title string has
			// already been read out of the cursor before it is closed.
			database.close();
			dbOpenHelper.close();
		}
		return null;
	}

	/***************** 消息相关处理 **********************/
	public static void changeAllRead(Context context) {
		// Sets ISREAD to "0" on every row where it is 1. The unread queries below select ISREAD=1,
		// so afterwards they find nothing until new rows are flagged again. Errors are printed and
		// swallowed.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		try {
			ContentValues v = new ContentValues();
			v.put(CalendarMainBean.ISREAD, "0");
			database.update(CalendarValue.DATEBASE_MAIN, v, CalendarMainBean.ISREAD + "=1", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database.isOpen()) {
				database.close();
			}
			dbOpenHelper.close();
		}

	}
	public static void changeRead(Context context,String otiid) {
		// Same as changeAllRead but limited to the row whose OTI_ID equals otiid. If that row is
		// already 0 or does not exist, zero rows change and nothing is reported.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		try {
			ContentValues v = new ContentValues();
			v.put(CalendarMainBean.ISREAD, "0");
			database.update(CalendarValue.DATEBASE_MAIN, v, CalendarMainBean.ISREAD + "=1 and "+CalendarMainBean.OTI_ID+"=?", new String[]{otiid});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database.isOpen()) {
				database.close();
			}
			dbOpenHelper.close();
		}

	}

	/**
	 * Combines the newest unread calendar time with the newest unread report time, both in
	 * milliseconds. Either side returns 0 when it has nothing, so the max picks the other. For
	 * example, max(1700000000000, 0) = 1700000000000, and the result is 0 only when both sides are
	 * empty or fail.
	 */
	public static long findNoreadFirstTime() {//最大的时间
		long time  = queryNoreadFirstTime();
		long time2 = queryNoReadReportFirst();
		return Math.max(time, time2);
	}
	public static long queryNoreadFirstTime() {//找到最相近的未读日程时间
		Cursor cursor = null;
		// Uses the application context rather than a caller's context, so this method can run
		// without one.
		dbOpenHelper = new DataCalendMessageHelper(CrashApplication.getApplication(), 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			// Matches rows with ISREAD=1, OTIR_TYPE not 1 and OTI_UID not the current user, newest
			// OTI_EDITTIME first, so moveToFirst lands on the most recent such row. USER_ID is
			// joined into the clause as text.
			cursor = database.query(
					CalendarValue.DATEBASE_MAIN,
					null,
					CalendarMainBean.ISREAD + "=1 and " + CalendarMainBean.OTIR_TYPE+" <> 1  and "+CalendarMainBean.OTI_UID+"<>"+ZZUser.USER_ID,
					null,
					null,
					null,
					CalendarMainBean.OTI_EDITTIME+" desc",
					null
			);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else if (cursor.moveToFirst()) {
				String oti_edittime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_EDITTIME));
				// The edit time is stored as a string of seconds and converted to milliseconds:
				// "1700000000" becomes 1700000000000. A value that does not parse throws, and the
				// catch block then leads to a return of 0.
				return Long.parseLong(oti_edittime) * 1000;
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		return 0;
	}
	public static long queryNoReadReportFirst() {
		// Queries the report store through ORMLite instead of the calendar helper: reports with
		// isread "1" and obi_status "2", newest obi_time first. Only the first match is used.
		ReportDBHelper helper = new ReportDBHelper(CrashApplication.getApplication());
		try {
			Dao<Report, String> daoer = helper.getReportDao();
			QueryBuilder<Report, String> queryBuilder = daoer.queryBuilder();
			queryBuilder.where().eq("isread","1").and().eq("obi_status","2");
			queryBuilder.orderBy("obi_time", false);
			Report bean = daoer.queryForFirst(queryBuilder.prepare());
			if (bean != null) {
				// obi_time is seconds as text, scaled to milliseconds like the calendar times. A
				// null or non-numeric value throws and becomes 0 in the catch.
				return Long.parseLong(bean.obi_time) * 1000;
			}
		} catch (Exception e) {
			return 0;
		}
		return 0;

	}

	/**
	 * Uses the same filter and order as queryNoreadFirstTime but copies every matching row into a
	 * list. An empty result returns null rather than an empty list, so callers must check for
	 * null.
	 */
	public static List<CalendarDayItem> findNoread(Context context) {
		Cursor cursor = null;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			cursor = database.query(
					CalendarValue.DATEBASE_MAIN,
					null,
					CalendarMainBean.ISREAD + "=1 and " + CalendarMainBean.OTIR_TYPE+" <> 1  and "+CalendarMainBean.OTI_UID+"<>"+ZZUser.USER_ID,
					null,
					null,
					null,
					CalendarMainBean.OTI_EDITTIME+" desc",
					null
			);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else {
				int total = cursor.getCount();
				if (total > 0) {
					List<CalendarDayItem> list = new ArrayList<CalendarDayItem>();
					// A fresh cursor sits before the first row, so moveToNext alone walks every
					// row in order, starting with the newest edit time.
					while (cursor.moveToNext()) {
						CalendarDayItem dayitem = new CalendarDayItem();
						dayitem.oti_id = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ID));
						dayitem.oti_top = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TOP));
						dayitem.oti_title = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TITLE));
						dayitem.oti_starttime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STARTTIME));
						dayitem.oti_endtime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ENDTIME));
						dayitem.oti_type = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TYPE));
						dayitem.oti_step = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STEP));
						dayitem.oti_status = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STATUS));
						dayitem.otir_status = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTIR_STATUS));
						dayitem.oti_username = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_USERNAME));
						// otir_userid and oti_uid are both filled from the OTI_UID column.
						dayitem.otir_userid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_UID));
						dayitem.oti_uid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_UID));
						dayitem.otir_type = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTIR_TYPE));
						dayitem.user_logo = cursor.getString(cursor.getColumnIndex(CalendarMainBean.USER_LOGO));
						dayitem.oti_ifscore = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_IFSCORE));
						dayitem.oti_score = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_SCORE));
						dayitem.roomid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.ROOMID));
						// islocal and localid are read with getInt. The other fields are copied as
						// strings, exactly as stored.
						dayitem.islocal = cursor.getInt(cursor.getColumnIndex(CalendarMainBean.ISLOCAL));
						dayitem.localid = cursor.getInt(cursor.getColumnIndex(CalendarMainBean.LOCALID));
						dayitem.oti_nocktime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
						list.add(dayitem);
					}
					return list;
				}
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		return null;
	}

	/***************** 系统消息气泡轮播 **********************/

	public static void setNoreadContent(Report bean) {
		// Stores a message only for a report from someone other than the current user that still
		// has isread "1". The message is the element at index 1 of findUser's array followed by a
		// fixed Chinese suffix. It replaces any earlier NoreadContent, so only the latest message
		// is kept.
		if (!bean.obi_uid.equals(ZZUser.USER_ID) && (bean.isread.equals("1"))) {

			String value = "";
			String[] arr = ZZCommunication.findUser(bean.obi_uid);
			value += arr[1] + "给我发送了汇报";
			// commit writes synchronously, so getNoreadContent called right after will see the new
			// text.
			SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
			spf.edit().putString("NoreadContent", value).commit();

		}
	}
	/**
	 * The calendar-entry version of the NoreadContent setter. It shares the same key with the
	 * report version, so whichever runs last wins.
	 */
	public static void setNoreadContent(CalendarMainBean bean) {
		if (!bean.getOti_uid().equals(ZZUser.USER_ID)) {

			String value = "";
			String[] arr = ZZCommunication.findUser(bean.getOti_uid());
			value += arr[1] + "给我发送了";
			// OTI_TYPE "1" and "2" append one noun, "3" appends another, and any other type
			// returns without writing anything.
			if (bean.getOti_type().equals("1") || bean.getOti_type().equals("2")) {
				value += "日程";
			} else if (bean.getOti_type().equals("3")) {
				value += "会议";
			} else {
				return;
			}

			SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
			spf.edit().putString("NoreadContent", value).commit();

		}
	}

	/**
	 * Returns the last stored NoreadContent message for the current user, or "" if none was ever
	 * stored.
	 */
	public static String getNoreadContent() {
		SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
		String msg = spf.getString("NoreadContent", "");
		return msg;
	}


	/***************** 我的评分气泡轮播 **********************/


	public static void setMyGradeContent(ZZReciveGradeObj grade) {
		// Writes only when the grade comes from another user and carries a non-empty otis_score.
		// The score text goes into the message unchanged, between the name taken from findUser's
		// index 1 and the fixed wording.
		if (!grade.otis_uid.equals(ZZUser.USER_ID) && ((grade.otis_score!=null && !grade.otis_score.equals("")))) {

			String value = "";
			String[] arr = ZZCommunication.findUser(grade.otis_uid);
			value += arr[1] + "给我评了" + grade.otis_score + "颗星";

			SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
			spf.edit().putString("MyGrade", value).commit();

		}
	}

	/**
	 * Returns the latest MyGrade message for the current user, or "" when none is stored.
	 */
	public static String getMyGradeContent() {
		SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
		String msg = spf.getString("MyGrade", "");
		return msg;
	}


	/***************** 待评分气泡轮播 **********************/

	public static void changeAllNeedScore(Context context) {
		// Clears ISNEEDSCORE from 1 to 0 on all rows, which empties the results of
		// findREAD_GRADEFirstTime and findREAD_GRADE until rows are flagged again.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		try {
			ContentValues v = new ContentValues();
			v.put(CalendarMainBean.ISNEEDSCORE, "0");
			database.update(CalendarValue.DATEBASE_MAIN, v, CalendarMainBean.ISNEEDSCORE + "=1", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database.isOpen()) {
				database.close();
			}
			dbOpenHelper.close();
		}

	}

	/**
	 * Clears ISNEEDSCORE only on the row with the given OTI_ID, and only if it is currently 1.
	 */
	public static void changeNeedScore(Context context,String otiid) {
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		try {
			ContentValues v = new ContentValues();
			v.put(CalendarMainBean.ISNEEDSCORE, "0");
			database.update(CalendarValue.DATEBASE_MAIN, v, CalendarMainBean.ISNEEDSCORE + "=1 and "+CalendarMainBean.OTI_ID+"=?", new String[]{otiid});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database.isOpen()) {
				database.close();
			}
			dbOpenHelper.close();
		}

	}

	/**
	 * Returns the newest OTI_EDITTIME, in milliseconds, among rows with ISNEEDSCORE=1, or 0 when
	 * there are none or the query fails. It has no time cutoff, unlike findREAD_GRADE.
	 */
	public static long findREAD_GRADEFirstTime() {
		Cursor cursor = null;
		dbOpenHelper = new DataCalendMessageHelper(CrashApplication.getApplication(), 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			cursor = database.query(
					CalendarValue.DATEBASE_MAIN,
					null,
					CalendarMainBean.ISNEEDSCORE + "=1",
					null,
					null,
					null,
					CalendarMainBean.OTI_EDITTIME+" desc",
					null
			);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else if (cursor.moveToFirst()) {
				String oti_edittime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_EDITTIME));
				return Long.parseLong(oti_edittime) * 1000;
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		return 0;
	}

	/**
	 * Lists rows waiting for a score: OTIR_TYPE 1 or 4, ISNEEDSCORE=1, and OTI_TIME within the
	 * last fourteen days, newest edit first. It returns null when nothing matches.
	 */
	public static List<CalendarDayItem> findREAD_GRADE(Context con) {
		Cursor cursor = null;
		dbOpenHelper = new DataCalendMessageHelper(con, 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			// 24 * 3600 * 14 = 1209600 seconds. With the current time at 1700000000 seconds, only
			// rows with OTI_TIME greater than 1698790400 qualify.
			long time = System.currentTimeMillis() / 1000 - 24 * 3600 * 14;
			cursor = database.query(CalendarValue.DATEBASE_MAIN, null,
					"(" + CalendarMainBean.OTIR_TYPE + "=1 or " + CalendarMainBean.OTIR_TYPE + "=4) and " + CalendarMainBean.ISNEEDSCORE + "=1 and " + CalendarMainBean.OTI_TIME + ">" + time,
					null, null, null,
					CalendarMainBean.OTI_EDITTIME+" desc",
					null);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else {
				int total = cursor.getCount();
				if (total > 0) {
					List<CalendarDayItem> list = new ArrayList<CalendarDayItem>();
					while (cursor.moveToNext()) {
						CalendarDayItem dayitem = new CalendarDayItem();
						dayitem.oti_id = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ID));
						dayitem.oti_top = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TOP));
						dayitem.oti_title = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TITLE));
						dayitem.oti_starttime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STARTTIME));
						dayitem.oti_endtime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ENDTIME));
						dayitem.oti_type = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TYPE));
						dayitem.oti_step = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STEP));
						dayitem.oti_status = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STATUS));
						dayitem.otir_status = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTIR_STATUS));
						dayitem.oti_username = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_USERNAME));
						dayitem.otir_userid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_UID));
						dayitem.oti_uid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_UID));
						dayitem.otir_type = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTIR_TYPE));
						dayitem.user_logo = cursor.getString(cursor.getColumnIndex(CalendarMainBean.USER_LOGO));
						dayitem.oti_ifscore = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_IFSCORE));
						dayitem.oti_score = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_SCORE));
						dayitem.roomid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.ROOMID));
						dayitem.islocal = cursor.getInt(cursor.getColumnIndex(CalendarMainBean.ISLOCAL));
						dayitem.localid = cursor.getInt(cursor.getColumnIndex(CalendarMainBean.LOCALID));
						dayitem.oti_nocktime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
						list.add(dayitem);
					}
					return list;
				}
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		return null;
	}

	/**
	 * Builds a scoring prompt for an entry newer than fourteen days that has at least one person
	 * attached. A null or empty cPersons list writes nothing.
	 */
	public static void setREAD_GRADEContent(CalendarMainBean bean, List<PersonInfoBean> cPersons) {
		// This is the same fourteen-day cutoff in seconds as findREAD_GRADE, so the prompt and the
		// list cover the same window.
		long time = System.currentTimeMillis() / 1000 - 24 * 3600 * 14;
		if (bean.getOti_time() > time && (cPersons != null && !cPersons.isEmpty())) {
			String value = "";
			PersonInfoBean person = null;
			if (bean.getOti_uid().equals(ZZUser.USER_ID)) {
				// When the current user created the entry, the person with OTIR_TYPE "2" is
				// chosen. The loop does not stop early, so if several match, the last one wins.
				for (PersonInfoBean p : cPersons) {
					if (p.getOtir_type().equals("2")) {
						person = p;
					}
				}
			} else {
				// For an entry from someone else, a person is chosen only when the entry's
				// OTIR_TYPE is "4", and only a type-"4" person whose user id equals the current
				// user. Again the last match wins.
				if (bean.getOtir_type().equals("4")) {
					for (PersonInfoBean p : cPersons) {
						if (p.getOtir_type().equals("4") && p.getOtir_userid().equals(ZZUser.USER_ID)) {
							person = p;
						}
					}
				}
			}
			// When no person matched, nothing is stored and any earlier READ_GRADE text stays in
			// place.
			if (person != null) {
				value += "请对" + person.getOtir_username() + "提交的日程评分";

				SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
				spf.edit().putString("READ_GRADE", value).commit();

			}
		}
	}

	/**
	 * Returns the latest READ_GRADE prompt for the current user, or "" when none is stored.
	 */
	public static String getREAD_GRADEContent() {
		SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
		String msg = spf.getString("READ_GRADE", "");
		return msg;
	}


	/***************** 好友推荐气泡轮播 **********************/
	public static void setHaoyoutuijianContent(ZZFriendsObj friend) {
		// Stores a friend-request message only when belong_user_id is the current user, with
		// oud_name in square brackets.
		if (friend.belong_user_id.equals(ZZUser.USER_ID)) {

			String value = "";
			value += "["+friend.oud_name+"]" + "请求加我为好友";

			SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
			spf.edit().putString("Haoyoutuijian", value).commit();

		}
	}
	/**
	 * Stores a group-invitation message only when oqc_fromuid is the current user and oqc_type is
	 * "2". It uses the same Haoyoutuijian key as the friend version, so the two overwrite each
	 * other.
	 */
	public static void setHaoyoutuijianContent(ZZOrganizationObj organization) {
		if (organization.oqc_fromuid.equals(ZZUser.USER_ID) && organization.oqc_type.equals("2")) {

			String value = "";
			value += "群组["+organization.oci_code+"]" + "邀请我加入";

			SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
			spf.edit().putString("Haoyoutuijian", value).commit();

		}
	}
	/**
	 * Returns the latest Haoyoutuijian message for the current user, or "" when none is stored.
	 */
	public static String getHaoyoutuijianContent() {
		SharedPreferences spf = CrashApplication.getApplication().getSharedPreferences(TAG+ZZUser.USER_ID, Context.MODE_PRIVATE);
		String msg = spf.getString("Haoyoutuijian", "");
		return msg;
	}

	/*********** 剩余时长气泡轮播 *************/
	public static List<CalendarDayItem> findAlarm(Context context) {
		// Lists entries whose OTI_STARTTIME is later than three days ago and whose OTIR_TYPE is
		// '2' or '5'. There is no ORDER BY, so the order is whatever SQLite returns. It copies
		// only the fields needed for timing, and returns null when nothing matches.
		Cursor cursor = null;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			// 24 * 3600 * 3 = 259200 seconds. With now at 1700000000, the cutoff is 1699740800, so
			// entries that started up to three days ago are still included.
			long time =   System.currentTimeMillis()/1000 - 24*3600*3  ;
			cursor = database.query(
					CalendarValue.DATEBASE_MAIN,
					null,
					CalendarMainBean.OTI_STARTTIME + ">"+time+ " and " + CalendarMainBean.OTIR_TYPE+" in('2','5')",
					null,null,null,null,null);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else {
				int total = cursor.getCount();
				if (total > 0) {
					List<CalendarDayItem> list = new ArrayList<CalendarDayItem>();
					while (cursor.moveToNext()) {
						CalendarDayItem dayitem = new CalendarDayItem();
						dayitem.oti_id = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ID));
						dayitem.oti_title = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TITLE));
						dayitem.oti_starttime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STARTTIME));
						dayitem.oti_endtime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ENDTIME));
						dayitem.oti_type = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TYPE));
						dayitem.oti_uid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_UID));
						dayitem.otir_type= cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTIR_TYPE));
						dayitem.oti_nocktime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
						list.add(dayitem);
					}
					return list;
				}
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		return null;
	}

	/*********** 超期气泡轮播 *************/
	public static void setDelay(Context context, String otiid) {
		// Sets ISDELAY to "1" on the row with the given OTI_ID. Errors are printed and swallowed.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			ContentValues v = new ContentValues();
			v.put(CalendarMainBean.ISDELAY, "1");
			database.update(CalendarValue.DATEBASE_MAIN, v, CalendarMainBean.OTI_ID + "=?", new String[]{otiid});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database.isOpen()) {
				database.close();
			}
			dbOpenHelper.close();
		}
	}

	/**
	 * Searches for rows whose OTI_ENDTIME has passed, with OTI_TYPE=2, OTIR_TYPE=2 and OTIR_STATUS
	 * not 5, ordered by earliest end time. It returns that first row's OTI_EDITTIME in
	 * milliseconds, or 0 when none match.
	 */
	public static long findDelayFirstTime() {
		Cursor cursor = null;
		dbOpenHelper = new DataCalendMessageHelper(CrashApplication.getApplication(), 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			long nowTime = (System.currentTimeMillis()/1000);
			cursor = database.query(
					CalendarValue.DATEBASE_MAIN,
					null,
					CalendarMainBean.OTI_ENDTIME + "<"+nowTime+" and "+CalendarMainBean.OTI_TYPE+"=2 and "+CalendarMainBean.OTIR_TYPE+"=2 and "+CalendarMainBean.OTIR_STATUS+"<>5",
					null,
					null,
					null,
					CalendarMainBean.OTI_ENDTIME+" asc"
					,null
			);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else if (cursor.moveToFirst()) {
				// The row is chosen by end time, but the value returned is its edit time.
				String oti_edittime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_EDITTIME));
				return Long.parseLong(oti_edittime) * 1000;
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		return 0;
	}
	/**
	 * Wraps the overdue count in a fixed sentence. With no overdue rows, the count and the text
	 * still come back, with 0 in place.
	 */
	public static String findDelayFirstContent() {
		return "有"+findDelayNotic(CrashApplication.getApplication())+"条日程超出完成时间";
	}
	/**
	 * Runs the same overdue filter as findDelayFirstTime and returns only the number of matching
	 * rows. It returns 0 on a null cursor or an exception.
	 */
	public static int findDelayNotic(Context con) {
		Cursor cursor = null;
		dbOpenHelper = new DataCalendMessageHelper(con, 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			long nowTime = (System.currentTimeMillis()/1000);
			cursor = database.query(
					CalendarValue.DATEBASE_MAIN,
					null,
					CalendarMainBean.OTI_ENDTIME + "<"+nowTime+" and "+CalendarMainBean.OTI_TYPE+"=2 and "+CalendarMainBean.OTIR_TYPE+"=2 and "+CalendarMainBean.OTIR_STATUS+"<>5",
					null,
					null,
					null,
					CalendarMainBean.OTI_ENDTIME+" asc"
					,null
			);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else
			{
				// getCount is read before the finally block closes the cursor, so the value
				// returned is still valid.
				return cursor.getCount();
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		return 0;
	}
	/**
	 * Returns the full overdue rows under the same filter, earliest end time first. It returns
	 * null rather than an empty list when none match.
	 */
	public static List<CalendarDayItem> findDelay(Context context) {
		Cursor cursor = null;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			long nowTime = (System.currentTimeMillis()/1000);
			cursor = database.query(
					CalendarValue.DATEBASE_MAIN,
					null,
					CalendarMainBean.OTI_ENDTIME + "<"+nowTime+" and "+CalendarMainBean.OTI_TYPE+"=2 and "+CalendarMainBean.OTIR_TYPE+"=2 and "+CalendarMainBean.OTIR_STATUS+"<>5",
					null,
					null,
					null,
					CalendarMainBean.OTI_ENDTIME+" asc"
					,null
			);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else {
				int total = cursor.getCount();
				if (total > 0) {
					List<CalendarDayItem> list = new ArrayList<CalendarDayItem>();
					while (cursor.moveToNext()) {
						CalendarDayItem dayitem = new CalendarDayItem();
						dayitem.oti_id = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ID));
						dayitem.oti_top = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TOP));
						dayitem.oti_title = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TITLE));
						dayitem.oti_starttime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STARTTIME));
						dayitem.oti_endtime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ENDTIME));
						dayitem.oti_type = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TYPE));
						dayitem.oti_step = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STEP));
						dayitem.oti_status = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STATUS));
						dayitem.otir_status = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTIR_STATUS));
						dayitem.oti_username = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_USERNAME));
						dayitem.otir_userid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_UID));
						dayitem.oti_uid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_UID));
						dayitem.otir_type = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTIR_TYPE));
						dayitem.user_logo = cursor.getString(cursor.getColumnIndex(CalendarMainBean.USER_LOGO));
						dayitem.oti_ifscore = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_IFSCORE));
						dayitem.oti_score = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_SCORE));
						dayitem.roomid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.ROOMID));
						dayitem.islocal = cursor.getInt(cursor.getColumnIndex(CalendarMainBean.ISLOCAL));
						dayitem.localid = cursor.getInt(cursor.getColumnIndex(CalendarMainBean.LOCALID));
						dayitem.oti_nocktime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
						list.add(dayitem);
					}
					return list;
				}
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		return null;
	}


	/**
	 * Finds the entry tied to a room id. When several rows share the room, ordering by OTI_ID
	 * descending makes moveToFirst return the one that sorts highest. It returns null when there
	 * is no match or on failure.
	 */
	public static CalendarDayItem findCalendarDayItem4RoomId(Context context, String roomId) {
		Cursor cursor = null;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			// roomId is bound as an argument, and a null roomId becomes the text "null" through
			// String.valueOf.
			cursor = database.query(
					CalendarValue.DATEBASE_MAIN,
					null,
					CalendarMainBean.ROOMID + "=?",
					new String[]{String.valueOf(roomId)},
					null,
					null,
					CalendarMainBean.OTI_ID+" desc"
					,null
			);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
			} else if (cursor.moveToFirst()) {
				CalendarDayItem dayitem = new CalendarDayItem();
				dayitem.oti_id = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ID));
				dayitem.oti_top = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TOP));
				dayitem.oti_title = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TITLE));
				dayitem.oti_starttime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STARTTIME));
				dayitem.oti_endtime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ENDTIME));
				dayitem.oti_type = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_TYPE));
				dayitem.oti_step = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STEP));
				dayitem.oti_status = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STATUS));
				dayitem.otir_status = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTIR_STATUS));
				dayitem.oti_username = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_USERNAME));
				dayitem.otir_userid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_UID));
				dayitem.oti_uid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_UID));
				dayitem.otir_type = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTIR_TYPE));
				dayitem.user_logo = cursor.getString(cursor.getColumnIndex(CalendarMainBean.USER_LOGO));
				dayitem.oti_ifscore = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_IFSCORE));
				dayitem.oti_score = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_SCORE));
				dayitem.roomid = cursor.getString(cursor.getColumnIndex(CalendarMainBean.ROOMID));
				dayitem.islocal = cursor.getInt(cursor.getColumnIndex(CalendarMainBean.ISLOCAL));
				dayitem.localid = cursor.getInt(cursor.getColumnIndex(CalendarMainBean.LOCALID));
				dayitem.oti_nocktime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
				// Only the first row is copied into the result, and the cursor is closed in
				// finally after the return value is built.
				return dayitem;
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		return null;
	}
}
