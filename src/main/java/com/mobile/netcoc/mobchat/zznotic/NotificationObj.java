package com.mobile.netcoc.mobchat.zznotic;

/**
 * One notification: id (same id = same notification), title and content.
 */
public class NotificationObj {

	private int id;
	private String title;
	private String content;

	public NotificationObj(int id, String title, String content) {
		this.id = id;
		this.title = title;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
