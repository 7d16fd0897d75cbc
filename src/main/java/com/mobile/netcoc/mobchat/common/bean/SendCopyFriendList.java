/*
 * Serializable entry extending ImageData, with five string fields left null and send_type
 * defaulting to 0.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

import java.io.Serializable;

public class SendCopyFriendList extends ImageData implements Serializable {
	/**
	 * A fixed serialVersionUID keeps saved instances readable while the class stays compatible.
	 */
	private static final long serialVersionUID = 6888823866998201611L;
	public String oud_userid;
	public String userlogo_url;
	public String oud_name;
	public String oud_postion;
	public String oui_mobile;
	public int send_type = 0;
}
