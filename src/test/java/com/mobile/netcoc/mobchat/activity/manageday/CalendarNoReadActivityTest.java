/*
 * Fills the local schedule table with three tasks through CalendarMainSQLManager. It then starts
 * CalendarNoReadActivity with read_type 4 and checks which tasks its list shows. saveTask is
 * static and package-visible, so CalendarNoReadManageActivityTest reuses it. It signs in a stub
 * user the first time it runs, because the store belongs to the logged-in user.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.sqlitebean.CalendarMainBean;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The message tab's system rooms list their items: room 12 ("read_type" 4) the overdue, unfinished tasks. */
@RunWith(RobolectricTestRunner.class)
public class CalendarNoReadActivityTest {

	/**
	 * Stores one server task ending at endSeconds (Unix seconds) and starting and edited an hour
	 * earlier. otirStatus sets the recipient row's status.
	 */
	static void saveTask(String id, String title, long endSeconds, String otirStatus) throws Exception {
		// The schedule store belongs to the logged-in user.
		if (LoginActivity.user == null) {
			LoginActivity.user = new User();
			LoginActivity.user.uid = 900002;
			ZZUser.USER_ID = "900002";
		}
		CalendarMainBean b = new CalendarMainBean();
		// getMethods includes inherited public methods. Every public setter taking one String is
		// filled with "0", so no column is left null, and the lines below then overwrite the
		// fields that matter.
		for (Method m : CalendarMainBean.class.getMethods()) {	// every column is NOT NULL
			if (m.getName().startsWith("set") && Arrays.equals(m.getParameterTypes(), new Class<?>[] { String.class })) {
				m.invoke(b, "0");
			}
		}
		b.setIsLocal(1);	// a server item, keyed by oti_id
		b.setOti_id(id);
		b.setOti_title(title);
		b.setOti_starttime(String.valueOf(endSeconds - 3600));
		b.setOti_endtime(String.valueOf(endSeconds));
		b.setOti_edittime(String.valueOf(endSeconds - 3600));
		b.setOti_type("2");
		b.setOtir_type("2");
		b.setOti_status("1");
		b.setOtir_status(otirStatus);
		b.setOti_uid("900001");
		b.setOti_username("李四");
		CalendarMainSQLManager.insretCalendar(RuntimeEnvironment.getApplication(), b);
	}

	@Test
	public void overdueRoomListsTheUnfinishedTasks() throws Exception {
		// The tasks use seconds, so milliseconds are divided by 1000.
		long now = System.currentTimeMillis() / 1000;
		// Task 1 is overdue with status "1". Task 2 is overdue but has status "5". Task 3 ends an
		// hour from now. Only task 1 is expected in the list.
		saveTask("1", "周报", now - 60, "1");
		saveTask("2", "已完成", now - 60, "5");
		saveTask("3", "未到期", now + 3600, "1");
		// LetterManageActivity opens room 12 like this.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CalendarNoReadActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("read_type", 4);
		// setup() runs create, start and resume, so the list is filled before it is read.
		CalendarNoReadActivity a = Robolectric.buildActivity(CalendarNoReadActivity.class, it).setup().get();
		ListView list = (ListView) a.findViewById(R.id.calendar_no_read_list);
		assertEquals(1, list.getAdapter().getCount());
		// The adapter's items are CalendarDayItem objects, and oti_title identifies the task.
		assertEquals("周报", ((CalendarDayItem) list.getAdapter().getItem(0)).oti_title);
	}
}
