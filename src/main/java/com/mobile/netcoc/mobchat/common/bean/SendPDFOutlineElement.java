package com.mobile.netcoc.mobchat.common.bean;

/**
 * One row of the organisation tree when choosing people: a department (mhasChild true) or a
 * member (mhasChild false). parent holds the id of the department row above it ("00" at the top),
 * level the depth, expanded whether its children are shown. send_type: 0 not chosen, 2 receiver,
 * 3 copy (as in SendCopyFriendList).
 */
public class SendPDFOutlineElement {
	private String id;
	private String outlineTitle;
	private boolean mhasParent;
	private boolean mhasChild;
	private String parent;
	private int level;
	private boolean expanded;
	private String organ_url; // 头像
	private String organ_phone;
	private String organ_name;
	private String organ_mood; // 职位/签名
	private String organ_uid;
	private String state; // 在线状态
	private int send_type;

	public SendPDFOutlineElement(String id, String outlineTitle,
			boolean mhasParent, boolean mhasChild, String parent, int level,
			boolean expanded, String organ_url, String organ_phone,
			String organ_name, String organ_mood, String organ_uid,
			String state, int send_type) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.mhasParent = mhasParent;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
		this.organ_url = organ_url;
		this.organ_phone = organ_phone;
		this.organ_name = organ_name;
		this.organ_mood = organ_mood;
		this.organ_uid = organ_uid;
		this.state = state;
		this.send_type = send_type;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public boolean isMhasParent() {
		return mhasParent;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public String getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getOrgan_url() {
		return organ_url;
	}

	public String getOrgan_phone() {
		return organ_phone;
	}

	public String getOrgan_name() {
		return organ_name;
	}

	public String getOrgan_mood() {
		return organ_mood;
	}

	public String getOrgan_uid() {
		return organ_uid;
	}

	public String getState() {
		return state;
	}

	public int getSend_type() {
		return send_type;
	}

	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}
}
