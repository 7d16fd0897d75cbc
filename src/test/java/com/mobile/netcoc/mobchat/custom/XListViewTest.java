/*
 * Puts a 40-row XListView with load-more on into a 300 px tall activity. It checks that onLoadMore
 * is not called after the first layout, and is called once after jumping to the end.
 */
package com.mobile.netcoc.mobchat.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/** The paged lists ask for the next page when their end comes into view, not before. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	@Test
	public void loadsMoreWhenTheEndComesIntoView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity);
		final int[] loads = { 0 };
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				loads[0]++;
			}
		});
		list.setPullLoadEnable(true);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		// At 300 px tall the 40 rows cannot all fit, so the end of the list starts off screen.
		activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
		// Runs the main looper for a second so layout and any posted work finish before the count
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The first page of rows is in view, but the end is not, so nothing may be requested yet.
		assertEquals(0, loads[0]);

		list.setSelection(list.getCount() - 2); // the last row
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, loads[0]);
	}
}
