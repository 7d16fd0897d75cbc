package com.mobile.netcoc.mobchat.activity.manageday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.bean.report.db.ReportDBHelper;

import org.robolectric.RuntimeEnvironment;

import stubserver.ReportApi;
import stubserver.Store;

/** Shared set-up of the report job tests: the staff of organisation 7 and the report form as the worker fills it. */
abstract class ReportJobs extends Jobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		staff();
	}

	/** Signs u in (his own report database) and lets the poll service take his whole push queue. */
	void as(Store.User u) {
		new ReportDBHelper(RuntimeEnvironment.getApplication()).close();
		host.poll(u);
	}

	/** The report form from the calendar tab's top-right menu (发起汇报, row 2). */
	Activity newReport() {
		Activity cal = host.open(CalendarManageActivity.class);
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
	static void pick(Activity send, Store.User u, boolean reviewer) {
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
	Activity record(Activity send, int id, int[] fields, String... values) {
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

	ReportApi.Report send(Activity send, String title) {
		((EditText) send.findViewById(R.id.calend_send_title_edit)).setText(title);
		send.findViewById(R.id.calendar_send_btn).performClick();
		for (int i = 0; i < 60 && !send.isFinishing(); i++) {
			host.run(100);
		}
		for (ReportApi.Report r : server.reports.reports.values()) {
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
		Activity send = newReport();
		record(send, R.id.kehubaifang, new int[] { R.id.kehumingcheng, R.id.lianxiren }, "星海公司", "张经理");
		pick(send, boss, true);
		pick(send, clerk, false);
		return send(send, "拜访客户");
	}
}
