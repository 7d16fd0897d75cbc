package com.mobile.netcoc.mobchat.common.bean.messagecontent;

import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

import java.io.Serializable;

/**
 * One entry of the "info" list that MainMessageQueues holds. No field of it is read anywhere.
 */
public class MainMessageQueue extends JsonDataParse<MainMessageQueue> implements Serializable {

	private static final long serialVersionUID = 1L;
}
