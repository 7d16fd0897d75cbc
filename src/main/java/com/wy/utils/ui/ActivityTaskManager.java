package com.wy.utils.ui;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared registry of the running activities, each under a key (in BaseListActivity, its simple
 * class name and identity hash, one per instance). Putting a second activity under the same key
 * replaces the first.
 */
public class ActivityTaskManager {

	private static ActivityTaskManager instance;
	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	private ActivityTaskManager() {
	}

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	public synchronized void putActivity(String key, Activity activity) {
		activities.put(key, activity);
	}

	public synchronized void removeActivity(String key) {
		activities.remove(key);
	}
}
