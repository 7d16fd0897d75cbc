package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's organisations, departments, members and requests (server-api.md 4.3): state in memory, answers computed from it. */
public class OrganApi {
	/** An organisation (oci_*); its members are the users whose companyid is its id. */
	public static class Organ {
		public long id;
		public String name = "";
		public String address = "";
		public final List<Dept> depts = new ArrayList<Dept>();
	}

	/** A department (ocfd_*): pid 0 = top level; its head (ocfa_userid) and members with their position text. */
	public static class Dept {
		public long id;
		public long pid;
		public String name = "";
		public long head;
		public final Map<Long, String> members = new LinkedHashMap<Long, String>();
	}

	final StubServer s;
	final Store st;
	/** Each member's direct superiors (the heads above the member), who score the member's tasks. */
	public final Map<Long, List<Long>> superiors = new HashMap<Long, List<Long>>();
	public final Map<Long, Organ> organs = new LinkedHashMap<Long, Organ>();

	OrganApi(StubServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
	}

	/** The superiors of a member (TaskApi adds them to a task as otir_type 4); none when the member has none. */
	public List<Long> superiorsOf(long uid) {
		List<Long> heads = superiors.get(uid);
		return heads == null ? new ArrayList<Long>() : heads;
	}
}
