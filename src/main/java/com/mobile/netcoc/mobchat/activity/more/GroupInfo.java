/*
 * Plain holder for organization-level company info: every field is a string that defaults to ""
 * and is reached through lowercase getters and setters, or directly from the same package.
 */
package com.mobile.netcoc.mobchat.activity.more;

/**
 *
 * 组织结构管理 公司信息
 */
public class GroupInfo {
	/**
	 * No setter checks its argument, so a null passed in replaces the "" default.
	 */
	String oci_id = "";

	/**
	 * 组织架构代号
	 */
	String oci_code = "";
	/**
	 * 组织架构英文代号
	 */
	String oci_lowcode = "";
	/**
	 * 根
	 */
	String repat = "";
	/**
	 * logo_url
	 */
	String userlogo_url = "";

	public String getoci_id() {
		return oci_id;
	}


	public void setoci_id(String oci_id) {
		this.oci_id = oci_id;
	}

	public String getoci_code() {
		return oci_code;
	}

	public void setoci_code(String oci_code) {
		this.oci_code = oci_code;
	}


	public String getoci_lowcode() {
		return oci_lowcode;
	}

	public void setoci_lowcode(String oci_lowcode) {
		this.oci_lowcode = oci_lowcode;
	}

	public String getrepat() {
		return repat;
	}

	public void setrepat(String repat) {
		this.repat = repat;
	}


	public String getuserlogo_url() {
		return userlogo_url;
	}

	public void setuserlogo_url(String userlogo_url) {
		this.userlogo_url = userlogo_url;
	}

}
