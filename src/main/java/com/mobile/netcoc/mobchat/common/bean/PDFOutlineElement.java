package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

/**
 * One row of the organisation tree: a department (mhasChild true, with its ocfd/ocfa fields) or a
 * member (mhasChild false, with the organ_* fields). parent holds the id of the department row
 * above it ("00" at the top), level the depth, expanded whether its children are shown, isselect
 * "yes"/"no" whether the member is picked. The picture URL for the pickers is ImageData's imgURL.
 */
public class PDFOutlineElement extends ImageData {
	private String id;
	private String outlineTitle;
	private String organ_ocfd_id; // 部门id
	private String organ_ocfd_pid; // 上级部门id
	private String organ_ocfa_name; // 负责人
	private String organ_ocfd_piname; // 上级部门名称
	private String organ_ocfa_userid; // 负责人id
	private boolean isChild;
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
	private String isselect;

	public PDFOutlineElement() {
	}

	public PDFOutlineElement(String id, String outlineTitle,
			String organ_ocfd_id, String organ_ocfd_pid,
			String organ_ocfa_name, String organ_ocfd_piname,
			String organ_ocfa_userid, boolean isChild, boolean mhasParent,
			boolean mhasChild, String parent, int level, boolean expanded,
			String organ_url, String organ_phone, String organ_name,
			String organ_mood, String organ_uid, String state, String isselect) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.organ_ocfd_id = organ_ocfd_id;
		this.organ_ocfd_pid = organ_ocfd_pid;
		this.organ_ocfa_name = organ_ocfa_name;
		this.organ_ocfd_piname = organ_ocfd_piname;
		this.organ_ocfa_userid = organ_ocfa_userid;
		this.isChild = isChild;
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
		this.isselect = isselect;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public String getOrgan_ocfd_id() {
		return organ_ocfd_id;
	}

	public String getOrgan_ocfd_pid() {
		return organ_ocfd_pid;
	}

	public String getOrgan_ocfa_name() {
		return organ_ocfa_name;
	}

	public String getOrgan_ocfd_piname() {
		return organ_ocfd_piname;
	}

	public String getOrgan_ocfa_userid() {
		return organ_ocfa_userid;
	}

	public boolean getIsChild() {
		return isChild;
	}

	public boolean getMhasParent() {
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

	public void setOrgan_url(String organ_url) {
		this.organ_url = organ_url;
	}

	public String getOrgan_phone() {
		return organ_phone;
	}

	public String getOrgan_name() {
		return organ_name;
	}

	public void setOrgan_name(String organ_name) {
		this.organ_name = organ_name;
	}

	public String getOrgan_mood() {
		return organ_mood;
	}

	public void setOrgan_mood(String organ_mood) {
		this.organ_mood = organ_mood;
	}

	public String getOrgan_uid() {
		return organ_uid;
	}

	public void setOrgan_uid(String organ_uid) {
		this.organ_uid = organ_uid;
	}

	public String getState() {
		return state;
	}

	/**
	 * Both spellings are called (getIsselect by the group screens, getisselect by the pickers).
	 */
	public String getIsselect() {
		return isselect;
	}

	public String getisselect() {
		return isselect;
	}

	public void setisselect(String isselect) {
		this.isselect = isselect;
	}
}
