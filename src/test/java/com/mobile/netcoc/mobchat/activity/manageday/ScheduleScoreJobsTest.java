package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RatingBar;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarSeclectClass;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.Store;
import stubserver.TaskApi.Task;

/** The sender and the executor's superior score a finished task; the executor receives the score (push type 8). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleScoreJobsTest extends Jobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		staff();
	}

	/** Opens the detail screen of a stored item from the calendar, as a tap on it does (CalendarSeclectClass picks the screen by role). */
	static Activity detail(Host host, Task t) {
		Activity cal = host.open(CalendarManageActivity.class);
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
		server.organs.superiors.put(worker.id, Arrays.asList(clerk.id));
		Task t = ScheduleFinishJobsTest.put(server, "2", boss, "盘点库存", "" + worker.id, "");
		t.rowsOf(worker.id).get(0).status = t.status = "5";
		server.tasks.pushTask(t, 28, t.people());
		host.poll(boss);
		Activity r = menu(host, detail(host, t), 1);
		assertTrue(r instanceof CalendarSendRatingBarActivity);
		rate(host, r, 4);
		assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
		assertEquals("4.0", t.rowsOf(worker.id).get(0).score);
		Store.Push p = server.store.queue.get(server.store.queue.size() - 4);
		assertEquals(8, p.type);
		assertEquals(worker.id, p.uid);
		// No stars is no score.
		rate(host, r, 0);
		assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
		assertEquals("4.0", t.rowsOf(worker.id).get(0).score);

		host.poll(clerk);
		Activity d = detail(host, t);
		assertTrue(d instanceof CalendarParentWorkingActivity);
		r = menu(host, d, 0);
		assertTrue(r instanceof CalendarParentRatingBarActivity);
		rate(host, r, 3);
		assertEquals("3.0", t.rowsOf(clerk.id).get(0).score);
		assertEquals(2, t.scores.size());
	}
}
