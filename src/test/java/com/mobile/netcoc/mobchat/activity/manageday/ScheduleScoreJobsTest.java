package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarSeclectClass;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.Store;
import stubserver.TaskApi.Task;

/** Job 40: the sender and the executor's superior score a finished task; the executor receives the score (push type 8). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleScoreJobsTest {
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

	/** Opens the detail screen of a stored item from the calendar, as a tap on it does (CalendarSeclectClass picks the screen by role). */
	static Activity detail(Host host, Task t) {
		Activity cal = host.open(new Intent(RuntimeEnvironment.getApplication(), CalendarManageActivity.class));
		CalendarDayItem c = CalendarMainSQLManager.findOtiIdCalendar(cal, "" + t.id);
		CalendarSeclectClass.selentIntentToView(cal, c, c.oti_id, c.oti_type, c.otir_type, c.oti_uid, "");
		return host.run(3000);
	}

	/** Opens the detail screen's top-right menu and picks a row; returns the screen that opens (or the detail screen). */
	static Activity menu(Host host, Activity d, int row) {
		d.findViewById(R.id.btn_submit).performClick();
		Activity pop = host.run(2000);
		ListView list = pop.findViewById(R.id.listViewPop);
		list.performItemClick(null, row, row);
		shadowOf(d).receiveResult(pop.getIntent(), CalendarPopActivity.RESULTCODE_POP, shadowOf(pop).getResultIntent());
		host.current = d;
		return host.run(2000);
	}

	/** Gives {@code stars} on the first row of a rating screen and waits for the answer. */
	static void rate(Host host, Activity r, float stars) {
		ListView lv = r.findViewById(R.id.calendar_rating_listview);
		((RatingBar) lv.getChildAt(0).findViewById(R.id.calendar_message_ratingbar)).setRating(stars);
		host.run(1500);
	}

	@Test
	public void senderAndSuperiorScoreTheExecutor() throws Exception {
		host.server.organs.superiors.put(f.worker.id, Arrays.asList(f.clerk.id));
		Task t = ScheduleFinishJobsTest.put(host.server, "2", f.boss, "盘点库存", "" + f.worker.id, "");
		t.rowsOf(f.worker.id).get(0).status = t.status = "5";
		host.server.tasks.pushTask(t, 28, t.people());
		ScheduleSendJobsTest.signInAndPoll(host, f.boss);
		Activity r = menu(host, detail(host, t), 1);
		assertTrue(r instanceof CalendarSendRatingBarActivity);
		rate(host, r, 4);
		assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
		assertEquals("4.0", t.rowsOf(f.worker.id).get(0).score);
		Store.Push p = host.server.store.queue.get(host.server.store.queue.size() - 4);
		assertEquals(8, p.type);
		assertEquals(f.worker.id, p.uid);
		// No stars is no score.
		rate(host, r, 0);
		assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
		assertEquals("4.0", t.rowsOf(f.worker.id).get(0).score);

		ScheduleSendJobsTest.signInAndPoll(host, f.clerk);
		Activity d = detail(host, t);
		assertTrue(d instanceof CalendarParentWorkingActivity);
		r = menu(host, d, 0);
		assertTrue(r instanceof CalendarParentRatingBarActivity);
		rate(host, r, 3);
		assertEquals("3.0", t.rowsOf(f.clerk.id).get(0).score);
		assertEquals(2, t.scores.size());
	}
}
