package com.su.wheelview;

import static org.junit.Assert.*;

import android.widget.LinearLayout;

import com.mobile.netcoc.mobchat.common.util.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The wheels give the time CalendarSendActivity shows: the same "yyyy-MM-dd" / "HH:mm" as its own end-time text. */
@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {
	@Test
	public void returnsTheChosenTimeInTheScheduleForms() {
		WheelMain wheel = new WheelMain(new LinearLayout(RuntimeEnvironment.getApplication()));
		wheel.initDateTimePicker(2024, Calendar.FEBRUARY, 31, 9, 5);	// day 31 clamps to 29
		String shown = CalendarUtil.getStrTimeData1(String.valueOf(wheel.getCalendar()));
		assertEquals("2024-02-29 09:05", shown);
		assertEquals(shown, wheel.getDateTime() + " " + wheel.getTime());
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(wheel.getDayCalendar());
		assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
		assertEquals(29, day.get(Calendar.DAY_OF_MONTH));
	}
}
