/*
 * Keeps the local calendar table in step with the app by inserting, updating, soft- or
 * hard-deleting and querying its rows. Each public method builds a new DataCalendMessageHelper,
 * stores it in the shared static field, opens the database, runs one statement and then closes the
 * database and the helper. Rows are matched by LOCALID, OTI_ID, OTI_TIME or OTI_TYPE. Save methods
 * copy a CalendarMainBean into ContentValues, and read methods map each cursor row into a
 * CalendarDayItem. The two count helpers work on a database the caller has already opened and
 * decide whether a save updates a row or inserts one.
 */
package com.mobile.netcoc.mobchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarOrganManage;
import com.mobile.netcoc.mobchat.common.bean.CalendarValue;
import com.mobile.netcoc.mobchat.common.sqlitebean.CalendarMainBean;
import com.mobile.netcoc.mobchat.zznotic.AlarmHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state; every member is static and is reached through the class name.
 */
public class CalendarMainSQLManager {
	/**
	 * Replaced at the start of each public method. The two count helpers call CreatSQL on whatever
	 * helper is stored here, so they rely on their caller having assigned it first.
	 */
	private static DataCalendMessageHelper dbOpenHelper;

	/*
	 * 按本地ID修改日程，表不存在时建表
	 */
	public static void edittCalendar(Context context,
			CalendarOrganManage organManage, CalendarMainBean calendarMainBean,
			int updatelocalid) {
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// If the table is missing, the else branch only creates it. The bean's values are then
		// discarded and the method returns without reporting anything.
		if (DataCalendMessageHelper.tabIsExist(db, CalendarValue.DATEBASE_MAIN)) {
			try {
				ContentValues values = new ContentValues();
				// OTI_ID is written only when an organ record with a non-null id is supplied.
				// Otherwise the row keeps its stored OTI_ID, because update changes only the
				// columns present in values.
				if (null != organManage && null != organManage.oti_id) {
					values.put(CalendarMainBean.OTI_ID, organManage.oti_id);
				}
				values.put(CalendarMainBean.ISLOCAL,
						calendarMainBean.getIsLocal());
				// Writes the same local id that the WHERE clause matches, so the row's key does
				// not change.
				values.put(CalendarMainBean.LOCALID, updatelocalid);
				values.put(CalendarMainBean.OTI_TIME,
						calendarMainBean.getOti_time());
				// The millisecond time is stored as its decimal string form, not as a number.
				values.put(CalendarMainBean.OTI_MILLTIME,
						String.valueOf(calendarMainBean.getOti_Milltime()));
				values.put(CalendarMainBean.OTI_WEEK,
						calendarMainBean.getOti_week());
				values.put(CalendarMainBean.OTI_DAY,
						calendarMainBean.getOti_day());
				values.put(CalendarMainBean.OTI_TITLE,
						calendarMainBean.getOti_title());
				values.put(CalendarMainBean.OTI_STARTTIME,
						calendarMainBean.getOti_starttime());
				values.put(CalendarMainBean.OTI_ENDTIME,
						calendarMainBean.getOti_endtime());
				values.put(CalendarMainBean.OTI_EDITTIME,
						calendarMainBean.getOti_edittime());
				values.put(CalendarMainBean.OTI_TYPE,
						calendarMainBean.getOti_type());
				values.put(CalendarMainBean.OTIR_TYPE,
						calendarMainBean.getOtir_type());
				values.put(CalendarMainBean.OTI_STEP,
						calendarMainBean.getOti_step());
				values.put(CalendarMainBean.OTI_STATUS,
						calendarMainBean.getOti_status());
				values.put(CalendarMainBean.OTIR_STATUS,
						calendarMainBean.getOtir_status());
				values.put(CalendarMainBean.OTI_USERNAME,
						calendarMainBean.getOti_username());
				values.put(CalendarMainBean.OTI_TOP,
						calendarMainBean.getOti_top());
				values.put(CalendarMainBean.OTI_UID,
						calendarMainBean.getOti_uid());
				values.put(CalendarMainBean.USER_LOGO,
						calendarMainBean.getUser_logo());
				values.put(CalendarMainBean.OTI_NOCKTIME,
						calendarMainBean.getOti_nocktime());
				values.put(CalendarMainBean.OTI_COMPANYID,
						calendarMainBean.getOti_companyid());
				values.put(CalendarMainBean.OTI_IFSCORE,
						calendarMainBean.getOti_ifscore());
				values.put(CalendarMainBean.OTI_SCORE,
						calendarMainBean.getOti_score());
				values.put(CalendarMainBean.ROOMID, calendarMainBean.getRoomid());
				values.put(CalendarMainBean.ETYPE, calendarMainBean.getEtype());
				values.put(CalendarMainBean.ISREAD, calendarMainBean.getIsread());
				values.put(CalendarMainBean.ISNEEDSCORE, calendarMainBean.getIsneedscore());
				values.put(CalendarMainBean.ISDELAY, calendarMainBean.getIsdelay());
				// 修改
				db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.LOCALID
						+ " =?", new String[] { String.valueOf(updatelocalid) });
				// The database and the helper are closed together, and only while the database is
				// still open.
				if (db.isOpen()) {
					db.close();
					dbOpenHelper.close();
				}
			} catch (Exception e) {
				// On failure the stack trace is printed and both the database and the helper are
				// still closed, so nothing is left open.
				e.printStackTrace();
				db.close();
				dbOpenHelper.close();
			}
		} else {
			// Creates the table so that later calls find it. No edit is written on this pass.
			dbOpenHelper.CreatSQL();
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		}
	}

	/**
	 * 保存已发送的日程，已存在则更新
	 * 
	 * @param context
	 * @param beans
	 */
	public static void insretSendCalendar(Context context,
			CalendarMainBean beans) {

		// Upserts a sent item with three fallbacks: a LOCALID match, then an OTI_ID match, then an
		// insert.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		if (DataCalendMessageHelper.tabIsExist(db, CalendarValue.DATEBASE_MAIN)) {

			ContentValues values = new ContentValues();
			// Unlike edittCalendar, OTI_ID always comes from the bean itself.
			values.put(CalendarMainBean.OTI_ID, beans.getOti_id());
			values.put(CalendarMainBean.ISLOCAL, beans.getIsLocal());
			values.put(CalendarMainBean.LOCALID, beans.getLocalId());
			values.put(CalendarMainBean.OTI_TIME, beans.getOti_time());
			values.put(CalendarMainBean.OTI_MILLTIME,
					String.valueOf(beans.getOti_Milltime()));
			values.put(CalendarMainBean.OTI_WEEK, beans.getOti_week());
			values.put(CalendarMainBean.OTI_DAY, beans.getOti_day());
			values.put(CalendarMainBean.OTI_TITLE, beans.getOti_title());
			values.put(CalendarMainBean.OTI_STARTTIME,
					beans.getOti_starttime());
			values.put(CalendarMainBean.OTI_ENDTIME, beans.getOti_endtime());
			values.put(CalendarMainBean.OTI_EDITTIME,
					beans.getOti_edittime());
			values.put(CalendarMainBean.OTI_TYPE, beans.getOti_type());
			values.put(CalendarMainBean.OTIR_TYPE, beans.getOtir_type());
			values.put(CalendarMainBean.OTI_STEP, beans.getOti_step());
			values.put(CalendarMainBean.OTI_STATUS, beans.getOti_status());
			values.put(CalendarMainBean.OTIR_STATUS, beans.getOtir_status());
			values.put(CalendarMainBean.OTI_USERNAME,
					beans.getOti_username());
			values.put(CalendarMainBean.OTI_TOP, beans.getOti_top());
			values.put(CalendarMainBean.OTI_UID, beans.getOti_uid());
			values.put(CalendarMainBean.USER_LOGO, beans.getUser_logo());
			values.put(CalendarMainBean.OTI_NOCKTIME,
					beans.getOti_nocktime());
			values.put(CalendarMainBean.OTI_SCORE, beans.getOti_score());
			values.put(CalendarMainBean.OTI_COMPANYID, beans.getOti_companyid());
			values.put(CalendarMainBean.OTI_IFSCORE, beans.getOti_ifscore());
			values.put(CalendarMainBean.ROOMID, beans.getRoomid());
			values.put(CalendarMainBean.ETYPE, beans.getEtype());
			values.put(CalendarMainBean.ISREAD, beans.getIsread());
			values.put(CalendarMainBean.ISNEEDSCORE, beans.getIsneedscore());
			values.put(CalendarMainBean.ISDELAY, beans.getIsdelay());
			// LOCALID is tried before OTI_ID. Example: localId 7 has no row but oti_id "A12" has
			// one, so the "A12" row is updated and its LOCALID becomes 7. With no match on either
			// key, a new row is added.
			if (haveFileCalendar(context, beans.getLocalId(), db) > 0) {
				db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.LOCALID
						+ " =?",
						new String[] { String.valueOf(beans.getLocalId()) });
			} else {
				if (haveUpdateFileCalendar(context, beans.getOti_id(), db) > 0) {
					db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.OTI_ID
							+ " =?",
							new String[] { String.valueOf(beans.getOti_id()) });
				} else {
					db.insert(CalendarValue.DATEBASE_MAIN, null, values);
				}
			}
		}

		// Runs even when the table did not exist. In that case nothing was written and no table is
		// created here.
		try {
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
	 * 保存日程数据，已存在则更新
	 */
	public static void insretCalendar(Context context, CalendarMainBean beans) {
		// Picks the match key from ISLOCAL instead of trying both keys in turn as
		// insretSendCalendar does.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		if (DataCalendMessageHelper.tabIsExist(db, CalendarValue.DATEBASE_MAIN)) {
			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.OTI_ID, beans.getOti_id());
			values.put(CalendarMainBean.ISLOCAL, beans.getIsLocal());
			values.put(CalendarMainBean.LOCALID, beans.getLocalId());
			values.put(CalendarMainBean.OTI_TIME, beans.getOti_time());
			values.put(CalendarMainBean.OTI_MILLTIME,
					String.valueOf(beans.getOti_Milltime()));
			values.put(CalendarMainBean.OTI_WEEK, beans.getOti_week());
			values.put(CalendarMainBean.OTI_DAY, beans.getOti_day());
			values.put(CalendarMainBean.OTI_TITLE, beans.getOti_title());
			values.put(CalendarMainBean.OTI_STARTTIME,
					beans.getOti_starttime());
			values.put(CalendarMainBean.OTI_ENDTIME, beans.getOti_endtime());
			values.put(CalendarMainBean.OTI_EDITTIME,
					beans.getOti_edittime());
			values.put(CalendarMainBean.OTI_TYPE, beans.getOti_type());
			values.put(CalendarMainBean.OTIR_TYPE, beans.getOtir_type());
			values.put(CalendarMainBean.OTI_STEP, beans.getOti_step());
			values.put(CalendarMainBean.OTI_STATUS, beans.getOti_status());
			values.put(CalendarMainBean.OTIR_STATUS, beans.getOtir_status());
			values.put(CalendarMainBean.OTI_USERNAME,
					beans.getOti_username());
			values.put(CalendarMainBean.OTI_TOP, beans.getOti_top());
			values.put(CalendarMainBean.OTI_UID, beans.getOti_uid());
			values.put(CalendarMainBean.USER_LOGO, beans.getUser_logo());
			values.put(CalendarMainBean.OTI_NOCKTIME,
					beans.getOti_nocktime());
			values.put(CalendarMainBean.OTI_SCORE, beans.getOti_score());
			values.put(CalendarMainBean.OTI_COMPANYID, beans.getOti_companyid());
			values.put(CalendarMainBean.OTI_IFSCORE, beans.getOti_ifscore());
			values.put(CalendarMainBean.ROOMID, beans.getRoomid());
			values.put(CalendarMainBean.ETYPE, beans.getEtype());
			values.put(CalendarMainBean.ISREAD, beans.getIsread());
			values.put(CalendarMainBean.ISNEEDSCORE, beans.getIsneedscore());
			values.put(CalendarMainBean.ISDELAY, beans.getIsdelay());
			// When ISLOCAL is 0 the row is matched by LOCALID. Any other value matches by OTI_ID,
			// and LOCALID is not consulted. In both cases a miss leads to an insert.
			if (beans.getIsLocal() == 0) {

				if (haveFileCalendar(context, beans.getLocalId(), db) > 0) {
					db.update(CalendarValue.DATEBASE_MAIN, values,
							CalendarMainBean.LOCALID + " =?",
							new String[] { String
									.valueOf(beans.getLocalId()) });
				} else {
					db.insert(CalendarValue.DATEBASE_MAIN, null, values);
				}
			} else {
				// 判断是否存在历史数据
				if (haveUpdateFileCalendar(context, beans.getOti_id(), db) > 0) {
					db.update(CalendarValue.DATEBASE_MAIN, values,
							CalendarMainBean.OTI_ID + " =?",
							new String[] { beans.getOti_id() });
				} else {
					db.insert(CalendarValue.DATEBASE_MAIN, null, values);
				}
			}

		}
		// The close happens after the write, or straight away if the table check failed.
		try {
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
	
	
	
	/*
	 * 按本地ID将OTIR_STATUS置为2
	 */
	public static void UpdateShopInfo(Context context, String localid) {
		// Does not check that the table exists. A failure is only printed, and the method returns
		// nothing. The column name comes from CalendarValue rather than CalendarMainBean.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// The status is stored as the string "2", matching the string codes that the query
			// methods compare against.
			values.put(CalendarValue.OTIR_STATUS, "2");
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.LOCALID + "=?",
					new String[] { localid });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 按oti_id设置OTIR_STATUS
	 */
	public static void UpdateSetShopInfo(Context context, String oti_id,
			String otir_status) {
		// Sets OTIR_STATUS to the caller's value on every row with this OTI_ID. It does not check
		// that the table exists.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(CalendarValue.OTIR_STATUS, otir_status);
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.OTI_ID + "=?",
					new String[] { oti_id });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断数据是否存在
	 * 
	 * @param context
	 * @param localid
	 * @param db
	 * @return
	 */
	public static int haveFileCalendar(Context context, int localid,
			SQLiteDatabase db) {
		// Returns how many rows carry this LOCALID. It returns 0 when the query throws, so a
		// failed lookup makes the save methods insert. It closes only its own cursor, because the
		// caller owns db. The context parameter is not read.
		Cursor cursor = null;
		int cur_icount = 0;
		try {

			// The integer id is bound as a string. It selects all columns, though only the count
			// is used.
			cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.LOCALID
					+ "=?", new String[] { String.valueOf(localid) }, null,
					null, null, null);
			if (cursor != null) {
				cur_icount = cursor.getCount();
			} else {
				// A null cursor is treated as a missing table, and CreatSQL runs on the shared
				// helper.
				dbOpenHelper.CreatSQL();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		// Closes the cursor on both the success path and the failure path.
		if (cursor != null) {
			cursor.close();
		}

		return cur_icount;
	}

	/*
	 * 判断日程表中是否有此条信息
	 */
	public static int haveUpdateFileCalendar(Context context, String oti_Id,
			SQLiteDatabase db) {
		// Same contract as haveFileCalendar but keyed by OTI_ID. It returns the match count, or 0
		// if the query throws.
		Cursor cursor = null;
		int cur_icount = 0;
		try {

			cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_ID
					+ "=?", new String[] { oti_Id }, null,
					null, null, null);

			if (cursor != null) {
				cur_icount = cursor.getCount();
			} else {
				dbOpenHelper.CreatSQL();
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

		return cur_icount;
	}
	
	/*
	 * 修改信息
	 */
	public static boolean updateEditCalendar(Context context, String out_id,
			String localID) {
		// Sets ISLOCAL to 1 on the row found by local id, or by OTI_ID when localID is empty. It
		// returns false only when an exception is caught, for example a non-numeric localID
		// failing Integer.valueOf or a null localID.
		boolean flag = true;
		try {
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.ISLOCAL, 1);
			// A non-empty localID takes priority. out_id is used only when localID equals "".
			if (!localID.equals("")) {

				// 判断是否存在
				if (haveFileCalendar(context, Integer.valueOf(localID), db) > 0) {
					db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.LOCALID
							+ " =?",
							new String[] { String.valueOf(localID) });
				}
			} else {
				db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.OTI_ID + "=?",
						new String[] { out_id });
			}
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;

	}
    /*
     * 修改信息
     */
	public static boolean updateSendCalendar(Context context, String localid,
			String oti_id, String chartid) {
		// Returns true even when no row has this LOCALID. It returns false only if an exception is
		// thrown.
		boolean flag = true;
		try {
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.ISLOCAL, 1);
			values.put(CalendarMainBean.OTI_ID, oti_id);
			values.put(CalendarMainBean.ROOMID, chartid);
			// The row with this LOCALID receives its server id and room id
			// and is marked with ISLOCAL 1.
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.LOCALID + "=?",
					new String[] { localid });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;

	}

	/**
	 * 删除事件
	 * @param context
	 * @param localid
	 * @return
	 */
	public static boolean deleFileCalendar(Context context, String localid) {
		// Soft delete: the row stays in the table. findClassInfo skips it afterwards, because
		// every one of its queries requires OTI_STATUS to differ from "0". The other finders still
		// return such rows.
		boolean flag = true;
		try {
			// The alarm is cancelled before the database is touched. If opening or updating then
			// fails, the alarm is already gone and the method returns false.
			AlarmHelper.cancelAlarm(context, localid);
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

			// 不删除记录，只将OTI_STATUS置为0
			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.OTI_STATUS, "0");
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.LOCALID + "=?",
					new String[] { localid });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		
		return flag;
	}
	/**
	 * 删除事件本地数据
	 * @param context
	 * @param oti_Id
	 * @return
	 */
	public static boolean deleFileServiceCalendar(Context context, String oti_Id) {
		// Hard delete: removes every row with this OTI_ID after cancelling the alarm. Here the
		// alarm is cancelled by passing oti_Id, whereas deleFileCalendar passes a local id.
		boolean flag = true;
		try {
			//取消本地闹钟
			AlarmHelper.cancelAlarm(context, oti_Id);
			//删除本地
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

			db.delete(CalendarValue.DATEBASE_MAIN, CalendarMainBean.OTI_ID + "=?",
					new String[] { oti_Id });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

	/*
	 * 删除集合中项
	 */
	public static int deleteItemTimeShopInfo(Context context, String oti_time) {
		// Deletes every row whose OTI_TIME equals the argument. It returns 1 even when nothing
		// matched, and 0 only after an exception, in which case CreatSQL is also run.
		SQLiteDatabase db;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		db = dbOpenHelper.getWritableDatabase();
		int result_id = 1;
		try {

			db.delete(CalendarValue.DATEBASE_MAIN, CalendarMainBean.OTI_TIME + "=?",
					new String[] { oti_time });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbOpenHelper.CreatSQL();
			db.close();
			dbOpenHelper.close();
			result_id = 0;
		}
		return result_id;

	}

	
	/**
	 * 查询具体的对应事件
	 * @param context
	 * @param oti_id
	 * @return
	 */
	public static CalendarDayItem findOtiIdCalendar(Context context,String oti_id) {
		// Returns the first row with this OTI_ID as a CalendarDayItem, or null when there is none
		// or the query fails. The finally block closes the cursor and the database on every
		// return.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		
		//开始 时间    
		long start=System.currentTimeMillis();    
        System.out.println("开始:"+start);  

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

	    	Cursor cursor = null;
			try {
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_ID+"=?", 
						new String[] { oti_id }, 
						null, null, null, null);
				if (cursor != null) {
					//长度
					int size = cursor.getCount();
					// An empty result returns null. The finally block below still closes the
					// cursor and the database.
					if (size<=0) {
						
						return null;
					}
					cursor.moveToFirst();
					CalendarDayItem cal = new CalendarDayItem();
					// 只取第一条
					while (!cursor.isAfterLast()) {
						
						// Only some stored columns are mapped back. OTI_TIME, OTI_MILLTIME,
						// OTI_WEEK, OTI_DAY, ETYPE, ISREAD, ISNEEDSCORE and ISDELAY are written by
						// the save methods but are not read here.
						cal.oti_id = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_ID));
						
						cal.islocal = cursor.getInt(cursor
								.getColumnIndex(CalendarMainBean.ISLOCAL));
						
						cal.localid = cursor.getInt(cursor
								.getColumnIndex(CalendarMainBean.LOCALID));
						
						cal.oti_top = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_TOP));
						
						cal.oti_title = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_TITLE));
						
						cal.oti_starttime = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_STARTTIME));
						
						cal.oti_endtime = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_ENDTIME));
						
						cal.oti_edittime = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_EDITTIME));
						
						cal.oti_type = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_TYPE));
						
						cal.otir_type = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTIR_TYPE));
						
						cal.oti_step = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_STEP));
						
						cal.oti_status = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_STATUS));
						
						cal.otir_status = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTIR_STATUS));
						cal.oti_username = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_USERNAME));
						cal.oti_uid = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_UID));
						cal.user_logo = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.USER_LOGO));
						cal.oti_score = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_SCORE));
						cal.oti_nocktime = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
						cal.oti_companyid = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_COMPANYID));
						cal.oti_ifscore = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_IFSCORE));
						cal.roomid = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.ROOMID));
						cursor.moveToNext();
						return cal;
				
					}
					
					
				} else {
					
					dbOpenHelper.CreatSQL();
				}
			} catch (Exception e) {
				// A failure is not printed. CreatSQL runs, and the method falls through to return
				// null.
				dbOpenHelper.CreatSQL();
				
			} finally{
		
				if (cursor!=null) {
					cursor.close();
				}
				if (db.isOpen()) {
					db.close();
					dbOpenHelper.close();
				}
				
			}
		
		return null;
		
	}

	
	/**
	 * 按类型及标题关键字查询
	 * @param context
	 * @param coty_type
	 * @param title
	 * @return
	 */
	public static List<CalendarDayItem> findSearchInfo(Context context,
			String coty_type, String title) {
		// Lists rows of one OTI_TYPE, optionally narrowed by a title substring. It returns null
		// rather than an empty list when nothing matches or the query fails.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		
	    	Cursor cursor = null;
	    	List<CalendarDayItem> dates = null;
			try {
				// A non-empty title is wrapped as "%title%" for LIKE. For example, "plan" matches
				// "weekly planning". A % or _ inside the title acts as a wildcard. A null title
				// throws here and, through the catch, yields null.
				if(!title.equals("")){
					cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
							+ " = ? and " + CalendarMainBean.OTI_TITLE + " like ?", new String[] {
							coty_type, "%"+title+"%" }, null, null, null);
				}else{
					cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
							+ "=?", new String[] { coty_type }, null, null, null);
				}
				
				if (cursor != null) {
					//长度
					int size = cursor.getCount();
					// Closes and returns null when nothing matches. The finally block then runs as
					// well, and its isOpen check keeps the database from being closed twice.
					if (size<=0) {
						if (!cursor.isClosed()) {
							cursor.close();
						}
						if (db.isOpen()) {
							db.close();
							dbOpenHelper.close();
						}
						return null;
					}
					cursor.moveToFirst();
					
					dates = new ArrayList<CalendarDayItem>();
					// Builds one item per row in cursor order. No ORDER BY is given, so the order
					// is whatever SQLite returns.
					while (!cursor.isAfterLast()) {
						CalendarDayItem cal = new CalendarDayItem();
						cal.oti_id = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_ID));
						
						cal.islocal = cursor.getInt(cursor
								.getColumnIndex(CalendarMainBean.ISLOCAL));
						
						cal.localid = cursor.getInt(cursor
								.getColumnIndex(CalendarMainBean.LOCALID));
						
						cal.oti_top = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_TOP));
						
						cal.oti_title = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_TITLE));
						
						cal.oti_starttime = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_STARTTIME));
						
						cal.oti_endtime = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_ENDTIME));
						
						cal.oti_edittime = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_EDITTIME));
						
						cal.oti_type = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_TYPE));
						
						cal.otir_type = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTIR_TYPE));
						
						cal.oti_step = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_STEP));
						
						cal.oti_status = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_STATUS));
						
						cal.otir_status = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTIR_STATUS));
						cal.oti_username = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_USERNAME));
						cal.oti_uid = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_UID));
						cal.user_logo = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.USER_LOGO));
						cal.oti_nocktime = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
						cal.oti_score = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_SCORE));
						cal.oti_companyid = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_COMPANYID));
						
						cal.oti_ifscore = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.OTI_IFSCORE));
						
						cal.roomid = cursor.getString(cursor
								.getColumnIndex(CalendarMainBean.ROOMID));
						dates.add(cal);
						cursor.moveToNext();
					}
				} else {
					
					dbOpenHelper.CreatSQL();
				}
			} catch (Exception e) {
				
				// Any failure runs CreatSQL and discards any partly built list by returning null.
				dbOpenHelper.CreatSQL();
				dates = null;
				
			} finally{
		
				if (cursor!=null) {
					cursor.close();
				}
				if (db.isOpen()) {
					db.close();
					dbOpenHelper.close();
				}
				
			}
		
		return dates;
		
	}
	
	/*
	 * 按类型及状态组合查询
	 */
	public static List<CalendarDayItem> findClassInfo(Context context,
			String oti_type, String otir_type, String oti_status,
			String otir_status, int finish) {
		// Chooses one fixed query from the combination of arguments. Results are ordered by
		// OTI_TIME ascending, and every query excludes rows whose OTI_STATUS is "0". It returns
		// null for an empty result, an unmatched combination or a failure.
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
    	Cursor cursor = null;
    	List<CalendarDayItem> dates = null;
		try {
			// Type "1" is split by finish. A finish of 1 keeps rows whose OTIR_STATUS is not "5",
			// and 2 keeps rows whose OTIR_STATUS is "5". Any other finish value leaves the cursor
			// null.
			if (oti_type.equals("1")&& finish==1) {
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ " = ? and " + CalendarMainBean.OTIR_STATUS + " <> ? and "
						+ CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type, "5", "0" }, null, null,
						CalendarMainBean.OTI_TIME + " asc");
			}else if (oti_type.equals("1")&& finish==2) {
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ " = ? and " + CalendarMainBean.OTIR_STATUS + " = ? and "
						+ CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type, "5", "0" }, null, null,
						CalendarMainBean.OTI_TIME + " asc");
			}
			else if(oti_type.equals("2")&&otir_type.equals("2")&&oti_status.equals("0")&&otir_status.equals("0")){
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ "=? and " + CalendarMainBean.OTIR_TYPE + "=? and "
						+ CalendarMainBean.OTIR_STATUS + " <> ? and " + CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type, otir_type, "5", "0"}, null, null,
						CalendarMainBean.OTI_TIME + " asc");
			}else if(oti_type.equals("2")&&otir_type.equals("1")&&oti_status.equals("0")&&otir_status.equals("0")){
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ " = ? and " + CalendarMainBean.OTIR_TYPE + " = ? and "
						+ CalendarMainBean.OTI_STATUS + " <> ? and " + CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type, otir_type, "5", "0"}, null, null,
						CalendarMainBean.OTI_TIME + " asc");
			}else if(oti_type.equals("2")&&otir_type.equals("2")&&oti_status.equals("0")&&otir_status.equals("5")){
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ " = ? and " + CalendarMainBean.OTIR_TYPE + " = ? and "
						+ CalendarMainBean.OTIR_STATUS + " = ? and " + CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type, otir_type, "5", "0"}, null, null,
						CalendarMainBean.OTI_TIME + " asc");
			}else if(oti_type.equals("2")&&otir_type.equals("1")&&oti_status.equals("5")&&otir_status.equals("5")){
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ " = ? and " + CalendarMainBean.OTIR_TYPE + " = ? and "
						+ CalendarMainBean.OTI_STATUS + " = ? and " + CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type, otir_type, "5", "0"}, null, null,
						CalendarMainBean.OTI_TIME + " asc");
			}
			else if(oti_type.equals("2")&&otir_type.equals("3")&&oti_status.equals("0")&&otir_status.equals("0")){
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ " = ? and " + CalendarMainBean.OTIR_TYPE + " = ? and "
						+ CalendarMainBean.OTI_STATUS + " <> ? and " + CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type, otir_type, "5", "0"}, null, null,
						CalendarMainBean.OTI_TIME + " asc");
			}else if(oti_type.equals("2")&&otir_type.equals("3")&&oti_status.equals("5")&&otir_status.equals("5")){
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ " = ? and " + CalendarMainBean.OTIR_TYPE + " = ? and "
						+ CalendarMainBean.OTI_STATUS + " = ? and " + CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type, otir_type, "5", "0"}, null, null,
						CalendarMainBean.OTI_TIME + " asc");
			}
			// 结束时间晚于当前时间（秒）
			else if(oti_type.equals("3")&&otir_type.equals("1")){
				// Cuts the current millisecond time to its first 10 digits to get whole seconds.
				// For example, "1234567890123" becomes "1234567890". It keeps rows whose
				// OTI_ENDTIME is greater than that value.
				String longtime = String.valueOf(System.currentTimeMillis());
				longtime = longtime.substring(0,10);
				
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ " = ? and " + CalendarMainBean.OTI_ENDTIME + " > ? and "
						+ CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type,longtime, "0"}, null, null,
						CalendarMainBean.OTI_TIME + " asc");
				
			}
			// 结束时间不晚于当前时间（秒）
			else if(oti_type.equals("3")&&otir_type.equals("5")){
				// Uses the same 10-digit seconds value, but keeps rows whose OTI_ENDTIME is less
				// than or equal to it, the complement of the branch above.
				String longtime = String.valueOf(System.currentTimeMillis());
				longtime = longtime.substring(0,10);
				
				cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TYPE
						+ " = ? and " + CalendarMainBean.OTI_ENDTIME + " <= ? and "
						+ CalendarMainBean.OTI_STATUS + " <> ?", new String[] {
						oti_type,longtime, "0"}, null, null,
						CalendarMainBean.OTI_TIME + " asc");
				
			}
			// The cursor stays null when no branch matched, such as oti_type "4". That case goes
			// to the else branch, which runs CreatSQL and returns null.
			if (cursor != null) {
				//长度
				int size = cursor.getCount();
				// Closes both resources itself and returns null for an empty result, because this
				// method has no finally block.
				if (size<=0) {
					if (!cursor.isClosed()) {
						cursor.close();
					}
					if (db.isOpen()) {
						db.close();
						dbOpenHelper.close();
					}
					return null;
				}
				cursor.moveToFirst();
				dates = new ArrayList<CalendarDayItem>();
				while (!cursor.isAfterLast()) {
					CalendarDayItem cal = new CalendarDayItem();
					cal.oti_id = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_ID));
					
					cal.islocal = cursor.getInt(cursor
							.getColumnIndex(CalendarMainBean.ISLOCAL));
					
					cal.localid = cursor.getInt(cursor
							.getColumnIndex(CalendarMainBean.LOCALID));
					
					cal.oti_top = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_TOP));
					
					cal.oti_title = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_TITLE));
					
					cal.oti_starttime = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_STARTTIME));
					
					cal.oti_endtime = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_ENDTIME));
					
					cal.oti_edittime = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_EDITTIME));
					
					cal.oti_type = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_TYPE));
					
					cal.otir_type = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTIR_TYPE));
					
					cal.oti_step = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_STEP));
					
					cal.oti_status = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_STATUS));
					
					cal.otir_status = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTIR_STATUS));
					cal.oti_username = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_USERNAME));
					cal.oti_uid = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_UID));
					cal.oti_score = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_SCORE));
					cal.user_logo = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.USER_LOGO));
					cal.oti_nocktime = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
					cal.oti_companyid = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_COMPANYID));
					cal.oti_ifscore = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_IFSCORE));
					cal.roomid = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.ROOMID));
					
					dates.add(cal);
					cursor.moveToNext();
				}
			} else {
				
				dbOpenHelper.CreatSQL();
				if (db.isOpen()) {
					db.close();
					dbOpenHelper.close();
				}
				return null;
			}

			// Success path: closes the cursor and the database before returning the filled list.
			if (!cursor.isClosed()) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
				
			}
			return dates;

		} catch (Exception e) {
			// On failure the cursor is closed, CreatSQL runs and the database is closed. Control
			// then reaches the final return null.
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			dbOpenHelper.CreatSQL();
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		}
		return null;

	}

	/*
	 * 查询ISLOCAL为0的数据
	 */

	public static ArrayList<CalendarDayItem> findNoUpdateCalendar(
			Context context) {
		// Returns rows whose ISLOCAL is "0", which are the rows written by the setFinishLocalInfo
		// and setNoFinishLocalInfo methods or saved with isLocal 0. It returns null when there are
		// none or on failure.
		ArrayList<CalendarDayItem> dates = null;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

		Cursor cursor = null;
		try {

			cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.ISLOCAL
					+ "=?", new String[] { "0" }, null, null, null);
			if (cursor != null) {
				//长度
				int size = cursor.getCount();
				// Closes early and returns null for an empty result. The finally block runs too,
				// and its isOpen check guards the database close.
				if (size<=0) {
					if (!cursor.isClosed()) {
						cursor.close();
					}
					if (db.isOpen()) {
						db.close();
						dbOpenHelper.close();
					}
					return null;
				}
				cursor.moveToFirst();
				dates = new ArrayList<CalendarDayItem>();
				while (!cursor.isAfterLast()) {
					CalendarDayItem cal = new CalendarDayItem();
					cal.oti_id = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_ID));
					
					cal.islocal = cursor.getInt(cursor
							.getColumnIndex(CalendarMainBean.ISLOCAL));
					
					cal.localid = cursor.getInt(cursor
							.getColumnIndex(CalendarMainBean.LOCALID));
					
					cal.oti_top = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_TOP));
					
					cal.oti_title = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_TITLE));
					
					cal.oti_starttime = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_STARTTIME));
					
					cal.oti_endtime = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_ENDTIME));
					
					cal.oti_edittime = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_EDITTIME));
					
					cal.oti_type = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_TYPE));
					
					cal.otir_type = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTIR_TYPE));
					
					cal.oti_step = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_STEP));
					
					cal.oti_status = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_STATUS));
					
					cal.otir_status = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTIR_STATUS));
					cal.oti_username = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_USERNAME));
					cal.oti_uid = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_UID));
					cal.user_logo = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.USER_LOGO));
					cal.oti_score = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_SCORE));
					cal.oti_nocktime = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
					cal.oti_companyid = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_COMPANYID));
					cal.oti_ifscore = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.OTI_IFSCORE));
					cal.roomid = cursor.getString(cursor
							.getColumnIndex(CalendarMainBean.ROOMID));
					dates.add(cal);
					cursor.moveToNext();
				}
			} else {
				
				// A null cursor runs CreatSQL and closes the database and helper without an isOpen
				// check, before finally runs.
				dbOpenHelper.CreatSQL();
				db.close();
				dbOpenHelper.close();
				return null;
			}

		} catch (Exception e) {
			
			// On failure it returns null after cleanup. The finally block repeats the close calls,
			// and the database close is guarded by isOpen.
			dbOpenHelper.CreatSQL();
			if (cursor!=null) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
			return null;

		} finally {
			// Runs after every return above, so the list returned at the end has already had its
			// cursor closed.
			if (cursor!=null) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		}
		return dates;

	}

	/*
	 * 改变结束状态
	 */
	public static int setFinishLocalInfo(Context context, String localid,
			boolean isUserId) {
		// Sets OTIR_STATUS to "5" and ISLOCAL to 0 on the row with this local id. That makes the
		// row appear in findNoUpdateCalendar and in the finish == 2 query of findClassInfo. When
		// isUserId is true, OTI_STATUS also becomes "5". It returns 1 unless an exception occurs,
		// even if no row matched.
		SQLiteDatabase db;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		db = dbOpenHelper.getWritableDatabase();
		int result_id = 1;
		try {

			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.ISLOCAL, 0);
			values.put(CalendarMainBean.OTIR_STATUS, "5");
			if (isUserId) {
				values.put(CalendarMainBean.OTI_STATUS, "5");
			}
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.LOCALID + "=?",
					new String[] { localid });

			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbOpenHelper.CreatSQL();
			db.close();
			dbOpenHelper.close();
			result_id = 0;
		}
		return result_id;

	}

	/*
	 * 改变未结束状态
	 */
	public static int setNoFinishLocalInfo(Context context, String localid) {
		// Puts the row back to OTIR_STATUS and OTI_STATUS "2" by local id and sets ISLOCAL to 0.
		// It returns 1 on success or no match, and 0 after an exception and a CreatSQL.
		SQLiteDatabase db;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		db = dbOpenHelper.getWritableDatabase();
		int result_id = 1;
		try {

			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.ISLOCAL, 0);
			values.put(CalendarMainBean.OTIR_STATUS, "2");
			values.put(CalendarMainBean.OTI_STATUS, "2");
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.LOCALID + "=?",
					new String[] { localid });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbOpenHelper.CreatSQL();
			db.close();
			dbOpenHelper.close();
			result_id = 0;
		}
		return result_id;

	}

	/**
	 * 完成事件
	 * @param context
	 * @param oti_id
	 * @param isUserId
	 * @return
	 */
	public static int setFinishServiceInfo(Context context, String oti_id,
			boolean isUserId) {
		// Same status change as setFinishLocalInfo, but matched by OTI_ID and setting ISLOCAL to
		// 1. As a result the row is not listed by findNoUpdateCalendar.
		SQLiteDatabase db;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		db = dbOpenHelper.getWritableDatabase();
		int result_id = 1;
		try {

			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.ISLOCAL, 1);
			values.put(CalendarMainBean.OTIR_STATUS, "5");
			if (isUserId) {
				values.put(CalendarMainBean.OTI_STATUS, "5");
			}
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.OTI_ID + "=?",
					new String[] { oti_id });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbOpenHelper.CreatSQL();
			db.close();
			dbOpenHelper.close();
			result_id = 0;
		}
		return result_id;

	}
	
	/**
	 * 进行中状态 
	 * @param context
	 * @param oti_id
	 * @return
	 */
	public static int setNoFinishServiceInfo(Context context, String oti_id) {
		// Sets both status columns to "2" and ISLOCAL to 1 on the rows with this OTI_ID. It
		// returns 0 only when an exception is caught.
		SQLiteDatabase db;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		db = dbOpenHelper.getWritableDatabase();
		int result_id = 1;
		try {

			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.ISLOCAL, 1);
			values.put(CalendarMainBean.OTIR_STATUS, "2");
			values.put(CalendarMainBean.OTI_STATUS, "2");
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.OTI_ID + "=?",
					new String[] { oti_id });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbOpenHelper.CreatSQL();
			db.close();
			dbOpenHelper.close();
			result_id = 0;
		}
		return result_id;

	}

	/**
	 * 进行中状态 
	 * @param context
	 * @param oti_id
	 * @return
	 */
	public static int setNoFinishMeetInfo(Context context, String oti_id) {
		// Unlike setNoFinishServiceInfo, only OTIR_STATUS is set to "2" here. OTI_STATUS keeps its
		// stored value.
		SQLiteDatabase db;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		db = dbOpenHelper.getWritableDatabase();
		int result_id = 1;
		try {

			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.ISLOCAL, 1);
			values.put(CalendarMainBean.OTIR_STATUS, "2");
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.OTI_ID + "=?",
					new String[] { oti_id });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbOpenHelper.CreatSQL();
			db.close();
			dbOpenHelper.close();
			result_id = 0;
		}
		return result_id;

	}
	
	/*
	 * 按oti_id将OTIR_STATUS置为3
	 */
	public static int setFinishMeetInfo(Context context, String oti_id) {
		// Sets OTIR_STATUS to "3" and ISLOCAL to 1 by OTI_ID. None of the findClassInfo queries
		// select OTIR_STATUS "3" directly. Such rows still pass its "<> 5" filters.
		SQLiteDatabase db;
		dbOpenHelper = new DataCalendMessageHelper(context, 0);
		db = dbOpenHelper.getWritableDatabase();
		int result_id = 1;
		try {

			ContentValues values = new ContentValues();
			values.put(CalendarMainBean.ISLOCAL, 1);
			values.put(CalendarMainBean.OTIR_STATUS, "3");
			db.update(CalendarValue.DATEBASE_MAIN, values, CalendarMainBean.OTI_ID + "=?",
					new String[] { oti_id });
			if (db.isOpen()) {
				db.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbOpenHelper.CreatSQL();
			db.close();
			dbOpenHelper.close();
			result_id = 0;
		}
		return result_id;

	}
}
