/*
 * Defines the app's SQLite database: its file name, its schema version and the nine fixed tables
 * created on first open. When a stored database has an older version, onUpgrade drops those nine
 * tables and calls onCreate, so their rows are lost rather than migrated. Column names must equal
 * the field names of the object classes mapped by the reflective helpers, since rows are matched
 * to fields by name.
 */
package com.mobile.netcoc.mobchat.zzdb.zzbase;

import static com.mobile.netcoc.mobchat.zzdb.zzbase.ZZTable.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 
 * 类说明:
 * 数据库操作父类，用于定义和管理数据库中的表结构，此操作仅适用于表结构一经定义就不会再改变的情况
 * 如果表结构可能会改变，建议设计一张小表，在该表中存放相关类型的表信息，然后据此建表和更新表结构
 * 
 */
public class ZZDatabaseSQL extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an older database, which wipes
	 * the fixed tables; a database stored at version 1 already goes through that path on first
	 * open.
	 */
	private static final int VERSION = 2; // 版本号
	/**
	 * File name of the database inside the app's private database directory.
	 */
	public static final String DB_NAME = "DB_ZZ_MOBCHAT"; // 数据库名称

	/**
	 * Building the helper does not open the file. The database is created or upgraded on the first
	 * getReadableDatabase or getWritableDatabase call, and the null argument selects the default
	 * cursor factory.
	 */
	public ZZDatabaseSQL(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建新的表结构
		String t_chat_room = "CREATE TABLE IF NOT EXISTS " + T_CHAT_ROOM +"" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"chat_id INTEGER," +
				"base_id INTEGER," +
				"chat_type INTEGER," +
				"is_value INTEGER," +
				"last_chat_id INTEGER," +
				"belong_user_id TEXT," +
				"room_own_id TEXT," +
				"room_image TEXT," +
				"room_name TEXT," +
				"room_background TEXT," +
				"if_home TEXT," +
				"if_top TEXT," +
				"if_show TEXT," +
				"if_note TEXT)";

		// 创建新的表结构
		String t_friends = "CREATE TABLE IF NOT EXISTS " + T_FRIENDS + "" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"identity INTEGER," +
				"oud_userid TEXT," +
				"is_value INTEGER," +
				"ocd_path TEXT," +
				"ocd_logotime TEXT," +
				"ocd_logo TEXT," +
				"oci_code TEXT," +
				"ocfp_code TEXT," +
				"ocfd_code TEXT," +
				"oud_gender TEXT," +
				"oud_logotime TEXT," +
				"oud_areaid TEXT," +
				"oud_industryid TEXT," +
				"oud_positionid TEXT," +
				"oud_departid TEXT," +
				"oud_companyid TEXT," +
				"oui_lasttime TEXT," +
				"oui_mail TEXT," +
				"orf_time TEXT," +
				"belong_user_id TEXT," +
				"friend_list_count TEXT," +
				"userlogo_url TEXT," +
				"ous_status TEXT," +
				"oud_usersign TEXT," +
				"oui_mobile TEXT," +
				"oud_name TEXT," +
				"oud_logo TEXT)";

		// 创建新的表结构
		String t_organization = "CREATE TABLE IF NOT EXISTS " + T_ORGANIZATION + "" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"oqc_id TEXT," +
				"oqc_type TEXT," +
				"oqc_fromuid TEXT," +
				"oqc_tocompanyid TEXT," +
				"oqc_edittime TEXT," +
				"oqc_status TEXT," +
				"oud_name TEXT," +
				"oud_logo TEXT," +
				"oud_path TEXT," +
				"oud_usersign TEXT," +
				"oci_code TEXT," +
				"ocd_path TEXT)";

		// 创建评分表结构
		String t_grade_list = "CREATE TABLE IF NOT EXISTS " + T_GRADE_LIST + "" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"index_row INTEGER," +
				"oud_path TEXT," +
				"oud_name TEXT," +
				"otir_type TEXT," +
				"otir_userid TEXT," +
				"otir_time TEXT," +
				"otir_childid TEXT," +
				"otir_status TEXT," +
				"otir_score TEXT," +
				"otir_ifscore TEXT," +
				"oti_id TEXT)";

		// 创建群组列表数据库表
		String t_groups = "CREATE TABLE IF NOT EXISTS " + T_GROUPS + "" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"ogi_id INTEGER," +
				"base_id TEXT," +
				"belong_user_id TEXT," +
				"userlogo_url TEXT," +
				"ogi_logo TEXT," +
				"group_name TEXT," +
				"organization_list_count TEXT)";

		// 创建群组成员列表数据库表
		String t_group_members = "CREATE TABLE IF NOT EXISTS " + T_GROUP_MEMBERS + "" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"identity INTEGER," +
				"belong_user_id TEXT," +
				"oud_path TEXT," +
				"oud_name TEXT," +
				"oud_logotime TEXT," +
				"oud_logo TEXT," +
				"ogr_status TEXT," +
				"ogr_userid TEXT," +
				"ogr_groupid TEXT," +
				"ocb_chatid TEXT," +
				"ogr_id TEXT)";

		// 创建我的评分表结构
		String t_recive_grade = "CREATE TABLE IF NOT EXISTS " + T_RECIVE_GRADE + "" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"otis_id INTEGER," +
				"belong_user_id TEXT," +
				"otis_time TEXT," +
				"otis_score TEXT," +
				"otis_taskid TEXT," +
				"otis_uid TEXT," +
				"otis_userid TEXT)";

		// 创建日程表结构
		String t_schedule = "CREATE TABLE IF NOT EXISTS " + T_SCHEDULE + "" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"is_local INTEGER," +
				"is_sys INTEGER," +
				"is_company INTEGER," +
				"need_add_str TEXT," +
				"wait_update_str TEXT," +
				"attach_str TEXT," +
				"copy_member_str TEXT," +
				"revice_member_str TEXT," +
				"oti_edittime TEXT," +
				"oti_top TEXT," +
				"oti_ifattach INTEGER," +
				"oti_ifsound INTEGER," +
				"oti_ifscore INTEGER," +
				"oti_ifchat INTEGER," +
				"over_due_remind INTEGER," +
				"new_remind INTEGER," +
				"oti_uid TEXT," +
				"oti_score TEXT," +
				"oti_companyid TEXT," +
				"oti_nocktime_str TEXT," +
				"oti_nocktime INTEGER," +
				"oti_endtime INTEGER," +
				"oti_starttime INTEGER," +
				"initiator_image TEXT," +
				"initiator TEXT," +
				"initiator_id INTEGER," +
				"oti_title TEXT," +
				"oti_baseid TEXT," +
				"oti_total_status INTEGER," +
				"oti_status INTEGER," +
				"relate INTEGER," +
				"type INTEGER," +
				"oti_id TEXT," +
				"local_id INTEGER)";

		// 创建通知信息表结构
		String t_new_message = "CREATE TABLE IF NOT EXISTS " + T_NEW_MESSAGE + "" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"baseid INTEGER," +
				"chatid TEXT," +
				"url TEXT," +
				"ownid TEXT," +
				"code TEXT," +
				"user_id TEXT," +
				"last_msg_id INTEGER," +
				"iftop TEXT," +
				"ifnew INTEGER," +
				"if_read INTEGER," +
				"attachtype INTEGER," +
				"chattype INTEGER," +
				"time TEXT," +
				"uid TEXT," +
				"usertype TEXT," +
				"content TEXT," +
				"is_value INTEGER)";

		// Each statement uses IF NOT EXISTS, so running onCreate again, as onUpgrade does, leaves
		// existing tables intact. The per-user schedule and message tables built from ZZTable are
		// not created here.
		db.execSQL(t_chat_room);
		db.execSQL(t_friends);
		db.execSQL(t_organization);
		db.execSQL(t_grade_list);
		db.execSQL(t_groups);
		db.execSQL(t_group_members);
		// T_RECIVE_GRADE stores otis_time as TEXT, which is why the grade time is read with
		// getString and parsed to a number.
		db.execSQL(t_recive_grade);
		db.execSQL(t_schedule);
		// T_NEW_MESSAGE resolves to MSG_T_NEW_MESSAGE, so the real table name differs from the
		// constant's name.
		db.execSQL(t_new_message);
	}

	/**
	 * 删除旧表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除旧的表结构
		db.execSQL("DROP TABLE IF EXISTS " + T_CHAT_ROOM);
		// Only the nine fixed names are dropped. Per-user tables such as T_SCHEDULE_<user> or
		// T_MESSAGE_<user>_<chat> survive an upgrade and keep their old columns.
		db.execSQL("DROP TABLE IF EXISTS " + T_FRIENDS);
		db.execSQL("DROP TABLE IF EXISTS " + T_ORGANIZATION);
		db.execSQL("DROP TABLE IF EXISTS " + T_GRADE_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + T_GROUPS);
		db.execSQL("DROP TABLE IF EXISTS " + T_GROUP_MEMBERS);
		db.execSQL("DROP TABLE IF EXISTS " + T_RECIVE_GRADE);
		db.execSQL("DROP TABLE IF EXISTS " + T_SCHEDULE);
		db.execSQL("DROP TABLE IF EXISTS " + T_NEW_MESSAGE);

		// 创建新的表
		onCreate(db);
	}
}
