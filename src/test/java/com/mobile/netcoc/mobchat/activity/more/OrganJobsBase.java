package com.mobile.netcoc.mobchat.activity.more;

import android.view.View;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.Jobs;

import stubserver.OrganApi;
import stubserver.Store;

/** Shared set-up of the organisation job tests: a server, the phone, a manager with his organisation and two people. */
public abstract class OrganJobsBase extends Jobs {
	Store.User zhang, li;

	@Override
	public void setUp() throws Exception {
		super.setUp();
		boss = server.store.addUser("13800000001", "123456", "王总");
		zhang = server.store.addUser("13800000002", "123456", "张三");
		li = server.store.addUser("13800000003", "123456", "李四");
	}

	/** Signs in as u and sets what the schedule tab sets at start (manager = companyid > 0 with stauts > 6). */
	void as(Store.User u) {
		host.signIn(u);
		MoreContants.isGroupMananger = (int) u.companyid;
	}

	/** Clicks view {@code id} in the row {@code pos} of the list, as the user taps a button in that row. */
	static void clickInRow(ListView list, int pos, int id) {
		View row = list.getAdapter().getView(pos, null, list);
		row.findViewById(id).performClick();
	}

	/** A pending join (1) or leave (3) request from u to the organisation, as souadd.php stores it. */
	void pending(int type, Store.User u) {
		OrganApi.Quest q = new OrganApi.Quest();
		q.id = server.store.nextId();
		q.type = type;
		q.from = u.id;
		q.company = organ.id;
		q.time = System.currentTimeMillis() / 1000;
		server.organs.quests.add(q);
	}

	/** The organisation request of that type from u, or null. */
	OrganApi.Quest quest(int type, Store.User u) {
		for (OrganApi.Quest q : server.organs.quests) {
			if (q.type == type && q.from == u.id) {
				return q;
			}
		}
		return null;
	}
}
