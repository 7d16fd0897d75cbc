package com.wy.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite base helper: a subclass names its tables in getDataTableClass(). They are created with
 * the database, and dropped and created again when the version goes up (old rows are lost).
 */
public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public DatabaseHelper(Context context, String databaseName,
			CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	/**
	 * @return the ORMLite-mapped classes, one table each
	 */
	public abstract Class<?>[] getDataTableClass();

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> clazz : getDataTableClass()) {
				TableUtils.createTableIfNotExists(connectionSource, clazz);
			}
		} catch (SQLException e) {
			Log.e(getClass().getSimpleName(), "onCreate", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> clazz : getDataTableClass()) {
				TableUtils.dropTable(connectionSource, clazz, true);
			}
		} catch (SQLException e) {
			Log.e(getClass().getSimpleName(), "onUpgrade", e);
		}
		onCreate(database, connectionSource);
	}
}
