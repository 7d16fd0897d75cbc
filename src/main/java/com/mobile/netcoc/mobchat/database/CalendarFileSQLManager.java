/*
 * Keeps the attachment rows of calendar events in the DATEBASE_FILE table. The rows are keyed by a
 * local event id (LOCALID), a remote event id (OTI_ID), an attachment id (OAI_ID) and a local file
 * id (LOCAL_FILE_ID). Most public methods store a fresh DataCalendMessageHelper in the shared
 * static dbOpenHelper, open the database, run one insert, update, delete or query, and then close
 * the database and the helper again. The have*Calendar counters and the SQLiteDatabase overload of
 * deleFileCalendar instead work on a database their caller already has open. This lets the insert,
 * edit, find and upsert methods check for existing rows and clear them before writing. Failures
 * are printed and swallowed, and the boolean methods report them as false.
 */
package com.mobile.netcoc.mobchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.netcoc.mobchat.common.bean.CalendarValue;
import com.mobile.netcoc.mobchat.common.sqlitebean.FilePathBean;
import com.mobile.netcoc.mobchat.zznotic.AlarmHelper;

import java.util.ArrayList;
import java.util.List;

public class CalendarFileSQLManager {
	
	/**
	 * Helper shared by every method and replaced on each call. The counters fall back on it to run
	 * CreatSQL when a query returns no cursor, so they rely on some method having set it first.
	 */
	private static DataCalendMessageHelper dbOpenHelper;
	
	
	//在创建事件时候 插入本地图片表
	public static synchronized  void insretFileData (Context context,List<FilePathBean> filePathList) {
		dbOpenHelper = new DataCalendMessageHelper(context, 1);
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		try {
			// When the table is missing, nothing is written, but the database is still closed
			// below.
			if (DataCalendMessageHelper.tabIsExist(database, CalendarValue.DATEBASE_FILE)) {
				if(filePathList.size()>0){
					// Only the first bean is checked. When it is not yet local (0), every stored
					// row with its localId is deleted before the list is inserted, so saving the
					// same event again does not duplicate its attachments. Rows for any other
					// localId that appears later in the list are left alone.
					if(filePathList.get(0).getIsLocal()==0){//在添加时候判断这个localID 是否已经存储过，已存储的先删除
						Cursor cursor=database.query(CalendarValue.DATEBASE_FILE, null, FilePathBean.LOCALID+" =?", new String[]{filePathList.get(0).getLocalId()+""},null,null,null,null);
						if(cursor!=null&&cursor.getCount()>0){
							deleFileCalendar(context, filePathList.get(0).getLocalId(), database);
						}
						if (cursor!=null) {
							cursor.close();
						}
					}
				}
				// Each bean becomes one new row and keeps its own localId. An empty list inserts
				// nothing.
				for (int i = 0; i < filePathList.size(); i++) {
					ContentValues values = new ContentValues();
					values.put(FilePathBean.LOCALID,filePathList.get(i).getLocalId());
					values.put(FilePathBean.ISLOCAL,filePathList.get(i).getIsLocal());
					values.put(FilePathBean.OTI_ID,filePathList.get(i).getOti_id());
					values.put(FilePathBean.OAI_TYPE, filePathList.get(i).getOai_type());
					values.put(FilePathBean.OAI_LONG, filePathList.get(i).getOai_long());
					values.put(FilePathBean.LOCAL_FILE_ID, filePathList.get(i).getLocal_file_id());
					values.put(FilePathBean.FILE_PATH, filePathList.get(i).getFile_path());
					values.put(FilePathBean.OAI_ID, filePathList.get(i).getOai_id());
					database.insert(CalendarValue.DATEBASE_FILE, null, values);
				}
			} 
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The database and helper are closed on failure too, so the next call opens a fresh
			// connection.
			database.close();
			dbOpenHelper.close();
		}
	}

	/**
	 * 更新和插入使用这个
	 * @param context
	 * @param filePathList
	 * @param localID	写入的所有附件都使用这个localID
	 */
	public static synchronized void editFileData(Context context,List<FilePathBean> filePathList,int localID){
		dbOpenHelper = new DataCalendMessageHelper(context, 1);
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			if (DataCalendMessageHelper.tabIsExist(database, CalendarValue.DATEBASE_FILE)) {
				if(filePathList.size()>0){
					// Unlike insretFileData, the clear here does not depend on isLocal. Whenever
					// the list is non-empty, any rows for localID are removed and the list is
					// reinserted, so the call replaces the event's attachments. An empty list
					// leaves the existing rows untouched.
					cursor=database.query(CalendarValue.DATEBASE_FILE, null, FilePathBean.LOCALID+" =?", new String[]{localID+""},null,null,null,null);
					if(cursor!=null&&cursor.getCount()>0){
						deleFileCalendar(context, localID, database);
					}
					if (cursor!=null) {
						cursor.close();
					}
				}
				for (int i = 0; i < filePathList.size(); i++) {
					ContentValues values = new ContentValues();
					// The localID argument overrides each bean's own localId, so all rows land
					// under the same event.
					values.put(FilePathBean.LOCALID,localID);
					values.put(FilePathBean.ISLOCAL,filePathList.get(i).getIsLocal());
					values.put(FilePathBean.OTI_ID,filePathList.get(i).getOti_id());
					values.put(FilePathBean.OAI_TYPE, filePathList.get(i).getOai_type());
					values.put(FilePathBean.OAI_LONG, filePathList.get(i).getOai_long());
					values.put(FilePathBean.LOCAL_FILE_ID, filePathList.get(i).getLocal_file_id());
					values.put(FilePathBean.FILE_PATH, filePathList.get(i).getFile_path());
					values.put(FilePathBean.OAI_ID, filePathList.get(i).getOai_id());
					database.insert(CalendarValue.DATEBASE_FILE, null, values);
				}
			}
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor!=null) {
				cursor.close();
			}
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		}
	}
	
	/*
	 * 将附件的ISLOCAL标记为1
	 * localID 不为空时按 localID 更新（仅在已有记录时），否则按 oti_id 更新
	 */
	public static boolean updateEditCalendarFile(Context context,
			String out_id,String localID) {
		// Stays true unless an exception is thrown. An update that matches no row still counts as
		// success.
		boolean issuccess=true;
		SQLiteDatabase database = null;
		try {
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			database = dbOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FilePathBean.ISLOCAL,1);
			// A null localID throws here and a non-numeric one throws at Integer.valueOf; both are
			// caught and return false. Example: localID "12" with two stored rows marks both rows
			// local, while "" marks every row whose OTI_ID equals out_id.
			if(!localID.equals("")){
				// The count runs on the database already open here, so no second connection is
				// made.
				if(haveFileCalendar(context, Integer.valueOf(localID), database)>0){
					database.update(CalendarValue.DATEBASE_FILE, values, FilePathBean.LOCALID+" =?", new String[]{localID});
				}
			}else{
				database.update(CalendarValue.DATEBASE_FILE, values, FilePathBean.OTI_ID+"=?", new String[]{out_id});
			}
			
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			issuccess=false;
			if(database!=null&&database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		}
		return issuccess;
	}
	/**
	 * 查询该localID对应的附件数量
	 * @param context
	 * @param locale_Id
	 * @param sqlDatabase
	 * @return
	 */
	public static int haveFileCalendar(Context context,int locale_Id,SQLiteDatabase sqlDatabase) {
		int AllCount=0;
		Cursor cursor=null;
		try {
			// The result is simply the number of rows the cursor holds; no column is read.
			cursor=sqlDatabase.query(CalendarValue.DATEBASE_FILE,null,FilePathBean.LOCALID+"=?", new String[]{locale_Id+""},null,null,null,null);
			// A null cursor triggers CreatSQL on the shared helper and reports 0.
			if(cursor==null){
				dbOpenHelper.CreatSQL();
				return 0;
			}
			AllCount=cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor!=null) {
				cursor.close();
			}
		}
		// The cursor is closed on both the normal and the failing path. A failed query leaves the
		// count at 0.
		if (cursor!=null) {
			cursor.close();
		}
		return AllCount;
	}
	
	/**
	 * 这是发送附件时候用这个更新图片里面的oti_id 
	 * 注意 ：是根据localID判断的
	 * @param context
	 * @param localID
	 * @param oti_id
	 * @return
	 */	
	public static boolean updateSendCalendarFile(Context context,
			String localID,String oti_id) {
		boolean issuccess=true;
		SQLiteDatabase database = null;
		try {
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			database = dbOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FilePathBean.ISLOCAL,1);
			values.put(FilePathBean.OTI_ID,oti_id);
			// Every row with this localID gets oti_id and is marked local (1). If no row matches,
			// the table is unchanged and true is still returned.
			database.update(CalendarValue.DATEBASE_FILE, values, FilePathBean.LOCALID+"=?", new String[]{localID});
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			issuccess=false;
			if(database!=null&&database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		}
		return issuccess;
	}
	
	/**这是编辑的时候这个更新图片里面的local_file_id
	 * 根据oai_id和local_file_id把图片的路径替换
	 * @param context
	 * @param out_id
	 * @param oti_id
	 * @param local_file_id
	 * @param urlImage
	 * @return
	 */
	public static boolean updateLocalFile(Context context,
			String out_id,String oti_id,String local_file_id,String urlImage) {
		boolean issuccess=true;
		try {
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FilePathBean.ISLOCAL,1);
			values.put(FilePathBean.OTI_ID,oti_id);
			values.put(FilePathBean.LOCAL_FILE_ID,local_file_id);
			values.put(FilePathBean.FILE_PATH, urlImage);
			// Only the row matching both out_id as OAI_ID and local_file_id changes. Its
			// LOCAL_FILE_ID is rewritten with the same value, and FILE_PATH becomes urlImage.
			database.update(CalendarValue.DATEBASE_FILE, values, FilePathBean.OAI_ID+"=? and "+FilePathBean.LOCAL_FILE_ID+"=?", new String[]{out_id,local_file_id});
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			issuccess=false;
		}
		return issuccess;
	}
	
	
	/**
	 * 根据oai_id和local_file_id 删除图片
	 * @param context
	 * @param oai_id
	 * @param locale_file_id
	 */
	public static void deleLocalFileCalendar(Context context,
			String oai_id,String locale_file_id) {
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		try {
			// Both keys must match, so other rows with the same OAI_ID survive.
			database.delete(CalendarValue.DATEBASE_FILE, FilePathBean.OAI_ID+"=? and "+FilePathBean.LOCAL_FILE_ID+"=?", new String[]{oai_id,locale_file_id});
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		}
	}
	
	
	/**
	 * 根据localID删除图片，使用传入的数据库
	 * @param context
	 * @param locale_Id
	 * @param sqlDatabase
	 */
	public static void deleFileCalendar(Context context,int locale_Id,SQLiteDatabase sqlDatabase) {
		try {
			sqlDatabase.delete(CalendarValue.DATEBASE_FILE, FilePathBean.LOCALID+"=?", new String[]{locale_Id+""});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 根据String的localID删除图片
	 * @param context
	 * @param locale_Id
	 */
	public static void deleFileCalendar(Context context,String locale_Id) {
		dbOpenHelper = new DataCalendMessageHelper(context, 1);
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			database.delete(CalendarValue.DATEBASE_FILE, FilePathBean.LOCALID+"=?", new String[]{locale_Id});
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			database.close();
			dbOpenHelper.close();
		}
	}
	
	/**
	 * 根据远程的oti_id取消闹铃并删除图片
	 * @param context
	 * @param oti_Id
	 */
	public static boolean deleFileServiceCalendar(Context context,String oti_Id) {
		boolean issuccess=true;
		SQLiteDatabase database = null;
		try {
			// The alarm is cancelled before any database work. If cancelling throws, no rows are
			// deleted and false is returned.
			AlarmHelper.cancelAlarm(context, oti_Id);
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			database = dbOpenHelper.getWritableDatabase();
			database.delete(CalendarValue.DATEBASE_FILE, FilePathBean.OTI_ID+"=?", new String[]{oti_Id});
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			issuccess=false;
			if(database!=null&&database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		}
		return issuccess;
	}
	
	/**根据oai_id 删除本地图片
	 * 
	 * @param context
	 * @param oai_id
	 */
	public static void deleFileIdCalendar(Context context,String oai_id) {
		try {
			dbOpenHelper = new DataCalendMessageHelper(context, 2);
			SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
			// Removes every row with this attachment id, whatever event it belongs to.
			database.delete(CalendarValue.DATEBASE_FILE, FilePathBean.OAI_ID+"=?", new String[]{oai_id});
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the matching attachments as FilePathBeans. It returns null when the query gives no
	 * cursor and an empty list when nothing matches.
	 */
	public static List<FilePathBean> findFileCalendar(Context context,int locale_Id,String otir_id) {
		Cursor cursor =null;
		List<FilePathBean> filePathBeans=new ArrayList<FilePathBean>();
		dbOpenHelper = new DataCalendMessageHelper(context, 2);
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		try {
			if(locale_Id!=0){//有这个localID的记录就按localID查，否则按oti_id查
				if(haveFileCalendar(context,locale_Id, database)>0){
					cursor = database.query(CalendarValue.DATEBASE_FILE, null,
							FilePathBean.LOCALID+"=?", new String[]{locale_Id+""}, null, null, null, null);
				}else{
					cursor = database.query(CalendarValue.DATEBASE_FILE, null,
							FilePathBean.OTI_ID+"=?", new String[]{otir_id+""}, null, null, null, null);
				}
			}
			else{
				// A zero locale_Id always searches by otir_id. Example: (0, "55") returns every
				// row whose OTI_ID is "55".
				cursor = database.query(CalendarValue.DATEBASE_FILE, null,
						FilePathBean.OTI_ID+"=?", new String[]{otir_id+""}, null, null, null, null);
			}
			if(cursor==null){
				dbOpenHelper.CreatSQL();
				if(database.isOpen()){
					database.close();
					dbOpenHelper.close();
				}
				return null;
			}
			int totalCount=cursor.getCount();
			FilePathBean filePathBean=null;
			if(totalCount>0){
				// Each row is read by column name into a new bean, in cursor order.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {		
					int localId=cursor.getInt(cursor.getColumnIndex(FilePathBean.LOCALID));
					int islocal=cursor.getInt(cursor.getColumnIndex(FilePathBean.ISLOCAL));
					String otid_id=cursor.getString(cursor.getColumnIndex(FilePathBean.OTI_ID));
					String oaitype=cursor.getString(cursor.getColumnIndex(FilePathBean.OAI_TYPE));
					String oai_long=cursor.getString(cursor.getColumnIndex(FilePathBean.OAI_LONG));
					String file_path=cursor.getString(cursor.getColumnIndex(FilePathBean.FILE_PATH));
					String file_local_id=cursor.getString(cursor.getColumnIndex(FilePathBean.LOCAL_FILE_ID));
					String file_id=cursor.getString(cursor.getColumnIndex(FilePathBean.OAI_ID));
					
					filePathBean=new FilePathBean(localId, islocal, otid_id, file_id, oaitype, oai_long, file_path, file_local_id);
					filePathBeans.add(filePathBean);
					cursor.moveToNext();
				}	
			}
		} catch (Exception e) {
			// After a failure the rows read so far are still returned, because the list is
			// returned after the catch.
			e.printStackTrace();
			if(cursor!=null){
				cursor.close();
			}
			database.close();
			dbOpenHelper.close();
		}
		// The isClosed check keeps the cursor from being closed twice when the catch already
		// closed it.
		if (cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		if(database.isOpen()){
			database.close();
			dbOpenHelper.close();
		}
		return filePathBeans;
	 }
	
	/**
	 * 插入更新图片用这个
	 * @param context
	 * @param local_file_Id
	 * @param messageBean
	 */
	public static void insertUpdateFileCalendar(Context context,String local_file_Id,
			FilePathBean messageBean) {
		dbOpenHelper = new DataCalendMessageHelper(context, 2);
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		// The content columns are filled before branching. The id columns are added only on the
		// branches that create new ids.
		ContentValues values = new ContentValues();
		String Oai_id=messageBean.getOai_id();
		values.put(FilePathBean.ISLOCAL, messageBean.getIsLocal());
		values.put(FilePathBean.OTI_ID, messageBean.getOti_id());
		values.put(FilePathBean.FILE_PATH, messageBean.getFile_path());
		values.put(FilePathBean.OAI_LONG, messageBean.getOai_long());
		values.put(FilePathBean.OAI_TYPE, messageBean.getOai_type());
		values.put(FilePathBean.OAI_ID, messageBean.getOai_id());
		try {
			if (!local_file_Id.equals("")) {
				if (haveLocalFileCalendar(context, local_file_Id, database) > 0) { //已有该local_file_Id的记录则更新
					// The existing row keeps its LOCALID and LOCAL_FILE_ID; only the content
					// columns change.
					database.update(CalendarValue.DATEBASE_FILE, values,FilePathBean.LOCAL_FILE_ID+"=?", new String[]{local_file_Id});
				}else{//生成新的本地ID，按oai_id更新或插入
					// LOCALID is the first 10 digits of the current millisecond time, so
					// 1234567890123 gives "1234567890". LOCAL_FILE_ID takes a second, full
					// millisecond reading, so the two values can differ.
					String localId=(System.currentTimeMillis()+"").substring(0, 10);
					values.put(FilePathBean.LOCAL_FILE_ID,System.currentTimeMillis()+"");
					values.put(FilePathBean.LOCALID, localId);
					// An existing row for this OAI_ID is overwritten with the new ids; otherwise
					// one row is inserted. This path never adds a second row for an attachment id
					// that is already stored.
					if(haveFileIdCalendar(context, Oai_id, database)>0){
						database.update(CalendarValue.DATEBASE_FILE, values,FilePathBean.OAI_ID+"=?", new String[]{Oai_id});
					}else{
						database.insert(CalendarValue.DATEBASE_FILE, null, values);
					}
				}
			}else{// 没有local_file_Id时生成新的本地ID，按oai_id更新或插入
				// Same id creation and update-or-insert as the miss branch above.
				String localId=(System.currentTimeMillis()+"").substring(0, 10);
				values.put(FilePathBean.LOCAL_FILE_ID,System.currentTimeMillis()+"");
				values.put(FilePathBean.LOCALID, localId);
				if(haveFileIdCalendar(context, Oai_id, database)>0){
					database.update(CalendarValue.DATEBASE_FILE, values,FilePathBean.OAI_ID+"=?", new String[]{Oai_id});
				}else{
					database.insert(CalendarValue.DATEBASE_FILE, null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(database.isOpen()){
				database.close();
				dbOpenHelper.close();
			}
		}
		if(database.isOpen()){
			database.close();
			dbOpenHelper.close();
		}
	}
	
	/**
	 * 查询该oai_id对应的图片数量
	 * @param context
	 * @param file_Id
	 * @param sqlDatabase
	 * @return
	 */
	public static int haveFileIdCalendar(Context context,String file_Id,SQLiteDatabase sqlDatabase) {
		int AllCount=0;
		Cursor cursor=null;
		try {
			// Counts rows with this OAI_ID on the caller's open database. Like haveFileCalendar,
			// it gives 0 on a null cursor or a failure.
			cursor=sqlDatabase.query(CalendarValue.DATEBASE_FILE,null,FilePathBean.OAI_ID+"=?", new String[]{file_Id+""},null,null,null,null);
			if(cursor==null){
				dbOpenHelper.CreatSQL();
				return 0;
			}
			AllCount=cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor!=null) {
				cursor.close();
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		return AllCount;
	}
	
	/**
	 * 查询该local_file_id对应的图片数量
	 * @param context
	 * @param local_file_id
	 * @param sqlDatabase
	 * @return
	 */
	public static int haveLocalFileCalendar(Context context,String local_file_id,SQLiteDatabase sqlDatabase) {
		int AllCount=0;
		Cursor cursor=null;
		try {
			// Same count keyed by LOCAL_FILE_ID. insertUpdateFileCalendar uses it to choose
			// between updating in place and creating new ids.
			cursor=sqlDatabase.query(CalendarValue.DATEBASE_FILE,null,FilePathBean.LOCAL_FILE_ID+"=?", new String[]{local_file_id+""},null,null,null,null);
			if(cursor==null){
				dbOpenHelper.CreatSQL();
				return 0;
			}
			AllCount=cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor!=null) {
				cursor.close();
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		return AllCount;
	}
}
