/*
 * Exercises the contacts tab of the main screen under Robolectric. openContacts signs in, opens
 * MainTab and the schedule tab, then starts CommunicationActivity with MainTab as its parent and
 * lets the main looper run. Each test sets up friendships or an organisation on the stub server
 * before calling it. titles then reads the list's "title" values joined by "|" for one-line
 * comparisons.
 */
package com.mobile.netcoc.mobchat.activity.communication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.MainTab;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.OrganApi;
import stubserver.Store;

/** Tab 3 of the main screen: friends A–Z with search, deleting a friend, the organisation tree. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationActivityTest extends Jobs {
	private Store.User me, zhang, li;

	@Override
	public void setUp() throws Exception {
		// Users are only created here. Signing in happens in openContacts, so each test can
		// prepare server data first.
		super.setUp();
		me = server.store.addUser("13800000001", "123456", "王明");
		zhang = server.store.addUser("13800000002", "123456", "张三");
		li = server.store.addUser("13800000003", "123456", "李四");
	}

	/**
	 * Logs in and shows the main screen with its tabs 1 and 3 (Robolectric does not run a TabActivity's embedded
	 * activities, so they are started here and given the main screen as their parent, as the tab host does).
	 */
	private CommunicationActivity openContacts() {
		host.signIn(me);
		Activity main = host.open(MainTab.class);
		// Tab 1 is opened and given 2.5 s before the contacts screen starts.
		host.open(new Intent(main, CalendarManageActivity.class));
		host.run(2500);
		Activity a = host.open(new Intent(main, CommunicationActivity.class));
		// Setting the parent by hand mirrors what the tab host does. The screen can then reach
		// MainTab through getParent().
		shadowOf(a).setParent(main);
		// the screen reads the cached lists 500 ms after it starts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The cast holds because the intent names CommunicationActivity.
		return (CommunicationActivity) a;
	}

	/**
	 * The adapter's items are maps, and only their "title" entry is kept. An empty adapter yields
	 * an empty string.
	 */
	@SuppressWarnings("unchecked")
	private static String titles(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(sb.length() > 0 ? "|" : "").append(((Map<String, Object>) list.getAdapter().getItem(i)).get("title"));
		}
		return sb.toString();
	}

	@Test
	public void friendsAreListedByPinyinAndSearched() {
		server.contacts.befriend(me.id, zhang.id);
		// The friendship is created from 李四's side, yet it still shows in my list, so the count
		// reads "(2)".
		server.contacts.befriend(li.id, me.id);
		CommunicationActivity a = openContacts();
		assertEquals("(2)", ((TextView) a.findViewById(R.id.commun_contact_num_tv)).getText().toString());
		// The rows are ordered by pinyin: Li before Zhang.
		assertEquals("李四|张三", titles((ListView) a.findViewById(R.id.commun_contact_listview)));
		// alphaIndexer returns the row where the "Z" section starts: 张三 at index 1, right after
		// 李四.
		assertEquals(1, a.alphaIndexer("Z"));
		EditText search = (EditText) a.findViewById(R.id.edit_search);
		// "zhang" matches 张三 by pinyin, and the results go to the separate search list.
		search.setText("zhang");
		assertEquals("张三", titles((ListView) a.findViewById(R.id.comm_search_listview)));
		search.getText().delete(0, 1); // "hang" is still a search
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_list_line).getVisibility());
		assertEquals("张三", titles((ListView) a.findViewById(R.id.comm_search_listview)));
	}

	@Test
	public void longPressDeletesAFriend() {
		server.contacts.befriend(me.id, zhang.id);
		server.contacts.befriend(me.id, li.id);
		CommunicationActivity a = openContacts();
		ListView list = (ListView) a.findViewById(R.id.commun_contact_listview);
		// Position 1 is 张三 (the list reads 李四|张三). The listener returns true, so the long press is
		// consumed.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1)); // consumed: no click follows
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(1500);
		// After the server deletes, another 600 ms on the main looper lets the screen refresh its
		// lists before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(server.contacts.areFriends(me.id, zhang.id));
		assertTrue(server.contacts.areFriends(me.id, li.id));
		assertEquals("李四", titles(list));
		assertEquals("(1)", ((TextView) a.findViewById(R.id.commun_contact_num_tv)).getText().toString());
	}

	@Test
	public void organisationTreeOpensDepartmentsAndMembers() {
		// Organisation 900 has the department 销售部 (901) with me and 张三, and its child 华南 (902, pid
		// 901) with 李四.
		OrganApi.Organ organ = new OrganApi.Organ();
		organ.id = 900;
		organ.name = "星海公司";
		OrganApi.Dept sales = new OrganApi.Dept();
		sales.id = 901;
		sales.name = "销售部";
		sales.members.put(me.id, "经理");
		sales.members.put(zhang.id, "销售");
		OrganApi.Dept south = new OrganApi.Dept();
		south.id = 902;
		south.pid = 901;
		south.name = "华南";
		south.members.put(li.id, "");
		organ.depts.add(sales);
		organ.depts.add(south);
		server.organs.organs.put(organ.id, organ);
		// All three users belong to company 900, so the tab shows its name and tree.
		me.companyid = zhang.companyid = li.companyid = organ.id;
		CommunicationActivity a = openContacts();
		assertEquals("星海公司", ((TextView) a.findViewById(R.id.commun_organ_title_tv)).getText().toString());
		ListView tree = (ListView) a.findViewById(R.id.commun_organization_list);
		// Before any click the tree holds one row.
		assertEquals(1, tree.getAdapter().getCount());
		// I am logged in on this device: 1 of the 3 people is online.
		tree.performItemClick(null, 0, 0);
		// Clicking that row expands it to four rows. The row at position 2 is 张三, and clicking it
		// opens his page with his id as the "u_id" extra.
		assertEquals(4, tree.getAdapter().getCount());
		tree.performItemClick(null, 2, 2);
		Intent person = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CommunFriendMessageActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(String.valueOf(zhang.id), person.getStringExtra("u_id"));
	}
}
