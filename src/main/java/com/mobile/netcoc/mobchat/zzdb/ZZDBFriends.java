/*
 * Reads and updates the friends table T_FRIENDS, keyed by oud_userid, through the inherited ZZDB
 * helpers. Both queries and the bulk delete are limited to rows whose belong_user_id equals
 * ZZUser.USER_ID, so several users' friend lists can share the table. The two queries also exclude
 * the row for the current user.
 */
package com.mobile.netcoc.mobchat.zzdb;

import android.content.ContentValues;
import android.util.Log;

import com.mobile.netcoc.mobchat.zzobj.ZZFriendsObj;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.util.ArrayList;
import java.util.List;

public class ZZDBFriends extends ZZDB<ZZFriendsObj> {
	public static final String TAG = ZZDBFriends.class.getSimpleName();

	public ZZDBFriends() {
		super("T_FRIENDS", "oud_userid", ZZFriendsObj.class);
	}

	public ZZFriendsObj queryTop() {
		try {
			open(true);

			// Only rows with status '1' qualify here, and the ordering puts the latest orf_time
			// first.
			String selection = " belong_user_id = ? and oud_userid <> ? and ous_status = '1'";
			String[] selectionArgs = { ZZUser.USER_ID, ZZUser.USER_ID };

			cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, "orf_time desc");
			Object ob = Cursor2Obj(cursor, ZZFriendsObj.class);
			if (ob == null)
				return null;
			else {
				return (ZZFriendsObj) ob;
			}
		} catch (Exception e) {
			Log.e(TAG, "-----------queryTop-----------", e);
		} finally {
			close();
		}
		return null;
	}

	public List<ZZFriendsObj> queryList() {
		List<ZZFriendsObj> objs = new ArrayList<ZZFriendsObj>();
		try {
			open(true);

			// Accepts statuses '1' and '3', a wider set than queryTop uses.
			String selection = " belong_user_id = ? and oud_userid <> ? and ous_status in('1','3') ";
			String[] selectionArgs = { ZZUser.USER_ID, ZZUser.USER_ID };

			cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, "orf_time desc");
			List<ZZFriendsObj> temps = (List<ZZFriendsObj>) Cursor2ObjList(cursor, clazz);
			if (temps == null) {
				return objs;
			} else {
				objs = temps;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "-----------queryList-----------", e);
		} finally {
			close();
		}
		return objs;
	}

	public boolean updateState(String userid, String status) {
		boolean b = false;
		try {
			open(false);

			ContentValues contentValues = new ContentValues();
			contentValues.put("ous_status", status);
			// Rows are matched on the identity column, not on oud_userid, so userid must hold an
			// identity value; the result is true only if at least one row changed.
			String selection = " identity = ?";
			String[] selectionArgs = { userid };

			long temp = db.update(TABLE_NAME, contentValues, selection, selectionArgs);
			if (temp > 0)
				b = true;
			else
				b = false;
		} catch (Exception e) {
			Log.e(TAG, "-----------update-----------", e);
			return false;
		} finally {
			close();
		}
		return b;
	}

	public boolean deleteAll() {
		boolean bool = true;
		try {
			open(false);

			String selection = " belong_user_id = ? ";
			String[] selectionArgs = { ZZUser.USER_ID };
			// Removes only the current user's rows; returns false when none were deleted,
			// including when the table held none for this user.
			long temp = db.delete(TABLE_NAME, selection, selectionArgs);
			if (temp > 0)
				return bool;
			else
				bool = false;

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "-----------deleteAll-----------", e);
			return false;
		} finally {
			close();
		}
		return bool;
	}


}
