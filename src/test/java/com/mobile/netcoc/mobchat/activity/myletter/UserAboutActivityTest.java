package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contact picked in the chat's "名片" picker is shown as a card that can be sent to that chat. */
@RunWith(RobolectricTestRunner.class)
public class UserAboutActivityTest {
	@Test
	public void showsThePickedContactAsACard() {
		// SelectCommunicationActivity passes the contact as "id&name&logoUrl" and starts the card with CLEAR_TOP.
		MoreContants.RECOMMED_FRIEND_INFO = "100017&张三&null";
		MoreContants.TUIJIAN_TALK_ID = "55";
		UserAboutActivity a = Robolectric.buildActivity(UserAboutActivity.class,
				new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
		assertEquals("张三", ((TextView) a.findViewById(R.id.user_about_name_tv)).getText().toString());
		assertTrue(a.findViewById(R.id.user_about_send_btn).isShown());
	}
}
