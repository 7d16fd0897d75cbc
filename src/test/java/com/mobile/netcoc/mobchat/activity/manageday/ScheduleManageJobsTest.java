/*
 * Exercises the schedule detail screen for each role, plus the creator's share, edit and delete
 * actions, the reminder option, the daily summary alarm and the create-organisation prompt. Tasks
 * are placed straight on the server with ScheduleFinishJobsTest.put, pushed to users and delivered
 * by host.poll. ScheduleScoreJobsTest.detail then opens the screen the calendar would pick for
 * that user's role. Results are read back from the server's task records and push queue, from the
 * shadowed alarm and notification managers, and from started intents. The daily-reminder test
 * changes the default time zone and restores it in a finally block, so the change does not reach
 * the rest of the test.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.myletter.SelectCommunicationActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.database.CalendarPersonSQLManager;
import com.mobile.netcoc.mobchat.zznotic.AlarmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TaskApi.Task;

/** Every role's detail screen; edit, delete, share, reminder choice, the daily reminder, the create-organisation prompt. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleManageJobsTest extends Jobs {
	/**
	 * The application context used for system services, file tools and the local person database.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Override
	public void setUp() throws Exception {
		super.setUp();
		// Adds the staff users after the base set-up has built the host and server.
		staff();
	}

	Activity detail(Store.User u, Task t) {
		// Polling first puts the task into this user's local calendar, which detail() looks it up
		// from.
		host.poll(u);
		return ScheduleScoreJobsTest.detail(host, t);
	}

	/** The notifications shown, each as "title:text;". */
	String notices() {
		// Stays empty when no notification has been shown.
		String texts = "";
		for (android.app.Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			texts += shadowOf(n).getContentTitle() + ":" + shadowOf(n).getContentText() + ";";
		}
		return texts;
	}

	/** Picks a row of the share menu (MessageDialog mode 6). */
	static void share(int row) {
		// The latest dialog is the share menu opened by the click just before; the tests use row 0
		// for a contact and row 1 for SMS.
		ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview);
		list.performItemClick(null, row, row);
	}

	@Test
	public void eachRoleOpensItsDetailScreen() throws Exception {
		// Recording clerk as worker's superior is what later gives clerk the superior's screen.
		server.organs.superiors.put(worker.id, Arrays.asList(clerk.id));
		// A fourth user is added only to be the task's copy recipient.
		Store.User cc = server.store.addUser("13800000004", "pw", "小赵");
		Task task = ScheduleFinishJobsTest.put(server, "2", boss, "盘点库存", "" + worker.id, "" + cc.id);
		Task meeting = ScheduleFinishJobsTest.put(server, "3", boss, "周会", "" + worker.id, "");
		// Type 1 with boss as his own receiver is the personal schedule.
		Task own = ScheduleFinishJobsTest.put(server, "1", boss, "写周报", "" + boss.id, "");
		assertTrue(detail(boss, task) instanceof CalendarSendWorkingSelfActivity);
		assertTrue(host.screen().contains("盘点库存"));
		// No poll is needed here, because boss's earlier poll already stored every task.
		assertTrue(ScheduleScoreJobsTest.detail(host, meeting) instanceof CalendarSendMeetingActivity);
		assertTrue(ScheduleScoreJobsTest.detail(host, own) instanceof CalendarInfoNoOrganActivity);
		assertTrue(detail(worker, meeting) instanceof CalendarAcceptMeetingActivity);
		assertTrue(host.screen().contains("周会"));
		// the organiser's name in the title opens his profile
		Spanned title = (Spanned) ((TextView) host.current.findViewById(R.id.calendar_title_tv)).getText();
		// Taps the first clickable span in the title, the organiser's name.
		title.getSpans(0, 1, ClickableSpan.class)[0].onClick(null);
		assertEquals("" + boss.id, shadowOf(host.current).getNextStartedActivity().getStringExtra("u_id"));
		assertTrue(detail(cc, task) instanceof CalendarCopyWorkingActivity);
		assertTrue(detail(clerk, task) instanceof CalendarParentWorkingActivity);
		assertTrue(host.screen().contains("盘点库存"));
	}

	@Test
	public void creatorEditsSharesAndDeletesATask() throws Exception {
		Task t = ScheduleFinishJobsTest.put(server, "2", boss, "盘点库存", "" + worker.id, "");
		// The compound assignments move start to now + 3600 and end from now + 7200 to now +
		// 14400, a three-hour task starting in an hour; both values are kept to check that the
		// edit leaves them alone.
		long start = t.start += 3600, end = t.end += 7200;// it starts in an hour and lasts three
		// The shifted task is pushed to boss so his local copy has the new times.
		server.tasks.pushTask(t, 0, Arrays.asList(boss.id));
		Activity d = detail(boss, t);
		// Share to a contact: the chat picker opens with the schedule's text.
		d.findViewById(R.id.calend_share_info_line).performClick();
		share(0);
		Activity pick = host.run(2000);
		assertTrue(pick instanceof SelectCommunicationActivity);
		assertTrue(pick.getIntent().getStringExtra("title").contains("[日程分享]盘点库存"));
		// By SMS: the SMS composer gets the text with the download link.
		host.current = d;
		d.findViewById(R.id.calend_share_info_line).performClick();
		share(1);
		// Idling lets the SMS choice start its activity before the application's started intents
		// are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("盘点库存"));
		assertTrue(sms.getStringExtra("sms_body").contains("/download"));
		// Edit: the receiver gets the new title; start and end stay.
		Activity edit = ScheduleScoreJobsTest.menu(host, d, 0);
		assertTrue(edit instanceof CalendarSendActivity);
		((EditText) edit.findViewById(R.id.calend_send_title_edit)).setText("盘点仓库");
		edit.findViewById(R.id.calendar_send_btn).performClick();
		// Waits until the server has the new title and the edit form has finished.
		ScheduleFinishJobsTest.await(host, () -> t.title.equals("盘点仓库") && edit.isFinishing());
		assertEquals("盘点仓库", t.title);
		assertEquals(start, t.start);
		assertEquals(end, t.end);
		// the edited people are stored under the task's id, not the temporary one the edit gave them
		assertTrue(CalendarPersonSQLManager.findFileCalendar(app, 0, "10000").isEmpty());
		// The newest push in the queue goes to the receiver and carries the edited title.
		Store.Push p = server.store.queue.get(server.store.queue.size() - 1);
		assertEquals(worker.id, p.uid);
		assertEquals("盘点仓库", p.data.get("oti_title").getAsString());
		// Delete.
		Activity again = ScheduleScoreJobsTest.detail(host, t);
		// Menu row 2 asks to delete; the positive button confirms.
		ScheduleScoreJobsTest.menu(host, again, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ScheduleFinishJobsTest.await(host, () -> again.isFinishing());
		assertTrue(again.isFinishing());
		assertFalse(server.tasks.tasks.containsKey(t.id));
	}

	@Test
	public void reminderChoiceIsSentWithTheSchedule() throws Exception {
		// A company id of 0 makes boss a user without an organisation.
		boss.companyid = 0;
		host.signIn(boss);
		Activity send = ScheduleSendJobsTest.newFromMenu(host, 0);
		send.findViewById(R.id.calendar_send_warn_line).performClick();
		// The default end is two hours ahead: three hours before it is already past.
		send.findViewById(R.id.calendar_new_warn_3hour).performClick();
		assertEquals("当前时间必须大于提醒时间", ShadowToast.getTextOfLatestToast());
		send.findViewById(R.id.calendar_new_warn_hour).performClick();
		// The confirm button inside the reminder panel applies the one-hour choice.
		send.findViewById(R.id.include_warn).findViewById(R.id.calendar_send_select_btn).performClick();
		Task t = ScheduleSendJobsTest.send(host, send, "写周报");
		// The one-hour choice reaches the server as nock "4".
		assertEquals("4", t.nock);
		// A receiver's phone reminds him at the chosen time, an hour before the start.
		Task task = ScheduleFinishJobsTest.put(server, "2", boss, "盘点库存", "" + worker.id, "");
		task.nock = "4";
		// Moving start two hours ahead puts the one-hour reminder an hour in the future, so it is
		// scheduled.
		task.start += 7200;
		server.tasks.pushTask(task, 0, Arrays.asList(worker.id));
		host.poll(worker);
		ShadowAlarmManager.ScheduledAlarm reminder = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Keeps the alarm whose trigger equals (start − 3600) × 1000 ms; with no match,
			// reminder stays null and the next line fails.
			reminder = a.getTriggerAtMs() == (task.start - 3600) * 1000 ? a : reminder;
		}
		// Firing the alarm's pending intent stands in for the moment passing.
		reminder.operation.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String texts = notices();
		assertTrue(texts, texts.contains("提醒:盘点库存;"));
	}

	@Test
	public void dailyReminderCountsUnfinishedSchedules() throws Exception {
		Task t = ScheduleFinishJobsTest.put(server, "2", boss, "盘点库存", "" + worker.id, "");
		// The end is one minute past, so the task counts as unfinished.
		t.end = System.currentTimeMillis() / 1000 - 60;
		server.tasks.pushTask(t, 0, Arrays.asList(worker.id));
		host.poll(worker);
		// The app is opened at 20:00 local time: the first summary comes tomorrow at 17:00, not at once.
		TimeZone zone = TimeZone.getDefault();
		// Picks the zone where it is now 20:00; at 03:00 GMT the offset 17 wraps to −7 (GMT-7),
		// and at 10:00 GMT it stays +10, so offsets fall between −9 and +14.
		int offset = 20 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
		ShadowAlarmManager.ScheduledAlarm alarm;
		try {
			AlarmHelper.initAlarm(app);
			alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(17, at.get(Calendar.HOUR_OF_DAY));
			// A trigger in the future shows the summary is not shown at once.
			assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		} finally {
			TimeZone.setDefault(zone);
		}
		// The summary alarm repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		alarm.operation.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String texts = notices();
		assertTrue(texts, texts.contains("提醒:您有1条日程未完成;"));
	}

	@Test
	public void personalUserIsOfferedToCreateAnOrganisation() {
		boss.companyid = 0;
		host.signIn(boss);
		// Marks the user as not yet asked about creating an organisation.
		FileReadWriteTools.writeUserCreat(app, "2"); // as every manual login leaves it
		// Reloads the static user so the calendar screen sees the stored flag.
		LoginActivity.user = FileReadWriteTools.readUser(app);
		host.open(CalendarManageActivity.class);
		Activity prompt = host.run(2000);
		assertTrue(prompt instanceof CalendarCreatOrganPrompt);
		prompt.findViewById(R.id.icon_no_creat_btn).performClick();
		// Declining stores "1", so the prompt is not shown again.
		assertEquals("1", FileReadWriteTools.readUser(app).uid_creat);
		assertTrue(prompt.isFinishing());
	}
}
