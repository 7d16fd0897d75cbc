package com.mobile.netcoc.mobchat.activity.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import com.j256.ormlite.dao.Dao;
import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.myletter.LetterManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi;
import stubserver.Store;

/** Chat background, new-message switches, feedback, version check, sharing, clearing the cache; from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends Jobs {
	Store.User u;
	Context app = RuntimeEnvironment.getApplication();

	@Override
	public void setUp() throws Exception {
		super.setUp();
		u = server.store.addUser("13800000001", "secret1", "阿明");
		host.signIn(u);
		host.open(MoreManageActivity.class);
	}

	void tile(int i) {
		GridView g = (GridView) host.current.findViewById(R.id.select_system_bg_gridView);
		g.performItemClick(g.getChildAt(i), i, i);
		assertTrue(host.current.isFinishing());
	}

	/** 系统设置 picks the global background; a room's chat settings pick one for that room only. */
	@Test
	public void setsTheChatBackgroundGloballyAndPerRoom() throws Exception {
		assertTrue(host.click(R.id.moreinfo_setting_line) instanceof AppSettingActivity);
		assertTrue(host.click(R.id.setting_app_change_backgroud_line) instanceof SelectSystemBackGroundActivity);
		tile(2);
		assertEquals(2, ZZUser.getTalkInfoBg());

		MessageHome room = new MessageHome();
		room.setOcb_id("300");
		room.setOcu_chatbgtype("0");
		new MyLetterDBHelper(app).getMsgHomeDao().create(room);
		assertEquals(2, ZZUser.getTalkBg("300"));
		host.open(new Intent(app, SelectSystemBackGroundActivity.class).putExtra("roomId", "300"));
		tile(4);
		assertEquals(4, ZZUser.getTalkBg("300"));
		assertEquals(2, ZZUser.getTalkBg(""));
	}

	/** The switches are kept per user; the master switch turns both others off; a new message then shows no notice, and sound off leaves it silent. */
	@Test
	public void newMessageSwitchesRuleTheNotices() throws Exception {
		Store.User b = server.store.addUser("13800000002", "pw", "小白");
		ChatApi.Room room = server.chats.createRoom("1", "", Arrays.asList(u.id, b.id));
		shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new java.util.ArrayList<>());// the app is in the background
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		host.click(R.id.moreinfo_setting_line);
		assertTrue(host.click(R.id.setting_app_new_message_note_line) instanceof AppNewMessageNoteActivity);
		host.click(R.id.new_message_note_line);
		assertFalse(ZZUser.getNote() || ZZUser.getSound() || ZZUser.getVibrate());
		server.chats.send(room, b.id, "0", "你好", "1");
		host.poll(u);
		assertEquals(0, shadowOf(nm).size());

		host.click(R.id.new_message_note_nosound_line);// vibrate on turns the notices on again, with a preview
		assertTrue(ZZUser.getNote() && ZZUser.getVibrate());
		assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		host.click(R.id.new_message_note_sound_line);
		assertFalse(ZZUser.getSound());
		server.chats.send(room, b.id, "0", "在吗", "2");
		host.poll(u);
		Notification n = shadowOf(nm).getNotification(102);
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
	}

	/** Empty feedback is refused; a text reaches the server and the screen closes. */
	@Test
	public void sendsFeedback() {
		assertTrue(host.click(R.id.moreinfo_feed_line) instanceof FeedActivity);
		host.click(R.id.btn_submit);
		host.until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(server.profiles.feedback.isEmpty());
		host.type(R.id.feed_edit_txt, "很好用");
		host.click(R.id.btn_submit);
		host.until(host.current::isFinishing, 5000);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { String.valueOf(u.id), "很好用" }, server.profiles.feedback.get(0));
	}

	/** 关于 › 检查更新: the same version is the latest; a newer one on the server offers the update page. */
	@Test
	public void checksTheVersionAndOpensTheUpdatePage() {
		assertTrue(host.click(R.id.moreinfo_about_line) instanceof AboutAppActivity);
		host.click(R.id.more_appcheckdata_line);
		host.until(() -> "此版本为最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000);

		server.store.latestVersion = "1.1";
		host.click(R.id.more_appcheckdata_line);
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(host.run(500) instanceof GroupWebActivity);
		assertEquals(server.store.baseUrl + "/web/update.html", shadowOf((WebView) host.current.findViewById(R.id.group_webview)).getLastLoadedUrl());
	}

	/** 分享司信 offers the invitation text with my number to the phone's share apps. */
	@Test
	public void sharesTheApp() {
		host.current.findViewById(R.id.moreinfo_share_line).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.sms_message) + u.id, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** 清除缓存 empties the file folder and deletes every chat message. */
	@Test
	public void clearsTheCacheAndChatHistory() throws Exception {
		File old = new File(FileUtils.fileRoot, "1_image.jpg");
		old.getParentFile().mkdirs();
		old.createNewFile();
		TalkContent t = new TalkContent();
		t.setOci_id("900");
		Dao<TalkContent, String> talks = new MyLetterDBHelper(app).getTalkContentDao();
		talks.create(t);
		LetterManageActivity.recent_contact_list_temp = new LinkedList<>();// as the messages tab leaves it
		host.click(R.id.moreinfo_delect_line);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(200);
		assertFalse(old.exists());
		assertTrue(new File(FileUtils.fileRoot).isDirectory());
		assertEquals(0, talks.countOf());
		assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());
	}
}
