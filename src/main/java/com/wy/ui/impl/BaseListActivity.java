/*
 * Base for list screens: each instance locks portrait orientation and registers with
 * ActivityTaskManager under its own key on creation, then removes that key on destruction.
 */
package com.wy.ui.impl;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.wy.AppContext;
import com.wy.utils.ui.ActivityTaskManager;

public abstract class BaseListActivity extends ListActivity {
  /**
   * The simple class name, shared by every instance of one subclass.
   */
  protected final String LOG_TAG = getClass().getSimpleName();
  /**
   * Adding the identity hash to the class name lets two live instances of one subclass normally
   * map to separate manager entries.
   */
  private final String taskKey = LOG_TAG + "@" + System.identityHashCode(this);
  protected AppContext appContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    ActivityTaskManager.getInstance()
        .putActivity(taskKey, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    ActivityTaskManager.getInstance()
        .removeActivity(taskKey);
  }
}
