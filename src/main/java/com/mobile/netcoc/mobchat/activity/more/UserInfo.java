/*
 * Plain data holder for one user's profile, with each field a String that has a matching getter
 * and setter and no logic in between.
 */
package com.mobile.netcoc.mobchat.activity.more;

/**
 * 本实体类为用户个人信息的实体类 本类为获取用户个人信息 更新用户个人信息
 */
public class UserInfo {
	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * stores something else.
	 */
	String oui_id = "";
	String oud_name = ""; // 员工名称
	String oud_logo = ""; // 员工头像
	/**
	 * The note lists numeric codes, but the gender edit screen reads and writes the characters 男
	 * and 女 directly in this field.
	 */
	String oud_gender = ""; // 性别 1：男，2：女
	String oud_usersign = ""; // 个性签名或者自身介绍
	String oud_areaid = ""; // 员工所在地区
	String oud_departid = ""; // 员工所在部门
	String oud_positionid = ""; // 员工所在职位
	String oci_code = "";
	String oci_id = "";
	String ocd_address = ""; // 地址
	/**
	 * Set separately from oud_areaid; nothing here keeps the two consistent.
	 */
	String oud_areastr = ""; // 员工所在地区string

	public String getoud_areastr() {
		return oud_areastr;
	}

	public void setoud_areastr(String oud_areastr) {
		this.oud_areastr = oud_areastr;
	}

	public String getoui_id() {

		return oui_id;
	}

	public void setoui_id(String oui_id) {
		this.oui_id = oui_id;
	}

	public String getoud_name() {

		return oud_name;
	}

	public void setoud_name(String oud_name) {
		this.oud_name = oud_name;
	}

	public String getoud_logo() {

		return oud_logo;
	}

	public void setoud_logo(String oud_logo) {
		this.oud_logo = oud_logo;
	}

	public String getoud_gender() {

		return oud_gender;
	}

	public void setoud_gender(String oud_gender) {
		this.oud_gender = oud_gender;
	}

	public String getoud_usersign() {

		return oud_usersign;
	}

	public void setoud_usersign(String oud_usersign) {
		this.oud_usersign = oud_usersign;
	}

	public String getoud_areaid() {

		return oud_areaid;
	}

	public void setoud_areaid(String oud_areaid) {
		this.oud_areaid = oud_areaid;
	}

	public String getoud_departid() {

		return oud_departid;
	}

	public void setoud_departid(String oud_departid) {
		this.oud_departid = oud_departid;
	}

	public String getoud_positionid() {

		return oud_positionid;
	}

	public void setoud_positionid(String oud_positionid) {
		this.oud_positionid = oud_positionid;
	}

	public String getoci_code() {

		return oci_code;
	}

	public void setoci_code(String oci_code) {
		this.oci_code = oci_code;
	}

	public String getoci_id() {

		return oci_id;
	}

	public void setoci_id(String oci_id) {
		this.oci_id = oci_id;
	}

	public String getocd_address() {

		return ocd_address;
	}

	public void setocd_address(String ocd_address) {
		this.ocd_address = ocd_address;
	}

}
