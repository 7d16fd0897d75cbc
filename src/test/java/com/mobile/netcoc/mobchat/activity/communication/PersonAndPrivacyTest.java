/*
 * Tests a friend's page, the blacklist and the friend-add permissions against the stub server.
 * setUp makes 王明 and 张三 friends and signs in 王明. open starts a screen with 张三's id as "u_id" and
 * waits for its load. menu picks a row of the latest dialog's list, so it must follow the tap that
 * shows that dialog.
 */
package com.mobile.netcoc.mobchat.activity.communication;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.BlackFriendInfoActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.NoFriendBookActivity;
import com.mobile.netcoc.mobchat.activity.more.PrivateAddFrendActivity;
import com.mobile.netcoc.mobchat.activity.myletter.TalkInfoActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi;
import stubserver.Store;

/** A person's page and its menu, the blacklist, the friend-add permissions. */
@RunWith(RobolectricTestRunner.class)
public class PersonAndPrivacyTest extends Jobs {
	private Store.User me, zhang;

	@Override
	public void setUp() throws Exception {
		super.setUp();
		me = server.store.addUser("13800000001", "123456", "王明");
		zhang = server.store.addUser("13800000002", "123456", "张三");
		// Every test starts from this friendship. The blacklist test relies on it still holding
		// after 张三 is moved out.
		server.contacts.befriend(me.id, zhang.id);
		host.signIn(me);
	}

	private Activity open(Class<? extends Activity> c) {
		// Screens read the person from the "u_id" extra as a string, not a long.
		Activity a = host.open(new Intent(RuntimeEnvironment.getApplication(), c).putExtra("u_id", String.valueOf(zhang.id)));
		host.run(1500);
		return a;
	}

	/** Picks a row of the app's menu dialog (MessageDialog). */
	private static void menu(int row) {
		((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview)).performItemClick(null, row, row);
	}

	@Test
	public void friendsPageShowsThePhoneAndItsMenuDeletesTheFriend() {
		Activity p = open(CommunFriendMessageActivity.class);
		assertEquals("张三", ((TextView) p.findViewById(R.id.commun_personmsg_name_tv)).getText().toString());
		assertEquals("13800000002", ((TextView) p.findViewById(R.id.commun_personmsg_phone_tv)).getText().toString());
		assertEquals(View.VISIBLE, p.findViewById(R.id.commun_person_phoneshow_line).getVisibility());
		// The submit button opens the menu dialog; its row 0 deletes the friend.
		p.findViewById(R.id.btn_submit).performClick();
		menu(0);
		host.run(1500);
		assertFalse(server.contacts.areFriends(me.id, zhang.id));
		assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
		// A successful delete also closes the page.
		assertTrue(p.isFinishing());
	}

	@Test
	public void sendMessageOpensAOneToOneChat() {
		Activity p = open(CommunFriendMessageActivity.class);
		p.findViewById(R.id.commun_person_add_btn).performClick();
		Activity talk = host.run(3000);
		assertTrue(host.screen(), talk instanceof TalkInfoActivity);
		// Only one room exists on the fresh stub server, so the first value is the room just
		// created.
		ChatApi.Room room = server.chats.rooms.values().iterator().next();
		assertEquals("1", room.type);
		// Room type "1" with members in the order me, 张三 marks a one-to-one chat. MoreContants'
		// static fields are then set to that room.
		assertEquals(Arrays.asList(me.id, zhang.id), room.members);
		assertEquals(String.valueOf(room.id), MoreContants.TALK_ID);
		assertEquals("张三", MoreContants.TALK_ROOM_NAME);
		assertEquals("1", MoreContants.TALK_TYPE);// a private chat: its settings are not the group's
		assertTrue(p.isFinishing());
	}

	@Test
	public void blacklistShowsAPersonAndMovesHimOut() {
		// With no blacklist entry the empty-state layout shows.
		Activity empty = open(NoFriendBookActivity.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_friend_layout).getVisibility());
		// The blacklist is written straight into the server map, and the screen is opened again to
		// load it.
		server.contacts.blacklist.put(me.id, new java.util.LinkedHashSet<Long>(Collections.singleton(zhang.id)));
		ListView list = (ListView) open(NoFriendBookActivity.class).findViewById(R.id.no_friend_book_list);
		// 张三's row is at position 1 of the blacklist list.
		list.performItemClick(null, 1, 1);
		Activity info = host.run(2000);
		assertTrue(info instanceof BlackFriendInfoActivity);
		host.run(1500);
		assertEquals("张三", ((TextView) info.findViewById(R.id.black_friend_name_tv)).getText().toString());
		// The menu's row 0 moves him out. The server then no longer blocks him, and the friendship
		// from setUp remains.
		info.findViewById(R.id.submit_image).performClick();
		menu(0);
		host.run(1500);
		assertEquals("移出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(server.contacts.blocked(me.id, zhang.id));
		assertTrue(server.contacts.areFriends(me.id, zhang.id));
	}

	@Test
	public void friendPermissionsLoadAndSaveTheMask() {
		server.contacts.privacySetting(me.id, "1");
		Activity p = open(PrivateAddFrendActivity.class);
		// Mask "1" ticks only the first box.
		assertTrue(((CheckBox) p.findViewById(R.id.add_friend_me_check_box)).isChecked());
		assertFalse(((CheckBox) p.findViewById(R.id.add_friend_search_phone_box)).isChecked());
		// Tapping the search-by-phone line adds the second bit, so saving stores 1 + 2 = "3".
		p.findViewById(R.id.add_friend_search_phone_line).performClick();
		p.findViewById(R.id.btn_submit).performClick();
		host.run(1500);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", server.contacts.privacySetting(me.id, null));
	}
}
