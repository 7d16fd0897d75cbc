package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi.Message;
import stubserver.Host;
import stubserver.Store;
import stubserver.TaskApi.Task;

/** Job 41: the discussion inside a task goes to the task's comment room: text with emoji, and a camera picture. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTalkJobsTest {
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

	Message await(int n) {
		for (int i = 0; i < 50 && host.server.chats.messages.size() < n; i++) {
			host.run(100);
		}
		assertEquals(n, host.server.chats.messages.size());
		return host.server.chats.messages.get(n - 1);
	}

	@Test
	public void receiverDiscussesTheTask() throws Exception {
		Task t = ScheduleFinishJobsTest.put(host.server, "2", f.boss, "盘点库存", "" + f.worker.id, "");
		ScheduleSendJobsTest.signInAndPoll(host, f.worker);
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
		((EditText) d.findViewById(R.id.calender_message_send_edittxt)).setText("收到");
		faces.performItemClick(null, 2, 2);
		d.findViewById(R.id.calender_message_send_image).performClick();
		Message m = await(1);
		assertEquals(t.room, m.room);
		assertEquals("收到[f2]", m.content);
		boolean toBoss = false;
		for (Store.Push p : host.server.store.queue) {
			toBoss |= p.uid == f.boss.id && p.type == 1 && p.eid == t.room;
		}
		assertTrue(toBoss);
		// A picture from the camera is uploaded into the same room. (The camera request itself, a file:// output
		// URI, makes the host's Instrumentation scan media and fail, so the camera's answer is given directly.)
		File shot = new File(Environment.getExternalStorageDirectory(), "image.jpg");
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		java.lang.reflect.Method result = d.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
		result.setAccessible(true);
		result.invoke(d, 0, Activity.RESULT_OK, null);
		m = await(2);
		assertEquals("4", m.attachtype);
		assertEquals(t.room, m.room);
	}
}
