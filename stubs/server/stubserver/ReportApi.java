package stubserver;

/** The server stand-in's business reports and customers (server-api.md 4.7): state in memory, answers computed from it. */
public class ReportApi {
	final StubServer s;
	final Store st;

	ReportApi(StubServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
	}
}
