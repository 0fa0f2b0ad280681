// Stand-in for the push SDK's client-report entry point (clientreport.ClientReportClient), which
// is not served: hands reports to the installed processors while the config allows it.
package clientreport;

import android.content.Context;

import com.xiaomi.push.EventReportProcessor;
import com.xiaomi.push.PerfReportProcessor;

import reportdata.EventClientReport;
import reportdata.LayerConfig;
import reportdata.PerfClientReport;

public final class ClientReportClient {
    static LayerConfig config;
    static EventReportProcessor eventProcessor;
    static PerfReportProcessor perfProcessor;

    public static synchronized void init(Context context, LayerConfig c, EventReportProcessor e, PerfReportProcessor p) {
        config = c;
        eventProcessor = e;
        perfProcessor = p;
    }

    public static synchronized void updateConfig(Context context, LayerConfig c) {
        config = c;
    }

    public static synchronized void reportEvent(Context context, EventClientReport report) {
        if (config != null && config.eventUploadSwitchOpen && eventProcessor != null) eventProcessor.add(report);
    }

    public static synchronized void reportPerf(Context context, PerfClientReport report) {
        if (config != null && config.perfUploadSwitchOpen && perfProcessor != null) perfProcessor.add(report);
    }
}
