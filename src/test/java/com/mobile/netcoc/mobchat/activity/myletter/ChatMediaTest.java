package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.graphics.drawable.AnimationDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.bean.FriendList;
import com.mobile.netcoc.mobchat.zzdb.ZZDBGroupMembers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi;

/** Pictures, voice and cards in a chat: A runs the app and talks to B; C is A's friend. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest extends ChatJobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		server.contacts.befriend(a.id, b.id);
		server.contacts.befriend(a.id, c.id);
		room = server.chats.createRoom("1", "", Arrays.asList(a.id, b.id));
		server.chats.send(room, b.id, "0", "你好", "1");
		start(() -> titles().contains("小白") && friendsSaved());
	}

	/** The chat's "more" panel: 0 图片, 1 照片, 2 名片. */
	void more(TalkInfoActivity chat, int item) {
		chat.findViewById(R.id.talk_message_more_image).performClick();
		((GridView) chat.findViewById(R.id.talk_skill_girdview)).performItemClick(null, item, 0);
	}

	/** The newest message the server stored. */
	ChatApi.Message last() {
		return server.chats.messages.get(server.chats.messages.size() - 1);
	}

	/** The newest message the chat shows. */
	String shown() {
		return TalkInfoActivity.talklist.get(TalkInfoActivity.talklist.size() - 1).getOci_content();
	}

	/** The row view of message {@code i} of the chat. */
	View row(int i) {
		return TalkInfoActivity.talkAdapter.getView(i, null, TalkInfoActivity.talk_message_about_listview);
	}

	/** A picture picked from the gallery is uploaded; B is sent "[img=url]" of the stored file. */
	@Test
	public void sendAPictureFromTheGallery() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		SubImageActivityTest.picture = f.getPath();
		Robolectric.setupContentProvider(SubImageActivityTest.Gallery.class, "gallery");
		TalkInfoActivity chat = openRow("小白");
		more(chat, 0);
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		host.until(() -> server.chats.messages.size() == 2, 8000);
		assertEquals("4", last().attachtype);
		String url = last().content.substring(5, last().content.length() - 1);
		assertTrue(last().content, last().content.startsWith("[img=" + server.store.baseUrl + "/files/"));
		assertTrue(server.store.files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
		assertTrue(pushedTo(b.id, last().content));
		host.until(() -> last().content.equals(shown()), 12000);
	}

	/** A short press records nothing; holding the talk button records (the test speaks into the recorder's file), letting go uploads it; B is sent "[vid=url|time=s]"; a tap fetches and plays it. */
	@Test
	public void recordSendAndPlayAVoiceMessage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);// the phone's card
		TalkInfoActivity chat = openRow("小白");
		View talk = chat.findViewById(R.id.talk_message_send_sound_btn);
		shortPress(talk);
		assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MoreContants.TIMESOUND);// the recorder and its counter stopped
		assertEquals(1, server.chats.messages.size());
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		byte[] voice = { '#', '!', 'A', 'M', 'R', '\n', 7, 7 };
		Files.write(new File(MoreContants.SOUND_FILE).toPath(), voice);// the microphone
		host.until(() -> MoreContants.TIMESOUND >= 1, 3000);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		host.until(() -> server.chats.messages.size() == 2, 8000);
		assertEquals("2", last().attachtype);
		String url = last().content.substring(5, last().content.indexOf('|'));
		assertEquals("[vid=" + url + "|time=" + MoreContants.TIMESOUND + "]", last().content);
		assertArrayEquals(voice, server.store.files.get(url.substring(url.lastIndexOf('/') + 1)));
		assertTrue(pushedTo(b.id, last().content));
		host.until(() -> last().content.equals(shown()), 12000);
		int i = TalkInfoActivity.talklist.size() - 1;
		File played = new File(Environment.getExternalStorageDirectory(), "com.mobchat/video/" + url.substring(url.lastIndexOf('/') + 1));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		View bubble = row(i).findViewById(R.id.message_sound_layout);
		bubble.performClick();
		host.until(() -> played.exists() && bubble.findViewById(R.id.send_message_sound_about).getBackground() instanceof AnimationDrawable
				&& ((AnimationDrawable) bubble.findViewById(R.id.send_message_sound_about).getBackground()).isRunning(), 5000);
		assertArrayEquals(voice, Files.readAllBytes(played.toPath()));
	}

	/** 名片 → friend C → 发送: B is sent C's card (type 6); tapping the card opens C's profile. */
	@Test
	public void sendAContactCardAndOpenIt() {
		TalkInfoActivity chat = openRow("小白");
		more(chat, 2);
		SelectCommunicationActivity pick = (SelectCommunicationActivity) host.run(2000);
		ListView friends = (ListView) pick.findViewById(R.id.message_commun_contact_listview);
		friends.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		friends.layout(0, 0, 480, 1600);// the rows as the screen draws them (the code looks them up by tag)
		int k = ((FriendList) friends.getItemAtPosition(0)).oud_name.equals("大川") ? 0 : 1;
		friends.performItemClick(null, k, 0);
		UserAboutActivity card = (UserAboutActivity) host.run(2000);
		card.findViewById(R.id.user_about_send_btn).performClick();
		host.until(() -> server.chats.messages.size() == 2, 5000);
		assertEquals("6", last().attachtype);
		assertEquals("[card=" + c.id + "|name=大川]", last().content);
		assertTrue(pushedTo(b.id, last().content));
		host.until(card::isFinishing, 5000);// the reply comes after the server has stored the message
		host.until(() -> last().content.equals(shown()), 12000);
		int i = TalkInfoActivity.talklist.size() - 1;
		row(i).findViewById(R.id.message_image_and_txt_layout).performClick();
		assertTrue(host.run(2000) instanceof CommunFriendMessageActivity);
		assertEquals(String.valueOf(c.id), host.current.getIntent().getStringExtra("u_id"));
	}

	/** Tapping B's picture opens the viewer; 保存 stores the picture at the storage root. */
	@Test
	public void viewAndSaveAReceivedPicture() throws Exception {
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2 };
		server.chats.send(room, b.id, "4", "[img=" + server.store.saveFile("b_1_image.png", png) + "]", "2");
		assertTrue(openRow("小白") instanceof TalkInfoActivity);
		host.until(() -> TalkInfoActivity.talklist.size() == 2, 12000);
		row(1).findViewById(R.id.message_image_layout).performClick();
		ScanImageActivity scan = (ScanImageActivity) host.run(2000);
		scan.findViewById(R.id.btn_submit).performClick();
		host.until(() -> "已保存在内存卡中".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertArrayEquals(png, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "b_1_image.png").toPath()));
	}

	/** "+" then 群 lists the groups A saved to his contacts (OrganizationList.php); tapping one opens its chat. */
	@Test
	public void openASavedGroup() {
		ChatApi.Room group = server.chats.createRoom("3", "项目组", Arrays.asList(c.id, a.id, b.id));
		group.saved.add(a.id);
		server.chats.pushMembers(group, a.id);// A's app knows the group (the picker keeps only groups it knows)
		host.until(() -> new ZZDBGroupMembers().existsObj(String.valueOf(group.gid)), 12000);
		letters.findViewById(R.id.btn_submit).performClick();
		SelectCommunicationActivity pick = (SelectCommunicationActivity) host.run(2000);
		pick.findViewById(R.id.message_commun_show_group_line).performClick();
		SelectGroupActivity groups = (SelectGroupActivity) host.run(2000);
		ListView list = (ListView) groups.findViewById(R.id.select_group_all_listview);
		host.until(() -> list.getAdapter().getCount() == 1, 5000);
		list.performItemClick(null, 0, 0);
		assertTrue(host.run(2000) instanceof TalkInfoActivity);
		assertEquals(String.valueOf(group.id), MoreContants.TALK_ID);
		assertEquals("项目组", ((TextView) host.current.findViewById(R.id.tv_title)).getText().toString());
	}
}
