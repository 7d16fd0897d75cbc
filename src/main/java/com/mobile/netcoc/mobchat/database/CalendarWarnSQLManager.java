/*
 * Keeps the calendar reminder table in step with the main calendar table for one schedule entry.
 * insretCalendar copies the fields of a CalendarMainBean into ContentValues and then calls both
 * haveUpdateFileCalendar overloads. The context form counts matching rows in the main table on its
 * own connection. The database form counts rows in the reminder table on the caller's connection.
 * All three methods share the static dbOpenHelper, and the database form needs it to be set before
 * it is called.
 */
package com.mobile.netcoc.mobchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.netcoc.mobchat.common.bean.CalendarValue;
import com.mobile.netcoc.mobchat.common.sqlitebean.CalendarMainBean;

public class CalendarWarnSQLManager {

	/**
	 * Shared by all three methods; each context-taking method replaces it with a new helper, and
	 * the database-taking overload calls CreatSQL on whichever helper is current at that moment.
	 */
	private static DataCalendMessageHelper dbOpenHelper;

	/**
	 * 日程在主表中存在时，更新提醒表中的记录，不存在则插入
	 * 
	 * @param mContext
	 * @param bean
	 */
	public static void insretCalendar(Context mContext, CalendarMainBean bean) {
		dbOpenHelper = new DataCalendMessageHelper(mContext, 0);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// If the reminder table does not exist, nothing is written and only the connection is
		// closed.
		if (DataCalendMessageHelper.tabIsExist(db,
				CalendarValue.DATEBASE_CALENDAR_WARN)) {
			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.OTI_ID, bean.getOti_id());
			values.put(CalendarMainBean.ISLOCAL, bean.getIsLocal());
			values.put(CalendarMainBean.LOCALID, bean.getLocalId());
			values.put(CalendarMainBean.OTI_TIME, bean.getOti_time());
			// The millisecond time is stored as its string form rather than as a number.
			values.put(CalendarMainBean.OTI_MILLTIME,
					String.valueOf(bean.getOti_Milltime()));
			values.put(CalendarMainBean.OTI_WEEK, bean.getOti_week());
			values.put(CalendarMainBean.OTI_DAY, bean.getOti_day());
			values.put(CalendarMainBean.OTI_TITLE, bean.getOti_title());
			values.put(CalendarMainBean.OTI_STARTTIME, bean.getOti_starttime());
			values.put(CalendarMainBean.OTI_ENDTIME, bean.getOti_endtime());
			values.put(CalendarMainBean.OTI_EDITTIME, bean.getOti_edittime());
			values.put(CalendarMainBean.OTI_TYPE, bean.getOti_type());
			values.put(CalendarMainBean.OTIR_TYPE, bean.getOtir_type());
			values.put(CalendarMainBean.OTI_STEP, bean.getOti_step());
			values.put(CalendarMainBean.OTI_STATUS, bean.getOti_status());
			values.put(CalendarMainBean.OTIR_STATUS, bean.getOtir_status());
			values.put(CalendarMainBean.OTI_USERNAME, bean.getOti_username());
			values.put(CalendarMainBean.OTI_TOP, bean.getOti_top());
			values.put(CalendarMainBean.OTI_UID, bean.getOti_uid());
			values.put(CalendarMainBean.USER_LOGO, bean.getUser_logo());
			values.put(CalendarMainBean.OTI_NOCKTIME, bean.getOti_nocktime());
			values.put(CalendarMainBean.OTI_SCORE, bean.getOti_score());
			values.put(CalendarMainBean.OTI_COMPANYID, bean.getOti_companyid());
			values.put(CalendarMainBean.OTI_IFSCORE, bean.getOti_ifscore());
			values.put(CalendarMainBean.ROOMID, bean.getRoomid());
			// Only entries already present in the main table are copied; an entry missing there is
			// neither inserted nor updated.
			if (haveUpdateFileCalendar(mContext, bean.getOti_id()) > 0) {
				// The reminder-table count for this oti_id picks the write: one or more matches
				// updates every row with that id, and zero inserts a new row.
				if (haveUpdateFileCalendar(mContext, bean.getOti_id(), db) > 0) {
					db.update(CalendarValue.DATEBASE_CALENDAR_WARN, values,
							CalendarMainBean.OTI_ID + "=?",
							new String[] { bean.getOti_id() });
				} else {
					db.insert(CalendarValue.DATEBASE_CALENDAR_WARN, null,
							values);
				}
			}
		}

		try {
			// Closes the connection and the helper only while the database is still open.
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			dbOpenHelper.close();
		}

	}

	/**
	 * 判断数据是否在数据库主表中
	 * 
	 * @param mContext
	 * @param oti_Id
	 * @return 匹配的记录数
	 */
	public static int haveUpdateFileCalendar(Context mContext, String oti_Id) {
		dbOpenHelper = new DataCalendMessageHelper(mContext, 0);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = db.query(CalendarValue.DATEBASE_MAIN, null,
					CalendarMainBean.OTI_ID + "=?",
					new String[] { oti_Id }, null, null, null, null);
			// A null cursor is treated as a missing table, so CreatSQL is called and the count
			// stays 0.
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
				count = 0;
			} else {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
				db.close();
				dbOpenHelper.close();
			}
		}
		// Reached after success and after a caught exception alike, so a non-null cursor is closed
		// here together with the database and the helper.
		if (cursor != null) {
			cursor.close();
			db.close();
			dbOpenHelper.close();
		}
		return count;
	}

	/**
	 * Counts reminder-table rows with the given oti_id using the caller's open database, which it
	 * leaves open; mContext is not used.
	 */
	public static int haveUpdateFileCalendar(Context mContext, String oti_Id,
			SQLiteDatabase db) {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = db.query(CalendarValue.DATEBASE_CALENDAR_WARN, null,
					CalendarMainBean.OTI_ID + "=?", new String[] { oti_Id },
					null, null, null, null);
			if (cursor == null) {
				dbOpenHelper.CreatSQL();
				count = 0;
			} else {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

}
