/*
 * Keeps a separate SQLite database per user for chat messages, conversation-list entries and
 * friend-update markers, with ORMLite DAOs obtained through DatabaseHelper. The file name is fixed
 * when the helper is built, from ZZUser.USER_ID. All three DAOs are cached in static fields that
 * every instance shares, and close() clears them.
 */
package com.mobile.netcoc.mobchat.activity.myletter.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.bean.messagehome.FriendUpdate;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.wy.dao.DatabaseHelper;

import java.sql.SQLException;

public class MyLetterDBHelper extends DatabaseHelper {

	private static final String DATABASE_NAME = "mobchatletter.db";
	private static final int DATABASE_VERSION = 1;
	private static Dao<TalkContent, String> talkContentDao = null; // 会话消息DAO
	private static Dao<MessageHome, String> msgHomeDao = null; // 会话列表DAO
	private static Dao<FriendUpdate, String> friendUpdateDao = null; // 标记添加好友DAO

	public MyLetterDBHelper(Context context) {
		// The file name takes ZZUser.USER_ID as it is at construction, so a helper built before
		// the id changes keeps opening the earlier user's file.
		super(context, "mobchatletter." + ZZUser.USER_ID + ".db",
				null, DATABASE_VERSION);
	}

	@Override
	public Class<?>[] getDataTableClass() {
		Class<?>[] classes = new Class[] { TalkContent.class,
				MessageHome.class, FriendUpdate.class };
		return classes;
	}

	public Dao<TalkContent, String> getTalkContentDao() throws SQLException {
		// Created lazily on first call, then reused by every instance, since the field is static,
		// until close() resets it.
		if (talkContentDao == null) {
			talkContentDao = getDao(TalkContent.class);
		}
		return talkContentDao;
	}

	public Dao<MessageHome, String> getMsgHomeDao() throws SQLException {
		if (msgHomeDao == null) {
			msgHomeDao = getDao(MessageHome.class);
		}
		return msgHomeDao;
	}

	public Dao<FriendUpdate, String> getFriendUpdateDao() throws SQLException {
		if (friendUpdateDao == null) {
			friendUpdateDao = getDao(FriendUpdate.class);
		}
		return friendUpdateDao;
	}

	@Override
	public void close() {
		// The caches are cleared before closing so that the next getter asks whichever helper is
		// open then for a new DAO, instead of returning one bound to this closed connection.
		talkContentDao = null;
		msgHomeDao = null;
		friendUpdateDao = null;
		super.close();
	}
}
