package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/** The server stand-in's schedules, tasks, meetings, scores and statistics (server-api.md 4.5, 4.6): state in memory, answers computed from it. */
public class TaskApi {
	/** One participant row of an item (otir_*): type 1 creator, 2 receiver, 3 copy, 4 superior of otir_childid, 5 meeting invitee. */
	public static class Rel {
		public long uid;
		public String type;
		public String status = "1";
		public String ifscore = "0";
		public long childid;
		public String score = "0";
		public long time;
	}

	/** An attachment uploaded through task_attachupload.php (oai_*); linked to an item by otia_attachid. */
	public static class Attach {
		public long id;
		public String type;
		public String olong;
		public String url;
		public long size;
		public long time;
		public long taskid;
	}

	/** A schedule item (oti_*): 1 personal, 2 task, 3 meeting. Times in seconds. */
	public static class Task {
		public long id;
		public String type;
		public String title;
		public long start;
		public long end;
		public String top;
		public String nock;
		public long uid;
		public long room;
		public String localid = "";
		public long edittime;
		public String status = "1";
		public String ifscore = "0";
		public String score = "0";
		public String step = "0";
		public final List<Rel> rel = new ArrayList<Rel>();
		public final List<Attach> attach = new ArrayList<Attach>();

		/** The rows of one user, in order. */
		public List<Rel> rowsOf(long uid) {
			List<Rel> out = new ArrayList<Rel>();
			for (Rel r : rel) {
				if (r.uid == uid) {
					out.add(r);
				}
			}
			return out;
		}

		/** Everyone concerned, each once. */
		public Set<Long> people() {
			Set<Long> out = new LinkedHashSet<Long>();
			for (Rel r : rel) {
				out.add(r.uid);
			}
			return out;
		}
	}

	final StubServer s;
	final Store st;
	public final Map<Long, Task> tasks = new LinkedHashMap<Long, Task>();
	final Map<Long, Attach> attaches = new LinkedHashMap<Long, Attach>();

	TaskApi(StubServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
		s.on("/home_task/task_new.php", r -> {
			AccountApi.user(st, r);
			Task t = new Task();
			t.id = st.nextId();
			t.uid = r.uid;
			t.room = st.nextId();
			fill(t, r);
			tasks.put(t.id, t);
			pushTask(t, 22, t.people());
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(t.id));
			o.addProperty("chatid", String.valueOf(t.room));
			return o;
		});
		s.on("/home_task/task_update.php", r -> {
			Task t = task(r.num("oti_id"), r.uid);
			if (t.uid != r.uid) {
				throw new ApiError(-1, "只有发起人可以编辑");
			}
			if (!"0".equals(t.ifscore)) {
				throw new ApiError(-1, "已评分的日程不能编辑");
			}
			Set<Long> before = t.people();
			fill(t, r);
			Set<Long> added = t.people();
			added.removeAll(before);
			Set<Long> kept = t.people();
			kept.removeAll(added);
			pushTask(t, 0, kept);
			pushTask(t, 22, added);
			return new JsonObject();
		});
		s.on("/home_task/task_info.php", r -> {
			Task t = task(r.num("otiid"), r.uid);
			JsonObject a = itemJson(t);
			a.addProperty("oti_ifsound", "0");
			a.addProperty("oti_ifattach", t.attach.isEmpty() ? "0" : "1");
			a.addProperty("oti_baseid", "0");
			a.addProperty("oti_nocktime_key", t.nock);
			a.addProperty("oti_nocktime_str", t.nock);
			a.addProperty("oti_companyid", String.valueOf(userOf(t.uid).companyid));
			a.addProperty("repeat_id", "0");
			a.addProperty("roomid", String.valueOf(t.room));
			JsonArray relate = new JsonArray();
			for (Rel x : t.rel) {
				JsonObject p = relJson(t, x);
				p.addProperty("otir_taskid", String.valueOf(t.id));
				p.addProperty("otir_username", userOf(x.uid).name);
				p.addProperty("user_logo", userOf(x.uid).logo);
				relate.add(p);
			}
			a.add("relate", relate);
			a.add("attach_sound", new JsonArray());
			JsonArray files = new JsonArray();
			for (Attach f : t.attach) {
				JsonObject p = new JsonObject();
				p.addProperty("oai_id", String.valueOf(f.id));
				p.addProperty("oai_title", f.id + "_image.png");
				p.addProperty("oai_type", f.type);
				p.addProperty("oai_cate", "0");
				p.addProperty("oai_size", String.valueOf(f.size));
				p.addProperty("oai_width", "0");
				p.addProperty("oai_height", "0");
				p.addProperty("oai_time", String.valueOf(f.time));
				p.addProperty("file_name", f.id + "_image.png");
				p.addProperty("file_path", f.url);
				p.addProperty("file_pathb", f.url);
				files.add(p);
			}
			a.add("attach", files);
			a.addProperty("socre_data", "");
			JsonObject o = new JsonObject();
			o.add("array", a);
			return o;
		});
		s.on("/home_task/task_attachupload.php", r -> {
			if (r.file == null) {
				throw new ApiError(-1, "没有文件");
			}
			Attach f = new Attach();
			f.id = st.nextId();
			f.type = r.str("oai_type").isEmpty() ? "4" : r.str("oai_type");
			f.olong = r.str("oai_long");
			f.size = r.file.length;
			f.time = System.currentTimeMillis() / 1000;
			f.url = st.saveFile("t" + r.uid + "_" + f.id + ("2".equals(f.type) ? "_video.amr" : "_image.png"), r.file);
			attaches.put(f.id, f);
			JsonObject o = new JsonObject();
			o.addProperty("oai_id", f.id);
			o.addProperty("file_path", f.url);
			return o;
		});
		s.on("/home_task/task_contact.php", r -> {
			// 最近联系人: 与我同在日程里的人, 最近的在前
			Set<Long> seen = new LinkedHashSet<Long>();
			List<Task> all = new ArrayList<Task>(tasks.values());
			for (int i = all.size() - 1; i >= 0; i--) {
				if (!all.get(i).rowsOf(r.uid).isEmpty()) {
					seen.addAll(all.get(i).people());
				}
			}
			seen.remove(r.uid);
			JsonArray array = new JsonArray();
			for (long uid : seen) {
				JsonObject p = new JsonObject();
				p.addProperty("oti_uid", uid);
				p.addProperty("oti_username", userOf(uid).name);
				p.addProperty("user_logo", userOf(uid).logo);
				array.add(p);
			}
			JsonObject o = new JsonObject();
			o.add("array", array);
			return o;
		});
	}

	/** An item the caller takes part in. */
	public Task task(long id, long uid) throws ApiError {
		Task t = tasks.get(id);
		if (t == null) {
			throw new ApiError(-1, "日程不存在");
		}
		if (t.rowsOf(uid).isEmpty()) {
			throw new ApiError(-1, "您没有参与该日程");
		}
		return t;
	}

	/** The people of a schedule's comment room (chat type 4), or null when no item has that room. */
	public Set<Long> roomMembers(long room) {
		for (Task t : tasks.values()) {
			if (t.room == room) {
				return t.people();
			}
		}
		return null;
	}

	/** Every stored item, in creation order. */
	public Collection<Task> all() {
		return tasks.values();
	}

	/** Sets an item's fields and participants from what task_new / task_update sent; keeps the state of rows that stay. */
	void fill(Task t, Req r) throws ApiError {
		String title = r.str("oti_title").trim();
		if (title.isEmpty()) {
			throw new ApiError(-1, "标题不能为空");
		}
		long start = r.num("bengtime"), end = r.num("endtime");
		if (start <= 0 || end <= start) {
			throw new ApiError(-1, "结束时间必须大于开始时间");
		}
		String type = r.str("oti_type");
		if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
			throw new ApiError(-1, "日程类型不正确");
		}
		List<Rel> rows = new ArrayList<Rel>();
		rows.add(keep(t, t.uid, "1", 0));
		for (long uid : ids(r.str("getuser"))) {
			// 没有接收人时 getuser 是发起人自己: 发起人只有类型 1 那一行
			if (uid != t.uid) {
				rows.add(keep(t, uid, type.equals("3") ? "5" : "2", 0));
				if (type.equals("2")) {
					for (long head : s.organs.superiorsOf(uid)) {
						rows.add(keep(t, head, "4", uid));
					}
				}
			}
		}
		for (long uid : ids(r.str("touser"))) {
			rows.add(keep(t, uid, "3", 0));
		}
		List<Attach> files = new ArrayList<Attach>();
		for (long id : ids(r.str("otia_attachid"))) {
			Attach f = attaches.get(id);
			if (f == null || (f.taskid != 0 && f.taskid != t.id)) {
				throw new ApiError(-1, "附件不存在");
			}
			files.add(f);
		}
		t.title = title;
		t.start = start;
		t.end = end;
		t.type = type;
		t.top = r.str("oti_top").isEmpty() ? "0" : r.str("oti_top");
		t.nock = r.str("oti_nocktime");
		t.localid = r.str("localid");
		t.edittime = System.currentTimeMillis() / 1000;
		t.rel.clear();
		t.rel.addAll(rows);
		t.attach.clear();
		for (Attach f : files) {
			f.taskid = t.id;
			t.attach.add(f);
		}
	}

	/** The row (uid, type, childid) as stored before, or a new one. */
	private Rel keep(Task t, long uid, String type, long childid) throws ApiError {
		userOf(uid);
		for (Rel x : t.rel) {
			if (x.uid == uid && x.type.equals(type) && x.childid == childid) {
				return x;
			}
		}
		Rel x = new Rel();
		x.uid = uid;
		x.type = type;
		x.childid = childid;
		x.time = System.currentTimeMillis() / 1000;
		return x;
	}

	private List<Long> ids(String list) throws ApiError {
		List<Long> out = new ArrayList<Long>();
		for (String id : list.split(",")) {
			if (!id.trim().isEmpty()) {
				try {
					if (!out.contains(Long.parseLong(id.trim()))) {
						out.add(Long.parseLong(id.trim()));
					}
				} catch (NumberFormatException e) {
					throw new ApiError(-1, "用户不存在");
				}
			}
		}
		return out;
	}

	User userOf(long uid) throws ApiError {
		User u = st.users.get(uid);
		if (u == null) {
			throw new ApiError(-1, "用户不存在");
		}
		return u;
	}

	/** The fields task_info.php and push type 6 share. */
	private JsonObject itemJson(Task t) {
		JsonObject o = new JsonObject();
		o.addProperty("oti_id", String.valueOf(t.id));
		o.addProperty("oti_status", t.status);
		o.addProperty("oti_type", t.type);
		o.addProperty("oti_top", t.top);
		o.addProperty("oti_edittime", String.valueOf(t.edittime));
		o.addProperty("oti_ifscore", t.ifscore);
		o.addProperty("oti_title", t.title);
		o.addProperty("oti_starttime", String.valueOf(t.start));
		o.addProperty("oti_endtime", String.valueOf(t.end));
		o.addProperty("oti_score", t.score);
		o.addProperty("oti_step", t.step);
		o.addProperty("oti_uid", String.valueOf(t.uid));
		o.addProperty("oti_ifchat", String.valueOf(t.room));
		return o;
	}

	private JsonObject relJson(Task t, Rel x) {
		JsonObject p = new JsonObject();
		p.addProperty("otir_time", String.valueOf(x.time));
		p.addProperty("otir_userid", String.valueOf(x.uid));
		p.addProperty("otir_type", x.type);
		p.addProperty("otir_ifscore", x.ifscore);
		p.addProperty("otir_status", x.status);
		p.addProperty("otir_childid", String.valueOf(x.childid));
		p.addProperty("otir_score", x.score);
		return p;
	}

	/** Queues the item as push type 6 (with etype) and its attachments as type 7 to each of the given people (§5.5). */
	public void pushTask(Task t, int etype, Collection<Long> to) {
		for (long uid : to) {
			JsonObject o = itemJson(t);
			o.addProperty("oti_nocktime", t.nock);
			o.addProperty("oti_localid", uid == t.uid ? t.localid : "");
			JsonArray user = new JsonArray();
			for (Rel x : t.rel) {
				JsonObject p = relJson(t, x);
				User u = st.users.get(x.uid);
				p.addProperty("oud_name", u.name);
				p.addProperty("oud_path", u.logo);
				user.add(p);
			}
			o.add("user", user);
			st.push(uid, 6, etype, t.id, o);
			for (Attach f : t.attach) {
				JsonObject a = new JsonObject();
				a.addProperty("otia_taskid", String.valueOf(t.id));
				a.addProperty("oai_id", String.valueOf(f.id));
				a.addProperty("file_path", f.url);
				a.addProperty("otia_localid", "");
				st.push(uid, 7, 0, t.id, a);
			}
		}
	}
}
