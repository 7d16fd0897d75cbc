/*
 * Stores and reads the participant rows of calendar entries in the person table of a local SQLite
 * database. Rows are keyed either by a local entry id (LOCALID) or by a task id (OTIR_TASKID).
 * Apart from haveFileCalendar, haveSendFileCalendar and findSendCopyFileCalendar, each method
 * builds a new DataCalendMessageHelper, opens the database, runs one kind of query, update or
 * delete, and closes the database and the helper on its normal path. The insert and edit methods
 * look up existing rows on their own open handle, then call deleFileCalendar or
 * deleSendFileCalendar, which open a second connection, so an entry's participants are replaced
 * rather than appended. The three helpers work on the caller's open handle and leave it open.
 */
package com.mobile.netcoc.mobchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.netcoc.mobchat.common.bean.CalendarValue;
import com.mobile.netcoc.mobchat.common.sqlitebean.PersonInfoBean;
import com.mobile.netcoc.mobchat.zznotic.AlarmHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作与会人员表的操作，用于日程表的编辑修改与删除使用
 */
public class CalendarPersonSQLManager {

    /**
     * Shared by every method. Each method that opens the database reassigns it, and so do nested
     * calls such as deleFileCalendar, so after such a call it holds the helper that call created.
     * The lookup helpers call CreatSQL on whatever helper it holds at that moment.
     */
    private static DataCalendMessageHelper dbOpenHelper;

    /**
     * 插入新的人员到表中(外界日程信息)
     */
    public synchronized static void insretSendPersonData(Context context,List<PersonInfoBean> list) {
        // Stays null until the helper opens the database, and the normal path closes it only when
        // it is non-null and still open.
        SQLiteDatabase db = null;
        try {
            // The second constructor argument is passed through unchanged. The insert, edit and
            // score methods pass 1, the delete and update methods pass 2, and getAcceptMeetInfo
            // passes 0.
            dbOpenHelper = new DataCalendMessageHelper(context,1);
            db = dbOpenHelper.getReadableDatabase();
            // Nothing is written if the person table is missing or the list is empty. The caller's
            // list must not be null, because list.size() would throw and control would go to the
            // catch block.
            if (DataCalendMessageHelper.tabIsExist(db, CalendarValue.DATEBASE_PERSON)&& list.size()>0) {
                //判断该日程是否存在在本会话,存在则删除并重新插入
                if(haveFileCalendar(context,list.get(0).getLocalId(),db )>0){
                    // Only the first element's ids decide which stored rows are removed, so the
                    // list is expected to hold the participants of a single entry. This delete
                    // runs on its own connection, opened while db is still open.
                    deleFileCalendar(context,list.get(0).getLocalId()+"");
                }else{
                    // Runs only when no row has the first element's local id. For example, if
                    // local id 5 has no rows but its task id has 3, those 3 rows are deleted
                    // before the new ones go in.
                    if(haveSendFileCalendar(context,list.get(0).getOtir_taskid(),db )>0){
                        deleSendFileCalendar(context,list.get(0).getOtir_taskid()+"");
                    }
                }
                //插入数据到该表
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(PersonInfoBean.LOCALID, list.get(i).getLocalId());//该日程ID
                    values.put(PersonInfoBean.ISLOCAL, list.get(i).getIsLocal());//此记录为发送还是接收 0为接收
                    values.put(PersonInfoBean.OTIR_TASKID, list.get(i).getOtir_taskid());//人员关联日程ID
                    values.put(PersonInfoBean.OTIR_USERID, list.get(i).getOtir_userid());//人员id
                    values.put(PersonInfoBean.OTIR_TYPE, list.get(i).getOtir_type());//类型：0：用户，1：部门、集团
                    values.put(PersonInfoBean.OTIR_IFSCORE, list.get(i).getOtir_ifscore());//是否评分
                    values.put(PersonInfoBean.OTIR_USERNAME, list.get(i).getOtir_username());//人员名字
                    values.put(PersonInfoBean.OTIR_CHILDID, list.get(i).getOtir_childid());//子表ID
                    values.put(PersonInfoBean.OTIR_SCORE, list.get(i).getOtir_score());//考核评分
                    values.put(PersonInfoBean.OTIR_TIME, list.get(i).getOtir_time());//评分时间
                    values.put(PersonInfoBean.OTIR_STATUS, list.get(i).getOtir_status());//参与人出席会议的状态
                    values.put(PersonInfoBean.USER_LOGO, list.get(i).getUser_logo());//头像地址
                    db.insert(CalendarValue.DATEBASE_PERSON, null, values);
                }
            }
            // Closes both the database and the helper so no connection is kept between calls.
            if (db != null && db.isOpen()) {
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
     * 插入新的人员到表中
     */
    public synchronized static void insretPersonData(Context context,List<PersonInfoBean> list) {
        // Same row layout as insretSendPersonData, but the first element's isLocal value chooses
        // how old rows are cleared before the insert.
        SQLiteDatabase db = null;
        try {
            dbOpenHelper = new DataCalendMessageHelper(context,1);
            db = dbOpenHelper.getReadableDatabase();
            if (DataCalendMessageHelper.tabIsExist(db, CalendarValue.DATEBASE_PERSON)&& list.size()>0) {
                //判断该日程是否存在在本会话,存在则删除并重新插入
                if(list.get(0).getIsLocal() == 0){
                    if(haveFileCalendar(context,list.get(0).getLocalId(),db )>0){
                        deleFileCalendar(context,list.get(0).getLocalId()+"");
                    }
                    }else{
                        // For any other isLocal value, the rows for the task id are deleted
                        // without a count check first. A delete that matches nothing leaves the
                        // table unchanged.
                        deleSendFileCalendar(context,list.get(0).getOtir_taskid()+"");
                    }
                //插入数据到该表
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(PersonInfoBean.LOCALID, list.get(i).getLocalId());//该日程ID
                    values.put(PersonInfoBean.ISLOCAL, list.get(i).getIsLocal());//此记录为发送还是接收 0为接收
                    values.put(PersonInfoBean.OTIR_TASKID, list.get(i).getOtir_taskid());//人员关联日程ID
                    values.put(PersonInfoBean.OTIR_USERID, list.get(i).getOtir_userid());//人员id
                    values.put(PersonInfoBean.OTIR_TYPE, list.get(i).getOtir_type());//类型：0：用户，1：部门、集团
                    values.put(PersonInfoBean.OTIR_IFSCORE, list.get(i).getOtir_ifscore());//是否评分
                    values.put(PersonInfoBean.OTIR_USERNAME, list.get(i).getOtir_username());//人员名字
                    values.put(PersonInfoBean.OTIR_CHILDID, list.get(i).getOtir_childid());//子表ID
                    values.put(PersonInfoBean.OTIR_SCORE, list.get(i).getOtir_score());//考核评分
                    values.put(PersonInfoBean.OTIR_TIME, list.get(i).getOtir_time());//评分时间
                    values.put(PersonInfoBean.OTIR_STATUS, list.get(i).getOtir_status());//参与人出席会议的状态
                    values.put(PersonInfoBean.USER_LOGO, list.get(i).getUser_logo());//头像地址
                    db.insert(CalendarValue.DATEBASE_PERSON, null, values);
                }
            }
            if (db != null && db.isOpen()) {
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
     * 更新人员评分信息
     */
    public synchronized static void updareScorePersonData(Context context,String taskid,String oti_userid,String type,String score) {
        // Writes a new score and score time to every row matching the task id plus one second key.
        // The second key is chosen by type.
        SQLiteDatabase db = null;
        try {
            dbOpenHelper = new DataCalendMessageHelper(context, 1);
            db = dbOpenHelper.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(PersonInfoBean.OTIR_SCORE,score);//考核评分
            // Keeps the first 10 characters of the millisecond clock, which gives whole seconds
            // while the value has 13 digits. For example, 1234567890123 becomes "1234567890".
            contentValues.put(PersonInfoBean.OTIR_TIME, (System.currentTimeMillis() + "").substring(0,10));//评分时间
            // A type of "1" matches oti_userid against the user id column. Any other value matches
            // it against the child id column. A null type throws and goes to the catch block.
            if(type.equals("1")){
                db.update(CalendarValue.DATEBASE_PERSON, contentValues, (PersonInfoBean.OTIR_TASKID +" =? and "+ PersonInfoBean.OTIR_USERID + " =?"), new String[]{taskid,oti_userid});
            }else{
                db.update(CalendarValue.DATEBASE_PERSON, contentValues, (PersonInfoBean.OTIR_TASKID +" =? and "+ PersonInfoBean.OTIR_CHILDID + " =?"), new String[]{taskid,oti_userid});
            }
            if (db != null && db.isOpen()) {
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
     * 更新本地编辑的人员
     */
    public static boolean updateEditCalendarPerson(Context context,String oti_id, String localid) {
        // Returns true unless an exception is thrown. A call that matches no rows still returns
        // true.
        boolean updateEditCalenPerson;
        try {
            updateEditCalenPerson = true;
            dbOpenHelper = new DataCalendMessageHelper(context, 2);
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Every matched row is flagged as locally sent and gets the task id oti_id, so later
            // lookups by task id find these rows.
            cv.put(PersonInfoBean.ISLOCAL,1);//站内信发送的日程
            cv.put(PersonInfoBean.OTIR_TASKID,oti_id);//人员关联日程ID
            // A non-empty localid must parse as an integer. Otherwise Integer.valueOf throws and
            // the method returns false. An empty localid falls back to matching by the task id.
            if (!localid.equals("")) {
                // With a local id, the update runs only if rows already exist for it. Otherwise
                // nothing changes and the method still reports success.
                if(haveFileCalendar(context,Integer.valueOf(localid),db )>0){
                    db.update(CalendarValue.DATEBASE_PERSON, cv,PersonInfoBean.LOCALID+" =?", new String[]{localid+""});
                }
            } else {
                // Without a local id, the rows already stored under oti_id are re-flagged as
                // locally sent.
                db.update(CalendarValue.DATEBASE_PERSON, cv,PersonInfoBean.OTIR_TASKID+"=?", new String[]{oti_id});
            }
            if (db != null && db.isOpen()) {
                db.close();
                dbOpenHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateEditCalenPerson = false;
        }
        return updateEditCalenPerson;
    }

    /**
     * 更新本地发送的日程，该日程编号oti对应接受对方的日程ID
     */
    public static boolean updateSendCalendarPerson(Context context,String localid, String oti_id) {
        // Unlike updateEditCalendarPerson, this updates by local id with no existence check. The
        // result is true whenever no exception occurs, even if no row matched.
        boolean updateSendCalenPerson = true;
        try {
            dbOpenHelper = new DataCalendMessageHelper(context, 2);
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(PersonInfoBean.ISLOCAL,1);//站内信发送的日程
            cv.put(PersonInfoBean.OTIR_TASKID,oti_id);//人员关联日程ID
            // Links the locally stored rows to the task id oti_id and marks them as sent. After
            // this, findSendCopyFileCalendar with isSend false can reach them by that id.
            db.update(CalendarValue.DATEBASE_PERSON, cv,PersonInfoBean.LOCALID+"=?", new String[]{localid});
            if (db != null && db.isOpen()) {
                db.close();
                dbOpenHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateSendCalenPerson = false;
        }
        return updateSendCalenPerson;
    }

    /**
     * 插入新的人员到表中
     */
    public synchronized static void editPersonData(Context context,List<PersonInfoBean> list,int localid) {
        // Replaces all participants of one local entry with the given list.
        SQLiteDatabase db = null;
        try {
            dbOpenHelper = new DataCalendMessageHelper(context,1);
            db = dbOpenHelper.getReadableDatabase();
            // There is no size check here. An empty list deletes the rows stored for localid and
            // inserts nothing.
            if (DataCalendMessageHelper.tabIsExist(db, CalendarValue.DATEBASE_PERSON)) {
                //判断该日程是否存在在本会话,存在则删除并重新插入
                if(haveFileCalendar(context,localid,db)>0){
                    // The lookup and the delete both use the localid argument.
                    deleFileCalendar(context,localid+"");
                }
                //插入数据到该表
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    // Every inserted row takes the localid argument, not the bean's own local id,
                    // so all rows end up under the entry that was cleared above.
                    values.put(PersonInfoBean.LOCALID, localid);//该日程ID
                    values.put(PersonInfoBean.ISLOCAL, list.get(i).getIsLocal());//此记录为发送还是接收 0为接收
                    values.put(PersonInfoBean.OTIR_TASKID, list.get(i).getOtir_taskid());//人员关联日程ID
                    values.put(PersonInfoBean.OTIR_USERID, list.get(i).getOtir_userid());//人员id
                    values.put(PersonInfoBean.OTIR_TYPE, list.get(i).getOtir_type());//类型：0：用户，1：部门、集团
                    values.put(PersonInfoBean.OTIR_IFSCORE, list.get(i).getOtir_ifscore());//是否评分
                    values.put(PersonInfoBean.OTIR_USERNAME, list.get(i).getOtir_username());//人员名字
                    values.put(PersonInfoBean.OTIR_CHILDID, list.get(i).getOtir_childid());//子表ID
                    values.put(PersonInfoBean.OTIR_SCORE, list.get(i).getOtir_score());//考核评分
                    values.put(PersonInfoBean.OTIR_TIME, list.get(i).getOtir_time());//评分时间
                    values.put(PersonInfoBean.OTIR_STATUS, list.get(i).getOtir_status());//参与人出席会议的状态
                    values.put(PersonInfoBean.USER_LOGO, list.get(i).getUser_logo());//头像地址
                    db.insert(CalendarValue.DATEBASE_PERSON, null, values);
                }
            }
            if (db != null && db.isOpen()) {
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
     * 判断该人员表是否已经存在本记录
     */
    public static int haveFileCalendar(Context context, int id, SQLiteDatabase db) {
        // Counts the rows whose LOCALID equals id, using the caller's open database, which it does
        // not close. It returns 0 when there is no match, no cursor or an exception. Callers treat
        // any value above 0 as meaning the entry exists.
        Cursor cursor = null;
        int have = 0;
        try {
            cursor = db.query(CalendarValue.DATEBASE_PERSON, null,
                    PersonInfoBean.LOCALID + "=?", new String[]{id + ""}, null,
                    null, null, null);
            if (cursor == null) {
                // Calls CreatSQL on the helper last stored in the static field, which may not be
                // the one that opened db.
                dbOpenHelper.CreatSQL();
                return 0;
            }
            have = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
        return have;
    }
    /**
     * 判断该人员表是否已经存在本记录 收到日程时，根据taskid去判断
     */
    public static int haveSendFileCalendar(Context context, String id, SQLiteDatabase db) {
        // Same count as haveFileCalendar but matched on the task id column. A null id becomes the
        // string "null" through the concatenation instead of throwing.
        Cursor cursor = null;
        int have = 0;
        try {
            cursor = db.query(CalendarValue.DATEBASE_PERSON, null,
                    PersonInfoBean.OTIR_TASKID + "=?", new String[]{id + ""}, null,
                    null, null, null);
            if (cursor == null) {
                dbOpenHelper.CreatSQL();
                return 0;
            }
            have = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
        return have;
    }

    /**
     * 根据id删除人员记录
     */
    public static void deleFileCalendar(Context context, String id) {
        // Removes all participant rows of one local entry through its own connection. Failures are
        // only printed, so the caller cannot tell whether rows were removed.
        try {
            dbOpenHelper = new DataCalendMessageHelper(context, 2);
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            db.delete(CalendarValue.DATEBASE_PERSON, PersonInfoBean.LOCALID
                    + "=?", new String[]{id});

            if (db != null && db.isOpen()) {
                db.close();
                dbOpenHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除通知后下次通知，取消闹钟设置提醒
     */
    public static boolean deleFileServiceCalendar(Context context, String id) {
        // Returns false if cancelling the alarm or the delete throws. The alarm is cancelled
        // first, so an exception there skips the row delete.
        boolean isDelete = true;
        try {
            AlarmHelper.cancelAlarm(context,id);
            dbOpenHelper = new DataCalendMessageHelper(context, 2);
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            // The same id that named the alarm is used here as a task id to remove every
            // participant row of that task.
            db.delete(CalendarValue.DATEBASE_PERSON, PersonInfoBean.OTIR_TASKID
                    + "=?", new String[]{id});

            if (db != null && db.isOpen()) {
                db.close();
                dbOpenHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
           isDelete = false;
        }
        return isDelete;
    }
    /**
     * 根据oti_taskid删除人员记录
     */
    public static void deleSendFileCalendar(Context context, String oti_Id) {
        // Removes every participant row stored under one task id, on its own connection. Errors
        // are printed and swallowed.
        try {
            dbOpenHelper = new DataCalendMessageHelper(context, 2);
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            db.delete(CalendarValue.DATEBASE_PERSON, PersonInfoBean.OTIR_TASKID
                    + "=?", new String[]{oti_Id});

            if (db != null && db.isOpen()) {
                db.close();
                dbOpenHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据参与人删除人员记录
     */
    public static void deleFileIdCalendar(Context context, String otir_userid) {
        // Removes the given participant's rows across every entry, not just one, since only the
        // user id is matched.
        try {
            dbOpenHelper = new DataCalendMessageHelper(context, 2);
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            db.delete(CalendarValue.DATEBASE_PERSON, PersonInfoBean.OTIR_USERID
                    + "=?", new String[]{otir_userid});
            if (db != null && db.isOpen()) {
                db.close();
                dbOpenHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询返回本条记录内容
     */
    public static List<PersonInfoBean> findFileCalendar(Context context, int id,String otr_id) {
        // The database is opened before the try block, so an exception while opening reaches the
        // caller instead of being caught. The method returns an empty list when nothing matches
        // and null when the query yields no cursor.
        List<PersonInfoBean> list = new ArrayList<PersonInfoBean>();
        Cursor cursor = null;
        dbOpenHelper = new DataCalendMessageHelper(context, 2);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // A non-zero id is looked up by local id first and falls back to the task id otr_id
            // when no local rows exist. An id of 0 goes straight to the task id. For example, id 7
            // with no local rows and otr_id "T1" returns the rows stored under "T1".
            if(id!=0){
                if(haveFileCalendar(context, id, db)>0){
                    cursor = db.query(CalendarValue.DATEBASE_PERSON, null,PersonInfoBean.LOCALID + "=?", new String[]{id + ""}, null, null, null, null);
                }else{
                    cursor = db.query(CalendarValue.DATEBASE_PERSON, null,PersonInfoBean.OTIR_TASKID + "=?", new String[]{otr_id}, null, null, null, null);
                }
            }else{//根据串拿到本地的日程数据
                cursor = db.query(CalendarValue.DATEBASE_PERSON, null,PersonInfoBean.OTIR_TASKID + "=?", new String[]{otr_id}, null, null, null, null);
            }
            if (cursor == null) {
                dbOpenHelper.CreatSQL();
                return null;
            }
            PersonInfoBean bean;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean = new PersonInfoBean();
                    // Each row is copied column by column into a new bean, so the list holds every
                    // stored field in cursor order.
                    int  localid = cursor.getInt(cursor.getColumnIndex(PersonInfoBean.LOCALID));
                    int  islocal = cursor.getInt(cursor.getColumnIndex(PersonInfoBean.ISLOCAL));
                    String  otir_taskid = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_TASKID));
                    String  otir_userid = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_USERID));
                    String  otir_type = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_TYPE));
                    String  otir_ifscore = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_IFSCORE));
                    String otir_username = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_USERNAME));
                    String otir_childid = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_CHILDID));
                    String otir_score = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_SCORE));
                    String otir_time = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_TIME));
                    String otir_status = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_STATUS));
                    String user_logo = cursor.getString(cursor.getColumnIndex(PersonInfoBean.USER_LOGO));

                    bean.setLocalId(localid);
                    bean.setIsLocal(islocal);
                    bean.setOtir_taskid(otir_taskid);
                    bean.setOtir_userid(otir_userid);
                    bean.setOtir_type(otir_type);
                    bean.setOtir_ifscore(otir_ifscore);
                    bean.setOtir_username(otir_username);
                    bean.setOtir_childid(otir_childid);
                    bean.setOtir_score(otir_score);
                    bean.setOtir_time(otir_time);
                    bean.setOtir_status(otir_status);
                    bean.setUser_logo(user_logo);
                    list.add(bean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            dbOpenHelper.close();
        }
        // Shared cleanup for the normal path and the catch path.
        if (cursor != null) {
            cursor.close();
        }
        // The isOpen check prevents a second close when the catch block has already closed the
        // database.
        if (db != null && db.isOpen()) {
            db.close();
            dbOpenHelper.close();
        }
        return list;
    }
    /**
     * 查询返回本条日程发送给哪些人,只显示其类型与参与人
     */
    public static List<PersonInfoBean> findSendCopyFileCalendar(Context context, int id,String otr_id , boolean isSend,SQLiteDatabase db) {
        // Reads only the type and user id columns, so every other field of the returned beans
        // keeps the value PersonInfoBean starts with. The caller owns db, and it is left open.
        List<PersonInfoBean> list = new ArrayList<PersonInfoBean>();
        Cursor cursor = null;
        try {
            // isSend true matches rows by local id. False matches rows by the task id otr_id, and
            // id is then ignored.
            if(isSend){//根据ID拿到本地的日程数据
                    cursor = db.query(CalendarValue.DATEBASE_PERSON,new String[] { PersonInfoBean.OTIR_TYPE,PersonInfoBean.OTIR_USERID},PersonInfoBean.LOCALID + "=?", new String[]{id + ""}, null, null, null, null);
            }else{//根据taskid拿到外界发来的日程数据
                    cursor = db.query(CalendarValue.DATEBASE_PERSON,new String[] { PersonInfoBean.OTIR_TYPE,PersonInfoBean.OTIR_USERID},PersonInfoBean.OTIR_TASKID + "=?", new String[]{otr_id+"" }, null, null, null, null);
            }
            if (cursor == null) {
                dbOpenHelper.CreatSQL();
                return null;
            }
            PersonInfoBean bean;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean = new PersonInfoBean();
                    String otir_userid = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_USERID));
                    String otir_type = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_TYPE));
                    bean.setOtir_userid(otir_userid);
                    bean.setOtir_type(otir_type);
                    list.add(bean);
                    cursor.moveToNext();
                }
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
        return list;
    }
    /**
     * 查询返回本条日程发送给哪些人,只显示其类型与参与人
     */
    public static List<PersonInfoBean> getAcceptMeetInfo(Context context, String oti_id,String localid) {
        // Opens its own connection and passes it to the lookup helpers, which leave it open, so it
        // is closed here. The result may be null when findSendCopyFileCalendar gets no cursor.
        List<PersonInfoBean> list = new ArrayList<PersonInfoBean>();
            dbOpenHelper = new DataCalendMessageHelper(context, 0);
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // A non-empty localid must parse as an integer. If it parses but no rows exist for it,
            // the result is an empty list with no fallback to the task id.
            if(!localid.equals("")){
                if(haveFileCalendar(context, Integer.valueOf(localid), db)>0){
                    list =  findSendCopyFileCalendar(context,Integer.valueOf(localid),oti_id, true,db);
                }
            }else{//本日程为收到对方的日程
                // An empty localid marks an entry received from another party, so rows are matched
                // by task id and the id argument 0 is unused.
                list =  findSendCopyFileCalendar(context,0,oti_id, false,db);
            }
            if (db != null && db.isOpen()) {
                db.close();
                dbOpenHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an error, CreatSQL is called before the connection is closed, and the list is
            // returned as it stood, empty unless a helper call had already returned.
            dbOpenHelper.CreatSQL();
            db.close();
            dbOpenHelper.close();
        }
        return list;
    }

    /**
     * 根据oti_id和uid查询返回本条日程该人员的信息
     */
    public static PersonInfoBean findPersonInfoBean(Context context, String taskid,String uid) {
        // Returns the first row matching both the task id and the user id, or null when none
        // matches or no cursor is produced. If several rows match, only the first is read.
        PersonInfoBean bean = null;
        Cursor cursor = null;
        dbOpenHelper = new DataCalendMessageHelper(context, 2);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
             cursor = db.query(CalendarValue.DATEBASE_PERSON, null,PersonInfoBean.OTIR_TASKID + "=? and "+ PersonInfoBean.OTIR_USERID + "=?", new String[]{taskid,uid}, null, null, null, null);
            if (cursor == null) {
                dbOpenHelper.CreatSQL();
                return null;
            }
            if (cursor.getCount() > 0) {
                // Only the first matching row is read. Any further duplicates for the same task
                // and user are ignored.
                cursor.moveToFirst();
                    bean = new PersonInfoBean();
                int  localid = cursor.getInt(cursor.getColumnIndex(PersonInfoBean.LOCALID));
                int  islocal = cursor.getInt(cursor.getColumnIndex(PersonInfoBean.ISLOCAL));
                String  otir_taskid = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_TASKID));
                String  otir_userid = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_USERID));
                String  otir_type = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_TYPE));
                String  otir_ifscore = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_IFSCORE));
                String otir_username = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_USERNAME));
                String otir_childid = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_CHILDID));
                String otir_score = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_SCORE));
                String otir_time = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_TIME));
                String otir_status = cursor.getString(cursor.getColumnIndex(PersonInfoBean.OTIR_STATUS));
                String user_logo = cursor.getString(cursor.getColumnIndex(PersonInfoBean.USER_LOGO));

                    bean.setLocalId(localid);
                    bean.setIsLocal(islocal);
                    bean.setOtir_taskid(otir_taskid);
                    bean.setOtir_userid(otir_userid);
                    bean.setOtir_type(otir_type);
                    bean.setOtir_ifscore(otir_ifscore);
                    bean.setOtir_username(otir_username);
                    bean.setOtir_childid(otir_childid);
                    bean.setOtir_score(otir_score);
                    bean.setOtir_time(otir_time);
                    bean.setOtir_status(otir_status);
                    bean.setUser_logo(user_logo);
                   // This early return skips the shared cleanup at the end of the method, so the
                   // cursor, database and helper are closed here before the bean is returned.
                   cursor.close();
                   db.close();
                   dbOpenHelper.close();
                   return  bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            dbOpenHelper.close();
        }
        // Reached when no row matched or after an exception. The isOpen check stops a second close
        // of a database that the catch block already closed.
        if (cursor != null) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
            dbOpenHelper.close();
        }
        return null;
      }

}
