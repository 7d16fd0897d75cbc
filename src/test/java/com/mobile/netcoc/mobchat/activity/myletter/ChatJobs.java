package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;
import java.util.function.BooleanSupplier;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.MainTab;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.util.FileUtils;

import org.robolectric.Shadows;

import stubserver.ChatApi;
import stubserver.Store;

/** Shared set-up of the chat job tests: A (阿明) runs the app, B (小白) and C (大川) are in the server's store. */
abstract class ChatJobs extends Jobs {
	Store.User a, b, c;
	ChatApi.Room room;
	LetterManageActivity letters;

	@Override
	public void setUp() throws Exception {
		super.setUp();
		a = server.store.addUser("13800000001", "pw", "阿明");
		b = server.store.addUser("13800000002", "pw", "小白");
		c = server.store.addUser("13800000003", "pw", "大川");
	}

	/** A signs in, starts the app and opens its letters tab; waits until {@code ready}. */
	void start(BooleanSupplier ready) {
		host.signIn(a);
		host.launch();
		host.until(() -> host.current instanceof MainTab, 15000);
		Activity tabs = host.current;// its tab content (Robolectric does not run a TabActivity's embedded activities)
		letters = (LetterManageActivity) host.open(new Intent(tabs, LetterManageActivity.class));
		Shadows.shadowOf(letters).setParent(tabs);
		host.until(ready, 15000);
	}

	/** A's app has saved his friend list. */
	boolean friendsSaved() {
		return new File(FileUtils.fileRootTxt, "friend" + a.id + ".txt").exists();
	}

	String titles() {
		StringBuilder sb = new StringBuilder();
		for (MessageHome m : LetterManageActivity.messageHomeAdpate.getList()) {
			sb.append(m.getOcb_title()).append('|');
		}
		return sb.toString();
	}

	int row(String title) {
		for (int i = 0;; i++) {
			if (LetterManageActivity.messageHomeAdpate.getList().get(i).getOcb_title().equals(title)) {
				return i;
			}
		}
	}

	/** Taps the list's row of that title: the screen it opens. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T openRow(String title) {
		((ListView) letters.findViewById(R.id.recent_comm_recent_listview)).performItemClick(null, row(title), 0);
		return (T) host.run(2000);
	}

	boolean pushedTo(long uid, String content) {
		synchronized (server.store) { // the handler has queued its pushes too
			return server.store.queue.stream().anyMatch(p -> p.uid == uid && p.type == 1 && p.data.get("oci_content").getAsString().equals(content));
		}
	}
}
