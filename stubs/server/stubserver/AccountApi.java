package stubserver;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Push;
import stubserver.Store.User;

/** Accounts (register, login, password reset, logout, version; the display name is in ProfileApi), the poll queue, and the avatar upload (a chat attachment is ChatApi's). */
public class AccountApi {
	static void register(StubServer s) {
		final Store st = s.store;
		s.on("/home/newregister.php", r -> {
			String mobile = r.str("oui_mobile").trim();
			if (mobile.isEmpty() || r.str("oui_password").isEmpty()) {
				throw new ApiError(-1, "手机号和密码不能为空");
			}
			if (st.byMobile(mobile) != null) {
				throw new ApiError(-2, "该手机号已注册");
			}
			User u = st.addUser(mobile, r.str("oui_password"), r.str("oui_name"));
			JsonObject o = new JsonObject();
			o.addProperty("userid", u.id);
			return o;
		});
		s.on("/home/login.php", r -> {
			User u = st.byMobile(r.str("username").trim());
			if (u == null || !u.password.equals(r.str("password"))) {
				throw new ApiError(-1, "账号或密码不正确");
			}
			if ("1".equals(r.str("mode"))) {
				if (u.device != null && !u.device.equals(r.ip)) {
					throw new ApiError(-79, "该用户已在其它设备登录");
				}
			}
			u.device = r.ip;
			JsonObject o = new JsonObject();
			o.addProperty("userid", u.id);
			o.addProperty("logo", u.logo);
			o.addProperty("companyid", u.companyid);
			o.addProperty("stauts", u.stauts);
			o.addProperty("name", u.name);
			o.addProperty("sixin_id", String.valueOf(u.sixinId));
			return o;
		});
		s.on("/home/UpdaterCodePassword.php", r -> {
			User u = st.byMobile(r.str("phone").trim());
			if (u == null) {
				throw new ApiError(-1, "手机号码不正确");
			}
			u.password = String.valueOf(100000 + (long) (Math.random() * 900000));
			st.sms.add(new String[] { u.mobile, "您的新密码是" + u.password + ",10分钟内有效" });
			return new JsonObject();
		});
		s.on("/home/logout.php", r -> {
			for (User u : st.users.values()) {
				if (r.ip.equals(u.device)) {
					u.device = null;
				}
			}
			return new JsonObject();
		});
		s.on("/home_user/versions.php", r -> {
			if (compare(st.latestVersion, r.str("versions")) <= 0) {
				throw new ApiError(2, "已是最新版本");
			}
			st.pages.put("update.html", q -> "<html><body><h3>新版本 " + st.latestVersion + "</h3></body></html>");
			JsonObject o = new JsonObject();
			o.addProperty("versionsUrl", st.baseUrl + "/web/update.html");
			return o;
		});
		s.on("/home_server/soap_main.php", r -> {
			User u = user(st, r);
			if (u.device != null && !u.device.equals(r.ip)) {
				throw new ApiError(-92, "该用户已在其它设备登录");
			}
			JsonArray info = new JsonArray();
			for (Push p : st.queue) {
				if (p.uid == u.id && p.id > r.num("id") && info.size() < 50) {
					JsonObject o = new JsonObject();
					o.addProperty("id", p.id);
					o.addProperty("type", p.type);
					o.addProperty("time", p.time);
					info.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.add("info", info);
			return o;
		});
		s.on("/home_server/soap_data.php", r -> {
			Set<String> ids = new HashSet<String>();
			for (String id : r.str("id").split(",")) {
				ids.add(id.trim());
			}
			JsonArray info = new JsonArray();
			for (Push p : st.queue) {
				if (p.uid == r.uid && ids.contains(String.valueOf(p.id))) {
					JsonObject o = new JsonObject();
					o.addProperty("id", p.id);
					o.addProperty("uid", p.uid);
					o.addProperty("type", p.type);
					o.addProperty("time", p.time);
					o.addProperty("etype", p.etype);
					o.addProperty("eid", p.eid);
					o.add("data", p.data);
					info.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.add("info", info);
			return o;
		});
		s.on("/home_user/updataimg.php", r -> {
			if (r.file == null) {
				throw new ApiError(-1, "没有文件");
			}
			String url = st.saveFile((r.str("type").equals("5") ? "o" : "u") + r.str("ogi_id") + "_" + st.nextId() + "_1.jpg", r.file);
			if ("1".equals(r.str("type"))) {
				User u = st.users.get(r.num("ogi_id"));
				if (u == null) {
					throw new ApiError(-1, "用户不存在");
				}
				u.logo = url;
			}
			JsonObject o = new JsonObject();
			o.addProperty("userlogo", url);
			return o;
		});
	}

	/** The calling user; the session check has already tied global_userid to the device. */
	static User user(Store st, Req r) throws ApiError {
		return user(st, r.uid);
	}

	/** The user of that id, or the error the app shows. */
	static User user(Store st, long id) throws ApiError {
		User u = st.users.get(id);
		if (u == null) {
			throw new ApiError(-1, "用户不存在");
		}
		return u;
	}

	/** Compares dotted version numbers. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
