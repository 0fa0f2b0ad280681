// Stand-in for the push SDK's report helper (com.xiaomi.push.service.ReportDataHelper), which is
// not served.
package com.xiaomi.push.service;

import android.text.TextUtils;

import com.xiaomi.push.PushNotification;

import java.util.concurrent.atomic.AtomicLong;

public final class ReportDataHelper {
    private static final AtomicLong counter = new AtomicLong();

    /** A process-unique id from the clock and a counter. */
    public static String generateId() {
        return Long.toString(System.currentTimeMillis(), 36) + "-" + counter.incrementAndGet();
    }

    /** True for a missing report, or one without id, package or content. */
    public static boolean isInvalid(PushNotification data, boolean needTarget) {
        return data == null || TextUtils.isEmpty(data.getId()) || TextUtils.isEmpty(data.getPackageName())
                || TextUtils.isEmpty(data.getContent()) || (needTarget && TextUtils.isEmpty(data.getTargetPackage()));
    }
}
