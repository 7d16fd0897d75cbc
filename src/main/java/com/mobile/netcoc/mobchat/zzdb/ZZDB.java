/*
 * Provides generic create, read and update access to one SQLite table for objects of type T, with
 * the table name, key column and row class fixed at construction. It relies on the inherited open,
 * close, db, cursor, getValue, Obj2ContentValues and Cursor2Obj members of ZZBaseDBHelper to
 * convert between objects and rows. Each method opens the database, runs one operation and closes
 * it in a finally block. put combines exists with update or insert as two separate open and close
 * cycles.
 */
package com.mobile.netcoc.mobchat.zzdb;

import android.content.ContentValues;
import android.util.Log;

import com.mobile.netcoc.mobchat.zzdb.zzbase.ZZBaseDBHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ZZDB<T> extends ZZBaseDBHelper {
	public static String TAG = ZZDB.class.getSimpleName();

	public String TABLE_NAME;
	public String PRIMARY_KEY;
	public Class<?> clazz;

	public ZZDB(String tableName, String primaryKey, Class<?> clazz) {
		super();
		// TAG is static, so each construction replaces the one shared value with the runtime
		// subclass name, such as ZZDBFriends.
		TAG = getClass().getSimpleName();

		TABLE_NAME = tableName;
		PRIMARY_KEY = primaryKey;
		this.clazz = clazz;
	}

	/**
	 * Treats null, an empty or whitespace-only string, and the literal text null or NULL as empty;
	 * any other text, such as Null, counts as a value.
	 */
	public boolean IsNull(Object obj) {
		boolean b = true;

		if (obj != null && !obj.toString().trim().equals("")
				&& !obj.toString().trim().equals("null") && !obj.toString().trim().equals("NULL")) {
			b = false;
		}
		return b;
	}

	public boolean IsZero(Object obj) {
		boolean b = true;

		// Null counts as zero; otherwise the text is parsed with Integer.valueOf, so "0" gives
		// true and "7" gives false, while non-numeric or padded text such as " 7" throws
		// NumberFormatException to the caller.
		if (obj != null && Integer.valueOf(obj.toString()) != 0) {
			b = false;
		}
		return b;
	}

	public boolean put(T obj) {
		return put(PRIMARY_KEY, obj);
	}

	/**
	 * 插入或更新
	 */
	public boolean put(String primaryKey, T obj) {
		// The key value read from the object decides between update and insert; if a row with that
		// value exists, every row matching it is overwritten.
		String id = getValue(primaryKey, obj);
		if (exists(primaryKey, id)) {
			return update(primaryKey, obj);
		} else {
			return insert(obj);
		}
	}

	/**
	 * 是否存在
	 */
	public boolean exists(String primaryKey, String primaryKeyValue) {
		try {
			open(true);

			String selection = " " + primaryKey + " = ?";
			String[] selectionArgs = { primaryKeyValue };

			cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
			// A failure such as a missing table is logged and reported as not existing, which
			// makes put fall through to insert.
			if (cursor.getCount() > 0)
				return true;
			else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "-----------exists-----------", e);
			return false;
		} finally {
			close();
		}
	}

	public boolean insert(T obj) {
		boolean b = false;
		try {
			open(false);

			ContentValues contentValues = Obj2ContentValues(obj);
			long id = db.insert(TABLE_NAME, null, contentValues);
			// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
			// counts as success.
			if (id > 0)
				return true;
			else
				return false;
		} catch (Exception e) {
			Log.e(TAG, "-----------insert-----------", e);
			return b;
		} finally {
			close();
		}
	}

	public boolean update(String primaryKey, T obj) {
		boolean b = false;
		try {
			open(false);

			ContentValues contentValues = Obj2ContentValues(obj);
			String selection = " " + primaryKey + " = ?";
			String[] selectionArgs = { getValue(primaryKey, obj) };

			// db.update returns the number of rows changed; zero, when no row matches the key,
			// leaves the result false.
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

	public T query(Object primaryKeyValue) {
		return query(PRIMARY_KEY, primaryKeyValue);
	}

	public T query(String primaryKey, Object primaryKeyValue) {
		T obj = null;
		try {
			open(true);

			String selection = " " + primaryKey + " = ?";
			// A null key value throws here, and the catch turns that into a null result.
			String[] selectionArgs = { primaryKeyValue.toString() };

			cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
			Object ob = Cursor2Obj(cursor, clazz);
			if (ob == null) {
				return null;
			} else {
				obj = (T) ob;
			}

		} catch (Exception e) {
			Log.e(TAG, "-----------query-----------", e);
			return null;
		} finally {
			close();
		}
		return obj;
	}

	public List<T> queryAll() {
		List<T> objs = new ArrayList<T>();
		try {
			open(true);

			cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			Object ob = Cursor2Obj(cursor, clazz);
			if (ob == null) {
				return objs;
			} else {
				objs = (List<T>) ob;
			}
		} catch (Exception e) {
			Log.e(TAG, "-----------queryAll-----------", e);
		} finally {
			close();
		}
		return objs;
	}

	public List<T> queryAll(String orderKey) {
		List<T> objs = new ArrayList<T>();
		try {
			open(true);

			// orderKey is followed by desc, so "orf_time" yields ORDER BY orf_time desc and larger
			// values come first.
			cursor = db.query(TABLE_NAME, null, null, null, null, null, orderKey + " desc");
			Object ob = Cursor2Obj(cursor, clazz);
			if (ob == null) {
				return objs;
			} else {
				objs = (List<T>) ob;
			}
		} catch (Exception e) {
			Log.e(TAG, "-----------queryAll-----------", e);
		} finally {
			close();
		}
		return objs;
	}

	public T queryTop(String orderKey) {
		try {
			open(true);

			cursor = db.query(TABLE_NAME, null, null, null, null, null, orderKey + " desc");
			Object ob = Cursor2Obj(cursor, clazz);
			if (ob == null) {
				return null;
			} else {
				return (T) ob;
			}
		} catch (Exception e) {
			Log.e(TAG, "-----------queryTop-----------", e);
		} finally {
			close();
		}
		return null;
	}

}
