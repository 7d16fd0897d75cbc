package com.mobile.netcoc.mobchat.activity.user;

import java.util.List;

/**
 * Top level of the area or trade tree: id, name (code) and its children.
 */
public class AppInfo {

	private String id;
	private String code;
	private List<AppInfo2> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<AppInfo2> getList() {
		return list;
	}

	public void setList(List<AppInfo2> list) {
		this.list = list;
	}
}
