package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/** The server stand-in's organisations, departments, members and requests: state in memory, answers computed from it. */
public class OrganApi {
	/** An organisation (oci_*); its members are the users whose companyid is its id. */
	public static class Organ {
		public long id;
		public String name = "";
		public String address = "";
		public final List<Dept> depts = new ArrayList<Dept>();
		/** The creator, who manages it (stauts 8); the head (ocfa_level 8), the creator at first. */
		public long manager, head;
		public String industryid = "", areaid = "";
		/** When the manager asked to dissolve it (seconds; 0 = not asked): the operator reviews that. */
		public long dissolveAsked;
	}

	/** A department (ocfd_*): pid 0 = top level; its head (ocfa_userid) and members with their position text. */
	public static class Dept {
		public long id;
		public long pid;
		public String name = "";
		public long head;
		public final Map<Long, String> members = new LinkedHashMap<Long, String>();
	}

	/** A join request (type 1), an invitation (2) or a leave request (3) (oqc_*): status "1" pending, "2" accepted, "3" refused. */
	public static class Quest {
		public long id;
		public int type;
		public long from, company, by;
		public String status = "1";
		public long time, edittime;
		/** Where an invited user goes: department (0 = the first one) and position. */
		public long dept;
		public String position = "";
	}

	final StubServer s;
	final Store st;
	/** Each member's direct superiors (the heads above the member), who score the member's tasks; set here, it overrides the departments' heads. */
	public final Map<Long, List<Long>> superiors = new HashMap<Long, List<Long>>();
	public final Map<Long, Organ> organs = new LinkedHashMap<Long, Organ>();
	public final List<Quest> quests = new ArrayList<Quest>();
	/** Department and position the manager chose for a user he is about to invite (AddUserAddSec.php type 1, then UserInfoSend.php). */
	private final Map<Long, Quest> planned = new HashMap<Long, Quest>();

	OrganApi(StubServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
		// The batch-invite page that GroupWebActivity opens (IDoc.ADMINURL): the session is checked as the API does (the device the user
		// logged in on), the page names the user's organisation and says where inviting is done; an unknown session is refused.
		st.pages.put("app.php", q -> {
			for (User u : st.users.values()) {
				if (u.device != null && organs.containsKey(u.companyid)
						&& StubServer.sessionOf(u.id, u.device).equalsIgnoreCase(q.getOrDefault("global_sessionid", ""))) {
					return "<html><head><meta charset=\"UTF-8\"></head><body><h3>批量邀请 · " + organs.get(u.companyid).name + "</h3>"
							+ "<p>请在 组织架构管理 › 添加 › 添加成员 中输入手机号码逐个邀请；未注册的号码会收到登录密码。</p></body></html>";
				}
			}
			return null;
		});
		s.on("/home_organization/applyfororganization.php", r -> {
			User me = AccountApi.user(st, r);
			String name = r.str("enterprisename").trim();
			if (name.isEmpty()) {
				throw new ApiError(-1, "请输入组织名称");
			}
			if (organs.containsKey(me.companyid)) {
				throw new ApiError(-2, "您已加入组织,不能再创建组织");
			}
			Organ o = new Organ();
			o.id = st.nextId();
			o.name = name;
			o.industryid = r.str("oci_industryid");
			o.areaid = r.str("oci_areaid");
			o.manager = o.head = me.id;
			organs.put(o.id, o);
			if (!r.str("oud_name").trim().isEmpty()) {
				me.name = r.str("oud_name").trim();
			}
			me.stauts = "8";
			join(me, o, home(o), "管理员");
			JsonObject out = new JsonObject();
			out.addProperty("oci_id", o.id);
			return out;
		});
		s.on("/home_organization/myorganization.php", r -> {
			Organ o = organs.get(AccountApi.user(st, r).companyid);
			if (o == null) {
				throw new ApiError(-1, "无");
			}
			JsonObject out = new JsonObject();
			out.addProperty("oci_id", String.valueOf(o.id));
			out.addProperty("oci_code", o.name);
			return out;
		});
		s.on("/home_user/OrganizationAndManagement.php", r -> {
			Organ o = mine(r);
			JsonObject out = new JsonObject();
			out.addProperty("oci_id", String.valueOf(o.id));
			out.addProperty("oci_code", o.name);
			out.addProperty("ocd_address", o.address);
			String area = s.profiles.areaName(o.areaid);
			out.addProperty("oci_areaids", area == null ? o.areaid : area);
			out.addProperty("logourl", logo(o));
			out.addProperty("oa_quest_companydatacount", String.valueOf(pending(o, 1).size()));
			out.addProperty("oa_quest_companydatacounts", String.valueOf(pending(o, 3).size()));
			return out;
		});
		s.on("/home_organization/suosorganization.php", r -> {
			User me = AccountApi.user(st, r);
			String text = r.str("oci_code").trim();
			List<Organ> found = new ArrayList<Organ>();
			for (Organ o : organs.values()) {
				if (!text.isEmpty() && (o.name.contains(text) || String.valueOf(o.id).equals(text))) {
					found.add(o);
				}
			}
			if (found.isEmpty()) {
				throw new ApiError(-1, "未搜索到相关内容");
			}
			JsonArray list = new JsonArray();
			for (Organ o : page(found, r)) {
				JsonObject g = new JsonObject();
				g.addProperty("oci_id", String.valueOf(o.id));
				g.addProperty("oci_code", o.name);
				g.addProperty("oci_lowcode", "");
				g.addProperty("repat", me.companyid == o.id ? "1" : "0");
				g.addProperty("userlogo_url", logo(o));
				list.add(g);
			}
			JsonObject out = new JsonObject();
			out.addProperty("countsuosorganization", String.valueOf(found.size()));
			out.add("suosorganizationdata", list);
			return out;
		});
		s.on("/home_organization/souadd.php", r -> {
			User me = AccountApi.user(st, r);
			int type = (int) r.num("type");
			if (type == 1 || type == 3) {
				Organ o = organs.get(r.num("oqc_tocompanyid"));
				if (o == null) {
					throw new ApiError(-1, "该组织不存在");
				}
				if (type == 1 && me.companyid == o.id) {
					throw new ApiError(-109, "您已是该组织成员");
				}
				if (type == 1 && organs.containsKey(me.companyid)) {
					throw new ApiError(-2, "您已加入其它组织");
				}
				if (type == 3 && me.companyid != o.id) {
					throw new ApiError(-2, "您不是该组织成员");
				}
				if (type == 3 && o.manager == me.id) {
					throw new ApiError(-3, "管理员不能退出组织");
				}
				if (quest(type, me.id, o.id) != null) {
					throw new ApiError(-4, "不可重复提交申请");
				}
				Quest q = new Quest();
				q.id = st.nextId();
				q.type = type;
				q.from = me.id;
				q.company = o.id;
				q.time = q.edittime = now();
				quests.add(q);
				return new JsonObject();
			}
			if (type < 4 || type > 7) {
				throw new ApiError(-1, "类型不正确");
			}
			Organ o = managed(r);
			Quest q = quest(type < 6 ? 1 : 3, r.num("oqc_fromuid"), o.id);
			if (q == null) {
				throw new ApiError(-5, "该申请不存在或已处理");
			}
			User u = st.users.get(q.from);
			boolean yes = type == 4 || type == 6;
			if (yes && type == 4 && organs.containsKey(u.companyid)) {
				throw new ApiError(-2, "对方已加入其它组织");
			}
			q.status = yes ? "2" : "3";
			q.by = me.id;
			q.edittime = now();
			if (yes && type == 4) {
				join(u, o, home(o), "");
				pushOrgan(q, u, "5", me);
			} else if (yes) {
				leave(u, o);
				pushOrgan(q, u, "6", me);
			}
			return new JsonObject();
		});
		s.on("/home_user/UserAddApprovalSList.php", r -> requests(r, 1));
		s.on("/home_user/ApplicationLaunchOrganizationList.php", r -> requests(r, 3));
		s.on("/home_chat/jiesanzuzhi.php", r -> {
			User me = AccountApi.user(st, r);
			Organ o = managed(r);
			if (!me.password.equals(r.str("password"))) {
				throw new ApiError(-1, "密码不正确");
			}
			if (o.dissolveAsked > 0) {
				throw new ApiError(-2, "不可重复提交申请");
			}
			o.dissolveAsked = now();
			return new JsonObject();
		});
		s.on("/home_user/UpdateOrganizationAndManagement.php", r -> {
			Organ o = managed(r);
			String text = r.str("textContent").trim();
			switch (r.str("type")) {
			case "1":
				if (text.isEmpty()) {
					throw new ApiError(-1, "组织名称不能为空");
				}
				o.name = text;
				break;
			case "2":
				if (s.profiles.areaName(text) == null) {
					throw new ApiError(-1, "地区不存在");
				}
				o.areaid = text;
				break;
			case "3":
				o.address = text;
				break;
			default:
				throw new ApiError(-1, "类型不正确");
			}
			return new JsonObject();
		});
		s.on("/home_user/AddSec.php", r -> {
			Organ o = managed(r);
			String type = r.str("type");
			Dept d = "1".equals(type) ? new Dept() : dept(o, r.num("ocfd_id"));
			if (d == null) {
				throw new ApiError(-1, "部门不存在");
			}
			if ("3".equals(type)) {
				if (!d.members.isEmpty() || !children(o, d.id).isEmpty()) {
					throw new ApiError(-2, "删除部门前请先将成员移除该部门");
				}
				o.depts.remove(d);
				return new JsonObject();
			}
			String name = r.str("Departmentname").trim();
			long pid = r.num("Departmentid"), head = r.num("HeadUserid");
			if (name.isEmpty()) {
				throw new ApiError(-1, "请输入部门名称");
			}
			if (pid != 0 && (dept(o, pid) == null || d.id != 0 && (pid == d.id || below(o, d.id, pid)))) {
				throw new ApiError(-3, "上级部门不正确");
			}
			if (head != 0 && !member(o, head)) {
				throw new ApiError(-4, "部门主管须是本组织成员");
			}
			d.name = name;
			d.pid = pid;
			d.head = head;
			if ("1".equals(type)) {
				d.id = st.nextId();
				o.depts.add(d);
			}
			JsonObject out = new JsonObject();
			out.addProperty("ocfd_id", String.valueOf(d.id));
			return out;
		});
		s.on("/home_user/AddUserAddSec.php", r -> {
			Organ o = managed(r);
			String type = r.str("type");
			if ("3".equals(type)) {
				User u = st.users.get(r.num("oud_userid"));
				if (u == null || !member(o, u.id)) {
					throw new ApiError(-1, "该成员不在本组织");
				}
				if (u.id == o.manager) {
					throw new ApiError(-2, "不能移除组织管理员");
				}
				leave(u, o);
				Quest q = new Quest();
				q.id = st.nextId();
				q.type = 3;
				q.from = u.id;
				q.company = o.id;
				q.status = "2";
				q.time = q.edittime = now();
				quests.add(q);
				pushOrgan(q, u, "6", AccountApi.user(st, r));
				return new JsonObject();
			}
			String mobile = r.str("oui_mobile").trim(), name = r.str("oud_name").trim();
			Dept d = r.num("Departmentid") == 0 ? home(o) : dept(o, r.num("Departmentid"));
			if (d == null) {
				throw new ApiError(-1, "部门不存在");
			}
			if (mobile.isEmpty() || name.isEmpty()) {
				throw new ApiError(-1, "请输入手机号码和姓名");
			}
			if ("2".equals(type)) {
				User u = st.users.get(r.num("oud_userid"));
				if (u == null || !member(o, u.id)) {
					throw new ApiError(-1, "该成员不在本组织");
				}
				removeFromDepts(o, u.id);
				d.members.put(u.id, r.str("oud_positionid").trim());
				u.name = name;
				return new JsonObject();
			}
			User u = st.byMobile(mobile);
			if (u == null) {
				// Not registered yet: the account is made for him, the password goes to his phone.
				u = st.addUser(mobile, String.valueOf(100000 + (long) (Math.random() * 900000)), name);
				st.sms.add(new String[] { mobile, "您已加入组织" + o.name + ",登录密码是" + u.password });
				join(u, o, d, r.str("oud_positionid").trim());
				return new JsonObject();
			}
			if (u.companyid == o.id && member(o, u.id)) {
				throw new ApiError(-109, "该成员已加入组织");
			}
			if (organs.containsKey(u.companyid)) {
				throw new ApiError(-2, "该用户已加入其它组织");
			}
			Quest plan = new Quest();
			plan.dept = d.id;
			plan.position = r.str("oud_positionid").trim();
			planned.put(u.id, plan);
			JsonObject out = new JsonObject();
			out.addProperty("json1", "-12");
			out.addProperty("user_id", String.valueOf(u.id));
			return out;
		});
		s.on("/admin_user/UserInfoSend.php", r -> {
			User me = AccountApi.user(st, r);
			Organ o = managed(r);
			User u = st.users.get(r.num("user_id"));
			if (u == null) {
				throw new ApiError(-1, "该用户不存在");
			}
			if (organs.containsKey(u.companyid)) {
				throw new ApiError(-2, "该用户已加入组织");
			}
			Quest q = quest(2, u.id, o.id);
			if (q == null) {
				q = new Quest();
				q.id = st.nextId();
				q.type = 2;
				q.from = u.id;
				q.company = o.id;
				q.time = now();
				quests.add(q);
			}
			Quest plan = planned.remove(u.id);
			if (plan != null) {
				q.dept = plan.dept;
				q.position = plan.position;
			}
			q.by = me.id;
			q.edittime = now();
			pushOrgan(q, u, "2", me);
			return new JsonObject();
		});
		s.on("/admin_user/AddUserInfoSend.php", r -> {
			User me = AccountApi.user(st, r);
			Organ o = organs.get(r.num("ocd_companyid"));
			Quest q = o == null ? null : quest(2, me.id, o.id);
			if (q == null) {
				throw new ApiError(-1, "该邀请不存在或已处理");
			}
			if (organs.containsKey(me.companyid)) {
				throw new ApiError(-2, "您已加入组织");
			}
			q.status = "2";
			q.edittime = now();
			Dept d = dept(o, q.dept);
			join(me, o, d == null ? home(o) : d, q.position);
			pushOrgan(q, me, "5", st.users.get(q.by));
			return new JsonObject();
		});
		s.on("/admin_user/SelectPersonInCharge.php", r -> {
			Organ o = mine(r);
			long head = r.num("ocfa_departid") == 0 ? o.head : (dept(o, r.num("ocfa_departid")) == null ? 0 : dept(o, r.num("ocfa_departid")).head);
			User u = st.users.get(head);
			JsonObject out = new JsonObject();
			out.addProperty("oud_name", u == null ? "" : u.name);
			out.addProperty("ocfa_userid", String.valueOf(head));
			return out;
		});
		s.on("/admin_user/PersonInCharge.php", r -> {
			Organ o = managed(r);
			long head = r.num("ocfa_userid");
			if (!member(o, head)) {
				throw new ApiError(-1, "主管须是本组织成员");
			}
			Dept d = dept(o, r.num("ocfa_departid"));
			if (r.num("ocfa_departid") == 0) {
				o.head = head;
			} else if (d != null) {
				d.head = head;
			} else {
				throw new ApiError(-1, "部门不存在");
			}
			return new JsonObject();
		});
		s.on("/admin_user/relaterights.php", r -> {
			User me = AccountApi.user(st, r);
			JsonArray list = new JsonArray();
			for (User u : st.users.values()) {
				if (u.id != me.id && organs.containsKey(me.companyid) && u.companyid == me.companyid && superiorsOf(u.id).contains(me.id)) {
					Dept d = deptOf(organs.get(u.companyid), u.id);
					JsonObject o = new JsonObject();
					o.addProperty("oud_userid", String.valueOf(u.id));
					o.addProperty("oui_mobile", u.mobile);
					o.addProperty("oud_name", u.name);
					o.addProperty("userlogo_url", u.logo);
					o.addProperty("oud_positionids", d == null ? "" : d.members.get(u.id));
					list.add(o);
				}
			}
			return list;
		});
	}

	/** The superiors of a member (TaskApi adds them to a task as otir_type 4): the nearest head above him, else the organisation's head; none when he has none. */
	public List<Long> superiorsOf(long uid) {
		List<Long> heads = superiors.get(uid);
		if (heads != null) {
			return heads;
		}
		heads = new ArrayList<Long>();
		User u = st.users.get(uid);
		Organ o = u == null ? null : organs.get(u.companyid);
		Dept d = o == null ? null : deptOf(o, uid);
		for (; d != null; d = dept(o, d.pid)) {
			if (d.head != 0 && d.head != uid && member(o, d.head)) {
				heads.add(d.head);
				return heads;
			}
		}
		if (o != null && o.head != 0 && o.head != uid && member(o, o.head)) {
			heads.add(o.head);
		}
		return heads;
	}

	/** Puts u into o, in department d with that position. */
	void join(User u, Organ o, Dept d, String position) {
		removeFromDepts(o, u.id);
		u.companyid = o.id;
		d.members.put(u.id, position);
	}

	/** Takes u out of o: out of its departments and heads, no organisation any more. */
	void leave(User u, Organ o) {
		removeFromDepts(o, u.id);
		for (Dept d : o.depts) {
			if (d.head == u.id) {
				d.head = 0;
			}
		}
		if (o.head == u.id) {
			o.head = o.manager;
		}
		u.companyid = 0;
		u.stauts = "2";
	}

	private static void removeFromDepts(Organ o, long uid) {
		for (Dept d : o.depts) {
			d.members.remove(uid);
		}
	}

	/** The first top-level department, where members without one go; made when there is none. */
	Dept home(Organ o) {
		for (Dept d : o.depts) {
			if (d.pid == 0) {
				return d;
			}
		}
		Dept d = new Dept();
		d.id = st.nextId();
		d.name = "默认部门";
		d.head = o.manager;
		o.depts.add(d);
		return d;
	}

	static Dept dept(Organ o, long id) {
		for (Dept d : o.depts) {
			if (d.id == id) {
				return d;
			}
		}
		return null;
	}

	static Dept deptOf(Organ o, long uid) {
		for (Dept d : o.depts) {
			if (d.members.containsKey(uid)) {
				return d;
			}
		}
		return null;
	}

	private static List<Dept> children(Organ o, long id) {
		List<Dept> list = new ArrayList<Dept>();
		for (Dept d : o.depts) {
			if (d.pid == id) {
				list.add(d);
			}
		}
		return list;
	}

	/** Whether department {@code id} lies below department {@code top}. */
	private static boolean below(Organ o, long top, long id) {
		for (Dept d = dept(o, id); d != null; d = dept(o, d.pid)) {
			if (d.pid == top) {
				return true;
			}
		}
		return false;
	}

	boolean member(Organ o, long uid) {
		User u = st.users.get(uid);
		return u != null && u.companyid == o.id && deptOf(o, uid) != null;
	}

	/** The caller's organisation. */
	private Organ mine(Req r) throws ApiError {
		Organ o = organs.get(AccountApi.user(st, r).companyid);
		if (o == null) {
			throw new ApiError(-1, "您还没有加入组织");
		}
		return o;
	}

	/** The caller's organisation, which he must manage. */
	private Organ managed(Req r) throws ApiError {
		Organ o = mine(r);
		if (o.manager != r.uid) {
			throw new ApiError(-10, "只有组织管理员可以操作");
		}
		return o;
	}

	private Quest quest(int type, long from, long company) {
		for (Quest q : quests) {
			if (q.type == type && q.from == from && q.company == company && q.status.equals("1")) {
				return q;
			}
		}
		return null;
	}

	private List<Quest> pending(Organ o, int type) {
		List<Quest> list = new ArrayList<Quest>();
		for (Quest q : quests) {
			if (q.type == type && q.company == o.id && q.status.equals("1")) {
				list.add(q);
			}
		}
		return list;
	}

	/** The pending join (1) or leave (3) requests to the manager's organisation, one page. */
	private JsonObject requests(Req r, int type) throws ApiError {
		List<Quest> all = pending(managed(r), type);
		if (all.isEmpty() && r.num("global_page") <= 1) {
			throw new ApiError(2, "暂无数据");
		}
		JsonArray list = new JsonArray();
		for (Quest q : page(all, r)) {
			User u = st.users.get(q.from);
			JsonObject o = new JsonObject();
			o.addProperty("oqc_fromuid", String.valueOf(q.from));
			o.addProperty("oqc_tocompanyid", String.valueOf(q.company));
			o.addProperty("oqc_status", q.status);
			o.addProperty("oqc_time", String.valueOf(q.time));
			o.addProperty("oud_userid", String.valueOf(u.id));
			o.addProperty("oud_name", u.name);
			o.addProperty("oud_logo", u.logo);
			o.addProperty("userlogo_url", u.logo);
			list.add(o);
		}
		JsonObject out = new JsonObject();
		out.add("oa_quest_companydata", list);
		return out;
	}

	/** Queues push type 5 to u about request q: oqc_type "2" invited, "5" joined, "6" left; {@code by} is who did it. */
	private void pushOrgan(Quest q, User u, String type, User by) {
		Organ o = organs.get(q.company);
		JsonObject d = new JsonObject();
		d.addProperty("oqc_id", String.valueOf(q.id));
		d.addProperty("oqc_type", type);
		d.addProperty("oqc_fromuid", String.valueOf(u.id));
		d.addProperty("oqc_tocompanyid", String.valueOf(q.company));
		d.addProperty("oqc_edittime", String.valueOf(q.edittime));
		d.addProperty("oqc_status", q.status);
		d.addProperty("oud_usersign", by == null ? "" : by.sign);
		d.addProperty("oud_name", by == null ? "" : by.name);
		d.addProperty("oud_logo", by == null ? "" : by.logo);
		d.addProperty("oud_path", by == null ? "" : by.logo);
		d.addProperty("oci_code", o.name);
		d.addProperty("ocd_path", logo(o));
		st.push(u.id, 5, 0, q.id, d);
	}

	/** The organisation's logo: the last one uploaded for it (updataimg.php type 5 stores "o<id>_<n>_1.jpg"), or "". */
	String logo(Organ o) {
		String prefix = "o" + o.id + "_", best = "";
		long n = -1;
		for (String name : st.files.keySet()) {
			if (name.startsWith(prefix)) {
				long k = Long.parseLong(name.substring(prefix.length(), name.indexOf('_', prefix.length())));
				if (k > n) {
					n = k;
					best = st.baseUrl + "/files/" + name;
				}
			}
		}
		return best;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** One page of a list: global_page (from 1) and global_perpage. */
	static <T> List<T> page(List<T> all, Req r) {
		int per = (int) Math.max(1, r.num("global_perpage") > 0 ? r.num("global_perpage") : all.size());
		int from = (int) Math.min(all.size(), Math.max(0, r.num("global_page") - 1) * per);
		return all.subList(from, Math.min(all.size(), from + per));
	}
}
