/*
 * Holds the table names shared by the database classes and builds the SQL for tables made per user
 * and per chat. The fixed names are used by ZZDatabaseSQL. The user-scoped names and CREATE
 * statements read MoreContants.USERID at each call, so a change of user yields different tables
 * and leaves earlier ones in place. Each name method and its CREATE method must produce the same
 * table name for the pair to agree.
 */
package com.mobile.netcoc.mobchat.zzdb.zzbase;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;

/**
 * 类说明:数据库 表常量
 *
 */
public class ZZTable {
    public static final String T_FRIENDS = "T_FRIENDS";
    public static final String T_ORGANIZATION = "T_ORGANIZATION";
    public static final String T_GRADE_LIST = "T_GRADE_LIST";
    public static final String T_RECIVE_GRADE = "T_RECIVE_GRADE";
    public static final String T_GROUPS = "T_GROUPS";
    public static final String T_GROUP_MEMBERS = "T_GROUP_MEMBERS";
    public static final String T_CHAT_ROOM = "T_CHAT_ROOM";
    /**
     * The stored table name carries a MSG_ prefix, unlike the constant's name.
     */
    public static final String T_NEW_MESSAGE = "MSG_T_NEW_MESSAGE";
    /**
     * Prefix for the per-room message table names.
     */
    public static final String T_MESSAGE = "T_MESSAGE";


    // 日程表名
    public static final String T_SCHEDULE = "T_SCHEDULE";

    public static String T_SCHEDULE_USER() {
        // For USERID "42" this gives "T_SCHEDULE_42".
        return T_SCHEDULE + "_" + MoreContants.USERID;
    }

    public static String T_MESSAGE_USER_ROOM(String chat_id) {
        // For USERID "42" and chat_id "7" this gives "T_MESSAGE_42_7". chat_id is inserted
        // unquoted, so it must be a valid identifier part such as digits.
        return T_MESSAGE + "_" + MoreContants.USERID + "_" + chat_id;
    }

    public static String CREATE_T_SCHEDULE_USER() {
        StringBuffer sb = new StringBuffer();
        // Uses T_SCHEDULE_USER so the created name matches the one used for queries.
        sb.append("CREATE TABLE IF NOT EXISTS " + T_SCHEDULE_USER() + "");

        // Columns here are camelCase, unlike the snake_case T_SCHEDULE table, so objects mapped
        // against this table need fields with exactly these names.
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");//主键
        sb.append("reviceMemberStr text,");
        sb.append("attachStr text,");
        sb.append("otiNocktime integer,");
        sb.append("Initiator text,");
        sb.append("copyMemberArray text,");
        sb.append("otiIfsound integer,");
        sb.append("localId integer,");
        sb.append("otiEdittime text,");
        sb.append("otiStatus integer,");
        sb.append("isCompany integer,");
        sb.append("type integer,");
        sb.append("otiNocktimeStr text,");
        sb.append("copyMemberStr text,");
        sb.append("InitiatorImage text,");
        sb.append("isSys integer,");
        sb.append("otiUid text,");
        sb.append("needAddStr text,");
        sb.append("otiBaseid text,");
        sb.append("InitiatorId integer,");
        sb.append("otiTitle text,");
        sb.append("attach text,");
        sb.append("otiStarttime integer,");
        sb.append("otiIfscore integer,");
        sb.append("isLocal integer,");
        sb.append("otiIfattach integer,");
        sb.append("waitUpdateStr text,");
        sb.append("otiTotalStatus integer,");
        sb.append("otiTop text,");
        sb.append("reviceMemberArray text,");
        sb.append("otiId text,");
        sb.append("otiScore text,");
        sb.append("overDueRemind integer,");
        sb.append("otiEndtime integer,");
        sb.append("relate integer,");
        sb.append("otiCompanyid text,");
        sb.append("newRemind integer,");
        sb.append("otiIfchat integer)");

        return sb.toString();
    }

    public static String CREATE_T_MESSAGE_USER_ROOM(int chat_id) {
        // 7 becomes "7", giving the same table name as the String form.
        return CREATE_T_MESSAGE_USER_ROOM(String.valueOf(chat_id));
    }

    public static String CREATE_T_MESSAGE_USER_ROOM(String chat_id) {
        StringBuffer sb = new StringBuffer();
        // Spells out the T_MESSAGE_ prefix instead of calling T_MESSAGE_USER_ROOM, so the two must
        // be kept equal by hand for queries to find the created table.
        sb.append("CREATE TABLE IF NOT EXISTS T_MESSAGE_" + MoreContants.USERID + "_" + chat_id + "");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");//主键
        sb.append("identity INTEGER,");
        sb.append("local_id INTEGER,");
        sb.append("message_server_id INTEGER,");
        sb.append("baseid TEXT,");
        sb.append("model_type INTEGER,");
        sb.append("send_type INTEGER,");
        sb.append("message_time TEXT,");
        sb.append("message_content TEXT,");
        sb.append("message_member_id TEXT,");
        sb.append("oci__ip TEXT,");
        sb.append("friend_url TEXT,");
        sb.append("friend_id TEXT,");
        sb.append("friend_name TEXT,");
        sb.append("is_valid INTEGER,");
        sb.append("read_flag INTEGER,");
        sb.append("message_send_flag INTEGER,");
        sb.append("image_upload_flag INTEGER,");
        sb.append("message_create_time INTEGER,");
        sb.append("attach_type TEXT,");
        sb.append("attach_id TEXT,");
        sb.append("message_title TEXT,");
        sb.append("message_user_type TEXT,");
        sb.append("message_member_logo TEXT,");
        sb.append("message_voice_time TEXT,");
        sb.append("message_content_url TEXT,");
        sb.append("message_img_url TEXT)");
        return sb.toString();
    }
}
