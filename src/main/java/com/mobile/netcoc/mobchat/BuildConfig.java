package com.mobile.netcoc.mobchat;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
