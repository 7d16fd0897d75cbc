package com.mobile.netcoc.mobchat.zzother;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The schedule and chat actions run only for an id the server has given. */
@RunWith(RobolectricTestRunner.class)
public class ZZCheckTest {
	@Test
	public void refusesAnUnsyncedIdWithAToast() {
		assertFalse(ZZCheck.checkId(RuntimeEnvironment.getApplication(), "0"));
		assertEquals("未同步服务,请重新进入", ShadowToast.getTextOfLatestToast());
		assertFalse(ZZCheck.checkId(RuntimeEnvironment.getApplication(), null));
		assertTrue(ZZCheck.checkId(RuntimeEnvironment.getApplication(), "12"));
	}
}
