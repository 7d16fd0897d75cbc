package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.mobile.netcoc.mobchat.zzserver.ZZService;

import stubserver.Host;
import stubserver.OrganApi;
import stubserver.Store;
import stubserver.StubServer;

/** Shared set-up of the organisation job tests (jobs 52–58): a server, the phone, a manager with his organisation and two people. */
public abstract class OrganJobsBase {
	StubServer server;
	Host host;
	Store.User boss, zhang, li;
	OrganApi.Organ organ;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		host = new Host(server);
		boss = server.store.addUser("13800000001", "123456", "王总");
		zhang = server.store.addUser("13800000002", "123456", "张三");
		li = server.store.addUser("13800000003", "123456", "李四");
		MoreContants.ACTIVITY_STATE = "";
		MoreContants.isGroupMananger = 0;
	}

	@After
	public void tearDown() {
		ZZService.serviceState = false;
		server.stop();
	}

	/** The manager's organisation "星海公司" with its first department, as applyfororganization.php leaves it; the others join it. */
	void organ(Store.User... members) {
		organ = new OrganApi.Organ();
		organ.id = server.store.nextId();
		organ.name = "星海公司";
		organ.manager = organ.head = boss.id;
		OrganApi.Dept d = new OrganApi.Dept();
		d.id = server.store.nextId();
		d.name = "默认部门";
		d.head = boss.id;
		d.members.put(boss.id, "管理员");
		organ.depts.add(d);
		server.organs.organs.put(organ.id, organ);
		boss.companyid = organ.id;
		boss.stauts = "8";
		for (Store.User u : members) {
			d.members.put(u.id, "");
			u.companyid = organ.id;
		}
	}

	/** Signs in as u and sets what the schedule tab sets at start (manager = companyid > 0 with stauts > 6). */
	void as(Store.User u) {
		host.signIn(u);
		MoreContants.isGroupMananger = (int) u.companyid;
	}

	Activity open(Class<? extends Activity> c) {
		return host.open(new Intent(RuntimeEnvironment.getApplication(), c));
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

	Store.Push lastPush(Store.User u, int type) {
		Store.Push last = null;
		for (Store.Push p : server.store.queue) {
			if (p.uid == u.id && p.type == type) {
				last = p;
			}
		}
		return last;
	}
}
