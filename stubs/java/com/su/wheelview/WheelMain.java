/*
 * Small working replacement for the date/time wheel library (com.su.wheelview.WheelMain), which no
 * package registry serves. Builds Android's own NumberPicker wheels (year, month, day, and hour,
 * minute for the date-and-time form) into the given view. Only the members the app calls.
 * Months are passed in Calendar.MONTH form (0-based); getDateTime() gives "yyyy-MM-dd" and
 * getTime() "HH:mm", the forms the schedule screens show and read back.
 */
package com.su.wheelview;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class WheelMain {

	private final LinearLayout view;
	private NumberPicker year, month, day, hour, minute;

	public WheelMain(LinearLayout view) {
		this.view = view;
	}

	/** Date wheels only (year, month, day). */
	public void initDateTimePicker(int y, int m, int d) {
		initDateTimePicker(y, m, d, -1, -1);
	}

	/** Date and time wheels; a negative hour leaves the time wheels out. */
	public void initDateTimePicker(int y, int m, int d, int h, int min) {
		view.removeAllViews();
		view.setOrientation(LinearLayout.HORIZONTAL);
		year = add(1970, 2100, y);
		month = add(1, 12, m + 1);
		day = add(1, 31, d);
		NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fixDays();
			}
		};
		year.setOnValueChangedListener(fixDays);
		month.setOnValueChangedListener(fixDays);
		fixDays();
		if (h >= 0) {
			hour = add(0, 23, h);
			minute = add(0, 59, min);
		} else {
			hour = null;
			minute = null;
		}
	}

	/** The chosen day at 00:00, in milliseconds. */
	public long getDayCalendar() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, day.getValue());
		return c.getTimeInMillis();
	}

	/** The chosen day and time (whole minutes), in milliseconds. */
	public long getCalendar() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getDayCalendar());
		if (hour != null) {
			c.set(Calendar.HOUR_OF_DAY, hour.getValue());
			c.set(Calendar.MINUTE, minute.getValue());
		}
		return c.getTimeInMillis();
	}

	/** The chosen date as "yyyy-MM-dd". */
	public String getDateTime() {
		return String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
	}

	/** The chosen time as "HH:mm" ("00:00" without time wheels). */
	public String getTime() {
		if (hour == null) {
			return "00:00";
		}
		return String.format(Locale.US, "%02d:%02d", hour.getValue(), minute.getValue());
	}

	private NumberPicker add(int min, int max, int value) {
		NumberPicker picker = new NumberPicker(view.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format(Locale.US, "%02d", value);
			}
		});
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		view.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** Keeps the day wheel within the chosen month (e.g. 1 to 29 for February 2024). */
	private void fixDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
