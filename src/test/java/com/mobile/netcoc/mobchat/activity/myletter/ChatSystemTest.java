package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarNoReadActivity;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.util.HttpUtil;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.zzdb.ZZDBCalendar;
import com.mobile.netcoc.mobchat.zzdb.ZZDBOrganization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.Store;
import stubserver.StubServer;

/** The message tab's system rows: invitations (好友推荐消息), the assistant and the schedule lists; A runs the app, the manager of 星海公司 and B use theirs. */
@RunWith(RobolectricTestRunner.class)
public class ChatSystemTest extends ChatJobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		boss = server.store.addUser("13800000009", "pw", "王总");
		organ(b);// 星海公司: its manager and B in its first department
		start(() -> LetterManageActivity.messageHomeAdpate.getList().size() > 0);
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

	/** The manager's invitation reaches A's 好友推荐消息; tapping it joins A to 星海公司, a second tap is refused. */
	@Test
	public void joinAnOrganisationFromItsInvitation() {
		assertTrue(from(boss, IDoc.MOBCHAT_GROUP_JOIN_PEL, "user_id:" + a.id).contains("\"cmd\":1"));
		host.until(() -> !new ZZDBOrganization().queryList().isEmpty(), 12000);
		RecentFriendsActivity recent = openRow("好友推荐消息");
		ListView list = (ListView) recent.findViewById(R.id.talk_friend_add_listview);
		assertEquals("王总邀请您加入", ((java.util.Map<?, ?>) list.getItemAtPosition(0)).get("content"));
		list.performItemClick(null, 0, 0);
		host.until(() -> "加入组织成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(organ.id, a.companyid);
		list.performItemClick(null, 0, 0);
		host.until(() -> "该邀请不存在或已处理".equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/** The server's notice shows in the 司信小助手 room; a task B gives A shows under 新收到任务提醒. */
	@Test
	public void systemRoomsShowTheirMessages() {
		a.companyid = organ.id;
		organ.depts.get(0).members.put(a.id, "");
		CalendarManageActivity.isOrgan = true;// as the schedule tab sets it for a member of an organisation
		long now = System.currentTimeMillis() / 1000;
		assertTrue(from(b, IDoc.MOBCHAT_CALENDAR_SEND_ITEM, "oti_title:交周报;oti_type:2;bengtime:" + (now + 600) + ";endtime:" + (now + 4200) + ";getuser:" + a.id).contains("\"cmd\":1"));
		host.until(() -> ZZDBCalendar.findNoread(letters) != null, 12000);
		server.chats.systemMessage(a.id, "欢迎加入星海公司");// its push refreshes the list
		host.until(() -> time("司信小助手") > 0 && time("新收到任务提醒") > 0, 12000);
		CalendarNoReadActivity tasks = openRow("新收到任务提醒");
		ListView list = (ListView) tasks.findViewById(R.id.calendar_no_read_list);
		host.until(() -> list.getAdapter().getCount() == 1, 5000);
		assertEquals("交周报", ((CalendarDayItem) list.getAdapter().getItem(0)).oti_title);
		TalkInfoActivity assistant = openRow("司信小助手");
		assertEquals("欢迎加入星海公司", TalkInfoActivity.talklist.get(TalkInfoActivity.talklist.size() - 1).getOci_content());
		assertEquals("清除", ((android.widget.Button) assistant.findViewById(R.id.btn_submit)).getText().toString());
	}
}
