/*
 * Checks that the unread overview counts the overdue task stored with
 * CalendarNoReadActivityTest.saveTask. Clicking that row must start CalendarNoReadActivity with
 * read_type 4.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The unread overview counts each kind of reminder and opens its list. */
@RunWith(RobolectricTestRunner.class)
public class CalendarNoReadManageActivityTest {
	@Test
	public void countsEachKindAndOpensItsList() throws Exception {
		// One task with status "1" that ended a minute ago counts as overdue and unfinished.
		CalendarNoReadActivityTest.saveTask("1", "周报", System.currentTimeMillis() / 1000 - 60, "1");
		// CalendarManageActivity's unread line passes its (never filled) count list.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CalendarNoReadManageActivity.class)
				.putIntegerArrayListExtra("read_count", new ArrayList<Integer>());
		CalendarNoReadManageActivity a = Robolectric.buildActivity(CalendarNoReadManageActivity.class, it).setup().get();
		ListView list = (ListView) a.findViewById(R.id.calendar_no_read_manage_list);
		// Row 1 is the overdue line, and the count in brackets comes from the local store, not
		// from the empty "read_count" list.
		assertEquals("逾期未完成日程 (1)", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CalendarNoReadActivity.class.getName(), open.getComponent().getClassName());
		// The read_type value 4 is what CalendarNoReadActivityTest passes for the overdue list.
		assertEquals(4, open.getIntExtra("read_type", 0));
	}
}
