/*
 * Reports a file's size in bytes from Os.stat, returning 0 when the path does not exist or the
 * stat call throws, with the error logged.
 */
package com.xiaomi.push;

import android.system.Os;

import java.io.File;

import app.logging.LogUtil;

public class FileUtils2 {
    public static long getFileSize(String path) {
        long size = 0;
        try {
            File file = new File(path);
            if (file.exists()) {
                size = Os.stat(path).st_size;
            }
        } catch (Exception e) {
            LogUtil.errorThrowable(e);
        }
        return size;
    }
}
