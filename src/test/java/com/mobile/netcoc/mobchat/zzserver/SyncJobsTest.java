package com.mobile.netcoc.mobchat.zzserver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import com.j256.ormlite.dao.Dao;
import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoadingActivity;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ChatApi;
import stubserver.Store;
import stubserver.StubServer;

/** The poll service takes the server's pushes into the local databases and notifies while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest extends Jobs {
	Store.User a, b;
	ChatApi.Room room;
	Context app = RuntimeEnvironment.getApplication();

	@Override
	public void setUp() throws Exception {
		super.setUp();
		a = server.store.addUser("13800000001", "pw", "阿明");
		b = server.store.addUser("13800000002", "pw", "小白");
		room = server.chats.createRoom("1", "", Arrays.asList(a.id, b.id));
		host.signIn(a);
	}

	long talks() throws Exception {
		Dao<TalkContent, String> dao = new MyLetterDBHelper(app).getTalkContentDao();
		return dao.countOf();
	}

	/** The pushes land in the user's own database; the next batch starts after the last id taken; another user's database is apart. */
	@Test
	public void pollStoresPushesPerUserAndGoesOnFromTheLast() throws Exception {
		server.chats.send(room, b.id, "0", "你好", "1");
		host.poll(a);
		assertEquals(1, talks());
		assertEquals(1, new MyLetterDBHelper(app).getMsgHomeDao().countOf());
		server.chats.send(room, b.id, "0", "在吗", "2");
		host.poll(a);
		assertEquals(2, talks());
		// The data call fails for two seconds from its first try: the message still comes.
		StubServer.Handler data = server.handler("/home_server/soap_data.php");
		long[] back = {0};
		server.on("/home_server/soap_data.php", r -> {
			back[0] = back[0] == 0 ? System.currentTimeMillis() + 2000 : back[0];
			if (System.currentTimeMillis() < back[0]) {
				throw new IllegalStateException("network down");
			}
			return data.handle(r);
		});
		server.chats.send(room, b.id, "0", "还在吗", "3");
		host.poll(a);
		assertEquals(3, talks());

		ZZService.serviceState = false;
		new MyLetterDBHelper(app).close();
		host.signIn(b);
		assertEquals(1L, ZZUser.getLastId());// each user's queue starts afresh
		assertEquals(0, talks());
	}

	/** In the background, a message and a meeting from others raise 新消息 and 新会议; the notice opens the app, whose start clears them. */
	@Test
	public void notifiesNewMessagesAndMeetingsInTheBackground() throws Exception {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
		server.chats.send(room, b.id, "0", "开会了", "1");
		StubServer.Req r = new StubServer.Req();
		r.uid = b.id;
		r.params.put("oti_title", "周会");
		r.params.put("oti_type", "3");
		r.params.put("bengtime", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
		r.params.put("endtime", String.valueOf(System.currentTimeMillis() / 1000 + 7200));
		r.params.put("getuser", String.valueOf(a.id));
		server.tasks.create(r);
		host.poll(a);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification msg = shadowOf(nm).getNotification(102), meeting = shadowOf(nm).getNotification(104);
		assertEquals("新消息|开会了", shadowOf(msg).getContentTitle() + "|" + shadowOf(msg).getContentText());
		assertEquals("新会议|周会", shadowOf(meeting).getContentTitle() + "|" + shadowOf(meeting).getContentText());
		Intent open = shadowOf(msg.contentIntent).getSavedIntent();
		assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
		host.open(open);
		assertEquals(0, shadowOf(nm).size());
	}
}
