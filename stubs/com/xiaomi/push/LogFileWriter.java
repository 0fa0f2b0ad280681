// Stand-in for the push SDK's file logger, which is not served (named by its use in
// push.PushSessionManager, where an obfuscated name stood): appends lines to files/XMPushLog.txt.
package com.xiaomi.push;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import app.logging.Logger;

public class LogFileWriter implements Logger {
    private static LogFileWriter instance;
    public final File file;
    private String tag = "XMPush";

    LogFileWriter(File file) {
        this.file = file;
    }

    public static synchronized LogFileWriter getInstance(Context context) {
        if (instance == null) instance = new LogFileWriter(new File(context.getFilesDir(), "XMPushLog.txt"));
        return instance;
    }

    private synchronized void append(String line, Throwable t) {
        try (PrintWriter w = new PrintWriter(new FileWriter(file, true))) {
            w.println(System.currentTimeMillis() + " " + tag + " " + line);
            if (t != null) t.printStackTrace(w);
        } catch (IOException ignored) {
        }
    }

    @Override
    public void error(String message, Throwable throwable) {
        append(message, throwable);
    }

    @Override
    public void log(String message) {
        append(message, null);
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }
}
