package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.MainTab;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarNoReadActivity;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.util.HttpUtil;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.zzdb.ZZDBCalendar;
import com.mobile.netcoc.mobchat.zzdb.ZZDBOrganization;
import com.mobile.netcoc.mobchat.zzserver.ZZService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.OrganApi;
import stubserver.Store;
import stubserver.StubServer;

/** The message tab's system rows: invitations (好友推荐消息), the assistant and the schedule lists; A runs the app, the manager of 星海公司 and B use theirs (jobs 22, 23). */
@RunWith(RobolectricTestRunner.class)
public class ChatSystemTest {
	StubServer server;
	Host host;
	Store.User boss, a, b;
	OrganApi.Organ organ;
	LetterManageActivity letters;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		host = new Host(server);
		boss = server.store.addUser("13800000009", "pw", "王总");
		a = server.store.addUser("13800000001", "pw", "阿明");
		b = server.store.addUser("13800000002", "pw", "小白");
		organ = new OrganApi.Organ();// 星海公司 as applyfororganization.php leaves it: its manager and B in its first department
		organ.id = server.store.nextId();
		organ.name = "星海公司";
		organ.manager = organ.head = boss.id;
		OrganApi.Dept d = new OrganApi.Dept();
		d.id = server.store.nextId();
		d.name = "默认部门";
		d.head = boss.id;
		d.members.put(boss.id, "管理员");
		d.members.put(b.id, "");
		organ.depts.add(d);
		server.organs.organs.put(organ.id, organ);
		boss.companyid = b.companyid = organ.id;
		boss.stauts = "8";
		LetterManageActivity.messageHomeAdpate = null;// a fresh process (statics of an earlier test)
		CalendarManageActivity.isOrgan = false;
		host.signIn(a);
		host.launch();
		until(() -> host.current instanceof MainTab, 15000);
		Activity tabs = host.current;// its tab content (Robolectric does not run a TabActivity's embedded activities)
		letters = (LetterManageActivity) host.open(new Intent(tabs, LetterManageActivity.class));
		Shadows.shadowOf(letters).setParent(tabs);
		until(() -> LetterManageActivity.messageHomeAdpate.getList().size() > 0, 15000);
	}

	@After
	public void tearDown() {
		ZZService.serviceState = false;
		CalendarManageActivity.isOrgan = false;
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

	/** What user u's app sends (a request signed with his session on this device). */
	String from(Store.User u, String api, String params) {
		return HttpUtil.doWrapedHttp(letters, new String[] { IDoc.HOSTURL, "Form:global_sessionid:" + StubServer.sessionOf(u.id, Host.DEVICE_ID)
				+ ";global_userid:" + u.id + ";global_ip:" + Host.DEVICE_ID + ";global_api:" + api + ";" + params, "UTF-8" });
	}

	/** The time the list shows for the row of that title (0: nothing in it, -1: no such row). */
	long time(String title) {
		for (MessageHome m : LetterManageActivity.messageHomeAdpate.getList()) {
			if (m.getOcb_title().equals(title)) {
				return m.getOcb_time();
			}
		}
		return -1;
	}

	Activity openRow(String title) {
		for (int i = 0;; i++) {
			MessageHome m = LetterManageActivity.messageHomeAdpate.getList().get(i);
			if (m.getOcb_title().equals(title)) {
				((ListView) letters.findViewById(R.id.recent_comm_recent_listview)).performItemClick(null, i, 0);
				return host.run(2000);
			}
		}
	}

	/** Job 22: the manager's invitation reaches A's 好友推荐消息; tapping it joins A to 星海公司, a second tap is refused. */
	@Test
	public void joinAnOrganisationFromItsInvitation() {
		assertTrue(from(boss, IDoc.MOBCHAT_GROUP_JOIN_PEL, "user_id:" + a.id).contains("\"cmd\":1"));
		until(() -> !new ZZDBOrganization().queryList().isEmpty(), 12000);
		RecentFriendsActivity recent = (RecentFriendsActivity) openRow("好友推荐消息");
		ListView list = (ListView) recent.findViewById(R.id.talk_friend_add_listview);
		assertEquals("王总邀请您加入", ((java.util.Map<?, ?>) list.getItemAtPosition(0)).get("content"));
		list.performItemClick(null, 0, 0);
		until(() -> "加入组织成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(organ.id, a.companyid);
		list.performItemClick(null, 0, 0);
		until(() -> "该邀请不存在或已处理".equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/** Job 23: the server's notice shows in the 司信小助手 room; a task B gives A shows under 新收到任务提醒. */
	@Test
	public void systemRoomsShowTheirMessages() {
		a.companyid = organ.id;
		organ.depts.get(0).members.put(a.id, "");
		CalendarManageActivity.isOrgan = true;// as the schedule tab sets it for a member of an organisation
		long now = System.currentTimeMillis() / 1000;
		assertTrue(from(b, IDoc.MOBCHAT_CALENDAR_SEND_ITEM, "oti_title:交周报;oti_type:2;bengtime:" + (now + 600) + ";endtime:" + (now + 4200) + ";getuser:" + a.id).contains("\"cmd\":1"));
		until(() -> ZZDBCalendar.findNoread(letters) != null, 12000);
		server.chats.systemMessage(a.id, "欢迎加入星海公司");// its push refreshes the list
		until(() -> time("司信小助手") > 0 && time("新收到任务提醒") > 0, 12000);
		CalendarNoReadActivity tasks = (CalendarNoReadActivity) openRow("新收到任务提醒");
		ListView list = (ListView) tasks.findViewById(R.id.calendar_no_read_list);
		until(() -> list.getAdapter().getCount() == 1, 5000);
		assertEquals("交周报", ((CalendarDayItem) list.getAdapter().getItem(0)).oti_title);
		TalkInfoActivity assistant = (TalkInfoActivity) openRow("司信小助手");
		assertEquals("欢迎加入星海公司", TalkInfoActivity.talklist.get(TalkInfoActivity.talklist.size() - 1).getOci_content());
		assertEquals("清除", ((android.widget.Button) assistant.findViewById(R.id.btn_submit)).getText().toString());
	}
}
