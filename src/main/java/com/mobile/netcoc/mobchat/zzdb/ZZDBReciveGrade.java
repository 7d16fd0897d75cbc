/*
 * Reads the current user's received grade rows, newest first, with the same open, query, map and
 * close cycle in each method; zzdb() hands out one lazily created shared instance.
 */
package com.mobile.netcoc.mobchat.zzdb;

import static com.mobile.netcoc.mobchat.zzdb.zzbase.ZZTable.T_RECIVE_GRADE;

import android.util.Log;

import com.mobile.netcoc.mobchat.zzobj.ZZReciveGradeObj;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:我的评分数据库操作类
 *
 */
public class ZZDBReciveGrade extends ZZDB<ZZReciveGradeObj> {

    public static final String TAG = ZZDBReciveGrade.class.getSimpleName();

    public ZZDBReciveGrade() {
        super(T_RECIVE_GRADE, "otis_id", ZZReciveGradeObj.class);
    }

    private static ZZDBReciveGrade zzdb;

    public static ZZDBReciveGrade zzdb() {
        if (zzdb == null) {
            zzdb = new ZZDBReciveGrade();
        }
        return zzdb;
    }

    public List<ZZReciveGradeObj> queryMyGrade() {
        List<ZZReciveGradeObj> list = new ArrayList<ZZReciveGradeObj>();

        try {
            open(true);
            cursor = db.query(TABLE_NAME, null, "otis_userid = ?", new String[]{ZZUser.USER_ID}, null, null, "otis_time desc");

            List t = Cursor2ObjList(cursor, clazz);
            if (t != null) {
                list = t;
            }
        } catch (Exception ex) {
            Log.e(TAG, "-----------queryMyGrade-----------", ex);
        } finally {
            close();
        }

        return list;
    }

    /**
     * 查询最新的评论时间
     */
    public long queryMyGradeFirstTime(){
        try {
            open(true);
            cursor = db.query(TABLE_NAME, null, "otis_userid = ?", new String[]{ZZUser.USER_ID}, null, null, "otis_time desc");
            // Only the first row of the descending otis_time order is read, giving the newest
            // value.
            if(cursor != null && cursor.moveToFirst()) {
                String otisTime = cursor.getString(cursor.getColumnIndex("otis_time"));
                // The stored text is multiplied by 1000, so "1500" becomes 1500000. A null or
                // non-numeric value throws, is logged, and the method returns 0, the same as when
                // the user has no rows.
                return Long.valueOf(otisTime) * 1000l;
            }
        }catch (Exception ex){
            Log.e(TAG, "-----------queryMyGradeFirstTime-----------", ex);
        }finally {
            close();
        }
        return 0;
    }
}
