package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

/**
 * 加载的图片信息
 */
public class MessageImageList extends ImageData implements Comparable {
	public String id;
	public String ownid;
	public String type;
	public String code;
	public String oci_id; // 聊天内容ID
	public String oci_baseid; // 基础模型ID
	public String oci_localid; // 本地发送人数据存储
	public String oci_uid; // 用户ID
	public String oci_usertype; // 用户类型
	public String oci_ip; // 传送者IP
	public String oci_companyid; // 分公司ID
	public String oci_time; // 发送时间
	public String oci_content; // 发送内容
	public String oci_attachtype; // 附件类型
	public String oci_attachid; // 附件ID
	public String ifnew; // 是否为最新聊天内容
	public String localtype; // 是何种聊天类型的图片 1为私聊 2为群聊
	public String ocu_chatid; // 聊天的ID(可能为群ID 或私聊ID)
	/**
	 * Uses the same 1 and 2 codes as localtype.
	 */
	public String ocu_chattype; // 聊天的类型(1为私聊 2为群聊)
	public String ocu_ifshow; // 是否屏蔽(0为不屏蔽 1为屏蔽)
	public String ocu_iftop; // 是否置顶(0为存在且不置顶 1为置顶 2为不存在并把值置为0)
	public String ocb_chattype; // 群聊的类型
	public String oud_name; // 发送者名称
	public String oud_userid; // 发送者id
	public String oud_logo;
	public String url; // 图片地址

	@Override
	public int compareTo(Object another) {
		// Every instance compares equal, so a stable sort such as Collections.sort leaves the list
		// in its input order.
		return 0;
	}

}
