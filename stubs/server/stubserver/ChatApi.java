package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.Store.User;

/** The server stand-in's chat rooms, messages, chat groups and their settings: state in memory, answers computed from it. */
public class ChatApi {
	/** A chat group and its one room: group id {@code gid} (ocb_chatid), room id {@code id} (ocb_id). */
	public static class Room {
		public long id;
		public long gid;
		/** "1" one-to-one, "3" group, "4" comment room of a schedule or report. */
		public String type;
		public String title = "";
		public long owner;
		public final List<Long> members = new ArrayList<Long>();
		/** Members whose app holds the room record (push type 2). */
		final Set<Long> known = new HashSet<Long>();
		public final Set<Long> top = new HashSet<Long>();
		public final Set<Long> saved = new HashSet<Long>();
		public long time = System.currentTimeMillis() / 1000;
	}

	/** One chat message (push type 1). */
	public static class Message {
		public long id;
		public long room;
		public long uid;
		public String attachtype;
		public String content;
		public String localid;
		public long time;
	}

	final StubServer s;
	final Store st;
	public final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();
	public final List<Message> messages = new ArrayList<Message>();
	/** Friend privacy bitmask per user (allset.php type 2; "" = all options on). */
	final Map<Long, String> privacy = new LinkedHashMap<Long, String>();

	ChatApi(StubServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
		s.on("/home_chat/creatgroup.php", r -> {
			User me = AccountApi.user(st, r);
			List<Long> ids = new ArrayList<Long>();
			ids.add(me.id);
			for (String id : r.str("str").split(",")) {
				User u = st.users.get(ReportApi.parse(id));
				if (u == null) {
					throw new ApiError(-1, "聊天对象不存在");
				}
				if (!ids.contains(u.id)) {
					ids.add(u.id);
				}
			}
			if (ids.size() < 2) {
				throw new ApiError(-1, "聊天对象不能是自己");
			}
			Room room = null;
			if (ids.size() == 2 && r.str("code").isEmpty()) {
				for (Room x : rooms.values()) {
					if (x.type.equals("1") && x.members.containsAll(ids)) {
						room = x;
					}
				}
			}
			if (room == null) {
				room = createRoom(ids.size() == 2 && r.str("code").isEmpty() ? "1" : "3", r.str("code"), ids);
			}
			JsonObject o = new JsonObject();
			o.addProperty("gid", String.valueOf(room.gid));
			o.addProperty("type", room.type);
			return o;
		});
		s.on("/home_chat/creatroom.php", r -> {
			Room room = byGroup(r.str("gid"));
			member(room, r.uid);
			for (long uid : room.members) {
				pushMembers(room, uid);
				pushRoom(room, uid);
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(room.id));
			o.addProperty("chatid", String.valueOf(room.id));
			return o;
		});
		s.on("/home_chat/wordchat.php", r -> {
			if (r.str("content").isEmpty()) {
				throw new ApiError(-1, "信息不能为空");
			}
			// 名片(UserAboutActivity)也走这个接口, 按内容定为类型 6
			String type = r.str("content").startsWith("[card=") ? "6" : "0";
			Message m = send(byRoom(r.str("chatid")), r.uid, type, r.str("content"), r.str("localid"));
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(m.id));
			return o;
		});
		// 上传图片或语音即发一条聊天消息
		s.on("/home_chat/addattach.php", r -> {
			if (r.file == null || r.file.length == 0) {
				throw new ApiError(-1, "没有文件");
			}
			Room room = byRoom(r.str("chatid"));
			member(room, r.uid);
			boolean voice = "2".equals(r.str("oci_attachtype"));
			String url = st.saveFile(r.uid + "_" + st.nextId() + (voice ? "_video.amr" : "_image.png"), r.file);
			String content = voice ? "[vid=" + url + "|time=" + r.num("vidtime") + "]" : "[img=" + url + "]";
			Message m = send(room, r.uid, voice ? "2" : "4", content, r.str("localid"));
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(m.id));
			o.addProperty("url", url);
			return o;
		});
		s.on("/home_chat/chatdetails.php", r -> {
			Room room = byRoom(r.str("chatid"));
			member(room, r.uid);
			JsonObject setting = new JsonObject();
			setting.addProperty("ogi_userid", String.valueOf(room.owner));
			JsonArray users = new JsonArray();
			for (long uid : room.members) {
				User u = st.users.get(uid);
				JsonObject o = new JsonObject();
				o.addProperty("ogr_userid", String.valueOf(uid));
				o.addProperty("url", u.logo);
				o.addProperty("oud_name", u.name);
				o.addProperty("oud_logo", u.logo);
				users.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("setting", setting);
			o.add("users", users);
			return o;
		});
		s.on("/home_chat/chatname.php", r -> {
			Room room = byGroup(r.str("gid"));
			member(room, r.uid);
			if (room.owner != r.uid) {
				throw new ApiError(-1, "您不是群主，无此权限");
			}
			if (r.str("gname").trim().isEmpty()) {
				throw new ApiError(-1, "请输入群名称");
			}
			room.title = r.str("gname").trim();
			for (long uid : room.members) {
				pushRoom(room, uid);
			}
			return new JsonObject();
		});
		s.on("/home_chat/chataddmember.php", r -> {
			Room room = byRoom(r.str("chatid"));
			member(room, r.uid);
			List<Long> added = new ArrayList<Long>();
			for (String id : r.str("suid").split(",")) {
				User u = st.users.get(ReportApi.parse(id));
				if (u == null) {
					throw new ApiError(-1, "用户不存在");
				}
				if (!room.members.contains(u.id) && !added.contains(u.id)) {
					added.add(u.id);
				}
			}
			if (added.isEmpty()) {
				throw new ApiError(-1, "用户已在该群，不能重复邀请");
			}
			room.members.addAll(added);
			if (room.type.equals("1")) {
				room.type = "3";
			}
			for (long uid : room.members) {
				pushMembers(room, uid);
				pushRoom(room, uid);
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(room.id));
			return o;
		});
		s.on("/home_chat/chatdeletemember.php", r -> {
			Room room = byGroup(r.str("gid"));
			if (room.owner != r.uid) {
				throw new ApiError(-1, "您不是群主，无此权限");
			}
			long suid = r.num("suid");
			if (!room.members.contains(suid)) {
				throw new ApiError(-1, "该成员已不在群中");
			}
			if (suid == room.owner) {
				throw new ApiError(-1, "群主不能删除自己");
			}
			leave(room, suid);
			return new JsonObject();
		});
		s.on("/home_chat/deletegroup.php", r -> {
			Room room = byGroup(r.str("gid"));
			member(room, r.uid);
			leave(room, r.uid);
			return new JsonObject();
		});
		s.on("/home_chat/allset.php", r -> {
			String type = r.str("type");
			if (type.equals("2")) {
				privacy.put(r.uid, r.str("set"));
				return new JsonObject();
			}
			Room room = byRoom(r.str("chatid"));
			member(room, r.uid);
			if (type.equals("5")) {
				mark(room.top, r.uid, r.str("set"));
			} else if (type.equals("6")) {
				if (!room.type.equals("3")) {
					throw new ApiError(-1, "只有群聊能保存到通讯录");
				}
				mark(room.saved, r.uid, r.str("set"));
			} else {
				throw new ApiError(-1, "未知设置");
			}
			return new JsonObject();
		});
		s.on("/home_chat/chatlist.php", r -> {
			JsonObject setting = new JsonObject();
			setting.addProperty("friend", privacy.containsKey(r.uid) ? privacy.get(r.uid) : "");
			JsonObject o = new JsonObject();
			o.add("setting", setting);
			return o;
		});
		s.on("/home_address/OrganizationList.php", r -> {
			JsonArray list = new JsonArray();
			for (Room room : rooms.values()) {
				if (room.saved.contains(r.uid) && room.members.contains(r.uid)) {
					JsonObject o = new JsonObject();
					o.addProperty("ogi_id", String.valueOf(room.gid));
					o.addProperty("ogi_code", title(room));
					o.addProperty("userlogo_url", "");
					o.addProperty("ocb_id", String.valueOf(room.id));
					o.addProperty("usercount", room.members.size());
					list.add(o);
				}
			}
			if (list.size() == 0) {
				throw new ApiError(2, "暂无群组");
			}
			JsonObject o = new JsonObject();
			o.addProperty("OrganizationListCount", String.valueOf(list.size()));
			o.add("ogicodedata", list);
			return o;
		});
		s.on("/home_chat/deletechat.php", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("oci_id", String.valueOf(newest(byRoom(r.str("chatid")))));
			return o;
		});
		s.on("/home_chat/newchat.php", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("ocu_currentid", String.valueOf(newest(byRoom(r.str("chatid")))));
			return o;
		});
	}

	/**
	 * Makes a room with its group for the given members (the first is the owner): chat type "1", "3", or "4" for
	 * the comment room of a schedule or report. Other domains call it; nothing is pushed until a message or
	 * {@link #pushRoom} / {@link #pushMembers}.
	 */
	public Room createRoom(String type, String title, Collection<Long> members) {
		Room room = new Room();
		room.gid = st.nextId();
		room.id = st.nextId();
		room.type = type;
		room.title = title == null ? "" : title;
		room.members.addAll(new java.util.LinkedHashSet<Long>(members));
		room.owner = room.members.get(0);
		rooms.put(room.id, room);
		return room;
	}

	/** Stores a message from {@code uid} in the room and queues it (type 1) to every member, the sender with his localid. */
	public Message send(Room room, long uid, String attachtype, String content, String localid) throws ApiError {
		member(room, uid);
		Message m = new Message();
		m.id = st.nextId();
		m.room = room.id;
		m.uid = uid;
		m.attachtype = attachtype;
		m.content = content;
		m.localid = localid;
		m.time = System.currentTimeMillis() / 1000;
		messages.add(m);
		room.time = m.time;
		for (long to : room.members) {
			if (!room.known.contains(to)) {
				pushRoom(room, to);
			}
			JsonObject o = new JsonObject();
			o.addProperty("oci_id", String.valueOf(m.id));
			o.addProperty("oci_baseid", String.valueOf(room.id));
			o.addProperty("oci_attachtype", attachtype);
			o.addProperty("oci_attachid", "");
			o.addProperty("oci_content", content);
			o.addProperty("oci_uid", String.valueOf(uid));
			o.addProperty("oci_companyid", String.valueOf(st.users.get(uid).companyid));
			o.addProperty("oci_time", m.time);
			// 别人的 localid 不能与收方自己的相同（收方按 oci_localid 删旧行）
			o.addProperty("oci_localid", to == uid ? localid : "s" + m.id);
			o.addProperty("oci_status", "1");
			st.push(to, 1, 0, room.id, o);
		}
		return m;
	}

	/** Queues a system message to the user's assistant room (sixin_id), sender "2". */
	public void systemMessage(long uid, String text) {
		User u = st.users.get(uid);
		long id = st.nextId();
		JsonObject o = new JsonObject();
		o.addProperty("oci_id", String.valueOf(id));
		o.addProperty("oci_baseid", String.valueOf(u.sixinId));
		o.addProperty("oci_attachtype", "0");
		o.addProperty("oci_attachid", "");
		o.addProperty("oci_content", text);
		o.addProperty("oci_uid", "2");
		o.addProperty("oci_companyid", "0");
		o.addProperty("oci_time", System.currentTimeMillis() / 1000);
		o.addProperty("oci_localid", "s" + id);
		o.addProperty("oci_status", "1");
		st.push(uid, 1, 0, u.sixinId, o);
	}

	/** Queues the room record, as member {@code uid} sees it (push type 2). */
	public void pushRoom(Room room, long uid) {
		room.known.add(uid);
		JsonObject o = new JsonObject();
		o.addProperty("ocb_id", String.valueOf(room.id));
		o.addProperty("ocb_chattype", room.type);
		o.addProperty("ocb_chatid", String.valueOf(room.gid));
		if (room.type.equals("1") && room.members.size() == 2) {
			User a = st.users.get(room.members.get(0)), b = st.users.get(room.members.get(1));
			o.addProperty("ocb_uid", a.id + ";" + b.id);
			o.addProperty("ocb_title", a.name + ";" + b.name);
			o.addProperty("ocb_logo", a.logo + ";" + b.logo);
			o.addProperty("ocb_logotime", "0;0");
			o.addProperty("ocb_path", a.logo + ";" + b.logo);
		} else {
			o.addProperty("ocb_uid", String.valueOf(room.owner));
			o.addProperty("ocb_title", title(room));
			o.addProperty("ocb_logo", "");
			o.addProperty("ocb_logotime", "0");
			o.addProperty("ocb_path", "");
		}
		o.addProperty("ocb_time", room.time);
		o.addProperty("ocb_status", "1");
		o.addProperty("ocu_chatbgtype", "");
		o.addProperty("ocu_chatbgid", "");
		o.addProperty("ocu_fontsize", "");
		o.addProperty("ocu_ifnote", "");
		o.addProperty("ocu_notice", "");
		o.addProperty("ocu_iftop", room.top.contains(uid) ? "1" : "0");
		o.addProperty("ocu_ifshow", room.saved.contains(uid) ? "1" : "0");
		o.addProperty("ocu_ifhomepage", "");
		o.addProperty("issound", "");
		o.addProperty("isvibrate", "");
		st.push(uid, 2, 0, room.id, o);
	}

	/** Queues the member list of the room's group to {@code uid} (push type 3). */
	public void pushMembers(Room room, long uid) {
		JsonArray users = new JsonArray();
		for (long m : room.members) {
			User u = st.users.get(m);
			JsonObject o = new JsonObject();
			o.addProperty("ocb_id", String.valueOf(room.id));
			o.addProperty("ogr_groupid", String.valueOf(room.gid));
			o.addProperty("ogr_userid", String.valueOf(m));
			o.addProperty("ogr_status", m == room.owner ? "9" : "1");
			o.addProperty("ocb_path", u.logo);
			o.addProperty("oud_name", u.name);
			users.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("user", users);
		st.push(uid, 3, 0, room.gid, o);
	}

	/** The room of that id, or the error the app shows. */
	public Room byRoom(String id) throws ApiError {
		Room room = rooms.get(ReportApi.parse(id));
		if (room == null) {
			throw new ApiError(-1, "聊天室不存在");
		}
		return room;
	}

	Room byGroup(String gid) throws ApiError {
		for (Room room : rooms.values()) {
			if (String.valueOf(room.gid).equals(gid.trim())) {
				return room;
			}
		}
		throw new ApiError(-1, "群组不存在");
	}

	static void member(Room room, long uid) throws ApiError {
		if (!room.members.contains(uid)) {
			throw new ApiError(-1, "您不在该聊天中");
		}
	}

	/** A member leaves (or is removed); the others get the new member list and room. */
	private void leave(Room room, long uid) {
		room.members.remove(uid);
		room.known.remove(uid);
		if (room.members.isEmpty()) {
			rooms.remove(room.id);
			return;
		}
		if (room.owner == uid) {
			room.owner = room.members.get(0);
		}
		for (long m : room.members) {
			pushMembers(room, m);
			pushRoom(room, m);
		}
	}

	/** A group's name, or its first three members' names. */
	private String title(Room room) {
		if (!room.title.isEmpty()) {
			return room.title;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.min(3, room.members.size()); i++) {
			sb.append(i > 0 ? "," : "").append(st.users.get(room.members.get(i)).name);
		}
		return sb.toString();
	}

	private long newest(Room room) {
		long id = 0;
		for (Message m : messages) {
			if (m.room == room.id) {
				id = m.id;
			}
		}
		return id;
	}

	private static void mark(Set<Long> set, long uid, String on) {
		if ("1".equals(on)) {
			set.add(uid);
		} else {
			set.remove(uid);
		}
	}
}
