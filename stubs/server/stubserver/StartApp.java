package stubserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mobile.netcoc.mobchat.R;

/**
 * The README's start command: `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the server stand-in, then the app from its launcher on the {@link Host}, and prints each screen it
 * reaches: a first run goes from the splash to the intro screen and, on "登录", to the login screen; with a
 * saved login (a user the stand-in knows) the app logs in by itself and reaches the four tabs, the first
 * (the schedule) in front.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		Host host = new Host(server);
		System.out.println("server stand-in at " + server.apiUrl());
		host.launch();
		System.out.println("screen: " + host.screen());
		host.run(10000);
		System.out.println("screen: " + host.screen());
		host.current.findViewById(R.id.introduce_login_btn).performClick();
		host.run(5000);
		System.out.println("screen: " + host.screen());

		System.out.println("-- again, with a saved login");
		host.signIn(server.store.addUser("13800000000", "123456", "张三"));
		host.launch();
		for (String shown = ""; !shown.startsWith("MainTab") && host.run(10000) != null && !shown.equals(host.screen());) {
			shown = host.screen();
			System.out.println("screen: " + shown);
		}
		host.openCurrentTab();
		System.out.println("screen: " + host.screen());
		server.stop();
	}
}
