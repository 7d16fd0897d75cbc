package com.mobile.netcoc.mobchat.common.bean;

/**
 * 笔记信息
 */
public class NoteInfo {

	/**
	 * All three values are strings, so type is compared as text, for example "2".
	 */
	public String sourceid; // 转发信息的标识
	public String type; // 信息类型（0为笔记，2为私聊，3为群聊）
	public String chatid; // 私聊或者群聊时的id

}
