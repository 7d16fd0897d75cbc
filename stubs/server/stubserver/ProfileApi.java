package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer.ApiError;
import stubserver.Store.User;

/** The server stand-in's profile, settings and feedback: state in memory, answers computed from it. */
public class ProfileApi {
	final StubServer s;
	final Store st;
	/** Feedback received, oldest first: {user id, text}. */
	public final List<String[]> feedback = new ArrayList<String[]>();
	/** The area list the app ships (src/main/assets/area.txt): the server names areas by the same ids. */
	private JsonArray areas;

	ProfileApi(StubServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
		s.on("/home_user/userinfo.php", r -> {
			User u = st.users.get(r.num("oui_id"));
			if (u == null) {
				throw new ApiError(-1, "用户不存在");
			}
			return profile(u);
		});
		s.on("/home_user/AddDataInfo.php", r -> {
			User u = AccountApi.user(st, r);
			String p = r.str("parameter").trim();
			switch (r.str("type")) {
			case "1":
				if (p.isEmpty()) {
					throw new ApiError(-1, "名字不能为空");
				}
				u.name = p;
				break;
			case "2":
				u.sign = r.str("parameter");
				break;
			case "3":
				String name = areaName(p);
				if (name == null) {
					throw new ApiError(-1, "地区不存在");
				}
				u.areaid = p;
				u.areastr = name;
				break;
			case "4":
				if (!p.matches("[012]")) {
					throw new ApiError(-1, "性别不正确");
				}
				u.gender = p;
				break;
			case "5":
				if (!u.password.equals(r.str("past"))) {
					throw new ApiError(-1, "原密码不正确");
				}
				if (r.str("passwordone").length() < 6) {
					throw new ApiError(-2, "新密码长度在6-15位");
				}
				u.password = r.str("passwordone");
				break;
			default:
				throw new ApiError(-1, "类型不正确");
			}
			return new JsonObject();
		});
		s.on("/home_user/responed.php", r -> {
			if (r.str("osr_content").trim().isEmpty()) {
				throw new ApiError(-1, "反馈内容不能为空");
			}
			feedback.add(new String[] { String.valueOf(r.uid), r.str("osr_content") });
			return new JsonObject();
		});
	}

	/** The user's own profile as userinfo.php gives it: gender as display text, the organisation's name, department and position. */
	JsonObject profile(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("oui_id", String.valueOf(u.id));
		o.addProperty("oud_name", u.name);
		o.addProperty("oud_logo", u.logo);
		o.addProperty("oud_gender", "1".equals(u.gender) ? "男" : "2".equals(u.gender) ? "女" : "");
		o.addProperty("oud_usersign", u.sign);
		o.addProperty("oud_areastr", u.areastr);
		o.addProperty("oud_areaid", u.areaid);
		String company = "", address = "", depart = "", position = "";
		OrganApi.Organ organ = s.organs.organs.get(u.companyid);
		if (organ != null) {
			company = organ.name;
			address = organ.address;
			OrganApi.Dept d = OrganApi.deptOf(organ, u.id);
			if (d != null) {
				depart = d.name;
				position = d.members.get(u.id);
			}
		}
		o.addProperty("oud_departid", depart);
		o.addProperty("oud_positionid", position);
		o.addProperty("oci_code", company);
		o.addProperty("ocd_address", address);
		o.addProperty("oa_company", organ != null ? u.companyid : 0);
		return o;
	}

	/** "广州-天河区" for the id of 天河区 (the app's own "parent-name" form); null for an unknown id. */
	String areaName(String id) {
		if (areas == null) {
			try {
				String text = new String(Files.readAllBytes(Paths.get("src/main/assets/area.txt")), StandardCharsets.UTF_8);
				areas = JsonParser.parseString(text).getAsJsonArray().get(1).getAsJsonArray();
			} catch (IOException e) {
				areas = new JsonArray();
			}
		}
		return find(areas, "", id);
	}

	private static String find(JsonArray list, String parent, String id) {
		for (JsonElement e : list) {
			JsonObject a = e.getAsJsonObject();
			String code = a.get("code").getAsString();
			if (a.get("id").getAsString().equals(id)) {
				return parent.isEmpty() ? code : parent + "-" + code;
			}
			if (a.has("desc") && a.get("desc").isJsonArray()) {
				String n = find(a.get("desc").getAsJsonArray(), code, id);
				if (n != null) {
					return n;
				}
			}
		}
		return null;
	}
}
