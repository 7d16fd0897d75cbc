/*
 * Comparator over message home entries keyed on getOcb_time. Long.compare avoids the overflow that
 * subtracting two large times could cause.
 */
package com.mobile.netcoc.mobchat.zzother;

import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;

import java.util.Comparator;

public class ComparatorMessageHome implements Comparator<MessageHome> {
	@Override
	public int compare(MessageHome lhs, MessageHome rhs) {
		// Newest first.
		return Long.compare(rhs.getOcb_time(), lhs.getOcb_time());
	}
}
