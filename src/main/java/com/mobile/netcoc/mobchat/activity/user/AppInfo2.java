package com.mobile.netcoc.mobchat.activity.user;

import java.util.List;

/**
 * Second level of the area or trade tree: id, name (code), the parent's name and its children
 * (null when it has none).
 */
public class AppInfo2 {

	private String id;
	private String code;
	private String parentCode;
	private List<AppInfo3> list;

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

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public List<AppInfo3> getList() {
		return list;
	}

	public void setList(List<AppInfo3> list) {
		this.list = list;
	}
}
