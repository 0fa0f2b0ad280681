// Stand-in for the push SDK's event report processor (com.xiaomi.push.EventReportProcessor), which is
// not served: keeps the reports until they are taken for upload.
package com.xiaomi.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import reportdata.EventClientReport;

public class EventReportProcessor {
    public final Context context;
    private final List<EventClientReport> pending = new ArrayList<>();

    public EventReportProcessor(Context context) {
        this.context = context;
    }

    public synchronized void add(EventClientReport report) {
        pending.add(report);
    }

    public synchronized List<EventClientReport> takeAll() {
        List<EventClientReport> out = new ArrayList<>(pending);
        pending.clear();
        return out;
    }
}
