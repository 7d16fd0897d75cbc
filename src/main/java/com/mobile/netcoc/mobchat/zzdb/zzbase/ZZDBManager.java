/*
 * Runs a message loop on whichever thread executes run(), giving a handler that queues database
 * work onto that thread. post and getHandler work only after run has prepared the Looper and
 * created the handler, and close quits that loop.
 */
package com.mobile.netcoc.mobchat.zzdb.zzbase;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 类说明:数据库处理管理类，在独立的 Looper 线程中执行提交的数据库操作
 *
 */
public class ZZDBManager implements Runnable {
    private static ZZDBManager instance;

    private DBHandler handler;

    public static ZZDBManager instance() {
        if (instance == null)
            instance = new ZZDBManager();
        return instance;
    }

    public DBHandler getHandler() {
        return handler;
    }

    private static class DBHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

            }
        }

    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DBHandler();
        Looper.loop();
    }

    public void close() {
        if (handler != null)
            handler.getLooper().quit();
    }

    /**
     * Throws if called before run has created the handler.
     */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
