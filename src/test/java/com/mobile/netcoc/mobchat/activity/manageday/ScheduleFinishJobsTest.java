package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.TaskApi.Task;

/** The finished and meeting lists: a receiver finishes and un-finishes a task, a participant confirms a meeting. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFinishJobsTest extends Jobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		staff();
	}

	/** Puts an item in place on the server as task_new.php would store it (type 1/2/3, receivers, copies). */
	static Task put(StubServer s, String type, Store.User from, String title, String getuser, String touser) throws Exception {
		StubServer.Req r = new StubServer.Req();
		long now = System.currentTimeMillis() / 1000;
		r.uid = from.id;
		String[] kv = { "oti_title", title, "bengtime", "" + now, "endtime", "" + (now + 7200), "oti_top", "0", "oti_nocktime", "0",
				"getuser", getuser, "touser", touser, "oti_type", type, "localid", "" + (int) (System.nanoTime() % 1000000000) };
		for (int i = 0; i < kv.length; i += 2) {
			r.params.put(kv[i], kv[i + 1]);
		}
		return s.tasks.create(r);
	}

	/** Opens the list screen (type, result_potion; {@code sent} picks its second tab) and taps the row showing {@code title}: the detail screen. */
	static Activity open(Host host, int type, int potion, boolean sent, String title) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CalendarClassActivity.class).putExtra("type", type).putExtra("result_potion", potion);
		Activity list = host.open(i);
		if (sent) {
			((RadioButton) list.findViewById(R.id.calendar_rb_finish)).setChecked(true);
		}
		ListView lv = list.findViewById(R.id.calendar_calss_list);
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < lv.getAdapter().getCount(); n++) {
			ScheduleSendJobsTest.texts(lv.getAdapter().getView(n, null, lv), sb);
			if (sb.toString().contains(title)) {
				lv.performItemClick(null, n, n);
				return host.run(3000);
			}
		}
		fail(host.screen());
		return null;
	}

	/** Waits for the server's change, then lets the app show its answer. */
	static void await(Host host, java.util.function.BooleanSupplier done) {
		host.until(done, 5000);
		host.run(200);
	}

	@Test
	public void receiverFinishesAndUndoesATask() throws Exception {
		Task t = put(server, "2", boss, "盘点库存", "" + worker.id, "");
		host.poll(worker);
		Activity d = open(host, 1, 0, false, "盘点库存");
		assertTrue(d instanceof CalendarAcceptWorkingActivity);
		d.findViewById(R.id.calendar_info_submit_btn).performClick();
		await(host, () -> "5".equals(t.status));
		assertEquals("5", t.rowsOf(worker.id).get(0).status);
		assertTrue(host.screen().contains("撤销完成"));
		// The creator is asked to score it (push type 6, etype 28).
		Store.Push last = server.store.queue.get(server.store.queue.size() - 2);
		assertEquals(boss.id, last.uid);
		assertEquals(28, last.etype);
		// It has moved to the receiver's finished list; undoing brings it back.
		d = open(host, 1, 1, false, "盘点库存");
		d.findViewById(R.id.calendar_info_submit_btn).performClick();
		await(host, () -> "1".equals(t.status));
		assertEquals("1", t.rowsOf(worker.id).get(0).status);
		// Finished meanwhile on another phone: the server answers -41 and the screen says so.
		t.rowsOf(worker.id).get(0).status = "5";
		d.findViewById(R.id.calendar_info_submit_btn).performClick();
		host.run(1500);
		assertEquals("该日程已完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void participantConfirmsAMeeting() throws Exception {
		Task t = put(server, "3", boss, "周会", "" + worker.id, "");
		host.poll(worker);
		Activity d = open(host, 4, 0, false, "周会");
		assertTrue(d instanceof CalendarAcceptMeetingActivity);
		d.findViewById(R.id.calendar_info_submit_btn).performClick();
		await(host, () -> "3".equals(t.rowsOf(worker.id).get(0).status));
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.calendar_info_submit_btn).performClick();
		await(host, () -> "1".equals(t.rowsOf(worker.id).get(0).status));
		assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
	}
}
