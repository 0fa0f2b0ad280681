/*
 * Forwards error, info, s and warning logs to the wrapped ILog; d has an empty body, so debug
 * messages never reach the delegate.
 */
package com.amap.location.sdk.proxy;

import com.amap.location.support.log.ILog;

public class LogDelegate implements ILog {

    private final ILog delegate;

    public LogDelegate(ILog base) {
        this.delegate = base;
    }

    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void e(String tag, String msg) {
        delegate.e(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        delegate.i(tag, msg);
    }

    @Override
    public void s(String tag, String event, String content) {
        delegate.s(tag, event, content);
    }

    @Override
    public void w(String tag, String msg) {
        delegate.w(tag, msg);
    }
}
