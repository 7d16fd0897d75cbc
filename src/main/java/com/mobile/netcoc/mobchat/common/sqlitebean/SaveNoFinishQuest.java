package com.mobile.netcoc.mobchat.common.sqlitebean;

/**
 * One unfinished reminder kept in the table CalendarValue.DATEBASE_NOFINISH: the item id (u_id)
 * and its type. Both start at 0.
 */
public class SaveNoFinishQuest {

	public static String U_ID = "u_id";
	public static String TYPE = "type";

	private int id;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
