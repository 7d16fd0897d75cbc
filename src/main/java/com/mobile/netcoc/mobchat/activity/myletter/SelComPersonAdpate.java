package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;

import com.mobile.netcoc.mobchat.common.bean.PDFOutlineElement;

import java.util.List;

/**
 * 选择聊天对象：最近联系人（人员行，同组织结构的人员行），选择标记的 tag 前缀为 "addListener3"。
 */
public class SelComPersonAdpate extends SelComOrganAdpate {

	public SelComPersonAdpate(Activity activity, List<PDFOutlineElement> list) {
		super(activity, list);
		tagName = "addListener3";
	}

}
