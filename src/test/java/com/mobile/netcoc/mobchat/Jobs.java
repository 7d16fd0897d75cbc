package com.mobile.netcoc.mobchat;

import android.view.LayoutInflater;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.mobile.netcoc.mobchat.zzserver.ZZService;

import stubserver.Host;
import stubserver.Store;
import stubserver.StubServer;

/** Shared set-up of the job tests: the server stand-in and a fresh phone for each test; what several tests look up. */
public abstract class Jobs {
	protected StubServer server;
	protected Host host;

	@Before
	public void start() throws Exception {
		server = StubServer.start(0);
		host = new Host(server);
	}

	@After
	public void stop() {
		ZZService.serviceState = false;
		server.stop();
	}

	/** The last push of that type queued for user {@code uid}, or null. */
	public static Store.Push lastPush(StubServer s, long uid, int type) {
		Store.Push last = null;
		for (Store.Push p : s.store.queue) {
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
