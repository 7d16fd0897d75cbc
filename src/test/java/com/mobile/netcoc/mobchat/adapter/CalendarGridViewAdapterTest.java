package com.mobile.netcoc.mobchat.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** The month grid CalendarManageActivity taps into: Monday-first weeks, cell id pos+5000 tagged with its Date, dots on days with schedules. */
@RunWith(RobolectricTestRunner.class)
public class CalendarGridViewAdapterTest {
	@Test
	public void monthCellsStartOnTheMondayBeforeTheFirstAndMarkScheduledDays() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		GridView grid = new GridView(activity);
		Calendar month = Calendar.getInstance();
		month.set(2024, Calendar.MARCH, 20);
		// 1 March 2024 is a Friday: four cells of February come first
		CalendarGridViewAdapter adapter = new CalendarGridViewAdapter(activity, false, month, Arrays.asList("20240315"));
		assertEquals(42, adapter.getCount());
		assertEquals("2024-02-26", day(adapter.getView(0, null, grid)));
		View first = adapter.getView(4, null, grid);
		assertEquals(5004, first.getId());
		assertEquals("2024-03-01", day(first));
		assertEquals("1", ((TextView) first.findViewById(R.id.calendar_grid_day_tv)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.calendar_grid_mark).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(18, null, grid).findViewById(R.id.calendar_grid_mark).getVisibility());
		// 1 September 2024 is a Sunday: it is the last cell of the first week
		month.set(2024, Calendar.SEPTEMBER, 1);
		adapter.setSelectedDate(month, month, true, 0);
		assertEquals("2024-09-01", day(adapter.getView(6, null, grid)));
	}

	private static String day(View cell) {
		Calendar c = Calendar.getInstance();
		c.setTime((Date) cell.getTag());
		return String.format("%tF", c);
	}
}
