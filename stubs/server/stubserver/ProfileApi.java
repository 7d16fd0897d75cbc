package stubserver;

/** The server stand-in's profile, settings and feedback (server-api.md 4.8): state in memory, answers computed from it. */
public class ProfileApi {
	final StubServer s;
	final Store st;

	ProfileApi(StubServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
	}
}
