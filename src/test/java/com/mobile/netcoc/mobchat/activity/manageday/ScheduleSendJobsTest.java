/*
 * Drives the calendar's send screen as a signed-in user, then checks the task the test server
 * stores and what a receiver's calendar shows after a poll. newFromMenu walks from the calendar
 * tab through its pop-up menu to the send screen, pick adds people to the static list that screen
 * reads, and send types a title, submits and looks the task up by that title. dayList, find and
 * texts read the text of each child row of the calendar's expandable day list. pick must run
 * before send, because the picks sit in CalendarCopyPersonActivity.send_friend and add up within a
 * test.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.bean.SendPDFOutlineElement;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.Store;
import stubserver.TaskApi.Task;

/** A schedule, task or meeting made on the send screen reaches the server, and the receivers' calendars through the poll. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSendJobsTest extends Jobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		// Every test here uses boss, worker and clerk from the base class.
		staff();
	}

	/** Opens the calendar tab as {@code u}, then its top-right "new" menu, and picks a row: the send screen. */
	static Activity newFromMenu(Host host, int row) {
		// The calendar's btn_back acts as its top-right "new" button; the menu it opens is the
		// activity host.run returns.
		Activity cal = host.open(CalendarManageActivity.class);
		cal.findViewById(R.id.btn_back).performClick();
		Activity pop = host.run(2000);
		assertTrue(pop instanceof CalendarPopActivity);
		ListView list = pop.findViewById(R.id.listViewPop);
		// Row 0 is used for schedules and tasks, row 1 for meetings.
		list.performItemClick(null, row, row);
		// The pop-up's result is handed back to the calendar by hand, with RESULTCODE_POP, so the
		// calendar goes on to start the send screen.
		shadowOf(cal).receiveResult(pop.getIntent(), CalendarPopActivity.RESULTCODE_POP, shadowOf(pop).getResultIntent());
		// The host is pointed back at the calendar, which starts the send screen that the next run
		// returns.
		host.current = cal;
		Activity send = host.run(2000);
		send.findViewById(R.id.calend_send_title_edit).requestFocus();
		return send;
	}

	/** What the people picker leaves for the send screen: a receiver (2), copy (3). */
	static void pick(Store.User u, int sendType) {
		// sendType 2 marks a receiver and 3 a copy; logo and mobile are left empty.
		SendCopyFriendList f = new SendCopyFriendList();
		f.oud_userid = String.valueOf(u.id);
		f.oud_name = u.name;
		f.userlogo_url = "";
		f.oui_mobile = "";
		f.send_type = sendType;
		CalendarCopyPersonActivity.send_friend.add(f);
	}

	/**
	 * Returns the first server task whose title equals the given one, or null; titles must differ
	 * within a test for this to find the right task.
	 */
	static Task send(Host host, Activity send, String title) {
		((EditText) send.findViewById(R.id.calend_send_title_edit)).setText(title);
		send.findViewById(R.id.calendar_send_btn).performClick();
		// Waits up to 6000 ms for the send screen to close after the server's answer.
		host.until(send::isFinishing, 6000);
		for (Task t : host.server.tasks.all()) {
			if (t.title.equals(title)) {
				return t;
			}
		}
		return null;
	}

	/** The texts of every row of the calendar tab's day list (not only the rows that fit the screen). */
	static String dayList(Host host) {
		Activity cal = host.open(CalendarManageActivity.class);
		// The expandable list sits somewhere inside daything_listview, so it is found by a tree
		// search.
		ExpandableListView list = find((ViewGroup) cal.findViewById(R.id.daything_listview));
		ExpandableListAdapter a = list.getExpandableListAdapter();
		StringBuilder sb = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				// Passing null as convertView builds a fresh view for each child, so rows that are
				// off the screen are read too; group headers are not read.
				texts(a.getChildView(g, c, false, null, list), sb);
			}
		}
		return sb.toString();
	}

	/**
	 * Depth-first search that returns the first ExpandableListView under v, or null if the tree
	 * holds none.
	 */
	static ExpandableListView find(ViewGroup v) {
		for (int i = 0; i < v.getChildCount(); i++) {
			View c = v.getChildAt(i);
			if (c instanceof ExpandableListView) {
				return (ExpandableListView) c;
			}
			if (c instanceof ViewGroup && find((ViewGroup) c) != null) {
				return find((ViewGroup) c);
			}
		}
		return null;
	}

	/**
	 * Appends each TextView's text in brackets, in tree order; e.g. a row with two text views
	 * holding "09:00" and "写周报" adds "[09:00][写周报]".
	 */
	static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append('[').append(((TextView) v).getText()).append(']');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	@Test
	@Config(qualifiers = "h1200dp") // a screen tall enough to show the day list under the month
	public void personalScheduleIsStoredWithItsLocalId() {
		// The schedule is made with the creator's companyid set to 0.
		boss.companyid = 0;
		host.signIn(boss);
		Activity send = newFromMenu(host, 0);
		// Sending before a title is typed must be refused with the title toast.
		send.findViewById(R.id.calendar_send_btn).performClick();
		assertEquals("请填写日程的标题", ShadowToast.getTextOfLatestToast());
		Task t = send(host, send, "写周报");
		assertNotNull(t);
		assertEquals("1", t.type);
		assertEquals(1, t.rel.size());
		// The task keeps the creator's single row and a non-empty local id.
		assertFalse(t.localid.isEmpty());
		// The creator's own app keeps it in its calendar, at today's place also when the tab is shown again.
		host.poll(boss);
		assertTrue(dayList(host).contains("写周报"));
		Activity cal = host.current;
		ExpandableListView list = find((ViewGroup) cal.findViewById(R.id.daything_listview));
		// Five pause, stop, restart, start and resume rounds, each followed by 300 ms of running,
		// show the tab again several times.
		for (int i = 0; i < 5; i++) {
			Instrumentation in = new Instrumentation();
			in.callActivityOnPause(cal);
			in.callActivityOnStop(cal);
			in.callActivityOnRestart(cal);
			in.callActivityOnStart(cal);
			in.callActivityOnResume(cal);
			host.run(300);
		}
		// Unlike dayList, only the list's current child views are read here, so the row must be
		// laid out on screen.
		StringBuilder shown = new StringBuilder();// the rows on the screen
		for (int i = 0; i < list.getChildCount(); i++) {
			texts(list.getChildAt(i), shown);
		}
		assertTrue(shown.toString(), shown.toString().contains("写周报"));
	}

	@Test
	public void taskWithReceiverAndCopyShowsInTheirCalendars() {
		host.signIn(boss);
		Activity send = newFromMenu(host, 0);
		pick(clerk, 3);
		// A copy alone is refused: a receiver is required.
		send.findViewById(R.id.calendar_send_btn).performClick();
		assertEquals("必须需要接收人", ShadowToast.getTextOfLatestToast());
		pick(worker, 2);
		Task t = send(host, send, "季度报表;附表:三份");// ';' and ':' stay in the title
		assertEquals("2", t.type);
		// Each person gets one row with their own role: creator "1", receiver "2", copy "3".
		assertEquals("1", t.rowsOf(boss.id).get(0).type);
		assertEquals("2", t.rowsOf(worker.id).get(0).type);
		assertEquals("3", t.rowsOf(clerk.id).get(0).type);
		// After the receiver's poll the title must show in the receiver's day list.
		host.poll(worker);
		assertTrue(dayList(host).contains("季度报表;附表:三份"));
	}

	/** The people picker, opened with a receiver and a copy already chosen, shows them as receiver (2) and copy (3). */
	@Test
	public void pickerKeepsTheChosenReceiverAndCopy() {
		organ(worker, clerk);
		host.signIn(boss);
		ZZCommunication.getOrganManage();// the organisation cache the picker reads
		// Waits up to 5000 ms for the organisation cache file "order" + boss.id + ".txt" to be
		// non-empty before the picker reads it.
		host.until(() -> !FileUtils.readTxtFile("order" + boss.id + ".txt", FileUtils.fileRootTxt).isEmpty(), 5000);
		// Both static lists are cleared so that only this test's receiver and copy are in them.
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		HashMap<String, Object> receiver = new HashMap<String, Object>();
		receiver.put("id", "" + worker.id);
		CalendarMessageManageActivity.send_id.add(receiver);
		HashMap<String, Object> copy = new HashMap<String, Object>();
		copy.put("id", "" + clerk.id);
		CalendarMessageManageActivity.copy_id.add(copy);
		CalendarCopyPersonActivity.ISFRIST = 1;
		// The picker opens with send_type "2".
		host.open(new Intent(RuntimeEnvironment.getApplication(), CalendarCopyPersonActivity.class).putExtra("send_type", "2"));
		StringBuilder states = new StringBuilder();
		for (SendPDFOutlineElement e : CalendarCopyPersonActivity.mPdfOutlines) {
			// Only leaf elements (people, not departments) are gathered, each as name followed by
			// its send type.
			if (!e.isMhasChild()) {
				states.append(e.getOrgan_name()).append(e.getSend_type());
			}
		}
		assertTrue(states.toString(), states.toString().contains("小王2") && states.toString().contains("小李3"));
	}

	@Test
	public void meetingNeedsParticipants() {
		host.signIn(boss);
		// Row 1 gives the meeting form.
		Activity send = newFromMenu(host, 1);
		((EditText) send.findViewById(R.id.calend_send_title_edit)).setText("周会");
		send.findViewById(R.id.calendar_send_btn).performClick();
		// A title without participants is refused with the participants toast.
		assertEquals("请选择参会人员", ShadowToast.getTextOfLatestToast());
		pick(worker, 2);
		Task t = send(host, send, "周会");
		// A meeting is stored as type "3", and each participant's row as type "5".
		assertEquals("3", t.type);
		assertEquals("5", t.rowsOf(worker.id).get(0).type);
		host.poll(worker);
		assertTrue(dayList(host).contains("周会"));
	}
}
