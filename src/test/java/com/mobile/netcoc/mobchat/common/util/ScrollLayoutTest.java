/*
 * Checks that a three-page ScrollLayout, laid out 480 px wide, lands on the second page after one
 * leftward drag. It also checks that the page listener hears about that page.
 */
package com.mobile.netcoc.mobchat.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** Dragging the emoji pages settles on the nearest page and reports it (the page dots follow). */
@RunWith(RobolectricTestRunner.class)
public class ScrollLayoutTest {
	@Test
	public void aDragPastHalfAPageReportsTheNextPage() {
		Context context = RuntimeEnvironment.getApplication();
		ScrollLayout pages = new ScrollLayout(context);
		for (int i = 0; i < 3; i++) {
			pages.addView(new View(context));
		}
		// This is a one-slot array so the lambda can write to it; -1 stays if the listener is
		// never called.
		final int[] reported = { -1 };
		pages.setPageListener(page -> reported[0] = page);
		// The pages need a real width before any touch arrives.
		pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pages.layout(0, 0, 480, 200);
		// The finger moves from x 400 to x 100, which is 300 px to the left and more than half of
		// the 480 px page.
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 100, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 100, 50, 0));
		assertEquals(1, reported[0]);
		assertEquals(1, pages.getCurScreen());
	}
}
