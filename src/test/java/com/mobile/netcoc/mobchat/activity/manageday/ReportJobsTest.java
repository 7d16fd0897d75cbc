/*
 * Drives the report screens end to end through the inherited host and server. Each test signs a
 * user in, fills the report form with the ReportJobs helpers and sends it. It then checks what the
 * server stored and what other users see once as() has delivered their push queue. The form checks
 * the description before the reviewer. A visit record creates a customer that a later order picks
 * again. Detail-screen tests cover a comment reaching the report's chat room, a too-short voice
 * press, deletion by the author and sharing a comment's text.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.bean.report.db.ReportDBHelper;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZQueryReportDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi;
import stubserver.ReportApi;

/** A report with reviewer, copy and customer records goes to the server and the reviewer's list; comment, forward and delete. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends ReportJobs {
	@Test
	public void reportReachesReviewerAndCopy() {
		host.signIn(worker);
		// Opening and closing the report helper right after sign-in matches what as() and
		// sendVisitReport do for the signed-in user.
		new ReportDBHelper(RuntimeEnvironment.getApplication()).close();
		Activity send = newReport();
		// With an empty title the send is refused and the toast asks for the description, so the
		// reviewer check is never reached.
		send.findViewById(R.id.calendar_send_btn).performClick();
		assertEquals("请填写工作描述", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.calend_send_title_edit)).setText("周报");
		send.findViewById(R.id.calendar_send_btn).performClick();
		// Once a title is set, the next refusal is the missing reviewer.
		assertEquals("请选择一位批阅人", ShadowToast.getTextOfLatestToast());
		pick(send, boss, true);
		pick(send, clerk, false);
		// send() types the title again, taps send and runs the host up to 60 times for 100 ms
		// until the form finishes, then finds the server report by its title.
		ReportApi.Report r = send(send, "周报");
		assertEquals(boss.id, r.reviewer);
		// The cast unboxes the stored copy id so both sides compare as longs.
		assertEquals(clerk.id, (long) r.copies.get(0));
		// the author's copy is stored as accepted, with the server's id
		assertEquals("周报", ZZQueryReportDB.queryReport(String.valueOf(r.id), null).obi_title);
		// Switching to the copy recipient delivers his push queue, so the report now sits in his
		// database with the reviewer's id as a string.
		as(clerk);
		assertEquals(boss.id + "", ZZQueryReportDB.queryReport(String.valueOf(r.id), null).piyueren.id);
	}

	@Test
	public void visitOrderAndPickedCustomer() {
		ReportApi.Report first = sendVisitReport();
		// The visit to a new customer name created exactly one server customer.
		assertEquals(1, server.reports.customers.size());
		ReportApi.Customer c = server.reports.customers.values().iterator().next();
		assertEquals("星海公司", c.title);
		assertEquals(c.id, first.entries.get(0).customer);
		// a second report: an order for the same customer, picked from the customer list
		Activity send = newReport();
		send.findViewById(R.id.kehuqiandan).performClick();
		Activity add = host.run(2000);
		add.findViewById(R.id.selectKehu).performClick();
		Activity list = host.run(2000);
		// A second run gives the customer list time to fill before its row count is checked.
		host.run(1500);
		ListView lv = list.findViewById(R.id.listview);
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		// The tapped row's result goes back to the record screen, which fills the customer name
		// from it.
		shadowOf(add).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("星海公司", ((EditText) add.findViewById(R.id.kehumingcheng)).getText().toString());
		add.findViewById(R.id.btn_submit).performClick();
		// Without an amount the record screen refuses to submit.
		assertEquals("请填写签单金额", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.qiandanjine)).setText("5000");
		add.findViewById(R.id.btn_submit).performClick();
		shadowOf(send).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// The form is made current again so the next host.run and send() act on it.
		host.current = send;
		pick(send, boss, true);
		ReportApi.Report second = send(send, "签单");
		// Still one customer: picking from the list reuses the existing one rather than adding
		// another.
		assertEquals(1, server.reports.customers.size());
		assertEquals("order", second.entries.get(0).kind);
		assertEquals("5000", second.entries.get(0).ordermoney);
		assertEquals(c.id, second.entries.get(0).customer);
		// the reviewer's list holds both
		as(boss);
		ExpandableListView reports = host.open(ReportListActivity.class).findViewById(R.id.listview);
		// The reviewer's first group holds both reports.
		assertEquals(2, reports.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void reviewerReadsCommentsAndAuthorDeletes() {
		ReportApi.Report r = sendVisitReport();
		as(boss);
		Activity list = host.open(ReportListActivity.class);
		ExpandableListView lv = list.findViewById(R.id.listview);
		assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(0));
		lv.performItemClick(null, 1, 0);	// row 0 is the author's group
		Activity detail = host.run(2000);
		assertTrue(detail instanceof ReportDetailActivity);
		assertTrue(host.screen(), host.screen().contains("拜访客户") && host.screen().contains("星海公司"));
		((EditText) detail.findViewById(R.id.calender_meeting_message_send_edittxt)).setText("收到");
		detail.findViewById(R.id.calender_meeting_message_send_image).performClick();
		host.run(1500);
		// The newest server message is the comment just sent.
		ChatApi.Message m = server.chats.messages.get(server.chats.messages.size() - 1);
		assertEquals(r.room, m.room);
		assertEquals("收到", m.content);
		// The talk button: a press under a second records nothing.
		shortPress(detail.findViewById(R.id.calender_meeting_message_send_sound_btn));
		assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
		// The short press leaves the recorded length at zero.
		assertEquals(0, MoreContants.TIMESOUND);
		// only the author may delete
		as(worker);
		// The author reopens the detail straight from its id, passed as a string extra.
		detail = host.open(new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("id", r.id + ""));
		detail.findViewById(R.id.btn_submit).performClick();
		Activity pop = host.run(2000);
		((ListView) pop.findViewById(R.id.listViewPop)).performItemClick(null, 0, 0);
		// The menu's result is handed back, then the host runs up to 30 times for 100 ms until the
		// detail screen finishes.
		shadowOf(detail).receiveResult(pop.getIntent(), shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		for (int i = 0; i < 30 && !detail.isFinishing(); i++) {
			host.run(100);
		}
		assertTrue(server.reports.reports.isEmpty());
		// The lookup still returns an object, but with no id once the local copy is gone.
		assertNull(ZZQueryReportDB.queryReport(r.id + "", null).obi_id);
	}

	/** A comment's long-press menu forwards its text (row 3) as a share to other apps; nothing there leads to a chat. */
	@Test
	public void commentIsForwardedAsText() {
		ReportApi.Report r = sendVisitReport();
		as(boss);
		Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("id", r.id + ""));
		((EditText) detail.findViewById(R.id.calender_meeting_message_send_edittxt)).setText("明天去星海");
		detail.findViewById(R.id.calender_meeting_message_send_image).performClick();
		ListView lv = detail.findViewById(R.id.calender_meeting_message_about_listview);
		// Row 0 is built straight from the adapter rather than taken from the list's children,
		// then its text area is long-pressed.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.message_txt_layout).performLongClick();
		((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 3, 3);
		// Idling the main looper lets the chosen menu action start its activity before the intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("明天去星海", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
