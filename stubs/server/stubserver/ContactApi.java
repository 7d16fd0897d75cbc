package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.OrganApi.Dept;
import stubserver.OrganApi.Organ;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.Store.User;

/** The server stand-in's friends, friend requests, blacklist, remark names, phone-book matching: state in memory, answers computed from it. */
public class ContactApi {
	/** A friend relation (orf_*): a request from {@code from} to {@code to}, status "1" pending, "3" friends. */
	public static class Relation {
		public long id;
		public long from;
		public long to;
		public String status = "1";
		public long time = System.currentTimeMillis() / 1000;
	}

	final StubServer s;
	final Store st;
	public final List<Relation> relations = new ArrayList<Relation>();
	/** Each user's blacklist, in the order added. */
	public final Map<Long, Set<Long>> blacklist = new HashMap<Long, Set<Long>>();
	/** Remark names (opi_name): viewer → (friend → name). */
	public final Map<Long, Map<Long, String>> remarks = new HashMap<Long, Map<Long, String>>();

	ContactApi(StubServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
		s.on("/home_address/FriendList.php", r -> {
			JsonArray list = new JsonArray();
			for (long id : friendsOf(r.uid)) {
				if (!blocked(r.uid, id)) {
					User u = st.users.get(id);
					JsonObject o = new JsonObject();
					o.addProperty("oud_userid", String.valueOf(u.id));
					o.addProperty("oud_name", shownName(r.uid, u));
					o.addProperty("ous_status", online(u));
					o.addProperty("oud_usersign", u.sign);
					o.addProperty("userlogo_url", u.logo);
					o.addProperty("oui_mobile", u.mobile);
					list.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("FriendListCount", String.valueOf(list.size()));
			o.add("FriendListData", list);
			if (list.size() == 0) {
				throw new ApiError(2, "暂无好友", o);
			}
			return o;
		});
		s.on("/home_user/Userinfolist.php", r -> {
			User u = AccountApi.user(st, r.num("orf_fromuid"));
			boolean friend = areFriends(r.uid, u.id);
			Organ organ = s.organs.organs.get(u.companyid);
			Dept dept = organ == null ? null : OrganApi.deptOf(organ, u.id);
			JsonObject o = new JsonObject();
			o.addProperty("userlogo_url", u.logo);
			o.addProperty("oud_userid", String.valueOf(u.id));
			o.addProperty("oud_name", u.name);
			o.addProperty("oud_areaid", u.areaid);
			o.addProperty("oud_usersign", u.sign);
			o.addProperty("oud_companyid", String.valueOf(organ == null ? 0 : u.companyid));
			o.addProperty("opi_name", remark(r.uid, u.id));
			boolean sameOrgan = organ != null && u.companyid == st.users.get(r.uid).companyid;
			o.addProperty("oui_mobile", friend || sameOrgan || u.id == r.uid ? u.mobile : "");
			o.addProperty("oud_fromuid", friend ? 1 : 0);
			o.addProperty("parent", u.id == r.uid || s.organs.superiorsOf(u.id).contains(r.uid) ? 1 : 0);
			o.addProperty("oci_code", organ == null ? "" : organ.name);
			o.addProperty("ocd_address", organ == null ? "" : organ.address);
			o.addProperty("oud_departid", dept == null ? "" : dept.name);
			o.addProperty("oud_positionid", dept == null ? "" : dept.members.get(u.id));
			return o;
		});
		s.on("/home_user/opiname.php", r -> {
			User u = AccountApi.user(st, r.num("opi_fromuid"));
			if (!areFriends(r.uid, u.id)) {
				throw new ApiError(-1, "对方不是您的好友");
			}
			String name = r.str("opi_name").trim();
			if (name.isEmpty()) {
				throw new ApiError(-1, "请输入备注名");
			}
			Map<Long, String> mine = remarks.get(r.uid);
			if (mine == null) {
				remarks.put(r.uid, mine = new HashMap<Long, String>());
			}
			mine.put(u.id, name);
			return new JsonObject();
		});
		s.on("/home_address/addfirend.php", r -> {
			if ("2".equals(r.str("type"))) {
				// 接受 orf_touid 发来的请求: 两人都收到对方 (type 4, "3")
				User from = AccountApi.user(st, r.num("orf_touid"));
				Relation rel = relation(r.uid, from.id);
				if (rel == null || (rel.status.equals("1") && rel.to != r.uid)) {
					throw new ApiError(-1, "没有该好友请求");
				}
				if (rel.status.equals("1")) {
					rel.status = "3";
					pushFriend(rel, r.uid, from.id);
					pushFriend(rel, from.id, r.uid);
				}
				return new JsonObject();
			}
			User to = st.users.get(r.num("orf_touid"));
			if (to == null) {
				throw new ApiError(-1, "该用户不存在");
			}
			if (to.id == r.uid) {
				throw new ApiError(-1, "不能添加自己为好友");
			}
			if (areFriends(r.uid, to.id)) {
				throw new ApiError(-1, "对方已经是您的好友");
			}
			if (blocked(to.id, r.uid)) {
				throw new ApiError(-1, "对方拒绝添加您为好友");
			}
			Relation rel = relation(r.uid, to.id);
			if (rel == null) {
				rel = new Relation();
				rel.id = st.nextId();
				rel.from = r.uid;
				rel.to = to.id;
				relations.add(rel);
			}
			// 对方先请求过我, 或对方不要验证(好友权限第 1 位): 直接成为好友
			if (rel.to == r.uid || (privacy(to.id) & 1) == 0) {
				rel.status = "3";
				pushFriend(rel, r.uid, to.id);
				pushFriend(rel, to.id, r.uid);
				throw new ApiError(-108, "加入好友成功");
			}
			rel.time = System.currentTimeMillis() / 1000;
			pushFriend(rel, to.id, r.uid);
			return new JsonObject();
		});
		s.on("/home_address/DeleteLinkman.php", r -> {
			if ("2".equals(r.str("type"))) {
				// 群组从通讯录移除(聊天里的"保存到通讯录"取消)
				ChatApi.Room room = s.chats.byGroup(r.str("ocu_chatid"));
				if (!room.saved.remove(r.uid)) {
					throw new ApiError(-1, "该群不在通讯录中");
				}
				s.chats.pushRoom(room, r.uid);
				return new JsonObject();
			}
			Relation rel = relation(r.uid, r.num("orf_fromuid"));
			if (rel == null || !rel.status.equals("3")) {
				throw new ApiError(-1, "对方不是您的好友");
			}
			relations.remove(rel);
			return new JsonObject();
		});
		s.on("/home_address/AddBlack.php", r -> {
			User u = AccountApi.user(st, r.num("orf_fromuid"));
			Set<Long> mine = blacklist.get(r.uid);
			if (mine == null) {
				blacklist.put(r.uid, mine = new LinkedHashSet<Long>());
			}
			if ("1".equals(r.str("type"))) {
				if (u.id == r.uid) {
					throw new ApiError(-1, "不能把自己加入黑名单");
				}
				mine.add(u.id);
			} else if (!mine.remove(u.id)) {
				throw new ApiError(-1, "该用户不在黑名单中");
			} else if (!"2".equals(r.str("type"))) {
				// 删除: 移出黑名单并解除好友关系
				Relation rel = relation(r.uid, u.id);
				relations.remove(rel);
			}
			return new JsonObject();
		});
		s.on("/home_address/BlacklistList.php", r -> {
			List<Long> mine = blacklist.containsKey(r.uid) ? new ArrayList<Long>(blacklist.get(r.uid)) : new ArrayList<Long>();
			JsonArray list = new JsonArray();
			for (long id : OrganApi.page(mine, r)) {
				User u = st.users.get(id);
				JsonObject o = new JsonObject();
				o.addProperty("oud_userid", String.valueOf(u.id));
				o.addProperty("oud_logo", u.logo);
				o.addProperty("oud_name", shownName(r.uid, u));
				o.addProperty("oud_usersign", u.sign);
				o.addProperty("oui_mobile", u.mobile);
				o.addProperty("userlogo_url", u.logo);
				list.add(o);
			}
			JsonObject o = new JsonObject();
			o.addProperty("BlacklistListCount", String.valueOf(mine.size()));
			o.add("BlacklistListData", list);
			if (mine.isEmpty()) {
				throw new ApiError(-2, "黑名单为空", o);
			}
			return o;
		});
		s.on("/home_address/SearchFriend.php", r -> {
			String phone = r.str("oui_mobile").trim();
			if (phone.isEmpty()) {
				throw new ApiError(2, "请输入手机号码");
			}
			List<Long> found = new ArrayList<Long>();
			for (User u : st.users.values()) {
				// 好友权限第 2 位关掉的人不能按手机号搜到
				if (u.mobile.contains(phone) && (u.id == r.uid || (privacy(u.id) & 2) != 0)) {
					found.add(u.id);
				}
			}
			if (found.isEmpty()) {
				throw new ApiError(2, "没有相关信息");
			}
			JsonArray list = new JsonArray();
			for (long id : OrganApi.page(found, r)) {
				User u = st.users.get(id);
				JsonObject o = new JsonObject();
				o.addProperty("oui_id", String.valueOf(u.id));
				o.addProperty("oui_mobile", u.mobile);
				o.addProperty("oud_name", u.name);
				o.addProperty("userlogo_url", u.logo);
				o.addProperty("firend", areFriends(r.uid, u.id) ? 1 : 0);
				list.add(o);
			}
			JsonObject o = new JsonObject();
			o.addProperty("SearchFriendCount", found.size());
			o.add("SearchFriendData", list);
			return o;
		});
		s.on("/home_address/AddressRepeart.php", r -> {
			JsonArray list = new JsonArray();
			try {
				JsonArray book = JsonParser.parseString(r.str("Address")).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("oui_mobile");
				for (JsonElement e : book) {
					JsonObject c = e.getAsJsonObject();
					String mobile = c.get("oui_mobiles").getAsString().replaceAll("[^0-9]", "");
					User u = mobile.isEmpty() ? null : st.byMobile(mobile);
					JsonObject o = new JsonObject();
					o.addProperty("oud_names", c.has("oud_names") ? c.get("oud_names").getAsString() : "");
					o.addProperty("oui_mobiles", mobile);
					o.addProperty("oud_userid", u == null ? 0 : u.id);
					o.addProperty("userdata", u == null ? "0" : "1");
					o.addProperty("finde", u != null && areFriends(r.uid, u.id) ? "1" : "0");
					list.add(o);
				}
			} catch (Exception e) {
				throw new ApiError(-1, "通讯录数据有误");
			}
			JsonObject o = new JsonObject();
			o.add("oui_mobile", list);
			return o;
		});
		s.on("/home_address/OrganizationData.php", r -> {
			User me = AccountApi.user(st, r);
			Organ organ = s.organs.organs.get(me.companyid);
			if (organ == null) {
				throw new ApiError(2, "您还没有加入组织");
			}
			JsonObject head = new JsonObject();
			head.addProperty("cmd", 1);
			head.addProperty("desc", "成功");
			JsonObject top = new JsonObject();
			top.addProperty("parent", 1);
			top.addProperty("oci_code", organ.name);
			JsonArray out = new JsonArray();
			out.add(head);
			out.add(top);
			out.add(depts(organ, 0, ""));
			return new Reply(out);
		});
	}

	/** Whether a and b are friends (an accepted relation either way). */
	public boolean areFriends(long a, long b) {
		Relation rel = relation(a, b);
		return rel != null && rel.status.equals("3");
	}

	/** Makes a and b friends at once, without pushes (for setting up a state). */
	public Relation befriend(long a, long b) {
		Relation rel = relation(a, b);
		if (rel == null) {
			rel = new Relation();
			rel.id = st.nextId();
			rel.from = a;
			rel.to = b;
			relations.add(rel);
		}
		rel.status = "3";
		return rel;
	}

	/** Whether {@code owner} has {@code uid} on his blacklist (his messages are then not wanted). */
	public boolean blocked(long owner, long uid) {
		return blacklist.containsKey(owner) && blacklist.get(owner).contains(uid);
	}

	/** The relation between a and b either way, or null. */
	public Relation relation(long a, long b) {
		for (Relation rel : relations) {
			if ((rel.from == a && rel.to == b) || (rel.from == b && rel.to == a)) {
				return rel;
			}
		}
		return null;
	}

	/** The user's friends, in the order they became friends. */
	public List<Long> friendsOf(long uid) {
		List<Long> ids = new ArrayList<Long>();
		for (Relation rel : relations) {
			if (rel.status.equals("3") && (rel.from == uid || rel.to == uid)) {
				ids.add(rel.from == uid ? rel.to : rel.from);
			}
		}
		return ids;
	}

	/** Queues the relation to {@code to} as a push type 4 about {@code about} (every field the app reads). */
	private void pushFriend(Relation rel, long to, long about) {
		User u = st.users.get(about);
		Organ organ = s.organs.organs.get(u.companyid);
		Dept dept = organ == null ? null : OrganApi.deptOf(organ, u.id);
		JsonObject o = new JsonObject();
		o.addProperty("orf_id", rel.id);
		o.addProperty("oui_id", String.valueOf(u.id));
		o.addProperty("orf_status", rel.status);
		o.addProperty("oud_name", u.name);
		o.addProperty("oud_logo", u.logo);
		o.addProperty("oui_mobile", u.mobile);
		o.addProperty("oud_usersign", u.sign);
		o.addProperty("oud_path", u.logo);
		o.addProperty("oui_lasttime", String.valueOf(rel.time));
		o.addProperty("oui_mail", "");
		o.addProperty("oud_companyid", String.valueOf(organ == null ? 0 : u.companyid));
		o.addProperty("oud_departid", dept == null ? "" : String.valueOf(dept.id));
		o.addProperty("oud_positionid", dept == null ? "" : dept.members.get(u.id));
		o.addProperty("oud_industryid", "");
		o.addProperty("oud_areaid", u.areaid);
		o.addProperty("oud_logotime", "0");
		o.addProperty("oud_gender", u.gender);
		o.addProperty("ocfd_code", dept == null ? "" : dept.name);
		o.addProperty("ocfp_code", dept == null ? "" : dept.members.get(u.id));
		o.addProperty("oci_code", organ == null ? "" : organ.name);
		o.addProperty("ocd_logo", "");
		o.addProperty("ocd_logotime", "0");
		o.addProperty("ocd_path", "");
		st.push(to, 4, 0, rel.id, o);
	}

	/** The departments under {@code pid}, each with its members and sub-departments (OrganizationData.php). */
	private JsonArray depts(Organ organ, long pid, String pname) {
		JsonArray list = new JsonArray();
		for (Dept d : organ.depts) {
			if (d.pid != pid) {
				continue;
			}
			JsonArray members = new JsonArray();
			for (Map.Entry<Long, String> m : d.members.entrySet()) {
				User u = st.users.get(m.getKey());
				JsonObject o = new JsonObject();
				o.addProperty("oud_userid", String.valueOf(u.id));
				o.addProperty("oud_name", u.name);
				o.addProperty("oui_logo", u.logo);
				o.addProperty("oui_mobile", u.mobile);
				o.addProperty("oud_positionid", m.getValue() == null ? "" : m.getValue());
				o.addProperty("ous_status", online(u));
				members.add(o);
			}
			int[] counts = new int[2];
			count(organ, d, counts);
			User head = st.users.get(d.head);
			JsonObject o = new JsonObject();
			o.addProperty("ocfd_id", String.valueOf(d.id));
			o.addProperty("ocfd_pid", String.valueOf(d.pid));
			o.addProperty("ocfd_code", d.name);
			o.addProperty("ocfd_piname", pname);
			o.addProperty("ocfa_userid", String.valueOf(d.head));
			o.addProperty("ocfa_name", head == null ? "" : head.name);
			o.addProperty("statususer", counts[0]);
			o.addProperty("usercount", counts[1]);
			o.add("member", members);
			o.add("desc", depts(organ, d.id, d.name));
			list.add(o);
		}
		return list;
	}

	/** Members online [0] and in all [1] of a department and its sub-departments. */
	private void count(Organ organ, Dept d, int[] counts) {
		for (long uid : d.members.keySet()) {
			counts[0] += online(st.users.get(uid)).equals("2") ? 1 : 0;
			counts[1]++;
		}
		for (Dept sub : organ.depts) {
			if (sub.pid == d.id) {
				count(organ, sub, counts);
			}
		}
	}

	/** "2" online (logged in on a device), "0" offline. */
	private static String online(User u) {
		return u.device != null ? "2" : "0";
	}

	/** The friend-add permission mask a user saved (allset.php type 2, kept by ChatApi), or null; set != null stores one. */
	public String privacySetting(long uid, String set) {
		if (set != null) {
			s.chats.privacy.put(uid, set);
		}
		return s.chats.privacy.get(uid);
	}

	/** The friend privacy mask a user set (allset.php type 2); "" means all on. */
	private int privacy(long uid) {
		String set = s.chats.privacy.get(uid);
		try {
			return set == null || set.isEmpty() ? 7 : Integer.parseInt(set.trim());
		} catch (NumberFormatException e) {
			return 7;
		}
	}

	private String remark(long viewer, long uid) {
		Map<Long, String> mine = remarks.get(viewer);
		return mine != null && mine.containsKey(uid) ? mine.get(uid) : "";
	}

	/** The remark name the viewer gave, or the user's own name. */
	private String shownName(long viewer, User u) {
		String name = remark(viewer, u.id);
		return name.isEmpty() ? u.name : name;
	}
}
