package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.SubImageActivityTest;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi.Message;
import stubserver.Store;
import stubserver.TaskApi.Task;

/** The discussion inside a task goes to the task's comment room: text with emoji, and a camera picture. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTalkJobsTest extends Jobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		staff();
	}

	Message await(int n) {
		host.until(() -> server.chats.messages.size() >= n, 5000);
		synchronized (server.store) { // the handler has queued its pushes too
			assertEquals(n, server.chats.messages.size());
			return server.chats.messages.get(n - 1);
		}
	}

	@Test
	public void receiverDiscussesTheTask() throws Exception {
		Task t = ScheduleFinishJobsTest.put(server, "2", boss, "盘点库存", "" + worker.id, "");
		host.poll(worker);
		for (int i = 0; i < 108; i++) { // the emoji list (assets image/f0..f107.png), as MainTab fills it at the start
			MoreContants.imageID.add(java.util.Collections.<String, Object>singletonMap("image", "f" + i + ".png"));
		}
		Activity d = ScheduleScoreJobsTest.detail(host, t);
		d.findViewById(R.id.calender_message_send_image).performClick();
		assertEquals("输入内容不能未空", ShadowToast.getTextOfLatestToast());
		// Text with an emoji from the emoji pages (tool 3).
		GridView tools = d.findViewById(R.id.calender_skill_girdview);
		tools.performItemClick(null, 3, 3);
		GridView faces = (GridView) ((ViewGroup) d.findViewById(R.id.calender_scr_item_image)).getChildAt(0);
		((EditText) d.findViewById(R.id.calender_message_send_edittxt)).setText("收到;明天:九点");
		faces.performItemClick(null, 2, 2);
		d.findViewById(R.id.calender_message_send_image).performClick();
		Message m = await(1);
		assertEquals(t.room, m.room);
		assertEquals("收到;明天:九点[f2]", m.content);
		// The reply's id replaces the row's temporary one at once, not only when the push comes back.
		host.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertNotNull(new MyLetterDBHelper(d).getTalkContentDao().queryForId("" + m.id));
		boolean toBoss = false;
		for (Store.Push p : server.store.queue) {
			toBoss |= p.uid == boss.id && p.type == 1 && p.eid == t.room;
		}
		assertTrue(toBoss);
		// A picture from the camera is uploaded into the same room.
		tools.performItemClick(null, 1, 1);
		host.shot();
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		m = await(2);
		assertEquals("4", m.attachtype);
		assertEquals(t.room, m.room);
		// A press under a second records nothing, and the recorder and its counter stop.
		shortPress(d.findViewById(R.id.calender_message_send_sound_btn));
		assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MoreContants.TIMESOUND);
		assertEquals(2, server.chats.messages.size());
	}

	/** In a meeting's talk, two quick pictures both go up, and a gallery item with no file path sends nothing. */
	@Test
	public void meetingTalkTakesTwoQuickPicturesAndSkipsAGalleryItemWithoutAPath() throws Exception {
		Task t = ScheduleFinishJobsTest.put(server, "3", boss, "周会", "" + worker.id, "");
		slow("/home_chat/addattach.php");
		host.poll(worker);
		Activity d = ScheduleScoreJobsTest.detail(host, t);
		assertTrue(d instanceof CalendarAcceptMeetingActivity);
		for (int i = 0; i < 2; i++) { // the second before the first is up
			((GridView) d.findViewById(R.id.calender_meeting_skill_girdview)).performItemClick(null, 1, 1);
			host.shot();
			shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		}
		assertEquals("4", await(2).attachtype);
		host.run(1000);
		host.poll(boss);
		d = ScheduleScoreJobsTest.detail(host, t);
		Robolectric.setupContentProvider(SubImageActivityTest.Gallery.class, "gallery");
		((GridView) d.findViewById(R.id.calender_meeting_skill_girdview)).performItemClick(null, 0, 0);
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/cloud/1")));
		host.run(1000);
		assertEquals(2, server.chats.messages.size());
	}
}
