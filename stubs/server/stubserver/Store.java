package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonObject;

/** The server stand-in's state, in memory: users, the push queue the app polls, uploaded files, web pages. */
public class Store {
	public static class User {
		public long id;
		public String mobile;
		public String password;
		public String name;
		public String logo = "";
		public long companyid;
		public String stauts = "2";
		public long sixinId;
		/** The device id that the last manual login bound; null after logout. */
		public String device;
		public String gender = "0";
		public String sign = "";
		public String areaid = "";
		public String areastr = "";
	}

	/** One entry of a user's push queue (poll: soap_main.php gives id/type/time, soap_data.php the whole entry). */
	public static class Push {
		public long id;
		public long uid;
		public int type;
		public long time;
		public int etype;
		public long eid;
		public JsonObject data;
	}

	public String baseUrl;
	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public final List<Push> queue = new ArrayList<Push>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Web pages by name, each made from the query it was asked with; null refuses it. */
	public final Map<String, Function<Map<String, String>, String>> pages = new HashMap<String, Function<Map<String, String>, String>>();
	/** Texts the server would send by SMS, newest last (phone, text). */
	public final List<String[]> sms = new ArrayList<String[]>();
	/** The version the server offers; the app asks whether its own is older. */
	public String latestVersion = "1.0";
	private long nextUserId = 100001;
	private long nextId = 100;

	/** A new id for rooms, messages, tasks and the like (above 1, as the poll needs). */
	public long nextId() {
		return nextId++;
	}

	public User addUser(String mobile, String password, String name) {
		User u = new User();
		u.id = nextUserId++;
		u.mobile = mobile;
		u.password = password;
		u.name = name;
		u.sixinId = nextId();
		users.put(u.id, u);
		return u;
	}

	public User byMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** Queues a push for one user; returns it. */
	public Push push(long uid, int type, int etype, long eid, JsonObject data) {
		Push p = new Push();
		p.id = nextId();
		p.uid = uid;
		p.type = type;
		p.time = System.currentTimeMillis() / 1000;
		p.etype = etype;
		p.eid = eid;
		p.data = data;
		queue.add(p);
		return p;
	}

	/** Stores an uploaded file and gives its http URL. */
	public String saveFile(String name, byte[] data) {
		files.put(name, data);
		return baseUrl + "/files/" + name;
	}
}
