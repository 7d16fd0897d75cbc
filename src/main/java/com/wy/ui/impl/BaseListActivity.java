package com.wy.ui.impl;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.wy.AppContext;
import com.wy.utils.ui.ActivityTaskManager;

public abstract class BaseListActivity extends ListActivity {
  /**
   * The simple class name, so every instance of one subclass shares this key in
   * ActivityTaskManager.
   */
  protected final String LOG_TAG = getClass().getSimpleName();
  protected AppContext appContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    ActivityTaskManager.getInstance()
        .putActivity(LOG_TAG, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Uses the same key that onCreate passed to putActivity.
    ActivityTaskManager.getInstance()
        .removeActivity(LOG_TAG);
  }
}
