/*
 * Carries an id, a user id and two URL strings on top of the ImageData members.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

public class AdderList extends ImageData implements Comparable<Object> {
	public String id;
	public String userid;
	public String sd_url;
	public String url;

	@Override
	public int compareTo(Object another) {
		// Any two instances compare equal, so a stable sort such as Collections.sort leaves their
		// order unchanged.
		return 0;
	}

}
