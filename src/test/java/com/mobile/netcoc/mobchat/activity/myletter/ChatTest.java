package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;

import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi;
import stubserver.Store;

/** Conversations and one-to-one chat: A runs the app, B's messages come through the server and its poll. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ChatJobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		room = server.chats.createRoom("1", "", Arrays.asList(a.id, b.id));
		server.chats.send(room, b.id, "0", "你好[f1]", "1");
		start(() -> titles().contains("小白"));
	}

	/** Clicks item {@code i} of the app's MessageDialog menu now showing. */
	void menu(int i) {
		((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview)).performItemClick(null, i, 0);
		host.run(1500);
	}

	/** B's message made the room appear in A's list (with the fixed rows), newest first also with 40 more rooms; tapping it opens the chat. */
	@Test
	public void listShowsTheRoomOfAReceivedMessageAndOpensIt() throws Exception {
		assertTrue(titles().contains("司信小助手"));
		synchronized (server.store) {
			for (int i = 0; i < 40; i++) {
				ChatApi.Room r = server.chats.createRoom("1", "", Arrays.asList(a.id, c.id));
				server.chats.send(r, c.id, "0", "早", "1");
				for (Store.Push p : server.store.queue) {// the message's time, scrambled
					if (p.type == 1 && p.eid == r.id) {
						p.data.addProperty("oci_time", 1500000000L + i * 17 % 40 * 60);
					}
				}
			}
		}
		host.until(() -> LetterManageActivity.messageHomeAdpate.getList().size() > 40, 15000);
		List<MessageHome> list = LetterManageActivity.messageHomeAdpate.getList();
		for (int i = 1; i < list.size(); i++) {
			assertTrue(titles(), list.get(i - 1).getOcb_time() >= list.get(i).getOcb_time());
		}
		assertTrue(openRow("小白") instanceof TalkInfoActivity);
		assertTrue(host.screen(), host.screen().contains("小白"));
		assertEquals("你好[f1]", TalkInfoActivity.talklist.get(0).getOci_content());
		// the tab made again, after the first was destroyed, lists the rooms too
		new Instrumentation().callActivityOnDestroy(letters);
		LetterManageActivity again = (LetterManageActivity) host.open(new Intent(letters.getParent(), LetterManageActivity.class));
		assertNotNull(((ListView) again.findViewById(R.id.recent_comm_recent_listview)).getAdapter());
	}

	/** The search box keeps the rows whose title holds the text, also when the text is deleted back. */
	@Test
	public void searchFiltersTheList() {
		((EditText) letters.findViewById(R.id.mail_search_txt)).setText("白");
		assertEquals("小白|", titles());
		((EditText) letters.findViewById(R.id.mail_search_txt)).setText("白x");
		assertEquals("", titles());
		((EditText) letters.findViewById(R.id.mail_search_txt)).setText("白");
		assertEquals("小白|", titles());
		((EditText) letters.findViewById(R.id.mail_search_txt)).setText("");
		assertTrue(titles().contains("司信小助手"));
	}

	/** Long-press pins the room (server and list top), then clearing removes its messages and row. */
	@Test
	public void pinThenClearAConversation() {
		ListView list = (ListView) letters.findViewById(R.id.recent_comm_recent_listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, row("小白"), 0);
		menu(1);// 聊天置顶
		assertTrue(room.top.contains(a.id));
		assertEquals(0, row("小白"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		menu(0);// 删除该聊天
		assertFalse(titles().contains("小白"));
	}

	/** A answers with text and a face; the server stores it and queues it to B; A's copy becomes the server's. */
	@Test
	public void sendTextReachesTheOtherMember() {
		TalkInfoActivity chat = openRow("小白");
		chat.findViewById(R.id.talk_message_send_image).performClick();
		assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.talk_message_send_edittxt)).setText("在吗;到了:门口[f2]");
		chat.findViewById(R.id.talk_message_send_image).performClick();
		host.until(() -> server.chats.messages.size() == 2, 5000);
		ChatApi.Message m = server.chats.messages.get(1);
		assertEquals("在吗;到了:门口[f2]", m.content);
		assertTrue(pushedTo(b.id, "在吗;到了:门口[f2]"));
		// The reply's id replaces the row's temporary one at once, not only when the push comes back.
		host.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(String.valueOf(m.id), TalkInfoActivity.talklist.get(TalkInfoActivity.talklist.size() - 1).getOci_id());
		assertEquals(2, TalkInfoActivity.talklist.size());
	}

	/** Long-press a text: copy puts it on the clipboard, delete hides it. */
	@Test
	public void copyAndDeleteAMessage() {
		TalkInfoActivity chat = openRow("小白");
		ListView lv = TalkInfoActivity.talk_message_about_listview;
		TalkInfoActivity.talkAdapter.getView(0, null, lv).findViewById(R.id.message_txt_layout).performLongClick();
		menu(1);// 复制消息
		ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("你好[f1]", clip.getText().toString());
		TalkInfoActivity.talkAdapter.getView(0, null, lv).findViewById(R.id.message_txt_layout).performLongClick();
		menu(0);// 删除消息
		assertEquals(0, TalkInfoActivity.talkAdapter.getCount());
		chat.setTalkList();
		assertEquals(0, TalkInfoActivity.talklist.size());
	}
}
