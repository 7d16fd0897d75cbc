package com.wy;

import android.app.Application;

/**
 * The library's Application type; BaseListActivity only declares a field of it.
 */
public class AppContext extends Application {
}
