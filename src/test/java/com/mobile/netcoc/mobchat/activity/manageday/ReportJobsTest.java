package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.bean.report.db.ReportDBHelper;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZQueryReportDB;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.mobile.netcoc.mobchat.zzserver.ZZService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi;
import stubserver.Host;
import stubserver.ReportApi;
import stubserver.Store;
import stubserver.StubServer;

/** Jobs 47–49: a report with reviewer, copy and customer records goes to the server and the reviewer's list; comment, forward and delete. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
	StubServer server;
	Host host;
	Store.User boss, worker, clerk;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		host = new Host(server);
		boss = server.store.addUser("13800000001", "pw", "老板");
		worker = server.store.addUser("13800000002", "pw", "小王");
		clerk = server.store.addUser("13800000003", "pw", "小李");
		boss.companyid = worker.companyid = clerk.companyid = 7;
		CalendarCopyPersonActivity.ISFRIST = 1;	// the picker's choices are static: none yet
		CalendarCopyPersonActivity.piyueren = null;
		CalendarCopyPersonActivity.send_friend.clear();
	}

	@After
	public void tearDown() {
		ZZService.serviceState = false;
		new ReportDBHelper(RuntimeEnvironment.getApplication()).close();
		server.stop();
	}

	/** Signs u in (his own report database) and lets the poll service take his whole push queue. */
	static void as(Host host, Store.User u) {
		new ReportDBHelper(RuntimeEnvironment.getApplication()).close();
		host.signIn(u);
		long last = 0;
		for (Store.Push p : host.server.store.queue) {
			last = p.uid == u.id ? p.id : last;
		}
		if (!ZZService.serviceState) {
			RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), ZZService.class));
		}
		for (int i = 0; i < 150 && ZZUser.getLastId() < last; i++) {
			host.run(100);
		}
		assertEquals(last, ZZUser.getLastId());
	}

	/** The report form from the calendar tab's top-right menu (发起汇报, row 2). */
	static Activity newReport(Host host) {
		Activity cal = host.open(new Intent(RuntimeEnvironment.getApplication(), CalendarManageActivity.class));
		cal.findViewById(R.id.btn_back).performClick();
		Activity pop = host.run(2000);
		((ListView) pop.findViewById(R.id.listViewPop)).performItemClick(null, 2, 2);
		shadowOf(cal).receiveResult(pop.getIntent(), CalendarPopActivity.RESULTCODE_POP, shadowOf(pop).getResultIntent());
		host.current = cal;
		Activity send = host.run(2000);
		send.findViewById(R.id.calend_send_title_edit).requestFocus();
		return send;
	}

	/** Picks the reviewer (or a copy) as the people picker does, then returns to the form. */
	static void pick(Host host, Activity send, Store.User u, boolean reviewer) {
		SendCopyFriendList f = new SendCopyFriendList();
		f.oud_userid = String.valueOf(u.id);
		f.oud_name = u.name;
		f.userlogo_url = "";
		if (reviewer) {
			CalendarCopyPersonActivity.piyueren = f;
			CalendarCopyPersonActivity.ISFRIST = 4;
		} else {
			if (CalendarCopyPersonActivity.send_friend.isEmpty()) {
				CalendarCopyPersonActivity.send_friend.add(new SendCopyFriendList());	// the "点击添加" tile
			}
			CalendarCopyPersonActivity.send_friend.add(f);
			CalendarCopyPersonActivity.ISFRIST = 2;
		}
		new Instrumentation().callActivityOnResume(send);
	}

	/** Taps view id on the form, fills the record screen it opens, saves it and hands the result back. */
	static Activity record(Host host, Activity send, int id, int[] fields, String... values) {
		send.findViewById(id).performClick();
		Activity add = host.run(2000);
		for (int i = 0; i < fields.length; i++) {
			((EditText) add.findViewById(fields[i])).setText(values[i]);
		}
		add.findViewById(R.id.btn_submit).performClick();
		shadowOf(send).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		host.current = send;
		return add;
	}

	static ReportApi.Report send(Host host, Activity send, String title) {
		((EditText) send.findViewById(R.id.calend_send_title_edit)).setText(title);
		send.findViewById(R.id.calendar_send_btn).performClick();
		for (int i = 0; i < 60 && !send.isFinishing(); i++) {
			host.run(100);
		}
		for (ReportApi.Report r : host.server.reports.reports.values()) {
			if (r.title.equals(title)) {
				return r;
			}
		}
		return null;
	}

	/** Worker sends "拜访客户" to boss, copy clerk, with a visit to a new customer "星海公司". */
	ReportApi.Report sendVisitReport() {
		host.signIn(worker);
		new ReportDBHelper(RuntimeEnvironment.getApplication()).close();
		Activity send = newReport(host);
		record(host, send, R.id.kehubaifang, new int[] { R.id.kehumingcheng, R.id.lianxiren }, "星海公司", "张经理");
		pick(host, send, boss, true);
		pick(host, send, clerk, false);
		return send(host, send, "拜访客户");
	}

	@Test
	public void reportReachesReviewerAndCopy() {
		host.signIn(worker);
		new ReportDBHelper(RuntimeEnvironment.getApplication()).close();
		Activity send = newReport(host);
		send.findViewById(R.id.calendar_send_btn).performClick();
		assertEquals("请填写工作描述", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.calend_send_title_edit)).setText("周报");
		send.findViewById(R.id.calendar_send_btn).performClick();
		assertEquals("请选择一位批阅人", ShadowToast.getTextOfLatestToast());
		pick(host, send, boss, true);
		pick(host, send, clerk, false);
		ReportApi.Report r = send(host, send, "周报");
		assertEquals(boss.id, r.reviewer);
		assertEquals(clerk.id, (long) r.copies.get(0));
		// the author's copy is stored as accepted, with the server's id
		assertEquals("周报", ZZQueryReportDB.queryReport(String.valueOf(r.id), null).obi_title);
		as(host, clerk);
		assertEquals(boss.id + "", ZZQueryReportDB.queryReport(String.valueOf(r.id), null).piyueren.id);
	}

	@Test
	public void visitOrderAndPickedCustomer() {
		ReportApi.Report first = sendVisitReport();
		assertEquals(1, server.reports.customers.size());
		ReportApi.Customer c = server.reports.customers.values().iterator().next();
		assertEquals("星海公司", c.title);
		assertEquals(c.id, first.entries.get(0).customer);
		// a second report: an order for the same customer, picked from the customer list
		Activity send = newReport(host);
		send.findViewById(R.id.kehuqiandan).performClick();
		Activity add = host.run(2000);
		add.findViewById(R.id.selectKehu).performClick();
		Activity list = host.run(2000);
		host.run(1500);
		ListView lv = list.findViewById(R.id.listview);
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		shadowOf(add).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("星海公司", ((EditText) add.findViewById(R.id.kehumingcheng)).getText().toString());
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写签单金额", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.qiandanjine)).setText("5000");
		add.findViewById(R.id.btn_submit).performClick();
		shadowOf(send).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		host.current = send;
		pick(host, send, boss, true);
		ReportApi.Report second = send(host, send, "签单");
		assertEquals(1, server.reports.customers.size());
		assertEquals("order", second.entries.get(0).kind);
		assertEquals("5000", second.entries.get(0).ordermoney);
		assertEquals(c.id, second.entries.get(0).customer);
	}

	@Test
	public void reviewerReadsCommentsAndAuthorDeletes() {
		ReportApi.Report r = sendVisitReport();
		as(host, boss);
		Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class));
		ExpandableListView lv = list.findViewById(R.id.listview);
		assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(0));
		lv.performItemClick(null, 1, 0);	// row 0 is the author's group
		Activity detail = host.run(2000);
		assertTrue(detail instanceof ReportDetailActivity);
		assertTrue(host.screen(), host.screen().contains("拜访客户") && host.screen().contains("星海公司"));
		((EditText) detail.findViewById(R.id.calender_meeting_message_send_edittxt)).setText("收到");
		detail.findViewById(R.id.calender_meeting_message_send_image).performClick();
		host.run(1500);
		ChatApi.Message m = server.chats.messages.get(server.chats.messages.size() - 1);
		assertEquals(r.room, m.room);
		assertEquals("收到", m.content);
		// only the author may delete
		as(host, worker);
		detail = host.open(new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("id", r.id + ""));
		detail.findViewById(R.id.btn_submit).performClick();
		Activity pop = host.run(2000);
		((ListView) pop.findViewById(R.id.listViewPop)).performItemClick(null, 0, 0);
		shadowOf(detail).receiveResult(pop.getIntent(), shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		for (int i = 0; i < 30 && !detail.isFinishing(); i++) {
			host.run(100);
		}
		assertTrue(server.reports.reports.isEmpty());
		assertNull(ZZQueryReportDB.queryReport(r.id + "", null).obi_id);
	}

	/** A comment's long-press menu forwards its text (row 3) as a share to other apps; nothing there leads to a chat. */
	@Test
	public void commentIsForwardedAsText() {
		ReportApi.Report r = sendVisitReport();
		as(host, boss);
		Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("id", r.id + ""));
		((EditText) detail.findViewById(R.id.calender_meeting_message_send_edittxt)).setText("明天去星海");
		detail.findViewById(R.id.calender_meeting_message_send_image).performClick();
		ListView lv = detail.findViewById(R.id.calender_meeting_message_about_listview);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.message_txt_layout).performLongClick();
		((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("明天去星海", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
