/*
 * Orders files by last-modified time, oldest first, by comparing the two timestamps and returning
 * 1, 0 or -1.
 */
package com.mobile.netcoc.mobchat.common.widget;

import java.io.File;
import java.util.Comparator;

class FileLastModifSort implements Comparator<File> {
    public int compare(File arg0, File arg1) {
        return arg0.lastModified() > arg1.lastModified() ? 1 : (arg0
                .lastModified() == arg1.lastModified() ? 0 : -1);
    }
}
