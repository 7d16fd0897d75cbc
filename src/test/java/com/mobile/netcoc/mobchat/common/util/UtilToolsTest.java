/*
 * Works out the expected session id on its own with MessageDigest, using a fixed device id and
 * user 100017, and compares it with UtilTools.getSessionid.
 */
package com.mobile.netcoc.mobchat.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every request carries global_sessionid = lowercase hex MD5(key + uid + "|" + device id + key). */
@RunWith(RobolectricTestRunner.class)
public class UtilToolsTest {
	@Test
	public void sessionIdIsTheMd5OfUidAndDeviceIdUnderTheKey() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's TelephonyManager checks READ_PHONE_STATE before it gives out the device
		// id, so the permission is granted before setDeviceId.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
		byte[] md5 = MessageDigest.getInstance("MD5").digest((IDoc.key + "100017|860000000000017" + IDoc.key).getBytes("UTF-8"));
		// BigInteger(1, md5) reads the digest as a positive number, and %032x pads it to 32
		// lowercase hex digits, so leading zero bytes are kept.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), UtilTools.getSessionid(app, 100017));
	}
}
