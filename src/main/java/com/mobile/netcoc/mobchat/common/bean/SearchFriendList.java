/*
 * Search result entry extending ImageData; its four string fields start null and firend starts at
 * 0.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

public class SearchFriendList extends ImageData {
	public String oui_id;
	public String userlogo_url;
	public String oud_name;
	public String oui_mobile;
	public int firend = 0;
}
