package com.mobile.netcoc.mobchat;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.mobile.netcoc.mobchat.zzserver.ZZService;

import stubserver.Host;
import stubserver.OrganApi;
import stubserver.Store;
import stubserver.StubServer;

/** Shared set-up of the job tests: the server stand-in and a fresh phone for each test (a class adds its own in an override of setUp). */
public abstract class Jobs {
	public StubServer server;
	public Host host;
	/** The people of the schedule and report jobs (see {@link #staff()}). */
	public Store.User boss, worker, clerk;
	public OrganApi.Organ organ;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		host = new Host(server);
	}

	@After
	public void tearDown() {
		ZZService.serviceState = false;
		server.stop();
	}

	/** Presses a hold-to-talk button and lets go at once, on a phone with its card in; the screen then has a moment to answer. */
	protected void shortPress(View talk) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		host.run(1500);
	}

	/** Makes the server answer {@code api} half a second late, as over a slow network. */
	protected void slow(String api) {
		StubServer.Handler h = server.handler(api);
		server.on(api, r -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return h.handle(r);
		});
	}

	/** A boss and two employees of organisation 7. */
	protected void staff() {
		boss = server.store.addUser("13800000001", "pw", "老板");
		worker = server.store.addUser("13800000002", "pw", "小王");
		clerk = server.store.addUser("13800000003", "pw", "小李");
		boss.companyid = worker.companyid = clerk.companyid = 7;
	}

	/** The manager's organisation "星海公司" with its first department, as applyfororganization.php leaves it; the others join it. */
	protected void organ(Store.User... members) {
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

	/** The last push of that type queued for user {@code uid}, or null. */
	protected Store.Push lastPush(long uid, int type) {
		Store.Push last = null;
		for (Store.Push p : server.store.queue) {
			last = p.uid == uid && p.type == type ? p : last;
		}
		return last;
	}

	/** Inflates each layout; returns the ones that fail, with the first cause. */
	public static String inflate(int... layouts) {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		StringBuilder failed = new StringBuilder();
		for (int id : layouts) {
			try {
				inflater.inflate(id, null);
			} catch (RuntimeException e) {
				Throwable c = e;
				while (c.getCause() != null) {
					c = c.getCause();
				}
				failed.append(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)).append(": ").append(c).append('\n');
			}
		}
		return failed.toString();
	}
}
