/*
 * Drives the add-friend screens through the host and stub server that Jobs provides, checking
 * toasts, list rows and the pushes the server records. The first test searches numbers and sends a
 * request as 王明. It then signs in as 张三, starts ZZService and polls until the request lands in the
 * local friends table, and accepts it. The second test plugs a fake contacts provider into the
 * resolver so the match screen can compare the phone's numbers with server users. Each user is
 * created in setUp, and the tests look up their ids to check server state.
 */
package com.mobile.netcoc.mobchat.activity.communication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.UserTelActivity;
import com.mobile.netcoc.mobchat.activity.myletter.RecentFriendsActivity;
import com.mobile.netcoc.mobchat.zzserver.ZZService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Adding a friend by phone number (request, then acceptance) and from the phone's address book. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest extends Jobs {
	/**
	 * Each test sets these three anew; their ids are what the assertions compare against
	 * server.contacts and the pushes.
	 */
	private Store.User me, zhang, li;

	@Override
	public void setUp() throws Exception {
		// The base setup runs before server.store is touched. Only me is signed in, so every
		// screen opened at first acts as 王明.
		super.setUp();
		me = server.store.addUser("13800000001", "123456", "王明");
		zhang = server.store.addUser("13800000002", "123456", "张三");
		li = server.store.addUser("13800000003", "123456", "李四");
		host.signIn(me);
	}

	/**
	 * Types the number, taps the search button and waits 1500 ms for the reply. It returns the
	 * same screen, so each search reuses the one CommunSearchPhoneActivity.
	 */
	private Activity search(Activity screen, String phone) {
		EditText edit = (EditText) screen.findViewById(R.id.edit_search_phone);
		edit.setText(phone);
		screen.findViewById(R.id.btn_search_calcel).performClick();
		host.run(1500);
		return screen;
	}

	@Test
	public void searchesANumberSendsARequestAndTheOtherAccepts() {
		// The search line on the add-friend screen opens the number search, which should be in
		// front after two seconds.
		host.open(CommunAddFriendActivity.class).findViewById(R.id.commun_addfriend_search_line)
				.performClick();
		Activity s = host.run(2000);
		assertTrue(s instanceof CommunSearchPhoneActivity);
		// An empty query and a number no user has both give the same "no related information"
		// toast.
		search(s, "");
		assertEquals("没有相关信息", ShadowToast.getTextOfLatestToast());
		search(s, "13900000000");
		assertEquals("没有相关信息", ShadowToast.getTextOfLatestToast());
		// The list is fetched once; each later search refills it, so the found user is read from
		// position 1 after every search.
		ListView list = (ListView) s.findViewById(R.id.coumm_search_friend_list);
		search(s, "13800000001");
		// Clicking one's own number is refused with a toast instead of sending a request.
		list.performItemClick(null, 1, 0);
		assertEquals("不能添加自己好友", ShadowToast.getTextOfLatestToast());
		search(s, "13800000002");
		// 张三 is not yet a friend, so his row offers "+ 添加" (add).
		assertEquals("+ 添加", ((Map<?, ?>) list.getItemAtPosition(1)).get("state"));
		list.performItemClick(null, 1, 0);
		host.run(1500);
		assertEquals("加入好友成功等待好友验证", ShadowToast.getTextOfLatestToast());
		// The last push of kind 4 to 张三 carries orf_status "1" after the request. Once he accepts,
		// the push to me carries "3" (checked further down).
		assertEquals("1", lastPush(zhang.id, 4).data.get("orf_status").getAsString());

		// 张三's app receives the request through its poll and accepts it in the friend recommendations
		host.signIn(zhang);
		// Starting ZZService in the test application lets 张三's app poll. The loop waits at most 40
		// × 500 ms = 20 s and stops as soon as ZZDBFriends holds a row.
		RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), ZZService.class));
		for (int i = 0; i < 40 && new com.mobile.netcoc.mobchat.zzdb.ZZDBFriends().queryList().isEmpty(); i++) {
			host.run(500);
		}
		// Row 0 of the recommendation list is the request just received. Clicking it accepts the
		// request.
		Activity recent = host.open(RecentFriendsActivity.class);
		((ListView) recent.findViewById(R.id.talk_friend_add_listview)).performItemClick(null, 0, 0);
		host.run(1500);
		// Acceptance is checked on the server first, then through the kind-4 push sent back to me,
		// which names 张三 as oui_id.
		assertTrue(server.contacts.areFriends(me.id, zhang.id));
		assertEquals("3", lastPush(me.id, 4).data.get("orf_status").getAsString());
		assertEquals(String.valueOf(zhang.id), lastPush(me.id, 4).data.get("oui_id").getAsString());
	}

	/** The phone's address book, as the system contacts provider gives it. */
	public static class Phones extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes the caller's projection as its columns, and each row has four
			// values. A projection with any other column count makes addRow throw
			// IllegalArgumentException.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { 1, "张三", "+8613800000002", "zhang" });
			c.addRow(new Object[] { 2, "李四", "13800000003", "li" });
			c.addRow(new Object[] { 3, "赵六", "13700000009", "zhao" });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void addressBookIsMatchedAndContactsAddedOrInvited() {
		// 李四 is made a friend beforehand so his row shows "已添加" (added) instead of an add button.
		server.contacts.befriend(me.id, li.id);
		// Registering under the "com.android.contacts" authority routes the activity's contact
		// queries to Phones.
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new Phones());
		host.open(UserTelActivity.class).findViewById(R.id.user_tel_btn).performClick();
		Activity m = host.run(2000);
		assertTrue(m instanceof CommunFriendMatchActivity);
		// A second wait gives the match screen time to compare the address book with the server
		// before the rows are read.
		host.run(2000);
		ListView list = (ListView) m.findViewById(R.id.commun_phone_listview);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
			rows.append(row.get("name")).append(row.get("state")).append('|');
		}
		// Each row is name followed by state: a registered non-friend gets "+ 添加", a friend "已添加",
		// and an unregistered number "+ 邀请" (invite).
		assertEquals("张三+ 添加|李四已添加|赵六+ 邀请|", rows.toString());
		list.performItemClick(null, 0, 0);
		host.run(1500);
		// Tapping 张三's row sends him a request, seen as a kind-4 push whose oui_id is me.
		assertEquals(String.valueOf(me.id), lastPush(zhang.id, 4).data.get("oui_id").getAsString());
		list.performItemClick(null, 2, 2);
		// The invite starts an intent that wraps the SMS intent under EXTRA_INTENT, as a chooser
		// does. The message text must end with my user id.
		Intent invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent sms = invite.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).endsWith(String.valueOf(me.id)));
	}
}
