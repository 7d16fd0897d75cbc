/*
 * Reads and changes the organization rows kept for the current user. Each method opens the
 * database, runs one query, update or delete filtered by ZZUser.USER_ID or a row id, and closes it
 * in a finally block. Query rows become ZZOrganizationObj instances through Cursor2Obj or
 * Cursor2ObjList. Errors are logged and come back as null, an empty list or false instead of being
 * thrown.
 */
package com.mobile.netcoc.mobchat.zzdb;

import static com.mobile.netcoc.mobchat.zzdb.zzbase.ZZTable.T_ORGANIZATION;

import android.content.ContentValues;
import android.util.Log;

import com.mobile.netcoc.mobchat.zzobj.ZZOrganizationObj;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:机构圈数据库操作类
 *
 */
public class ZZDBOrganization extends ZZDB<ZZOrganizationObj> {

    public static final String TAG = ZZDBOrganization.class.getSimpleName();

    public ZZDBOrganization() {
        super(T_ORGANIZATION, "oqc_tocompanyid", ZZOrganizationObj.class);
    }

    // 查询最新生效的机构简介
    public ZZOrganizationObj queryTop() {
        try {
            open(true);

            cursor = db.query(TABLE_NAME, null, " oqc_fromuid = ? and oqc_type = '2' ",
                    new String[]{ZZUser.USER_ID}, null, null, "oqc_edittime desc");

            // Only the first row is mapped, which is the most recently edited type-2 row. The
            // mapping runs before the finally close(), so the cursor is still open. The result is
            // null when the user has no such row or the query fails.
            return Cursor2Obj(cursor, ZZOrganizationObj.class);

        } catch (Exception e) {
            Log.e(TAG, "-----------queryTop-----------", e);
        } finally {
            close();
        }
        return null;
    }

    // 查询当前用户简介和 关注的机构
    public List<ZZOrganizationObj> queryList() {
        List<ZZOrganizationObj> list = new ArrayList<ZZOrganizationObj>();

        try {
            open(true);
            cursor = db.query(TABLE_NAME, null,
                    " oqc_fromuid = ? and oqc_type  in('2','5') ", new String[]{
                    ZZUser.USER_ID}, null, null,
                    "oqc_edittime desc");

            // A failed or empty query leaves the list empty, never null, so callers can iterate
            // without a check.
            List t = Cursor2ObjList(cursor, clazz);
            if (t != null) {
                list = t;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "-----------queryList-----------", ex);
        } finally {
            close();
        }

        return list;
    }

    // 更新当前状态
    public boolean updateState(String id, String state) {
        try {
            open(false);

            ContentValues cv = new ContentValues();
            cv.put("oqc_type", state);
            long val = db.update(TABLE_NAME, cv, " oqc_id = ?",
                    new String[]{id});
            // update returns the number of rows changed, so an unknown id yields false just as an
            // error does.
            if (val > 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "-----------update-----------", e);
        } finally {
            close();
        }
        return false;
    }

    public boolean deleteAll() {
        try {
            open(false);

            // Deletes only rows whose oqc_fromuid is the current user, not the whole table; false
            // means nothing matched or the delete failed.
            long val = db.delete(TABLE_NAME, " oqc_fromuid = ? ",
                    new String[]{ZZUser.USER_ID});

            if (val > 0) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "-----------deleteAll-----------", e);
        } finally {
            close();
        }
        return false;
    }

}
