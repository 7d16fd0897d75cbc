/*
 * Holds one blacklist row as parsed by NoFriendBookActivity.getData: user id, logo, name,
 * signature, mobile and logo URL, all as strings. Each field starts as an empty string, so a
 * getter returns null only if its setter was given null.
 */
package com.mobile.netcoc.mobchat.activity.more;

public class NoFriendInfo {

	String oud_userid = "";
	String oud_logo="";
	String oud_name="";
	String oud_usersign="";
	String oui_mobile="";
	String userlogo_url="";
	
	public String getoud_userid() {
		return oud_userid;
	}

	public void setoud_userid(String oud_userid) {
		this.oud_userid = oud_userid;
	}
	
	public String getoud_logo() {
		return oud_logo;
	}

	public void setoud_logo(String oud_logo) {
		this.oud_logo = oud_logo;
	}
	
	public String getoud_name() {
		return oud_name;
	}

	public void setoud_name(String oud_name) {
		this.oud_name = oud_name;
	}

	public String getoud_usersign() {
		return oud_usersign;
	}

	public void setoud_usersign(String oud_usersign) {
		this.oud_usersign = oud_usersign;
	}

	public String getoui_mobile() {
		return oui_mobile;
	}

	public void setoui_mobile(String oui_mobile) {
		this.oui_mobile = oui_mobile;
	}

	public String getuserlogo_url() {
		return userlogo_url;
	}

	public void setuserlogo_url(String userlogo_url) {
		this.userlogo_url = userlogo_url;
	}
}
