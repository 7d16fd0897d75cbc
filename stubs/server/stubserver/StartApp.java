package stubserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the server stand-in, then the app from its launcher on the {@link Host}, and prints each screen it
 * reaches: the splash, then the intro screen, then (as a user taps "login") the login screen.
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
		server.stop();
	}
}
