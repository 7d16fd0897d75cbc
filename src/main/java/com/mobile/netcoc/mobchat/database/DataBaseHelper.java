/*
 * Creates and manages per-user chat tables inside the single mobchat.db SQLite file. Each table
 * name is built by appending MoreContants.USERID, and for the message and talk-info tables also
 * MoreContants.TALK_ID, so each user or conversation gets its own table. onCreate builds only the
 * one table picked by MoreContants.SQL, while CreatSQL builds the table picked by its argument on
 * a given connection. Callers therefore set those static values before the first open and call
 * CreatSQL for each further table. The remaining methods wrap raw statements and queries, and
 * delete the database file.
 */
package com.mobile.netcoc.mobchat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;

/**
 * create Table for Message
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * One file holds every user's tables, so delectbase removes all of them together.
	 */
	private static String DATEBASE_NAME = "mobchat.db";
	/**
	 * With version 1, onUpgrade runs only after this number is raised.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Computed once when the helper is constructed; for example, USERID "5" and TALK_ID "9" give
	 * mobchat_message5_9. Later changes to MoreContants do not reach this field unless CreatSQL
	 * case 0 rebuilds it.
	 */
	private String TABLE_MESSAGE = "mobchat_message"
			+ MoreContants.USERID + "_" + MoreContants.TALK_ID;
	private String TABLE_MESSAGE_HOME = "mobchat_message_home"
			+ MoreContants.USERID;

	private String TABLE_MESSAGE_INDEX = "mobchat_message_delect"
			+ MoreContants.USERID;

	/**
	 * CreatSQL cases 3 and 4 do not rebuild their names, so this field and the talk-info name keep
	 * the values from construction time.
	 */
	private String TABLE_MORE_USERINFO = "mobchat_more"
			+ MoreContants.USERID;

	private String TABLE_MORE_TALKINFO = "mobchat_talk_info"
			+ MoreContants.USERID + "_" + MoreContants.TALK_ID;

	public DataBaseHelper(Context context) {
		super(context, DATEBASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file is first created, so afterwards just the one table chosen
	 * by MoreContants.SQL exists, and other tables must come from CreatSQL. A value outside 0 to 4
	 * leaves sql empty and creates nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "";
		switch (MoreContants.SQL) {
		case 0:
			// The _id primary key autoincrements, so newer rows get larger ids, which is what
			// gives query_desc its newest-first order.
			sql = "CREATE TABLE " + TABLE_MESSAGE
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "chat_id TEXT NOT NULL,oci_id REAL NOT NULL,"
					+ "oci_baseid TEXT NOT NULL,oci_attachtype TEXT NOT NULL,"
					+ "oci_attachid TEXT NOT NULL,oci_content TEXT NOT NULL,"
					+ "oci_usertype TEXT NOT NULL,oci_uid TEXT NOT NULL,"
					+ "oci_ip TEXT NOT NULL,oci_time TEXT NOT NULL,"
					+ "oud_name TEXT NOT NULL,oud_logo TEXT NOT NULL,"
					+ "oci_localid INTEGER NOT NULL,localtype TEXT NOT NULL,"
					+ "type TEXT NOT NULL,ocb_chattype TEXT NOT NULL)";
			db.execSQL(sql);
			break;
		case 1:
			sql = "CREATE TABLE " + TABLE_MESSAGE_HOME
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "oci_id REAL NOT NULL,oci_baseid TEXT NOT NULL,"
					+ "oci_attachtype TEXT NOT NULL,oci_attachid TEXT NOT NULL,"
					+ "oci_content TEXT NOT NULL,oci_usertype TEXT NOT NULL,"
					+ "oci_uid TEXT NOT NULL,oci_companyid TEXT NOT NULL,"
					+ "oci_time REAL NOT NULL,ocu_chattype TEXT NOT NULL,"
					+ "ocu_chatid TEXT NOT NULL,ocu_iftop REAL NOT NULL,"
					+ "ifnew TEXT NOT NULL,id TEXT NOT NULL,code TEXT NOT NULL,"
					+ "url TEXT NOT NULL,ocu_ifshow TEXT NOT NULL,"
					+ "ownid TEXT NOT NULL)";
			db.execSQL(sql);
			break;
		case 2:
			sql = "CREATE TABLE " + TABLE_MESSAGE_INDEX
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "chat_id TEXT NOT NULL,delect_id REAL NOT NULL)";
			db.execSQL(sql);
			break;
		case 3:
			System.out.println("TABLE_MORE_USERINFO   " + TABLE_MORE_USERINFO);
			sql = "CREATE TABLE " + TABLE_MORE_USERINFO
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "oui_id TEXT NOT NULL,oud_name TEXT NOT NULL,"
					+ "oud_logo TEXT NOT NULL,oud_gender TEXT NOT NULL,"
					+ "oud_usersign TEXT NOT NULL,oud_areaid TEXT NOT NULL,"
					+ "oud_departid TEXT NOT NULL,oud_positionid TEXT NOT NULL,"
					+ "oci_code TEXT NOT NULL,ocd_address TEXT NOT NULL)";
			db.execSQL(sql);
			break;

		case 4:
			sql = "CREATE TABLE " + TABLE_MORE_TALKINFO
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "ogi_code TEXT NOT NULL,ocu_ifshow TEXT NOT NULL,"
					+ "ocu_ifnote TEXT NOT NULL,ocu_iftop TEXT NOT NULL,"
					+ "ocu_chatid TEXT NOT NULL,ogi_userid TEXT NOT NULL,"
					+ "ogr_userid TEXT NOT NULL,url TEXT NOT NULL,"
					+ "oud_name TEXT NOT NULL,oud_logo TEXT NOT NULL)";
			db.execSQL(sql);
			break;

		}
	}

	/**
	 * Drops only the current conversation's message table, then recreates whichever table
	 * MoreContants.SQL selects, which need not be the table just dropped.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_MESSAGE;
		db.execSQL(sql);
		onCreate(db);
	}

	// 执行sql语句
	public void execSQL(String sql, Object[] bindArgs) {
		// Binds the values in bindArgs to the ? placeholders. Use query for statements that return
		// rows.
		SQLiteDatabase database = this.getReadableDatabase();
		database.execSQL(sql, bindArgs);
	}

	// 建表 0:会话消息表 1:首页消息表 2:删除索引表 3:用户信息表 4:会话信息表
	public synchronized void CreatSQL(int SQL, SQLiteDatabase db) {
		String sql = "";

		System.out
				.println("MoreContants.USERIDMoreContants.USERIDMoreContants.USERIDMoreContants.USERIDMoreContants.USERIDMoreContants.USERID    "
						+ MoreContants.USERID);

		switch (SQL) {
		case 0:
			TABLE_MESSAGE = "mobchat_message" + MoreContants.USERID + "_"
					+ MoreContants.TALK_ID;
			sql = "CREATE TABLE " + TABLE_MESSAGE
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "chat_id TEXT NOT NULL,oci_id REAL NOT NULL,"
					+ "oci_baseid TEXT NOT NULL,oci_attachtype TEXT NOT NULL,"
					+ "oci_attachid TEXT NOT NULL,oci_content TEXT NOT NULL,"
					+ "oci_usertype TEXT NOT NULL,oci_uid TEXT NOT NULL,"
					+ "oci_ip TEXT NOT NULL,oci_time TEXT NOT NULL,"
					+ "oud_name TEXT NOT NULL,oud_logo TEXT NOT NULL,"
					+ "oci_localid INTEGER NOT NULL,localtype TEXT NOT NULL,"
					+ "type TEXT NOT NULL,ocb_chattype TEXT NOT NULL)";

			break;
		case 1:
			TABLE_MESSAGE_HOME = "mobchat_message_home"
					+ MoreContants.USERID;
			sql = "CREATE TABLE " + TABLE_MESSAGE_HOME
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "oci_id REAL NOT NULL,oci_baseid TEXT NOT NULL,"
					+ "oci_attachtype TEXT NOT NULL,oci_attachid TEXT NOT NULL,"
					+ "oci_content TEXT NOT NULL,oci_usertype TEXT NOT NULL,"
					+ "oci_uid TEXT NOT NULL,oci_companyid TEXT NOT NULL,"
					+ "oci_time TEXT NOT NULL,ocu_chattype TEXT NOT NULL,"
					+ "ocu_chatid TEXT NOT NULL,ocu_iftop REAL NOT NULL,"
					+ "ifnew TEXT NOT NULL,id TEXT NOT NULL,code TEXT NOT NULL,"
					+ "url TEXT NOT NULL,ocu_ifshow TEXT NOT NULL,"
					+ "ownid TEXT NOT NULL)";
			break;
		case 2:
			TABLE_MESSAGE_INDEX = "mobchat_message_delect"
					+ MoreContants.USERID;
			sql = "CREATE TABLE " + TABLE_MESSAGE_INDEX
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "chat_id TEXT NOT NULL,delect_id REAL NOT NULL)";
			break;
		case 3:

			sql = "CREATE TABLE " + TABLE_MORE_USERINFO
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "oui_id TEXT NOT NULL,oud_name TEXT NOT NULL,"
					+ "oud_logo TEXT NOT NULL,oud_gender TEXT NOT NULL,"
					+ "oud_usersign TEXT NOT NULL,oud_areaid TEXT NOT NULL,"
					+ "oud_departid TEXT NOT NULL,oud_positionid TEXT NOT NULL,"
					+ "oci_code TEXT NOT NULL,ocd_address TEXT NOT NULL)";
			break;

		case 4:

			sql = "CREATE TABLE " + TABLE_MORE_TALKINFO
					+ "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "ogi_code TEXT NOT NULL,ocu_ifshow TEXT NOT NULL,"
					+ "ocu_ifnote TEXT NOT NULL,ocu_iftop TEXT NOT NULL,"
					+ "ocu_chatid TEXT NOT NULL,ogi_userid TEXT NOT NULL,"
					+ "ogr_userid TEXT NOT NULL,url TEXT NOT NULL,"
					+ "oud_name TEXT NOT NULL,oud_logo TEXT NOT NULL)";
			break;
		}
		db.execSQL(sql);
	}

	// 查询语句
	public Cursor query(String sql, String[] str_id) {
		SQLiteDatabase database = this.getReadableDatabase();
		return database.rawQuery(sql, str_id);
	}

	/**
	 * Returns all columns and rows of the named table, highest _id first; the table name goes into
	 * the statement as is and is not bound.
	 */
	public Cursor query_desc(String table) {
		SQLiteDatabase database = this.getReadableDatabase();
		String orderBy = "_id desc";
		return database.query(table, null, null, null, null, null, orderBy);
	}

	/**
	 * Deletes the whole mobchat.db file, including every user's tables, and returns true only if
	 * the file was removed.
	 */
	public boolean delectbase(Context context) {
		boolean flag = context.deleteDatabase(DATEBASE_NAME);
		return flag;
	}
}
