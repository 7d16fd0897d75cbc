/*
 * Binds the generic ZZDB accessor to table T_GROUPS keyed by ogi_id, adding no methods of its own.
 */
package com.mobile.netcoc.mobchat.zzdb;

import com.mobile.netcoc.mobchat.zzobj.ZZGroupsObj;

public class ZZDBGroups extends ZZDB<ZZGroupsObj> {
	public static final String TAG = ZZDBGroups.class.getSimpleName();

	public ZZDBGroups() {
		super("T_GROUPS", "ogi_id", ZZGroupsObj.class);
	}

}
