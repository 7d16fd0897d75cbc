/*
 * Starts a JDK HttpServer on a free loopback port and points IDoc.HOSTURL at it. It then sends one
 * ZZHttp.request whose value holds form-breaking characters. The handler records the method,
 * content type and decoded pairs of the body, and the assertions check them after the server
 * stops.
 */
package com.mobile.netcoc.mobchat.zzserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ZZHttp posts its Form string through HttpUtil as an urlencoded form with each pair intact. */
@RunWith(RobolectricTestRunner.class)
public class ZZHttpTest {
	@Test
	public void postsTheFormPairsUrlencoded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
		final String[] seen = new String[2];
		final Map<String, String> form = new HashMap<String, String>();
		// Port 0 lets the system pick a free port, which is read back for HOSTURL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			seen[0] = ex.getRequestMethod();
			seen[1] = ex.getRequestHeaders().getFirst("Content-Type");
			// With "\\A" as the delimiter, the whole body comes back as one token.
			String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			for (String pair : body.split("&")) {
				// The limit of 2 keeps any "=" inside a value in that value.
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
			// ZZHttp.request must hand back this body unchanged.
			byte[] reply = "[{\"cmd\":1},{}]".getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		try {
			IDoc.HOSTURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/cocapi.php";
			ZZUser.USER_ID = "100017";
			// The value holds a space, "&", "=", ";" and Chinese text. The api name is already
			// percent-encoded, so getting it back as "%2F..." after one decode shows it was
			// encoded again.
			String result = ZZHttp.request("%2Fhome_server%2Fsoap_main.php", "content", "12:30 会议&a=b;c");
			assertEquals("[{\"cmd\":1},{}]", result);
		} finally {
			server.stop(0);
		}
		assertEquals("POST", seen[0]);
		// startsWith lets the header carry more parameters after the charset.
		assertTrue(seen[1], seen[1].startsWith("application/x-www-form-urlencoded; charset=UTF-8"));
		assertEquals("12:30 会议&a=b;c", form.get("content"));
		assertEquals("%2Fhome_server%2Fsoap_main.php", form.get("global_api"));
		assertEquals("100017", form.get("global_userid"));
		// global_ip holds the device id set above, not a network address.
		assertEquals("860000000000017", form.get("global_ip"));
		assertEquals(UtilTools.getSessionid(app, 100017), form.get("global_sessionid"));
		// Five pairs in all: content and the four global_ fields, with nothing extra.
		assertEquals(5, form.size());
	}
}
