package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.User;
import stubserver.TaskApi.Rel;
import stubserver.TaskApi.Task;

/**
 * The server stand-in's business reports and customers, and the schedule statistics
 * computed from TaskApi's items, for the caller and the people below him (OrganApi's superiors):
 * state in memory, answers computed from it.
 */
public class ReportApi {
	/** A customer (客户) of one user; the app's localid for it is the server's own ("s" + id, {@link #customerJson}). */
	public static class Customer {
		public long id;
		public long owner;
		public String title = "", address = "", name = "", mobile = "", email = "";
	}

	/** A visit (type "visit"), order ("order") or payment ("money") on a report. */
	public static class Entry {
		public long id;
		public String kind;
		public long customer;
		public String level = "", note = "", ordermoney = "", truemoney = "";
		public long time;
	}

	/** A report (obi_*): the author, the reviewer (批阅人), the copies (抄送人), its comment room and entries. */
	public static class Report {
		public long id;
		public long uid;
		public String localid = "", title = "", date = "";
		public long time;
		public long reviewer;
		public final List<Long> copies = new ArrayList<Long>();
		public long room;
		public final List<Entry> entries = new ArrayList<Entry>();
	}

	final StubServer s;
	final Store st;
	public final Map<Long, Report> reports = new LinkedHashMap<Long, Report>();
	public final Map<Long, Customer> customers = new LinkedHashMap<Long, Customer>();

	ReportApi(StubServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
		s.on("/home_business/data_update.php", r -> {
			User me = AccountApi.user(st, r);
			Report rep;
			if (r.num("id") > 0) {
				rep = reports.get(r.num("id"));
				if (rep == null || rep.uid != me.id) {
					throw new ApiError(-1, "汇报不存在");
				}
			} else {
				rep = new Report();
				rep.uid = me.id;
			}
			JsonObject info = first(r, "info_arr");
			String title = str(info, "title").trim();
			if (title.isEmpty()) {
				throw new ApiError(-1, "请填写工作描述");
			}
			long reviewer = parse(str(info, "uid_1"));
			if (reviewer == 0) {
				throw new ApiError(-1, "请选择一位批阅人");
			}
			List<Long> copies = new ArrayList<Long>();
			for (String id : str(info, "uid_2").split("\\|")) {
				if (!id.trim().isEmpty() && parse(id) != reviewer && parse(id) != me.id && !copies.contains(parse(id))) {
					copies.add(parse(id));
				}
			}
			for (long uid : people(me.id, reviewer, copies)) {
				if (!st.users.containsKey(uid)) {
					throw new ApiError(-1, "用户不存在");
				}
			}
			// 新客户按出现顺序记下本地 localid, 保存时再给服务器 id, 回给发送人 (customarr)
			List<String> freshLocal = new ArrayList<String>();
			List<Customer> fresh = new ArrayList<Customer>();
			for (JsonObject c : list(r, "custom_arr")) {
				Customer k;
				if (parse(str(c, "id")) > 0) {
					k = customers.get(parse(str(c, "id")));
					if (k == null || k.owner != me.id) {
						throw new ApiError(-1, "客户不存在");
					}
				} else {
					k = new Customer();
					k.owner = me.id;
					freshLocal.add(str(c, "localid"));
					fresh.add(k);
				}
				if (str(c, "title").trim().isEmpty()) {
					throw new ApiError(-1, "请填写客户名称");
				}
				k.title = str(c, "title");
				k.address = str(c, "address");
				k.name = str(c, "name");
				k.mobile = str(c, "mobile");
				k.email = str(c, "email");
			}
			List<Entry> entries = new ArrayList<Entry>();
			List<Customer> entryCustomer = new ArrayList<Customer>();
			String[][] kinds = { { "visit", "visit_arr" }, { "order", "order_arr" }, { "money", "money_arr" } };
			for (String[] kind : kinds) {
				for (JsonObject e : list(r, kind[1])) {
					Entry x = new Entry();
					x.kind = kind[0];
					x.id = parse(str(e, "id"));
					// 客户: 已有的按 customerid, 本次新建的按 customerlocalid
					Customer k = customers.get(parse(str(e, "customerid")));
					if (k == null && freshLocal.contains(str(e, "customerlocalid"))) {
						k = fresh.get(freshLocal.indexOf(str(e, "customerlocalid")));
					}
					if (k == null || k.owner != me.id) {
						throw new ApiError(-1, "客户不存在");
					}
					x.level = str(e, "type");
					x.note = str(e, "note");
					x.ordermoney = str(e, "ordermoney");
					x.truemoney = str(e, "truemoney");
					x.time = parse(str(e, "time"));
					entries.add(x);
					entryCustomer.add(k);
				}
			}
			// 检查都通过后才保存
			for (Customer k : fresh) {
				k.id = st.nextId();
				customers.put(k.id, k);
			}
			for (int i = 0; i < entries.size(); i++) {
				entries.get(i).customer = entryCustomer.get(i).id;
				if (entries.get(i).id == 0) {
					entries.get(i).id = st.nextId();
				}
			}
			Set<Long> before = rep.id == 0 ? new LinkedHashSet<Long>() : people(rep.uid, rep.reviewer, rep.copies);
			rep.title = title;
			rep.localid = str(info, "localid");
			rep.date = str(info, "date");
			rep.time = parse(str(info, "time"));
			rep.reviewer = reviewer;
			rep.copies.clear();
			rep.copies.addAll(copies);
			rep.entries.clear();
			rep.entries.addAll(entries);
			if (rep.id == 0) {
				rep.id = st.nextId();
				rep.room = s.chats.createRoom("4", title, people(rep.uid, reviewer, copies)).id;
				reports.put(rep.id, rep);
			} else {
				for (long uid : people(rep.uid, reviewer, copies)) {
					if (!before.contains(uid)) {
						s.chats.rooms.get(rep.room).members.add(uid);
					}
				}
			}
			// 推送类型 13 给批阅人、抄送人和发送人自己
			for (long uid : people(rep.uid, reviewer, copies)) {
				st.push(uid, 13, 0, rep.id, reportJson(rep));
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(rep.id));
			o.addProperty("chatid", String.valueOf(rep.room));
			JsonArray map = new JsonArray();
			for (int i = 0; i < fresh.size(); i++) {
				JsonObject m = new JsonObject();
				m.addProperty("id", String.valueOf(fresh.get(i).id));
				m.addProperty("localid", freshLocal.get(i));
				map.add(m);
			}
			if (map.size() > 0) {
				o.add("customarr", map);
			} else {
				o.addProperty("customarr", "");
			}
			return o;
		});
		s.on("/home_business/data_delete.php", r -> {
			Report rep = reports.get(r.num("id"));
			if (rep == null) {
				throw new ApiError(-1, "汇报不存在");
			}
			if (rep.uid != r.uid) {
				throw new ApiError(-1, "只有发送人可以删除汇报");
			}
			reports.remove(rep.id);
			return new JsonObject();
		});
		s.on("/home_business/customer_list.php", r -> {
			AccountApi.user(st, r);
			JsonArray array = new JsonArray();
			for (Customer k : customers.values()) {
				if (k.owner == r.uid) {
					array.add(customerJson(k));
				}
			}
			return array;
		});
		s.on("/home_task/task_countlist.php", r -> {
			boolean sender = "2".equals(r.str("type"));
			JsonArray array = new JsonArray(), status = new JsonArray(), score = new JsonArray();
			for (User u : users(r)) {
				int all = 0, allScore = 0, sum = 0, punctual = 0, delay = 0, notfinal = 0;
				int[] steps = new int[6];
				for (Task t : tasks(r, u.id, sender)) {
					all++;
					for (Rel x : t.rowsOf(u.id)) {
						if (!sender && x.type.equals("2")) {
							sum++;
							// 已完成: 完成时(行的时间)不晚于截止为准时, 否则延时; 未完成另计
							if (!"5".equals(x.status)) {
								notfinal++;
							} else if (x.time <= t.end) {
								punctual++;
							} else {
								delay++;
							}
							if ("1".equals(x.ifscore)) {
								int n = (int) Math.max(0, Math.min(5, Float.parseFloat(x.score)));
								steps[n]++;
								allScore += n;
							}
						}
					}
				}
				JsonObject a = new JsonObject();
				a.addProperty("oti_uid", String.valueOf(u.id));
				a.addProperty("oti_username", u.name);
				a.addProperty("all_task", all);
				a.addProperty("all_score", allScore);
				array.add(a);
				JsonObject b = new JsonObject();
				b.addProperty("userid", String.valueOf(u.id));
				b.addProperty("oti_username", u.name);
				b.addProperty("sum", sum);
				// 客户端把 delay 读作准时、punctual 读作延时 (CalendarCountFormActivity, CalendarCountLookActivity)
				b.addProperty("delay", punctual);
				b.addProperty("punctual", delay);
				b.addProperty("notfinal", notfinal);
				status.add(b);
				JsonObject c = new JsonObject();
				c.addProperty("oti_uid", String.valueOf(u.id));
				c.addProperty("oti_username", u.name);
				for (int i = 0; i < 6; i++) {
					c.addProperty("STEP" + i, String.valueOf(steps[i]));
				}
				score.add(c);
			}
			JsonObject o = new JsonObject();
			o.add("array", array);
			if (!sender) {
				o.add("array_status", status);
				o.add("array_score", score);
			}
			return o;
		});
		s.on("/home_task/task_list_serach.php", r -> {
			boolean sender = "3".equals(r.str("types"));
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (User u : users(r)) {
				for (Task t : tasks(r, u.id, sender)) {
					if (!t.title.contains(r.str("title"))) {
						continue;
					}
					User author = st.users.get(t.uid);
					JsonObject o = new JsonObject();
					o.addProperty("oti_id", String.valueOf(t.id));
					o.addProperty("oti_title", t.title);
					o.addProperty("oti_endtime", String.valueOf(t.end));
					o.addProperty("oti_status", t.status);
					o.addProperty("oti_uid", String.valueOf(t.uid));
					o.addProperty("oti_top", t.top);
					// 执行者看板显示执行者, 派送者看板显示发起人
					o.addProperty("oti_username", sender ? author.name : u.name);
					o.addProperty("user_logo", sender ? author.logo : u.logo);
					if (!sender) {
						o.addProperty("otir_userid", String.valueOf(u.id));
						o.addProperty("otir_status", receiverRow(t, u.id).status);
					}
					all.add(o);
				}
			}
			long per = r.num("global_perpage") > 0 ? r.num("global_perpage") : 10;
			long page = Math.max(1, r.num("global_page"));
			JsonArray array = new JsonArray();
			for (int i = (int) ((page - 1) * per); i < all.size() && i < page * per; i++) {
				array.add(all.get(i));
			}
			JsonObject o = new JsonObject();
			o.addProperty("array_count", all.size());
			o.add("array", array);
			return o;
		});
	}

	/** The author, the reviewer and the copies, each once. */
	static Set<Long> people(long uid, long reviewer, List<Long> copies) {
		Set<Long> out = new LinkedHashSet<Long>();
		out.add(uid);
		out.add(reviewer);
		out.addAll(copies);
		return out;
	}

	/** The report as push type 13 gives it (the keys of the app's report beans). */
	JsonObject reportJson(Report rep) {
		JsonObject o = new JsonObject();
		o.addProperty("obi_id", String.valueOf(rep.id));
		o.addProperty("obi_localid", rep.localid);
		o.addProperty("obi_title", rep.title);
		o.addProperty("obi_date", rep.date);
		o.addProperty("obi_uid", String.valueOf(rep.uid));
		o.addProperty("obi_time", String.valueOf(rep.time));
		o.addProperty("obi_status", "2");
		o.addProperty("roomid", String.valueOf(rep.room));
		JsonArray user = new JsonArray();
		List<Long> ids = new ArrayList<Long>(rep.copies);
		ids.add(0, rep.reviewer);
		for (int i = 0; i < ids.size(); i++) {
			User u = st.users.get(ids.get(i));
			JsonObject p = new JsonObject();
			p.addProperty("id", String.valueOf(u.id));
			p.addProperty("oud_name", u.name);
			p.addProperty("oud_path", u.logo);
			p.addProperty("obir_type", i == 0 ? "1" : "2");
			user.add(p);
		}
		o.add("user", user);
		JsonArray custom = new JsonArray();
		Set<Long> seen = new LinkedHashSet<Long>();
		JsonObject[] kinds = { new JsonObject(), new JsonObject(), new JsonObject() };
		kinds[0].add("visit", new JsonArray());
		kinds[1].add("order", new JsonArray());
		kinds[2].add("money", new JsonArray());
		for (Entry x : rep.entries) {
			if (seen.add(x.customer)) {
				custom.add(customerJson(customers.get(x.customer)));
			}
			JsonObject e = new JsonObject();
			e.addProperty("id", String.valueOf(x.id));
			e.addProperty("kehu_id", String.valueOf(x.customer));
			e.addProperty("kehu_localid", "s" + x.customer);
			String p = x.kind.equals("visit") ? "obiv" : x.kind.equals("order") ? "obio" : "obim";
			if (x.kind.equals("visit")) {
				e.addProperty("jibie", x.level);
				e.addProperty("beizhu", x.note);
			} else {
				e.addProperty("qiandanjine", x.ordermoney);
			}
			if (x.kind.equals("money")) {
				e.addProperty("huikuanjine", x.truemoney);
			}
			e.addProperty(p + "_uid", String.valueOf(rep.uid));
			e.addProperty(p + "_time", String.valueOf(x.time));
			e.addProperty(p + "_status", "2");
			for (JsonObject k : kinds) {
				if (k.has(x.kind)) {
					k.getAsJsonArray(x.kind).add(e);
				}
			}
		}
		o.add("custom", custom);
		for (JsonObject k : kinds) {
			for (Map.Entry<String, JsonElement> e : k.entrySet()) {
				o.add(e.getKey(), e.getValue());
			}
		}
		return o;
	}

	/** A customer as the app's Kehu reads it; localid is the server's own ("s" + id), unique on every device. */
	static JsonObject customerJson(Customer k) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(k.id));
		o.addProperty("localid", "s" + k.id);
		o.addProperty("mingcheng", k.title);
		o.addProperty("dizhi", k.address);
		o.addProperty("lianxiren", k.name);
		o.addProperty("shoujihao", k.mobile);
		o.addProperty("youxiang", k.email);
		return o;
	}

	/** Whether {@code boss} is above {@code uid} in OrganApi's superiors, directly or through other heads. */
	boolean under(long uid, long boss, Set<Long> seen) {
		for (long head : s.organs.superiorsOf(uid)) {
			if (head == boss || (seen.add(head) && under(head, boss, seen))) {
				return true;
			}
		}
		return false;
	}

	/** The users named in {@code uids}: the caller himself or people he may see the statistics of (his subordinates). */
	private List<User> users(Req r) throws ApiError {
		List<User> out = new ArrayList<User>();
		for (String id : r.str("uids").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			User u = st.users.get(parse(id));
			if (u == null) {
				throw new ApiError(-1, "用户不存在");
			}
			if (u.id != r.uid && !under(u.id, r.uid, new LinkedHashSet<Long>())) {
				throw new ApiError(-1, "没有查看该用户日程的权限");
			}
			out.add(u);
		}
		if (out.isEmpty()) {
			throw new ApiError(-1, "请选中统计对象");
		}
		if (r.num("endtime") < r.num("bengtime")) {
			throw new ApiError(-1, "结束时间必须大于开始时间");
		}
		return out;
	}

	/** The tasks (oti_type 2) ending in [bengtime, endtime] that the user received, or sent ({@code sender}). */
	private List<Task> tasks(Req r, long uid, boolean sender) {
		List<Task> out = new ArrayList<Task>();
		for (Task t : s.tasks.all()) {
			if (t.type.equals("2") && t.end >= r.num("bengtime") && t.end <= r.num("endtime")
					&& (sender ? t.uid == uid : receiverRow(t, uid) != null)) {
				out.add(t);
			}
		}
		return out;
	}

	private static Rel receiverRow(Task t, long uid) {
		for (Rel x : t.rowsOf(uid)) {
			if (x.type.equals("2")) {
				return x;
			}
		}
		return null;
	}

	/** The first object of a JSON array parameter. */
	private static JsonObject first(Req r, String key) throws ApiError {
		List<JsonObject> l = list(r, key);
		if (l.isEmpty()) {
			throw new ApiError(-1, "请填写工作描述");
		}
		return l.get(0);
	}

	/** The objects of a JSON array parameter (empty when absent). */
	private static List<JsonObject> list(Req r, String key) throws ApiError {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (r.str(key).trim().isEmpty()) {
			return out;
		}
		try {
			for (JsonElement e : JsonParser.parseString(r.str(key)).getAsJsonArray()) {
				out.add(e.getAsJsonObject());
			}
		} catch (RuntimeException e) {
			throw new ApiError(-1, "数据格式不正确");
		}
		return out;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static long parse(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
