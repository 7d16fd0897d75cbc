/*
 * Account record with nine string fields left null and an int uid that starts at 0.
 */
package com.mobile.netcoc.mobchat.common.bean;

public class User {

	public int uid=0;
	public String logo;
	public String name;
	public String username;
	public String password;
	public String uid_logo;
	public String companyid;
	public String stauts;
	public String mobile;
	public String uid_creat;

}
