package com.mobile.netcoc.mobchat.zzother;

import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;

import java.util.Comparator;

public class ComparatorMessageHome implements Comparator<MessageHome> {
	@Override
	public int compare(MessageHome lhs, MessageHome rhs) {
		// Returns -1 when lhs time is at least rhs time, otherwise 0, never positive.
		return (lhs.getOcb_time() >= rhs.getOcb_time() ? -1 : 0);
	}
}
