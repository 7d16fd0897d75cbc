package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;

/** Jobs 33 and 38: the pending list and the title search show a task each person takes part in, and a tap opens the receiver's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListJobsTest {
	final ScheduleSendJobsTest f = new ScheduleSendJobsTest();
	Host host;

	@Before
	public void setUp() throws Exception {
		f.setUp();
		host = f.host;
	}

	@After
	public void tearDown() {
		f.tearDown();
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
		host.signIn(f.boss);
		Activity send = ScheduleSendJobsTest.newFromMenu(host, 0);
		ScheduleSendJobsTest.pick(f.worker, 2);
		ScheduleSendJobsTest.pick(f.clerk, 3);
		assertNotNull(ScheduleSendJobsTest.send(host, send, "盘点库存"));
		ScheduleSendJobsTest.signInAndPoll(host, f.worker);
		Activity d = openFromList(0, "盘点库存");
		assertTrue(d instanceof CalendarAcceptWorkingActivity);
		assertTrue(host.screen(), host.screen().contains("盘点库存"));
	}

	@Test
	public void searchFindsByTitleAndOpensTheDetail() throws Exception {
		ScheduleFinishJobsTest.put(host.server, "2", f.boss, "盘点库存", "" + f.worker.id, "");
		ScheduleFinishJobsTest.put(host.server, "2", f.boss, "季度报表", "" + f.worker.id, "");
		ScheduleSendJobsTest.signInAndPoll(host, f.worker);
		host.open(new Intent(RuntimeEnvironment.getApplication(), CalendarManageActivity.class)); // the tab that opens the search
		Activity s = host.open(new Intent(RuntimeEnvironment.getApplication(), CalendarSearchActivity.class));
		EditText e = s.findViewById(R.id.edit_search_phone);
		shadowOf(s).setCurrentFocus(e); // the user taps into the field
		View go = s.findViewById(R.id.btn_search_calcel);
		go.performClick();
		assertEquals("请输入日程的标题", ShadowToast.getTextOfLatestToast());
		e.setText("没有这个");
		go.performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.coumm_search_ishavef_line).getVisibility());
		e.setText("库存");
		go.performClick();
		ListView lv = s.findViewById(R.id.coumm_search_friend_list);
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		assertTrue(host.run(2000) instanceof CalendarAcceptWorkingActivity);
		assertTrue(host.screen(), host.screen().contains("盘点库存"));
	}
}
