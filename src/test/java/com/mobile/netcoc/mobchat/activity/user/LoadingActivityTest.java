package com.mobile.netcoc.mobchat.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash plays its frame animation, reads the industries and areas from the assets, then opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	@Test
	public void splashLoadsTheListsThenOpensTheGuide() throws Exception {
		LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(a.findViewById(R.id.logining_anim_imgview).getBackground() instanceof AnimationDrawable);
		// The splash timer runs on real time (3 s) and then posts to the main looper.
		Intent next = null;
		for (int i = 0; i < 80 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(a).getNextStartedActivity();
		}
		assertNotNull("no screen after the splash", next);
		assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
		// trade.txt gives two levels, area.txt three, all flattened into the name lists.
		assertTrue(MoreContants.APPTRADE_NAME_LIST.contains("软件"));
		assertTrue(MoreContants.APPAREA_NAME_LIST.contains("广州"));
		assertTrue(MoreContants.APPAREA_NAME_LIST.contains("天河区"));
		assertEquals(MoreContants.APPAREA_ID_LIST.size(), MoreContants.APPAREA_NAME_LIST.size());
	}
}
