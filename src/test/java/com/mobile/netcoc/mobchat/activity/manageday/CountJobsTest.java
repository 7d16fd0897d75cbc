/*
 * Drives the report and schedule statistics screens using the boss and worker that ReportJobs
 * provides. The first test counts a visit report on the chart page and lists it for a chosen
 * person. The second stores two tasks from boss to worker on the stub server and reads the
 * subordinate's table, task list and chart. Both end by checking that a period starting after it
 * ends is refused with a toast. Results between activities are handed over by hand, and
 * host.current is reset to the screen the next click belongs to.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.mobile.netcoc.mobchat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrganApi;
import stubserver.TaskApi;

/** The report statistics chart counts the reports received; the schedule statistics of a subordinate. */
@RunWith(RobolectricTestRunner.class)
public class CountJobsTest extends ReportJobs {
	@Test
	public void reportChartCountsReportsAndVisits() {
		sendVisitReport();
		// The report is sent first, then the view switches to the boss, who receives it.
		as(boss);
		Activity count = host.open(ReportCountActivity.class);
		count.findViewById(R.id.btn_right).performClick();
		Activity chart = host.run(2000);
		assertTrue(chart instanceof ReportChartActivity);
		WebView web = (WebView) chart.findViewById(R.id.webview);
		// Robolectric's WebView loads no page, so onPageFinished is called by hand. That triggers
		// the screen's "javascript:init(...)" call.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/report_count.html"); // the page has loaded
		host.run(1000);
		String js = shadowOf(web).getLastLoadedUrl();
		// Only the call's start and its last four arguments are compared. The message shows the
		// whole URL on failure.
		assertTrue(js, js.startsWith("javascript:init(") && js.endsWith(",'1','1','0','0')"));
		// 查看汇报 of the person chosen lists his report
		((GridView) count.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		Activity pick = host.run(2000);
		((ListView) pick.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		pick.findViewById(R.id.btn_submit).performClick();
		// The picker's result is passed back to the count screen by hand, and the host is pointed
		// back at it.
		shadowOf(count).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		host.current = count;
		count.findViewById(R.id.btn_left).performClick();
		ExpandableListView reports = host.run(2000).findViewById(R.id.listview);
		// Group 0 of the list holds the one report sent.
		assertEquals(1, reports.getExpandableListAdapter().getChildrenCount(0));
		// a period that ends before it starts: the start wheel one year on
		count.findViewById(R.id.startTime).performClick();
		ViewGroup wheels = count.findViewById(R.id.include_starttime).findViewById(R.id.timePicker1);
		NumberPicker year = (NumberPicker) wheels.getChildAt(0);
		// The first wheel of the start picker is the year. Raising it by one puts the start after
		// the end.
		year.setValue(year.getValue() + 1);
		count.findViewById(R.id.include_starttime).findViewById(R.id.calendar_send_select_btn).performClick();
		count.findViewById(R.id.btn_right).performClick();
		assertEquals("选择的时间先后不正确", ShadowToast.getTextOfLatestToast());
	}

	/** A task from boss to worker ending today; the worker's row finished or not, with a score. */
	void task(String title, String status, String score) {
		// Each task gets a fresh store id and ends now (in seconds), starting an hour before. Both
		// boss (rel type "1") and worker (type "2") get rows with the same status. An empty score
		// stores ifscore "0" and score "0".
		TaskApi.Task t = new TaskApi.Task();
		t.id = server.store.nextId();
		t.type = "2";
		t.title = title;
		t.top = "0";
		t.uid = boss.id;
		t.end = System.currentTimeMillis() / 1000;
		t.start = t.end - 3600;
		for (long uid : new long[] { boss.id, worker.id }) {
			TaskApi.Rel x = new TaskApi.Rel();
			x.uid = uid;
			x.type = uid == boss.id ? "1" : "2";
			x.status = status;
			x.ifscore = score.isEmpty() ? "0" : "1";
			x.score = score.isEmpty() ? "0" : score;
			x.time = t.start;
			t.rel.add(x);
		}
		server.tasks.tasks.put(t.id, t);
	}

	@Test
	public void scheduleStatisticsOfASubordinate() {
		OrganApi.Organ o = new OrganApi.Organ();
		o.id = 7;
		server.organs.organs.put(o.id, o);
		// Making boss the worker's only superior puts 小王 in the boss's subordinate list, which
		// should hold exactly one person.
		server.organs.superiors.put(worker.id, new ArrayList<Long>(Arrays.asList(boss.id)));
		// One task has status "5" and score 4.0, the other status "1" with no score. The table
		// expects a task count of 2 and a split of 50.0%, 0.0% and 50.0%.
		task("盘点库存", "5", "4.0");
		task("季度报表", "1", "");
		host.signIn(boss);
		Activity low = host.open(CalendarCountLowActivity.class);
		host.run(1500);
		ListView people = low.findViewById(R.id.calendar_warn_low_list);
		assertEquals(1, people.getAdapter().getCount());
		people.performItemClick(null, 0, 0);
		low.findViewById(R.id.btn_submit).performClick();
		Activity fields = host.run(2000);
		fields.findViewById(R.id.calendar_count_total_btn).performClick();
		Activity form = host.run(2000);
		host.run(1500);
		String table = host.screen();
		assertTrue(table, table.contains("[小王] [2] [4] [2.0]") && table.contains("[50.0%] [0.0%] [50.0%]"));
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(host.run(2000) instanceof CalendarCountChartActivity);
		host.current = fields;
		fields.findViewById(R.id.calendar_count_read_btn).performClick();
		Activity look = host.run(2000);
		host.run(1500);
		ListView tasks = look.findViewById(R.id.calend_search_list);
		// Header and footer views are subtracted so only the two task rows are counted.
		assertEquals(2, tasks.getAdapter().getCount() - tasks.getHeaderViewsCount() - tasks.getFooterViewsCount());
		// its chart counts the same items, those of the last day too
		look.findViewById(R.id.btn_submit).performClick();
		assertTrue(host.run(2000) instanceof CalendarCountChartActivity);
		assertTrue(host.screen(), host.screen().contains("小王-日程完成状态统计"));
		// a period that ends before it starts
		host.current = fields;
		fields.findViewById(R.id.calendar_count_start_line).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The start is set to 1 January of next year, after the default end.
		d.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(100);
		fields.findViewById(R.id.calendar_count_total_btn).performClick();
		assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
	}
}
