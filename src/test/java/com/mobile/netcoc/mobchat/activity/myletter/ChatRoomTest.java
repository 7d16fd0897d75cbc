package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.MainTab;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import android.view.View;
import android.widget.GridView;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.zzserver.ZZService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi;
import stubserver.Host;
import stubserver.Store;
import stubserver.StubServer;

/** Creating chats and the chat settings: A runs the app, his friends B and C are in the server's store. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
	StubServer server;
	Host host;
	Store.User a, b, c;
	ChatApi.Room room;
	LetterManageActivity letters;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		host = new Host(server);
		a = server.store.addUser("13800000001", "pw", "阿明");
		b = server.store.addUser("13800000002", "pw", "小白");
		c = server.store.addUser("13800000003", "pw", "大川");
		server.contacts.befriend(a.id, b.id);
		server.contacts.befriend(a.id, c.id);
		room = server.chats.createRoom("3", "项目组", Arrays.asList(a.id, b.id, c.id));
		for (long uid : room.members) {
			server.chats.pushMembers(room, uid);
		}
		server.chats.send(room, b.id, "0", "开会", "1");
		LetterManageActivity.messageHomeAdpate = null;// a fresh process (static of an earlier test)
		new File(FileUtils.fileRootTxt, "friend" + a.id + ".txt").delete();// an earlier test's cache
		host.signIn(a);
		host.launch();
		until(() -> host.current instanceof MainTab, 15000);
		// the tab's content (Robolectric does not run a TabActivity's embedded activities)
		Activity tabs = host.current;
		letters = (LetterManageActivity) host.open(new Intent(tabs, LetterManageActivity.class));
		Shadows.shadowOf(letters).setParent(tabs);// it is the tab's content
		until(() -> titles().contains("项目组") && new File(FileUtils.fileRootTxt, "friend" + a.id + ".txt").exists(), 15000);
	}

	@After
	public void tearDown() {
		ZZService.serviceState = false;
		new MyLetterDBHelper(letters).close();// its DAOs are static: the next test's user gets his own database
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

	int row(String title) {
		for (int i = 0;; i++) {
			if (LetterManageActivity.messageHomeAdpate.getList().get(i).getOcb_title().equals(title)) {
				return i;
			}
		}
	}

	TalkInfoActivity openRoom() {
		((ListView) letters.findViewById(R.id.recent_comm_recent_listview)).performItemClick(null, row("项目组"), 0);
		host.run(2000);
		return (TalkInfoActivity) host.current;
	}

	/** Clicks item {@code i} of the app's MessageDialog menu now showing. */
	void menu(int i) {
		((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview)).performItemClick(null, i, 0);
		host.run(1500);
	}

	/** Job 19: "+" then two friends then create: the server makes a group of three, C's app is told, the chat opens. */
	@Test
	public void createAGroupChatFromFriends() throws Exception {
		letters.findViewById(R.id.btn_submit).performClick();
		SelectCommunicationActivity pick = (SelectCommunicationActivity) host.run(2000);
		pick.findViewById(R.id.creat_myletter_btn).performClick();
		assertEquals("请选择聊天对象", ShadowToast.getTextOfLatestToast());
		assertTrue(pick.findViewById(R.id.creat_myletter_btn).isEnabled());
		ListView friends = (ListView) pick.findViewById(R.id.message_commun_contact_listview);
		friends.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		friends.layout(0, 0, 480, 1600);// the rows as the screen draws them (their check marks are looked up by tag)
		friends.performItemClick(null, 0, 0);
		friends.performItemClick(null, 1, 0);
		pick.findViewById(R.id.creat_myletter_btn).performClick();
		host.run(5000);
		assertTrue(host.screen(), host.current instanceof TalkInfoActivity);
		ChatApi.Room made = server.chats.byRoom(MoreContants.TALK_ID);
		assertEquals("3", made.type);
		assertTrue(made.members.containsAll(Arrays.asList(a.id, b.id, c.id)));
		assertTrue(server.store.queue.stream().anyMatch(p -> p.uid == c.id && p.type == 2 && p.eid == made.id));
	}

	/** Job 21: the group's info screen lists the members; the owner renames it and removes a member, a member already gone is refused. */
	@Test
	public void renameAndRemoveMembersInTheSettings() throws Exception {
		TalkInfoActivity chat = openRoom();
		chat.findViewById(R.id.btn_submit).performClick();
		TalkInfoViewActivity info = (TalkInfoViewActivity) host.run(2000);
		until(() -> MoreContants.talk_list.size() == 5, 5000);
		info.findViewById(R.id.talk_info_talkname_line).performClick();
		ChangeTalkNameActivity rename = (ChangeTalkNameActivity) host.run(2000);
		((EditText) rename.findViewById(R.id.talkinfo_edit_talkname_txt)).setText("新项目组");
		rename.findViewById(R.id.btn_submit).performClick();
		until(() -> rename.isFinishing(), 5000);
		assertEquals("新项目组", room.title);
		GridView grid = (GridView) info.findViewById(R.id.talk_info_gridview);
		grid.performItemClick(null, 4, 0);// 删除模式
		grid.performItemClick(null, MoreContants.talk_index.indexOf(String.valueOf(b.id)), 0);
		until(() -> !room.members.contains(b.id), 5000);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		room.members.remove(c.id);// C left meanwhile: A's grid still shows him
		ShadowToast.reset();
		grid.performItemClick(null, 4, 0);
		grid.performItemClick(null, MoreContants.talk_index.indexOf(String.valueOf(c.id)), 0);
		host.run(1500);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(MoreContants.talk_index.contains(String.valueOf(c.id)));
	}
}
