// Stand-in for the push SDK's two-way logger, which is not served (named by its use in
// push.PushSessionManager, where an obfuscated name stood): forwards to each non-null logger.
package com.xiaomi.push;

import app.logging.Logger;

public class CombinedLogger implements Logger {
    private final Logger first;
    private final Logger second;

    public CombinedLogger(Logger first, Logger second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (first != null) first.error(message, throwable);
        if (second != null) second.error(message, throwable);
    }

    @Override
    public void log(String message) {
        if (first != null) first.log(message);
        if (second != null) second.log(message);
    }

    @Override
    public void setTag(String tag) {
        if (first != null) first.setTag(tag);
        if (second != null) second.setTag(tag);
    }
}
