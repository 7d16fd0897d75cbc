/*
 * Creates and upgrades a per-user SQLite database that holds calendar task data in six tables:
 * unfinished items, attached files, task participants, main task records, reminders and a user
 * result table, with table names taken from CalendarValue. The database file name embeds
 * ZZUser.USER_ID, so each logged-in user gets a separate file. SQLiteOpenHelper calls onCreate the
 * first time the file is opened and onUpgrade when the stored version is below DATABASE_VERSION;
 * onUpgrade drops tables and calls onCreate to rebuild them. CreatSQL can be called directly to
 * create any missing tables on an existing database, and tabIsExist checks sqlite_master for a
 * table name.
 */
package com.mobile.netcoc.mobchat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.netcoc.mobchat.common.bean.CalendarValue;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

public class DataCalendMessageHelper extends SQLiteOpenHelper {

	private static String DATEBASE_NAME = "calendar_i.db" ;
	/**
	 * Raising this value makes SQLiteOpenHelper run onUpgrade on existing files the next time they
	 * are opened, which drops and recreates most tables and so discards their rows.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Static, so each constructor call overwrites the one value shared by all instances.
	 */
	private static int SQL_TYPE=1;

	public DataCalendMessageHelper(Context context, int type) {

		// The file name is fixed from ZZUser.USER_ID at construction time, so with USER_ID "42"
		// the helper opens calendar_i_42.db, and with a null USER_ID string concatenation gives
		// calendar_i_null.db; USER_ID must be set before the helper is built.
		super(context, "calendar_i_" + ZZUser.USER_ID + ".db", null,
				DATABASE_VERSION);
		SQL_TYPE = type;
	}

	/**
	 * 获取SQLHelper
	 *
	 * @param context
	 *            上下文
	 * @param type
	 *            类型
	 */
	public static  synchronized DataCalendMessageHelper getInstallOpen(Context context,int type) {
		DataCalendMessageHelper baseOpen = null;
		if (null == baseOpen){
			baseOpen = new DataCalendMessageHelper(context, type);
		}
		return baseOpen;
	}

	/**
	 * SQLHelper创建
	 *
	 * @param db
	 *            SQLiteDatabase.
	 * @see SQLiteOpenHelper#onCreate(SQLiteDatabase)
	 * */

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when a new database file is created for this user, so ZZUser's last id is set
		// to 1 together with the empty schema.
		ZZUser.setLastId(1l);
		// Every table uses _id as an AUTOINCREMENT primary key. All statements use IF NOT EXISTS,
		// so running onCreate on a database that already has a table leaves that table and its
		// rows untouched.
		String sql_nofinish = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_NOFINISH
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"u_id INTEGER NOT NULL," +
				"type INTEGER NOT NULL)";

		db.execSQL(sql_nofinish);

		// Only local_file_id has a default; every other column is NOT NULL, so inserts must supply
		// all of them.
		String sql_file = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_FILE
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"localid INTEGER NOT NULL," +
				"islocal INTEGER NOT NULL," +
				"local_file_id TEXT default ''," +
				"oti_id TEXT NOT NULL," +
				"oai_type TEXT NOT NULL," +
				"oai_long TEXT NOT NULL," +
				"file_path TEXT NOT NULL," +
				"oai_id TEXT NOT NULL)";
		db.execSQL(sql_file);

		// Every column besides _id is NOT NULL without a default, so an insert that leaves out any
		// otir_ field or user_logo fails.
		String sql_person = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_PERSON
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"localid INTEGER NOT NULL," +
				"islocal INTEGER NOT NULL," +
				"otir_taskid TEXT NOT NULL," +
				"otir_userid TEXT NOT NULL," +
				"otir_type TEXT NOT NULL," +
				"otir_ifscore TEXT NOT NULL," +
				"otir_username TEXT NOT NULL," +
				"otir_childid TEXT NOT NULL," +
				"otir_score TEXT NOT NULL," +
				"otir_time TEXT NOT NULL," +
				"otir_status TEXT NOT NULL," +
				"user_logo TEXT NOT NULL)";
		db.execSQL(sql_person);

		// oti_issubmit and oti_detele are the only columns with a default (0), so inserts may omit
		// them; every other column must be provided.
		String sql_main = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_MAIN
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"localid INTEGER NOT NULL," +
				"islocal INTEGER NOT NULL," +
				"oti_issubmit INTEGER default '0'," +
				"oti_detele INTEGER default '0'," +
				"oti_time TEXT NOT NULL," +
				"oti_Milltime TEXT NOT NULL," +
				"oti_week TEXT NOT NULL," +
				"oti_day TEXT NOT NULL," +
				"oti_id TEXT NOT NULL," +
				"oti_title TEXT NOT NULL," +
				"oti_starttime TEXT NOT NULL," +
				"oti_endtime TEXT NOT NULL," +
				"oti_edittime TEXT NOT NULL," +
				"oti_type TEXT NOT NULL," +
				"otir_type TEXT NOT NULL," +
				"oti_step TEXT NOT NULL," +
				"oti_status TEXT NOT NULL," +
				"otir_status TEXT NOT NULL," +
				"oti_username TEXT NOT NULL," +
				"oti_top TEXT NOT NULL," +
				"oti_uid TEXT NOT NULL," +
				"user_logo TEXT NOT NULL," +
				"oti_nocktime TEXT NOT NULL," +
				"oti_companyid TEXT NOT NULL," +
				"oti_score TEXT NOT NULL," +
				"oti_ifscore TEXT NOT NULL,"+
				"roomid TEXT NOT NULL," +
				"etype TEXT NOT NULL," +
				"isread TEXT NOT NULL," +
				"isneedscore TEXT NOT NULL," +
				"isdelay TEXT NOT NULL)";
		db.execSQL(sql_main);

		// The reminder table repeats the main table's columns up to roomid but has no etype,
		// isread, isneedscore or isdelay columns.
		String sql_warn = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_CALENDAR_WARN
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"localid INTEGER NOT NULL," +
				"islocal INTEGER NOT NULL," +
				"oti_issubmit INTEGER default '0'," +
				"oti_detele INTEGER default '0'," +
				"oti_time TEXT NOT NULL," +
				"oti_Milltime TEXT NOT NULL," +
				"oti_week TEXT NOT NULL," +
				"oti_day TEXT NOT NULL," +
				"oti_id TEXT NOT NULL," +
				"oti_title TEXT NOT NULL," +
				"oti_starttime TEXT NOT NULL," +
				"oti_endtime TEXT NOT NULL," +
				"oti_edittime TEXT NOT NULL," +
				"oti_type TEXT NOT NULL," +
				"otir_type TEXT NOT NULL," +
				"oti_step TEXT NOT NULL," +
				"oti_status TEXT NOT NULL," +
				"otir_status TEXT NOT NULL," +
				"oti_username TEXT NOT NULL," +
				"oti_top TEXT NOT NULL," +
				"oti_uid TEXT NOT NULL," +
				"user_logo TEXT NOT NULL," +
				"oti_nocktime TEXT NOT NULL," +
				"oti_companyid TEXT NOT NULL," +
				"oti_score TEXT NOT NULL," +
				"oti_ifscore TEXT NOT NULL,"+
				"roomid TEXT NOT NULL)";
		db.execSQL(sql_warn);


		// Both text columns, uid_id and user_result, are required.
		String sql10 = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_NAME10
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"uid_id TEXT NOT NULL," +
				"user_result TEXT NOT NULL)";
		db.execSQL(sql10);
	}

	/**
	 * SQLHelper修改更新
	 *
	 * @param db
	 *            SQLiteDatabase.
	 * @param oldVersion
	 *            老版本号
	 * @param newVersion
	 *            新版本号
	 * @see SQLiteOpenHelper#onUpgrade(SQLiteDatabase, int, int)
	 * */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 更新老得数据库
		String sql_nofinish = "DROP TABLE IF EXISTS " + CalendarValue.DATEBASE_NOFINISH;
		// The drops run before onCreate so the tables come back with the current column
		// definitions; the reminder table is not in this list, so it and its rows are kept, and
		// onCreate's IF NOT EXISTS leaves its existing layout in place.
		db.execSQL(sql_nofinish);
		String sql_file = "DROP TABLE IF EXISTS " + CalendarValue.DATEBASE_FILE;
		db.execSQL(sql_file);
		String sql_person = "DROP TABLE IF EXISTS " + CalendarValue.DATEBASE_PERSON;
		db.execSQL(sql_person);
		String sql_main = "DROP TABLE IF EXISTS " + CalendarValue.DATEBASE_MAIN;
		db.execSQL(sql_main);

		String sql10 = "DROP TABLE IF EXISTS " + CalendarValue.DATEBASE_NAME10;
		db.execSQL(sql10);
		// 创建新的数据库
		onCreate(db);

	}
	public void CreatSQL(){
		// getWritableDatabase opens or creates the file and runs onCreate or onUpgrade first if
		// needed, so most tables may already exist when the statements below run.
		SQLiteDatabase	db=this.getWritableDatabase();
		// Because each statement uses IF NOT EXISTS, tables already present keep their current
		// columns; only absent tables are created from the definitions in this method.
		String sql_nofinish = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_NOFINISH
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"u_id INTEGER NOT NULL," +
				"type INTEGER NOT NULL)";

		db.execSQL(sql_nofinish);

		String sql_file = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_FILE
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"localid INTEGER NOT NULL," +
				"islocal INTEGER NOT NULL," +
				"oti_id TEXT NOT NULL," +
				"oai_type TEXT NOT NULL," +
				"oai_long TEXT NOT NULL," +
				"file_path TEXT NOT NULL," +
				"oai_id TEXT NOT NULL)";
		db.execSQL(sql_file);

		String sql_person = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_PERSON
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"localid INTEGER NOT NULL," +
				"islocal INTEGER NOT NULL," +
				"otir_taskid TEXT NOT NULL," +
				"otir_userid TEXT NOT NULL," +
				"otir_type TEXT NOT NULL," +
				"otir_ifscore TEXT NOT NULL," +
				"otir_username TEXT NOT NULL," +
				"otir_childid TEXT NOT NULL," +
				"otir_score TEXT NOT NULL," +
				"otir_time TEXT NOT NULL," +
				"otir_status TEXT NOT NULL," +
				"user_logo TEXT NOT NULL)";
		db.execSQL(sql_person);

		String sql_main = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_MAIN
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"localid INTEGER NOT NULL," +
				"islocal INTEGER NOT NULL," +
				"oti_time INTEGER NOT NULL," +
				"oti_Milltime TEXT NOT NULL," +
				"oti_week TEXT NOT NULL," +
				"oti_day TEXT NOT NULL," +
				"oti_id TEXT NOT NULL," +
				"oti_title TEXT NOT NULL," +
				"oti_starttime TEXT NOT NULL," +
				"oti_endtime TEXT NOT NULL," +
				"oti_edittime TEXT NOT NULL," +
				"oti_type TEXT NOT NULL," +
				"otir_type TEXT NOT NULL," +
				"oti_step TEXT NOT NULL," +
				"oti_status TEXT NOT NULL," +
				"otir_status TEXT NOT NULL," +
				"oti_username TEXT NOT NULL," +
				"oti_top TEXT NOT NULL," +
				"oti_uid TEXT NOT NULL," +
				"user_logo TEXT NOT NULL," +
				"oti_nocktime TEXT NOT NULL," +
				"oti_companyid TEXT NOT NULL," +
				"oti_ifscore TEXT NOT NULL,"+
				"roomid TEXT NOT NULL," +
				"etype TEXT NOT NULL," +
				"isread TEXT NOT NULL," +
				"isneedscore TEXT NOT NULL," +
				"isdelay TEXT NOT NULL)";
			db.execSQL(sql_main);

		String sql_warn = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_CALENDAR_WARN
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"localid INTEGER NOT NULL," +
				"islocal INTEGER NOT NULL," +
				"oti_issubmit INTEGER default '0'," +
				"oti_detele INTEGER default '0'," +
				"oti_time TEXT NOT NULL," +
				"oti_Milltime TEXT NOT NULL," +
				"oti_week TEXT NOT NULL," +
				"oti_day TEXT NOT NULL," +
				"oti_id TEXT NOT NULL," +
				"oti_title TEXT NOT NULL," +
				"oti_starttime TEXT NOT NULL," +
				"oti_endtime TEXT NOT NULL," +
				"oti_edittime TEXT NOT NULL," +
				"oti_type TEXT NOT NULL," +
				"otir_type TEXT NOT NULL," +
				"oti_step TEXT NOT NULL," +
				"oti_status TEXT NOT NULL," +
				"otir_status TEXT NOT NULL," +
				"oti_username TEXT NOT NULL," +
				"oti_top TEXT NOT NULL," +
				"oti_uid TEXT NOT NULL," +
				"user_logo TEXT NOT NULL," +
				"oti_nocktime TEXT NOT NULL," +
				"oti_companyid TEXT NOT NULL," +
				"oti_score TEXT NOT NULL," +
				"oti_ifscore TEXT NOT NULL,"+
				"roomid TEXT NOT NULL)";
		db.execSQL(sql_warn);

		String sql10 = "CREATE TABLE  if not exists " + CalendarValue.DATEBASE_NAME10
				+ "(_id INTEGER DEFAULT '"
				+ 1
				+ "' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"uid_id TEXT NOT NULL," +
				"user_result TEXT NOT NULL)";
		db.execSQL(sql10);


	}

	/**
	 * Counts rows in sqlite_master whose type is table and whose name equals the trimmed argument;
	 * for example " tasks " is looked up as "tasks". A count above zero gives true. A null name,
	 * an empty result or any exception from the query gives false.
	 */
	public static boolean tabIsExist(SQLiteDatabase database, String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			// The name is bound as a query parameter rather than concatenated into the SQL text.
			Cursor cursor = database.rawQuery(sql, new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		}
		catch (Exception e) {
			// 有异常生成，表名是错误的
		}
		return result;
	}

}
