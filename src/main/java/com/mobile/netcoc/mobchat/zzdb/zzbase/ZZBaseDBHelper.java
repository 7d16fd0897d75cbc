/*
 * Opens the app's SQLite database for one operation at a time, keeps the open database and its
 * latest cursor in fields, and converts between objects and rows by reflection. Callers open,
 * query or write through db, map the cursor, then close in a finally block; close releases cursor,
 * helper and database and nulls them. Because db and cursor are instance fields, one instance
 * supports a single such cycle at a time. Rows map to objects by matching column names to declared
 * field names.
 */
package com.mobile.netcoc.mobchat.zzdb.zzbase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mobile.netcoc.mobchat.activity.CrashApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:数据库操作基类
 *
 */
public class ZZBaseDBHelper {

    protected SQLiteDatabase db;
    protected Cursor cursor;

    private ZZDatabaseSQL sql;

    /**
     * 打开数据库
     *
     * @param isOnlyRead
     *            是否只读
     */
    protected void open(boolean isOnlyRead) {
        // A new ZZDatabaseSQL is built on every open, so schema creation or upgrade happens lazily
        // inside the getReadableDatabase or getWritableDatabase call.
        sql = new ZZDatabaseSQL(CrashApplication.getApplication());
        if (isOnlyRead) {
            db = sql.getReadableDatabase();
        } else {
            db = sql.getWritableDatabase();
        }
    }

    /**
     * 关闭数据库
     */
    protected void close() {
        // The cursor is closed first, before the database it reads from.
        if (cursor != null)
            cursor.close();
        cursor = null;
        if (sql != null)
            sql.close();
        sql = null;
        if (db != null)
            db.close();
        db = null;
    }

    /**
     * 执行SQL语句
     */
    protected void execSQL(String sql) {
        try {
            open(false);
            db.execSQL(sql);
        } catch (Exception ex) {
            Log.e("ZZDB", "execSQL Exception", ex);
        } finally {
            close();
        }
    }

    /**
     * 获取 obj中某属性的值
     */
    protected String getValue(String fieldname, Object object) {
        // getField finds only public fields; a missing field or a null value throws, is logged,
        // and null is returned.
        Class<?> cls = object.getClass();
        String value = null;
        try {
            Field field = cls.getField(fieldname);
            value = field.get(object).toString();

        } catch (Exception e) {
            Log.e("ZZDB", "getValue Exception", e);
        }
        return value;
    }

    /**
     * 将obj转换成可操作的ContentValues
     */
    protected ContentValues Obj2ContentValues(Object obj) {
        ContentValues values = new ContentValues();
        try {
            Class<?> cls = obj.getClass();

            Field[] fields = cls.getDeclaredFields();
            for (Field f : fields) {
                String props = f.getName();
                // _id is left out so SQLite assigns the autoincrement key.
                if (props.equals("_id")) {
                } else {
                    Object u = f.get(obj);
                    // A null field is stored as an empty string rather than NULL.
                    if (u == null)
                        u = "";
                    if (u instanceof Long) {
                        values.put(props, (long) u);
                    } else if (u instanceof Integer) {
                        values.put(props, (int) u);
                    } else {
                        // Any type other than Long or Integer is cast to String. A mismatch
                        // throws, and since the try wraps the whole loop, the values gathered
                        // before that field are returned.
                        values.put(props, (String) u);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ZZDB", "Obj2ContentValues Exception", e);
        }

        return values;
    }

    /**
     * 从cursor中获取第一个值
     */
    protected <T> T Cursor2Obj(Cursor cursor, Class<T> clazz) {
        // An empty result gives null without creating an object.
        if (cursor.getCount() <= 0) {
            return null;
        }
        T obj = null;
        try {
            obj = clazz.newInstance();

            Field[] fields = clazz.getDeclaredFields();
            cursor.moveToFirst();
            for (Field f : fields) {
                String props = f.getName();
                // A field with no matching column gets -1 here; any exception during mapping
                // discards the object and returns null.
                int idx = cursor.getColumnIndex(props);
                Object value = null;
                switch (getType(f.getType())) {
                    case 2:
                        value = cursor.getInt(idx);
                        break;
                    case 3:
                        value = cursor.getLong(idx);
                        break;
                    default:
                        value = cursor.getString(idx);
                }
                f.set(obj, value);
            }
        } catch (Exception e) {
            Log.e("ZZDB", "Cursor2Obj Exception", e);
            obj = null;
        }
        return obj;
    }

    /**
     * 从cursor中获取所有值
     */
    protected <T> List<T> Cursor2ObjList(Cursor cursor, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        try {
            Field[] fields = clazz.getDeclaredFields();

            // moveToNext starts from the cursor's current position, so a fresh cursor yields every
            // row; if a row fails, the rows mapped before it are still returned.
            while (cursor.moveToNext()) {
                T obj = clazz.newInstance();
                for (Field f : fields) {
                    String props = f.getName();
                    int idx = cursor.getColumnIndex(props);
                    Object value = null;
                    switch (getType(f.getType())) {
                        case 2:
                            value = cursor.getInt(idx);
                            break;
                        case 3:
                            value = cursor.getLong(idx);
                            break;
                        default:
                            value = cursor.getString(idx);
                    }
                    f.set(obj, value);
                }
                list.add(obj);
            }
        } catch (Exception e) {
            Log.e("ZZDB", "Cursor2Obj Exception", e);
        }
        return list;
    }

    /**
     * Picks a read mode by simple type name. long or Long gives 3 (getLong) and int or Integer
     * gives 2 (getInt). String gives 1 and anything else 0, and both fall to getString.
     */
    private int getType(Class<?> cls) {
        if (cls.getSimpleName().equals("long")
                || cls.getSimpleName().equals("Long")) {
            return 3;
        }

        if (cls.getSimpleName().equals("int")
                || cls.getSimpleName().equals("Integer")) {
            return 2;
        }

        if (cls.getSimpleName().equals("String")) {
            return 1;
        }

        return 0;
    }

}
