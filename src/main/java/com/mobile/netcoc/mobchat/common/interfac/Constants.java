/*
 * Shared constants: the four tab titles, plus the database name, database version, table name and
 * id column name.
 */
package com.mobile.netcoc.mobchat.common.interfac;

public class Constants {
	public static final String TAB_ONE = "日程";
	public static final String TAB_TWO = "司信";
	public static final String TAB_THREE = "通讯录";
	public static final String TAB_FOUR = "更多";
	/********************数据库相关常量********************/
	public static final String DATABASE_NAME = "dataname";//数据库名字常量
	/**
	 * Not final, unlike the other constants, so code can reassign it at runtime.
	 */
	public static int VERSOIN = 1; //数据库版本
	public static final String TABLE_NAME = "adresstable"; //表名
	public static final String _ID = "id";
}
