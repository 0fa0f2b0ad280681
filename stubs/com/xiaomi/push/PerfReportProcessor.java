// Stand-in for the push SDK's perf report processor (com.xiaomi.push.PerfReportProcessor), which is
// not served: keeps the reports until they are taken for upload.
package com.xiaomi.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import reportdata.PerfClientReport;

public class PerfReportProcessor {
    public final Context context;
    private final List<PerfClientReport> pending = new ArrayList<>();

    public PerfReportProcessor(Context context) {
        this.context = context;
    }

    public synchronized void add(PerfClientReport report) {
        pending.add(report);
    }

    public synchronized List<PerfClientReport> takeAll() {
        List<PerfClientReport> out = new ArrayList<>(pending);
        pending.clear();
        return out;
    }
}
