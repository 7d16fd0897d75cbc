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

/** The server stand-in's schedules, tasks, meetings and scores (the statistics are ReportApi's): state in memory, answers computed from it. */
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

	/** A score given to an executor (otis_*): userid the executor, uid the scorer. */
	public static class Score {
		public long id;
		public long taskid;
		public long userid;
		public long uid;
		public String score;
		public long time;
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
		public final List<Score> scores = new ArrayList<Score>();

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
			Task t = create(r);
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
			ChatApi.Room room = s.chats.rooms.get(t.room);
			room.members.retainAll(t.people());
			for (long uid : added) {
				room.members.add(uid);
			}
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
			a.addProperty("oti_companyid", String.valueOf(AccountApi.user(st, t.uid).companyid));
			a.addProperty("repeat_id", "0");
			a.addProperty("roomid", String.valueOf(t.room));
			JsonArray relate = new JsonArray();
			for (Rel x : t.rel) {
				JsonObject p = relJson(t, x);
				p.addProperty("otir_taskid", String.valueOf(t.id));
				p.addProperty("otir_username", AccountApi.user(st, x.uid).name);
				p.addProperty("user_logo", AccountApi.user(st, x.uid).logo);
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
			JsonArray scored = new JsonArray();
			for (Score x : t.scores) {
				JsonObject p = new JsonObject();
				p.addProperty("otis_userid", String.valueOf(x.userid));
				p.addProperty("otis_uid", String.valueOf(x.uid));
				p.addProperty("otis_score", x.score);
				p.addProperty("otis_name", AccountApi.user(st, x.uid).name);
				p.addProperty("otis_time", String.valueOf(x.time));
				scored.add(p);
			}
			if (scored.size() > 0) {
				a.add("socre_data", scored);
			} else {
				a.addProperty("socre_data", "");
			}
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
		s.on("/home_task/task_confirm.php", r -> {
			Task t = task(r.num("taskid"), r.uid);
			String types = r.str("types");
			Rel x;
			if (types.equals("1")) { // 确认参加会议
				x = row(t, r.uid, "5", "只有参会人可以确认");
				if (x.status.equals("3")) {
					throw new ApiError(-41, "您已确认参加");
				}
				x.status = "3";
			} else if (types.equals("2") || types.equals("3")) { // 执行人完成任务, 个人日程完成
				x = own(t, r.uid);
				if (x.status.equals("5")) {
					throw new ApiError(-41, "该日程已完成");
				}
				x.status = "5";
			} else {
				throw new ApiError(-1, "类型不正确");
			}
			x.time = System.currentTimeMillis() / 1000;
			changed(t);
			return new JsonObject();
		});
		s.on("/home_task/task_updatecancel.php", r -> {
			Task t = task(r.num("task"), r.uid);
			String type = r.str("type");
			Rel x;
			if (type.equals("0")) { // 撤销自己的完成或参加
				x = t.type.equals("3") ? row(t, r.uid, "5", "只有参会人可以撤销") : own(t, r.uid);
			} else if (type.equals("1") || type.equals("4")) { // 发起人或上级作废执行人的完成
				if (type.equals("1") ? t.uid != r.uid : !isSuperior(t, r.uid, r.num("uid"))) {
					throw new ApiError(-1, "您没有权限作废");
				}
				x = row(t, r.num("uid"), "2", "该用户不是执行人");
			} else {
				throw new ApiError(-1, "类型不正确");
			}
			if (x.status.equals("1")) {
				throw new ApiError(-41, t.type.equals("3") ? "您尚未确认参加" : "该日程尚未完成");
			}
			x.status = "1";
			if (!type.equals("0")) {
				x.score = "0";
				x.ifscore = "0";
				for (Rel y : t.rel) {
					if (y.type.equals("4") && y.childid == x.uid) {
						y.score = "0";
						y.ifscore = "0";
					}
				}
				t.scores.removeIf(c -> c.userid == x.uid);
			}
			changed(t);
			return new JsonObject();
		});
		s.on("/home_task/task_score.php", r -> {
			Task t = task(r.num("taskid"), r.uid);
			long uid = r.num("user_id");
			Rel x = row(t, uid, "2", "该用户不是执行人");
			Rel by;
			if (r.str("types").equals("1") && t.uid == r.uid) {
				by = x;
			} else if (r.str("types").equals("4") && isSuperior(t, r.uid, uid)) {
				by = null;
				for (Rel y : t.rel) {
					if (y.uid == r.uid && y.type.equals("4") && y.childid == uid) {
						by = y;
					}
				}
			} else {
				throw new ApiError(-1, "您没有权限评分");
			}
			if (!x.status.equals("5")) {
				throw new ApiError(-1, "任务尚未完成，不能评分");
			}
			float score;
			try {
				score = Float.parseFloat(r.str("otis_score"));
			} catch (NumberFormatException e) {
				score = 0;
			}
			if (score <= 0 || score > 5) {
				throw new ApiError(-1, "请选择评分");
			}
			by.score = String.valueOf(score);
			by.ifscore = "1";
			t.ifscore = "1";
			t.scores.removeIf(c -> c.userid == uid && c.uid == r.uid);
			Score c = new Score();
			c.id = st.nextId();
			c.taskid = t.id;
			c.userid = uid;
			c.uid = r.uid;
			c.score = by.score;
			c.time = System.currentTimeMillis() / 1000;
			t.scores.add(c);
			// 被评分的人收到他的全部评分(类型 8), 大家收到新的状态
			JsonArray user = new JsonArray();
			for (Score y : t.scores) {
				if (y.userid == uid) {
					JsonObject o = new JsonObject();
					o.addProperty("otis_id", y.id);
					o.addProperty("otis_userid", String.valueOf(y.userid));
					o.addProperty("otis_uid", String.valueOf(y.uid));
					o.addProperty("otis_taskid", String.valueOf(t.id));
					o.addProperty("otis_score", y.score);
					o.addProperty("otis_time", String.valueOf(y.time));
					user.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.add("user", user);
			st.push(uid, 8, 0, t.id, o);
			pushTask(t, 0, t.people());
			return new JsonObject();
		});
		s.on("/home_task/task_notemessage.php", r -> {
			Task t = task(r.num("taskid"), r.uid);
			if (t.uid != r.uid) {
				throw new ApiError(-1, "只有发起人可以提醒");
			}
			String role = r.str("task_type").equals("3") ? "5" : "2";
			int n = 0;
			for (Rel x : t.rel) {
				// 提醒尚未完成(会议: 尚未确认)的人
				if (x.type.equals(role) && !x.status.equals(role.equals("5") ? "3" : "5")) {
					JsonObject o = new JsonObject();
					o.addProperty("otnm_taskid", String.valueOf(t.id));
					o.addProperty("otnm_srcuserid", String.valueOf(x.uid));
					st.push(x.uid, 12, 0, t.id, o);
					n++;
				}
			}
			if (n == 0) {
				throw new ApiError(-1, "没有需要提醒的人");
			}
			return new JsonObject();
		});
		s.on("/home_task/task_del.php", r -> {
			Task t = task(r.num("oti_id"), r.uid);
			if (t.uid != r.uid) {
				throw new ApiError(-1, "只有发起人可以删除");
			}
			tasks.remove(t.id);
			return new JsonObject();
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
				p.addProperty("oti_username", AccountApi.user(st, uid).name);
				p.addProperty("user_logo", AccountApi.user(st, uid).logo);
				array.add(p);
			}
			JsonObject o = new JsonObject();
			o.add("array", array);
			return o;
		});
	}

	/** Stores a new item from what task_new.php sent, with its comment room (chat type 4), and queues it to everyone concerned. */
	public Task create(Req r) throws ApiError {
		AccountApi.user(st, r);
		Task t = new Task();
		t.id = st.nextId();
		t.uid = r.uid;
		fill(t, r);
		t.room = s.chats.createRoom("4", t.title, t.people()).id;
		tasks.put(t.id, t);
		pushTask(t, 22, t.people());
		return t;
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

	/** The caller's row of the given type. */
	private Rel row(Task t, long uid, String type, String desc) throws ApiError {
		for (Rel x : t.rel) {
			if (x.uid == uid && x.type.equals(type)) {
				return x;
			}
		}
		throw new ApiError(-1, desc);
	}

	/** The row an executor finishes: his receiver row, or the creator's own row when he has none (personal item, task to himself). */
	private Rel own(Task t, long uid) throws ApiError {
		for (Rel x : t.rel) {
			if (x.uid == uid && x.type.equals("2")) {
				return x;
			}
		}
		if (t.uid == uid) {
			return t.rowsOf(uid).get(0);
		}
		throw new ApiError(-1, "您不是该日程的执行人");
	}

	private static boolean isSuperior(Task t, long uid, long child) {
		for (Rel x : t.rel) {
			if (x.uid == uid && x.type.equals("4") && x.childid == child) {
				return true;
			}
		}
		return false;
	}

	/**
	 * After a finish, confirmation or undo: the item is finished ("5") when every executor is (or the creator's own row,
	 * when there is none); everyone gets the new state, and when it has just been finished the creator and superiors
	 * get it with etype 28 so that they score.
	 */
	private void changed(Task t) {
		String before = t.status;
		boolean done = !t.type.equals("3");
		boolean any = false;
		for (Rel x : t.rel) {
			if (x.type.equals("2")) {
				any = true;
				done &= x.status.equals("5");
			}
		}
		if (!any && done) {
			done = t.rel.get(0).status.equals("5");
		}
		t.status = done ? "5" : "1";
		t.edittime = System.currentTimeMillis() / 1000;
		Set<Long> scorers = new LinkedHashSet<Long>();
		if (done && !before.equals("5") && any) {
			for (Rel x : t.rel) {
				if (x.type.equals("1") || x.type.equals("4")) {
					scorers.add(x.uid);
				}
			}
		}
		Set<Long> rest = t.people();
		rest.removeAll(scorers);
		pushTask(t, 28, scorers);
		pushTask(t, 0, rest);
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
		AccountApi.user(st, uid);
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

	/** Queues the item as push type 6 (with etype) and its attachments as type 7 to each of the given people. */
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
