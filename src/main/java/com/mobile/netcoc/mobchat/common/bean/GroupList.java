/*
 * Group entry holding its code, id, member count, a further id and an avatar URL.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

public class GroupList extends ImageData {
	public String ogi_code; // 群号码
	public String ogi_id; // 群ID
	public int usercount; // 群中人的数量
	public String ocb_id; // 群名称
	public String userlogo_url;// 头像
}
