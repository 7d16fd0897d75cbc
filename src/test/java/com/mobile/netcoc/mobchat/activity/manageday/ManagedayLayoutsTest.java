/*
 * Inflates every layout of the schedule and report screens through Jobs.inflate and asserts that
 * nothing is reported. It then opens calendar_new_send by hand to check that each included pop-up
 * panel carries its own confirm button and the widgets looked up inside it.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.LayoutInflater;
import android.view.View;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;

/**
 * The layouts of the schedule and report screens (activity/manageday) inflate with the view
 * classes their screens cast to, and each pop-up panel holds its own buttons for sendWindow.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagedayLayoutsTest {

	/**
	 * Each entry is inflated on its own; adding a screen's layout here makes it part of the check.
	 */
	private static final int[] LAYOUTS = {
			R.layout.add_kehubaifang_activity,
			R.layout.add_kehuhuikuan_activity,
			R.layout.add_kehuqiandan_activity,
			R.layout.calendar_chart_item,
			R.layout.calendar_chart_layout,
			R.layout.calendar_chart_rating_item,
			R.layout.calendar_class_item,
			R.layout.calendar_class_layout,
			R.layout.calendar_class_new_item,
			R.layout.calendar_count_date_layout,
			R.layout.calendar_count_form_item,
			R.layout.calendar_count_form_layout,
			R.layout.calendar_count_form_star_item,
			R.layout.calendar_count_look_layout,
			R.layout.calendar_count_lowperson_layout,
			R.layout.calendar_every_day_item,
			R.layout.calendar_info_no_organ,
			R.layout.calendar_low_person_item,
			R.layout.calendar_main,
			R.layout.calendar_meeting_organ,
			R.layout.calendar_message_copy_comment,
			R.layout.calendar_new_send,
			R.layout.calendar_person_organ_item,
			R.layout.calendar_pop_item,
			R.layout.calendar_pop_layout,
			R.layout.calendar_ratingbar_everybady_item,
			R.layout.calendar_ratingbar_item,
			R.layout.calendar_ratingbar_layout,
			R.layout.calendar_search,
			R.layout.calendar_search_send_item,
			R.layout.calendar_send_person,
			R.layout.calendar_working_organ,
			R.layout.creat_organ_dialog,
			R.layout.kehu_item,
			R.layout.kehu_list_activity,
			R.layout.report_chart_activity,
			R.layout.report_count_activity,
			R.layout.report_detail_activity,
			R.layout.report_detail_kehu_item,
			R.layout.report_detail_kehu_item_content,
			R.layout.report_detail_kehu_item_line,
			R.layout.report_list_activity,
			R.layout.report_send_activity,
			R.layout.report_simple_kehu,
			R.layout.user_select };

	@Test
	public void everyLayoutInflates() {
		// inflate returns a text that must equal the empty string; on failure assertEquals prints
		// it.
		assertEquals("", Jobs.inflate(LAYOUTS));
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		// CalendarSendSelectWindow hands one panel to sendWindow, which looks its buttons up in it.
		View send = inflater.inflate(R.layout.calendar_new_send, null);
		// The button is looked up inside each panel, not from the root, since all four includes
		// reuse the same id.
		for (int panel : new int[] { R.id.include_starttime, R.id.include_endtime, R.id.include_warn, R.id.include_pic }) {
			assertNotNull(send.findViewById(panel).findViewById(R.id.calendar_send_select_btn));
		}
		// The end-time panel must hold the picker named timePicker1, and the warn panel its 3-day
		// option.
		assertNotNull(send.findViewById(R.id.include_endtime).findViewById(R.id.timePicker1));
		assertNotNull(send.findViewById(R.id.include_warn).findViewById(R.id.calendar_new_warn_3day));
	}
}
