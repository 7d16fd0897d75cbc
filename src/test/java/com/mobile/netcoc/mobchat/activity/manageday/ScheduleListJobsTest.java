package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TaskApi.Task;


/** The pending list and the title search show a task each person takes part in, and a tap opens the receiver's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListJobsTest extends Jobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		staff();
	}

	/** Opens the org list (type 1) at tab {@code potion} and taps its first row: the detail screen. */
	Activity openFromList(int potion, String title) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CalendarClassActivity.class).putExtra("type", 1).putExtra("result_potion", potion);
		Activity list = host.open(i);
		ListView lv = list.findViewById(R.id.calendar_calss_list);
		assertTrue(lv.getAdapter().getCount() > 0);
		StringBuilder sb = new StringBuilder();
		ScheduleSendJobsTest.texts(lv.getAdapter().getView(0, null, lv), sb);
		assertTrue(sb.toString(), sb.toString().contains(title));
		lv.performItemClick(null, 0, 0);
		return host.run(2000);
	}

	@Test
	public void receiverOpensTheTaskFromThePendingList() {
		host.signIn(boss);
		Activity send = ScheduleSendJobsTest.newFromMenu(host, 0);
		ScheduleSendJobsTest.pick(worker, 2);
		ScheduleSendJobsTest.pick(clerk, 3);
		assertNotNull(ScheduleSendJobsTest.send(host, send, "盘点库存"));
		host.poll(worker);
		Activity d = openFromList(0, "盘点库存");
		assertTrue(d instanceof CalendarAcceptWorkingActivity);
		assertTrue(host.screen(), host.screen().contains("盘点库存"));
	}

	@Test
	public void searchFindsByTitleAndOpensTheDetail() throws Exception {
		ScheduleFinishJobsTest.put(server, "2", boss, "盘点库存", "" + worker.id, "");
		Task other = ScheduleFinishJobsTest.put(server, "2", boss, "季度报表", "" + worker.id, "");
		host.poll(worker);
		host.open(CalendarManageActivity.class); // the tab that opens the search
		Activity s = host.open(CalendarSearchActivity.class);
		host.type(R.id.edit_search_phone, ""); // the user taps into the field
		View go = s.findViewById(R.id.btn_search_calcel);
		go.performClick();
		assertEquals("请输入日程的标题", ShadowToast.getTextOfLatestToast());
		host.type(R.id.edit_search_phone, "没有这个");
		go.performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.coumm_search_ishavef_line).getVisibility());
		host.type(R.id.edit_search_phone, "库存");
		go.performClick();
		ListView lv = s.findViewById(R.id.coumm_search_friend_list);
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		Activity d = host.run(2000);
		assertTrue(d instanceof CalendarAcceptWorkingActivity);
		assertTrue(host.screen(), host.screen().contains("盘点库存"));
		// A new intent for the other task shows that one, also when the server gives attach_sound as "".
		StubServer.Handler info = server.handler("/home_task/task_info.php");
		server.on("/home_task/task_info.php", r -> {
			JsonObject o = (JsonObject) info.handle(r);
			o.getAsJsonObject("array").addProperty("attach_sound", "");
			return o;
		});
		((CalendarAcceptWorkingActivity) d).onNewIntent(new Intent().putExtra("c_id", "" + other.id));
		host.run(2000);
		assertTrue(host.screen(), host.screen().contains("季度报表") && !host.screen().contains("盘点库存"));
	}
}
