/*
 * Keeps a list of unfinished reminders, each a u_id and a type, in the DATEBASE_NOFINISH table.
 * insretPullData replaces the table's contents with a given list, deleCalendarClassIndex empties
 * it, CreatCalendarClassIndex creates it when absent, and findAllInfo loads it back as a stack.
 * Each method stores a new DataCalendMessageHelper in the shared static dbOpenHelper and closes it
 * before returning.
 */
package com.mobile.netcoc.mobchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.netcoc.mobchat.common.bean.CalendarValue;
import com.mobile.netcoc.mobchat.common.sqlitebean.SaveNoFinishQuest;

import java.util.List;
import java.util.Stack;

public class CalendarPullSQLManager {
	
	private static DataCalendMessageHelper dbOpenHelper;
	
	
	//插入提醒
	public static synchronized  void insretPullData (Context context,List<SaveNoFinishQuest> saveNoFinish) {
	
			SQLiteDatabase sqLiteDatabase = null;
		try {
			dbOpenHelper = new DataCalendMessageHelper(context, 1);
			sqLiteDatabase = dbOpenHelper.getReadableDatabase();
			//插入以前先将原始数据清掉
			sqLiteDatabase.delete(CalendarValue.DATEBASE_NOFINISH, null, null);
			// This call replaces the shared dbOpenHelper with the helper it creates and closes, so
			// the close calls below act on that helper.
			CreatCalendarClassIndex(context);//表不存在时建表
			if (DataCalendMessageHelper.tabIsExist(sqLiteDatabase, CalendarValue.DATEBASE_NOFINISH)) {
			}
			// Rows are inserted in list order. An empty list leaves the table empty.
			for (int i = 0; i < saveNoFinish.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(SaveNoFinishQuest.U_ID, saveNoFinish.get(i).getId());
				values.put(SaveNoFinishQuest.TYPE, saveNoFinish.get(i).getType());
				sqLiteDatabase.insert(CalendarValue.DATEBASE_NOFINISH, null, values);
			}
			if(sqLiteDatabase.isOpen()){
				sqLiteDatabase.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
			dbOpenHelper.close();
		}
	}
	


	/**
	 * 删除表中全部数据
	 * @param context
	 */
	public static void deleCalendarClassIndex(Context context) {
		try {
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
			sqLiteDatabase.delete(CalendarValue.DATEBASE_NOFINISH, null, null);
			sqLiteDatabase.close();
			dbOpenHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  建立未完成提醒的表
	 * @param context
	 */
	public static void CreatCalendarClassIndex(Context context) {
		try {
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			SQLiteDatabase sqLite = dbOpenHelper.getWritableDatabase();
			// _id autoincrements, and u_id and type are required integers, matching the two values
			// insretPullData writes.
			String sql_nofinish="CREATE TABLE  if not exists "
					+CalendarValue.DATEBASE_NOFINISH+
					"(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"+
					"u_id INTEGER NOT NULL,"+
					"type INTEGER NOT NULL)";
			sqLite.execSQL(sql_nofinish);
			if(sqLite.isOpen()){
				sqLite.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	/**
	 * 取出nofinish 表中的全部数据加载到栈中
	 * 
	 */
	public static synchronized Stack<SaveNoFinishQuest> findAllInfo(Context context) {
		Cursor cursor = null;
		Stack<SaveNoFinishQuest> saveNoFinishQuests=new Stack<SaveNoFinishQuest>();
		dbOpenHelper = new DataCalendMessageHelper(context, 2);
		SQLiteDatabase sqLiteDatabase=dbOpenHelper.getWritableDatabase();
		try {
			cursor = sqLiteDatabase.query(CalendarValue.DATEBASE_NOFINISH, null,
					null, null, null, null, null, null);
			if(cursor==null){
				dbOpenHelper.CreatSQL();
				// Returns null only when the query yields no cursor. An empty table gives an empty
				// stack.
				return null;
			}
			int totalCount=cursor.getCount();
			if(totalCount>0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SaveNoFinishQuest saveNoFinishQuest=new SaveNoFinishQuest();
					int u_id=cursor.getInt(cursor.getColumnIndex(SaveNoFinishQuest.U_ID));
					int type=cursor.getInt(cursor.getColumnIndex(SaveNoFinishQuest.TYPE));
					
					saveNoFinishQuest.setId(u_id);
					saveNoFinishQuest.setType(type);
					// Pushing in cursor order puts the last row on top, so pop returns rows in
					// reverse: rows A, B, C pop as C, B, A.
					saveNoFinishQuests.push(saveNoFinishQuest);
					cursor.moveToNext();
				}	
				if (!cursor.isClosed()){
					cursor.close();
				}
				if(sqLiteDatabase.isOpen()){
					sqLiteDatabase.close();
					dbOpenHelper.close();
				}
				return saveNoFinishQuests;
			}
			cursor.close();
			sqLiteDatabase.close();
			dbOpenHelper.close();
		} catch (Exception e) {
			// On failure the returned stack holds whatever rows were pushed before the error.
			e.printStackTrace();
			sqLiteDatabase.close();
			dbOpenHelper.close();
			if(cursor!=null){
				cursor.close();
			}
		}
		return saveNoFinishQuests;
	 }
}
