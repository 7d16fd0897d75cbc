package com.mobile.netcoc.mobchat.activity.user;

/**
 * Third level of the area tree: id, name (code) and the parent's name.
 */
public class AppInfo3 {

	private String id;
	private String code;
	private String parentCode;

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
}
