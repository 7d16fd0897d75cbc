package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.MainTab;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.zzserver.ZZService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi;
import stubserver.Host;
import stubserver.Store;
import stubserver.StubServer;

/** Conversations and one-to-one chat: A runs the app, B's messages come through the server and its poll. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	StubServer server;
	Host host;
	Store.User a, b;
	ChatApi.Room room;
	LetterManageActivity letters;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		host = new Host(server);
		a = server.store.addUser("13800000001", "pw", "阿明");
		b = server.store.addUser("13800000002", "pw", "小白");
		room = server.chats.createRoom("1", "", Arrays.asList(a.id, b.id));
		server.chats.send(room, b.id, "0", "你好[f1]", "1");
		host.signIn(a);
		host.launch();
		until(() -> host.current instanceof MainTab, 15000);
		// the tab's content (Robolectric does not run a TabActivity's embedded activities)
		letters = (LetterManageActivity) host.open(new Intent(host.current, LetterManageActivity.class));
		until(() -> titles().contains("小白"), 15000);
	}

	@After
	public void tearDown() {
		ZZService.serviceState = false;
		server.stop();
	}

	void until(BooleanSupplier c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
			host.run(200);
		}
		assertTrue("timed out on " + host.screen(), c.getAsBoolean());
	}

	String titles() {
		StringBuilder sb = new StringBuilder();
		for (MessageHome m : LetterManageActivity.messageHomeAdpate.getList()) {
			sb.append(m.getOcb_title()).append('|');
		}
		return sb.toString();
	}

	/** Job 10: B's message made the room appear in A's list (with the fixed rows); tapping it opens the chat. */
	@Test
	public void listShowsTheRoomOfAReceivedMessageAndOpensIt() {
		assertTrue(titles().contains("司信小助手"));
		ListView list = (ListView) letters.findViewById(R.id.recent_comm_recent_listview);
		int i = titles().split("\\|").length - 1;
		for (i = 0; !LetterManageActivity.messageHomeAdpate.getList().get(i).getOcb_title().equals("小白"); i++) {
		}
		list.performItemClick(null, i, 0);
		host.run(2000);
		assertTrue(host.current instanceof TalkInfoActivity);
		assertTrue(host.screen(), host.screen().contains("小白"));
		assertEquals("你好[f1]", TalkInfoActivity.talklist.get(0).getOci_content());
	}
}
