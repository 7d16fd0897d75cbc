/*
 * Two Robolectric tests check resources of the More, messages and contacts screens. Every layout
 * in LAYOUTS must inflate in the test application, and both talk-message row layouts must hold the
 * sound icon inside message_sound_layout. Inflation goes through Jobs.inflate, which tries every
 * id and collects failures as text instead of stopping at the first.
 */
package com.mobile.netcoc.mobchat.activity;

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
 * The layouts of the More tab (activity/more) and of messages and contacts (activity/myletter,
 * activity/communication) inflate with the view classes their screens cast to.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreLetterCommunicationLayoutsTest {

	/**
	 * Ids checked by everyLayoutInflates; a layout not listed here is not inflated by this test.
	 */
	private static final int[] LAYOUTS = {
			R.layout.communication_add_friend,
			R.layout.communication_conact_item,
			R.layout.communication_group_item,
			R.layout.communication_main1,
			R.layout.communication_main2,
			R.layout.communication_match_friend,
			R.layout.communication_organ_item,
			R.layout.communication_organ_select_item,
			R.layout.communication_person_info_layout,
			R.layout.communication_phone_item,
			R.layout.communication_search_item,
			R.layout.communication_search_phone,
			R.layout.communication_search_phone_item,
			R.layout.dialog_know_name_layout,
			R.layout.scan_image_activity,
			R.layout.you_about_app,
			R.layout.you_add_friends_item,
			R.layout.you_black_friend_info_layout,
			R.layout.you_check_activity,
			R.layout.you_check_group_item,
			R.layout.you_children_organ_item,
			R.layout.you_communication_children_activity,
			R.layout.you_communication_conact_item,
			R.layout.you_communication_main,
			R.layout.you_communication_recent_item,
			R.layout.you_communication_select_pel,
			R.layout.you_dialog,
			R.layout.you_dialog_item,
			R.layout.you_edit_password_activity,
			R.layout.you_editext,
			R.layout.you_editgroup_activity,
			R.layout.you_editgroupdepartment_activity,
			R.layout.you_editgrouppel_activity,
			R.layout.you_feed_activity,
			R.layout.you_friends_recent_activity,
			R.layout.you_group_item,
			R.layout.you_group_web_activity,
			R.layout.you_groupinfo_app,
			R.layout.you_hostgroup_activity,
			R.layout.you_hualang_item,
			R.layout.you_mail_activity,
			R.layout.you_message_communication_activity,
			R.layout.you_moreinfo_app,
			R.layout.you_my_group_activity,
			R.layout.you_my_no_group_activity,
			R.layout.you_mygroup_activity,
			R.layout.you_no_friend_conact_item,
			R.layout.you_no_friendbook_activity,
			R.layout.you_private_info_addfriend_activity,
			R.layout.you_search_group_activity,
			R.layout.you_search_group_item,
			R.layout.you_select_background_activity,
			R.layout.you_select_group_view,
			R.layout.you_select_system_background_activity,
			R.layout.you_selectbg_item,
			R.layout.you_set_app_activity,
			R.layout.you_set_new_message_note_activity,
			R.layout.you_setting_app_activity,
			R.layout.you_talk_info_activity,
			R.layout.you_talk_info_view,
			R.layout.you_talk_message_about_item,
			R.layout.you_talk_message_about_item2,
			R.layout.you_talkinfo_editname_activity,
			R.layout.you_user_activity,
			R.layout.you_user_editabout_activity,
			R.layout.you_user_privateinfo_activity,
			R.layout.you_user_tel_activity,
			R.layout.you_userinfo_app,
			R.layout.you_userinfo_editname_activity,
			R.layout.you_userinfo_editsex_activity };

	@Test
	public void everyLayoutInflates() {
		// Expecting the empty string makes a failure print each broken layout's entry name with
		// its root cause, all at once.
		assertEquals("", Jobs.inflate(LAYOUTS));
	}

	@Test
	public void soundIconSitsInTheClickedSoundLayout() {
		// TalkContentAdapter looks the icon up in the clicked message_sound_layout.
		for (int id : new int[] { R.layout.you_talk_message_about_item, R.layout.you_talk_message_about_item2 }) {
			// Inflated without a parent, so only the view tree itself is checked.
			View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(id, null);
			// The icon is looked up only under message_sound_layout, so an icon placed elsewhere
			// in the row fails; a missing message_sound_layout fails with a NullPointerException
			// instead.
			assertNotNull(row.findViewById(R.id.message_sound_layout).findViewById(R.id.send_message_sound_about));
		}
	}
}
