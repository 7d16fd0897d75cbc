/*
 * Lays out the bar 270 px tall and slides one finger down it, checking the sequence of letters the
 * listener gets.
 */
package com.mobile.netcoc.mobchat.custom;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.MotionEvent;

/** The A-Z bar splits its height among "#" and A to Z and reports the letter under the finger. */
@RunWith(RobolectricTestRunner.class)
public class AToZSlideViewTest {
	@Test
	public void reportsTheLetterUnderTheFinger() {
		AToZSlideView bar = new AToZSlideView(RuntimeEnvironment.getApplication());
		bar.layout(0, 0, 30, 270); // 27 letters, 10 px each
		List<String> letters = new ArrayList<String>();
		bar.setOnTouchingLetterChangedListener(letters::add);
		// y 5 falls in slot 0, which is "#".
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 5, 0));
		// y 25 falls in slot 2, which is "B".
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 15, 25, 0));
		// y 28 is still in slot 2, and the expected list has one "B", so an unchanged letter is
		// not reported again.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 15, 28, 0));
		// y 265 falls in slot 26, the last one, which is "Z".
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 15, 265, 0));
		assertEquals(Arrays.asList("#", "B", "Z"), letters);
	}
}
