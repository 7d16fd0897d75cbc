/*
 * Wraps a list of MainMessageQueue entries taken from one JSON reply. The class is Serializable,
 * so the whole list can be passed as a single object.
 */
package com.mobile.netcoc.mobchat.common.bean.messagecontent;

import com.google.gson.annotations.SerializedName;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

import java.io.Serializable;
import java.util.List;

public class MainMessageQueues extends JsonDataParse<MainMessageQueues> implements Serializable  {

	private static final long serialVersionUID = 1L;
	/**
	 * Gson fills this list from the JSON array under "info". A missing key leaves it null.
	 */
	@SerializedName("info")
	private List<MainMessageQueue> mmqList;

	public List<MainMessageQueue> getMmqList() {
		return mmqList;
	}

	public void setMmqList(List<MainMessageQueue> mmqList) {
		this.mmqList = mmqList;
	}

}
