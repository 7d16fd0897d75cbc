/*
 * Stores group members in T_GROUP_MEMBERS and, when saving, treats the pair of group id and user
 * id as the identity of a member row instead of the ogr_id key given to ZZDB. putList passes each
 * member to putObj, which checks existsObj on the pair and then calls updateObj or the inherited
 * insert. Members are read back by chat id and can be removed all at once by group id.
 */
package com.mobile.netcoc.mobchat.zzdb;

import android.content.ContentValues;
import android.util.Log;

import com.mobile.netcoc.mobchat.zzobj.ZZGroupMembersObj;

import java.util.ArrayList;
import java.util.List;

public class ZZDBGroupMembers extends ZZDB<ZZGroupMembersObj> {
	public static final String TAG = ZZDBGroupMembers.class.getSimpleName();

	public ZZDBGroupMembers() {
		super("T_GROUP_MEMBERS", "ogr_id", ZZGroupMembersObj.class);
	}

	public List<ZZGroupMembersObj> queryList(String ChatId) {
		List<ZZGroupMembersObj> objs = new ArrayList<ZZGroupMembersObj>();
		try {
			open(true);

			// Filters on ocb_chatid, not ogr_groupid, so the caller passes a chat id; an error or
			// a null mapped list gives an empty list.
			String selection = " ocb_chatid = ? ";
			String[] selectionArgs = { ChatId };

			cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
			List<ZZGroupMembersObj> temps = (List<ZZGroupMembersObj>) Cursor2ObjList(cursor, clazz);
			if (temps == null) {
				return objs;
			} else {
				objs = temps;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "-----------exists-----------", e);
		} finally {
			close();
		}
		return objs;
	}

	public boolean putList(List<ZZGroupMembersObj> objs) {
		boolean b = true;
		// Every object is attempted even after a failure; the result is false if any one fails,
		// and true for an empty list.
		for (ZZGroupMembersObj obj : objs) {
			if (!putObj(obj))
				b = false;
		}
		return b;
	}

	public boolean putObj(ZZGroupMembersObj obj) {
		if (existsObj(obj.ogr_groupid, obj.ogr_userid))
			return updateObj(obj.ogr_groupid, obj.ogr_userid, obj);
		else {
			return insert(obj);
		}
	}

	public boolean existsObj(String ogr_groupid, String ogr_userid) {
		try {
			open(true);

			String selection = " ogr_groupid = ? and ogr_userid = ? ";
			String[] selectionArgs = { ogr_groupid, ogr_userid };

			cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
			// Errors are logged and treated as absent, so putObj then tries an insert.
			if (cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "-----------exists-----------", e);
		} finally {
			close();
		}
		return false;
	}
	/**
	 * Checks whether the group has any member row at all, whatever the user.
	 */
	public boolean existsObj(String ogr_groupid) {
		try {
			open(true);

			String selection = " ogr_groupid = ? ";
			String[] selectionArgs = { ogr_groupid };

			cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
			if (cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "-----------exists-----------", e);
		} finally {
			close();
		}
		return false;
	}

	public boolean updateObj(String ogr_groupid, String ogr_userid, ZZGroupMembersObj obj) {
		boolean b = false;
		try {
			open(false);

			ContentValues contentValues = Obj2ContentValues(obj);
			String selection = " ogr_groupid = ? and ogr_userid = ? ";
			String[] selectionArgs = {ogr_groupid, ogr_userid};

			long id = db.update(TABLE_NAME, contentValues, selection, selectionArgs);
			if (id > 0)
				b = true;
		} catch (Exception e) {
			Log.e(TAG, "-----------update-----------", e);
			return false;
		} finally {
			close();
		}
		return b;
	}

	public boolean delete(String ogr_groupid) {
		boolean b = true;
		try {
			open(true);


			String selection = " ogr_groupid = ? ";
			String[] selectionArgs = { ogr_groupid };

			// Deletes every member row of the group; returns false when no row was removed or an
			// exception was caught.
			long result = db.delete(TABLE_NAME, selection, selectionArgs);
			if (result > 0) {
				return b;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "-----------exists-----------", e);
			return false;
		} finally {
			close();
		}
	}

}
