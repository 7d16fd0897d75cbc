/*
 * Reads calendar entries and a per-user cache table from SQLite through DataCalendMessageHelper,
 * using static methods that each open a helper, query, and close the database and helper before
 * returning. The calendar queries turn rows of the main table into CalendarDay groups, each
 * holding CalendarDayItem objects: grouped by stored day, spread over a 15-day window, or reduced
 * to the day keys of a month that have entries. The friend methods read, upsert and delete one
 * result string per user id in a second table. On a query failure, most methods call CreatSQL() on
 * the helper and return null, false or 0. The static helper fields are overwritten by every call,
 * so each method works only with the helper it created itself.
 */
package com.mobile.netcoc.mobchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.netcoc.mobchat.common.bean.CalendarDay;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarValue;
import com.mobile.netcoc.mobchat.common.sqlitebean.CalendarMainBean;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All data access goes through static methods, so callers need no instance.
 */
public class CalendarSQLManager {
	
	/**
	 * Set only by the constructor; the static methods use the Context passed to them instead.
	 */
	private static Context context;
	/**
	 * Replaced by a new helper (type 0) in each calendar query method and closed in that method's
	 * finally block.
	 */
	private static DataCalendMessageHelper dbOpenHelper;
	/**
	 * Replaced by a new helper (type 10) in each friend-table method; findFriendInfo also replaces
	 * it while insretFriendIndex is running.
	 */
	private static DataCalendMessageHelper OpenHelper;
	
	public CalendarSQLManager(Context context, int SQL_TYPE) {
		CalendarSQLManager.context = context;
	}
	/**
	 * Returns entries whose OTI_TIME lies in [oti_time, end_time] and whose status is not "0",
	 * grouped into one CalendarDay per distinct OTI_TIME; returns null when nothing matches or the
	 * query fails.
	 */
	public static List<CalendarDay> findTimeInfo(Context context,String oti_time,String end_time){
		Cursor   cursor   =   null;
		List<CalendarDay> calendarDays = new ArrayList<CalendarDay>();
		dbOpenHelper = new DataCalendMessageHelper(context,0);
		long m = System.currentTimeMillis();
		System.out.println("开始:" + m);  
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		try {
			// Ordering by OTI_TIME ascending puts rows of the same time next to each other, which
			// the grouping loop below relies on.
			cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_TIME +">=?" +" and " +CalendarMainBean.OTI_TIME +"<=? and " + CalendarMainBean.OTI_STATUS + " <> ?", new String[]{oti_time,end_time,"0"} , null, null, CalendarMainBean.OTI_TIME +" asc", null); 
			// A null cursor is treated like a missing table: the helper is asked to create its
			// tables and the caller gets null.
			if(cursor==null){
				dbOpenHelper.CreatSQL();
				return null ;
			}
			int total = cursor.getCount();
			if(total>0){
				cursor.moveToFirst();
				CalendarDay calendarDay = new CalendarDay();
				List<CalendarDayItem> calendarDayItems = new ArrayList<CalendarDayItem>();
				// The first row's time starts the first group, so the first pass through the loop
				// does not close an empty group.
				String assert_time = String.valueOf(cursor.getInt(cursor.getColumnIndex(CalendarMainBean.OTI_TIME)));
				calendarDay.oti_time = String.valueOf(cursor.getInt(cursor.getColumnIndex(CalendarMainBean.OTI_TIME)));
				while(!cursor.isAfterLast()){
					assert_time = String.valueOf(cursor.getInt(cursor.getColumnIndex(CalendarMainBean.OTI_TIME)));
					// A change of time closes the current group. Example: times 5, 5, 7 give two
					// days, with two items and one item.
					if (!calendarDay.oti_time.equals(assert_time)){
						calendarDays.add(calendarDay);
						calendarDay = new CalendarDay();
						calendarDayItems = new ArrayList<CalendarDayItem>();
					}
					
					calendarDay.oti_time  = String.valueOf(cursor.getInt(cursor.getColumnIndex(CalendarMainBean.OTI_TIME)));
					calendarDay.oti_Milltime  = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_MILLTIME));
					calendarDay.oti_week  = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_WEEK));
					calendarDay.oti_day  = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_DAY));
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
					dayitem.localid= cursor.getInt(cursor.getColumnIndex(CalendarMainBean.LOCALID));
					dayitem.oti_nocktime= cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
					calendarDayItems.add(dayitem);
					// Reassigned on every row, so the day always points at the list the current
					// row was added to.
					calendarDay.calendarDays = calendarDayItems;
					cursor.moveToNext();		    
				}
				// The last group is never closed inside the loop, so it is added here.
				calendarDays.add(calendarDay);
				long m2 = System.currentTimeMillis();  
				System.out.println("结束:" + m2);  
				System.out.println("用时:" + (m2 - m));  
				return calendarDays;
			}
		} catch (Exception e) {
			// Any read or parse failure returns null after CreatSQL(); the finally block still
			// closes the cursor, database and helper.
			dbOpenHelper.CreatSQL();
			return null;
		} finally{
			if(cursor != null)
				cursor.close();
			db.close();
			dbOpenHelper.close();
		}
		// Reached when the query returned zero rows.
		return null;
	}
	/**
	 * Spreads matching entries over the 15 days after start_calendar. An entry is listed under
	 * every day its start-to-end span covers, and only days that end up with at least one entry
	 * are returned. oti_start is not read.
	 */
	synchronized public static List<CalendarDay> findTimeContainInfo(Context context,String oti_start,String end_time,Calendar start_calendar){
		long m = System.currentTimeMillis();  
		System.out.println("开始:" + m);  
		Cursor   cursor   =   null;
		List<Long> calendar_list = new ArrayList<Long>();
		Calendar calendar_new = Calendar.getInstance();
		calendar_new.setTimeInMillis(start_calendar.getTimeInMillis());
		List<CalendarDay> everyDayCalendarDays = new ArrayList<CalendarDay>();
		// Pre-builds 15 empty days and their day keys. The date is advanced before the key is
		// taken, so the window begins the day after start_calendar.
		for (int i = 0; i < 15; i++) {
			List<CalendarDayItem> dayItems = new ArrayList<CalendarDayItem>();
			CalendarDay day = new CalendarDay();
			day.calendarDays = dayItems;
			everyDayCalendarDays.add(day);
			calendar_new.add(Calendar.DATE, 1);
			String now_time = CalendarUtil.getTodayStr(calendar_new.getTimeInMillis());
			calendar_list.add(Long.valueOf(now_time));
		}
		// Turns the first and last day keys back into strings and keeps their first 10 characters,
		// which are then used as second-based bounds.
		String new_startTime = CalendarUtil.getStryyyyMMdd(""+String.valueOf(calendar_list.get(0))).substring(0, 10);
		String new_endTime = CalendarUtil.getStryyyyMMdd(""+String.valueOf(calendar_list.get(calendar_list.size()-1))).substring(0, 10);
		// Adds one day in seconds (24*60*60 = 86400) so that entries starting on the last day are
		// still matched.
		String endTime = String.valueOf((Long.valueOf(new_endTime)+1*24*60*60));
		dbOpenHelper = new DataCalendMessageHelper(context,0);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		try {
			// Overlap test: the entry starts before the window ends and ends after the window
			// starts.
			cursor = db.query(CalendarValue.DATEBASE_MAIN, null, CalendarMainBean.OTI_STARTTIME +"<=?" +" and " +CalendarMainBean.OTI_ENDTIME +">=? and " + CalendarMainBean.OTI_STATUS+" <> ?", new String[]{endTime,new_startTime,"0"} , null, null, CalendarMainBean.OTI_STARTTIME +" asc", null);     
			if(cursor==null){
				dbOpenHelper.CreatSQL();
				return null ;
			}
			int total = cursor.getCount();
			if(total>0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					CalendarDay calendarDay = new CalendarDay();
					calendarDay.oti_time  = String.valueOf(cursor.getInt(cursor.getColumnIndex(CalendarMainBean.OTI_TIME)));
					calendarDay.oti_Milltime  = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_MILLTIME));
					calendarDay.oti_week  = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_WEEK));
					calendarDay.oti_day  = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_DAY));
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
					dayitem.localid= cursor.getInt(cursor.getColumnIndex(CalendarMainBean.LOCALID));
					dayitem.oti_nocktime = cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_NOCKTIME));
					// The entry's start and end are reduced to day keys, so they can be compared
					// with the window's keys as longs.
					for (int i = 0; i < calendar_list.size(); i++) {
							Long day_calendar = calendar_list.get(i); 
							long oti_starttime =  Long.valueOf(CalendarUtil.getTodayYyyyMmDdStr(dayitem.oti_starttime));
							long oti_entttime =  Long.valueOf(CalendarUtil.getTodayYyyyMmDdStr(dayitem.oti_endtime));
							// Keys rise with i, so once the entry has ended before day i it cannot
							// cover any later day.
							if(oti_entttime<day_calendar){
								break;
							}
							// The same CalendarDayItem object is added to each covered day, so
							// changing it in one day changes it in all of them.
							if(oti_starttime<=day_calendar && day_calendar <= oti_entttime){
								everyDayCalendarDays.get(i).oti_time  = "" + String.valueOf(calendar_list.get(i));
								everyDayCalendarDays.get(i).oti_Milltime  = CalendarUtil.getStryyyyMMdd(""+day_calendar);
								// Calendar.DAY_OF_WEEK runs from 1 to 7.
								everyDayCalendarDays.get(i).oti_week  = String.valueOf(CalendarUtil.getCalendar4yyyyMMdd(""+day_calendar).get(Calendar.DAY_OF_WEEK));
								// MONTH is zero-based, hence +1; for example a key for March 5
								// gives "3-5".
								everyDayCalendarDays.get(i).oti_day  = String.valueOf(CalendarUtil.getCalendar4yyyyMMdd(""+day_calendar).get(Calendar.MONTH)+1)+"-"+String.valueOf(CalendarUtil.getCalendar4yyyyMMdd(""+day_calendar).get(Calendar.DAY_OF_MONTH));
								everyDayCalendarDays.get(i).calendarDays.add(dayitem);
							}
						}
					cursor.moveToNext();		    
				 }
				// Removes empty days in place: index moves on only past kept days. Example with
				// sizes [0,2,0]: remove, keep, remove, leaving [2]. The loop runs 15 times, once
				// for each original day.
				int index = 0;
				for (int i = 0; i < 15; i++) {
					if(everyDayCalendarDays.get(index).calendarDays.size()==0){
						everyDayCalendarDays.remove(index);
					}else{
						index++;
					}
				}
				long m2 = System.currentTimeMillis();  
				System.out.println("结束:" + m2);  
				System.out.println("用时:" + (m2 - m));  
				return everyDayCalendarDays;
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
			return null;
		}finally{
			if(cursor != null)
				cursor.close();
			db.close();
			dbOpenHelper.close();
		}
		return null;
	}
	/**
	 * Returns the day keys of start_calendar's month that are covered by at least one entry whose
	 * status is not "0", each key listed once, in order of first match; returns null when no rows
	 * match or on failure.
	 */
	public static List<String> findMonthTimeContainInfo(Context context,Calendar start_calendar){
		List<Long> calendar_month_list = new ArrayList<Long>();
		List<String> calendar_list = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(start_calendar.getTimeInMillis());
		
		Cursor   cursor   =   null;
		// The month length is read before the date is moved to day 1.
		int max = CalendarUtil.getCurrentMonthLastDay(calendar);
		// Walks the month from day 1 and keeps the original time of day; only first_calendar is
		// set to midnight for the lower bound.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		Calendar first_calendar = (Calendar) calendar.clone();
		first_calendar.set(Calendar.HOUR_OF_DAY, 0);
		first_calendar.set(Calendar.MINUTE, 0);
		first_calendar.set(Calendar.SECOND, 0);
		first_calendar.set(Calendar.MILLISECOND, 0);
		// Keeping 10 characters of a 13-digit millisecond value gives whole seconds, the unit the
		// start and end columns are compared in.
		String frist_day = first_calendar.getTimeInMillis()+"";
		frist_day = frist_day.substring(0, 10);
		// Builds one day key for each day of the month, in ascending order.
		for (int j = 0; j < max; j++) {
			String day = calendar.getTimeInMillis()+"";
			day = day.substring(0, 10);
			calendar_month_list.add(Long.valueOf(CalendarUtil.getTodayYyyyMmDdStr(day)));
			calendar.add(Calendar.DATE, 1);
		}
		// Builds the query's upper bound from the calendar as the loop left it, keeping its time
		// of day.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DATE, -1);
		String end_day = calendar.getTimeInMillis()+"";
		end_day = end_day.substring(0, 10);
		dbOpenHelper = new DataCalendMessageHelper(context,0);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		try {
			// Reads only the start and end columns, because only covered days are needed here.
			cursor = db.query(CalendarValue.DATEBASE_MAIN, new String[]{CalendarMainBean.OTI_STARTTIME,CalendarMainBean.OTI_ENDTIME}, CalendarMainBean.OTI_STARTTIME +"<=?" +" and " +CalendarMainBean.OTI_ENDTIME +">=? and " + CalendarMainBean.OTI_STATUS + " <> ?", new String[]{end_day,frist_day,"0"} , null, null, CalendarMainBean.OTI_STARTTIME +" asc", null);     
			if(cursor==null){
				dbOpenHelper.CreatSQL();
				return null ;
			}
			int total = cursor.getCount();
			if(total>0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					long oti_starttime = Long.valueOf(CalendarUtil.getTodayYyyyMmDdStr(cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_STARTTIME))));
					long oti_endtime = Long.valueOf(CalendarUtil.getTodayYyyyMmDdStr(cursor.getString(cursor.getColumnIndex(CalendarMainBean.OTI_ENDTIME))));
					for (int j = 0; j < calendar_month_list.size(); j++) {
						// Keeps a day when it falls inside the entry's start-to-end day range,
						// bounds included.
						if(oti_starttime<=calendar_month_list.get(j) && calendar_month_list.get(j) <= oti_endtime){
							String cantain_day = ""+String.valueOf(calendar_month_list.get(j));
							// Overlapping entries would add the same day again, so existing keys
							// are skipped.
							if(!calendar_list.contains(cantain_day)){
								calendar_list.add(cantain_day);
							}
						}
					}
					cursor.moveToNext();		    
				 }
				return calendar_list;
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL();
			return null;
		}finally{
			if(cursor != null)
				cursor.close();
			// The database and helper are closed only while the database is still open.
			if(db.isOpen()){
				db.close();
				dbOpenHelper.close();
			}
		}
		return null;
	}
	/**
	 * 删除该关注的好友信息
	 */
	public static int deleteFriendInfo(Context context,String u_id ){
		// Stays 0 when the delete throws, so callers cannot tell a failure from "no rows".
		int delete = 0;
		OpenHelper = new DataCalendMessageHelper(context,10);
        SQLiteDatabase db = OpenHelper.getWritableDatabase();
        try{
            // db.delete returns the number of rows removed for this user id.
            delete = db.delete(CalendarValue.DATEBASE_NAME10, CalendarValue.UID_ID+"=?", new String[]{u_id});
            db.close();
            OpenHelper.close();
        }catch(Exception e){
            e.printStackTrace();
            OpenHelper.CreatSQL();
            db.close();
            OpenHelper.close();
        }
        return delete;
	}
	public static void insretFriendIndex(Context context,String u_id,String result){
		// findFriendInfo replaces the static OpenHelper, so the local reference keeps the helper
		// that owns db and is closed at the end.
		DataCalendMessageHelper helper = OpenHelper = new DataCalendMessageHelper(context,10);
        SQLiteDatabase db = OpenHelper.getReadableDatabase();
		
        try{
            ContentValues values = new ContentValues();
            values.put(CalendarValue.UID_ID, u_id);
            values.put(CalendarValue.USER_RESULT, result);
            // Upsert: an existing row for u_id is updated, otherwise a new row is inserted, so
            // each id keeps at most one row through this path.
            if(findFriendInfo(context, u_id)){
                db.update(CalendarValue.DATEBASE_NAME10, values, CalendarValue.UID_ID + "=?", new String[]{u_id}); 
            }else{
                db.insert(CalendarValue.DATEBASE_NAME10, null, values);   
            }
            db.close();
            helper.close();
		}catch(Exception e){
			e.printStackTrace();
		} 
		
		
	}
	/**
	 * True when at least one row exists for u_id; false when none exist or the query throws.
	 */
	public static boolean findFriendInfo(Context context,String u_id){
		OpenHelper = new DataCalendMessageHelper(context,10);
        SQLiteDatabase db = OpenHelper.getReadableDatabase();
        boolean isHaveData = false;
        try{
            Cursor  cursor  = db.query(CalendarValue.DATEBASE_NAME10, null, CalendarValue.UID_ID+"=?", new String[]{u_id}, null, null, null);
            int total = cursor.getCount();
            cursor.close();
            db.close();
            OpenHelper.close();        
            // Computed after the cursor and database are closed, because only the count is needed.
            isHaveData = (total > 0) ? true : false;
        }catch(Exception e){
            e.printStackTrace();
            OpenHelper.CreatSQL();
            db.close();
            OpenHelper.close();
        }
        return isHaveData;
	}
	/**
	 * Returns the stored result string for u_id, or null when there is no row or the read fails.
	 */
	public static String findU_FriendInfo(Context context,String u_id){
		String result = null;
		OpenHelper = new DataCalendMessageHelper(context,10);
		SQLiteDatabase db = OpenHelper.getReadableDatabase();
		try{ 
			Cursor   cursor   =  db.query(CalendarValue.DATEBASE_NAME10, null, CalendarValue.UID_ID+"= ?", new String[]{u_id}, null, null,null, null);   
			int total = cursor.getCount();
			if(total>0){
				cursor.moveToFirst();
				// If several rows match, each overwrites result, so the last row's value is
				// returned.
				while (!cursor.isAfterLast()) {
					result = cursor.getString(cursor.getColumnIndex(CalendarValue.USER_RESULT));
					cursor.moveToNext();
				}
			}
			cursor.close();
			db.close();
			OpenHelper.close();
			
		}catch(Exception e){
			OpenHelper.CreatSQL();
			db.close();
			OpenHelper.close();
		}
		return result;
	}
}
