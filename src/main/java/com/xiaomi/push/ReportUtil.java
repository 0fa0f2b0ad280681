/*
 * Static helpers for push-SDK client reporting. They build performance and event records with
 * fixed production and report-type values, and turn message types and enum constants into numeric
 * or string event codes. They also read upload switches and frequencies from online config into a
 * LayerConfig. PushNotification reports are sent directly through the service sender when running
 * inside com.xiaomi.xmsf; otherwise they go through a Sender callback that must be registered with
 * setSender first. sendConfig initialises ClientReportClient with event and performance
 * processors, and uploadConfig pushes a freshly read config to it.
 */
package com.xiaomi.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import clientreport.ClientReportClient;

import app.logging.LogUtil;

import reportdata.EventClientReport;
import reportdata.LayerConfig;
import reportdata.PerfClientReport;

public class ReportUtil {

    /**
     * Filled lazily by getEnum, keyed by each ActionType value in lower case.
     */
    public static Map<String, ActionType> enumMap;

    /**
     * Used by sendReport outside xmsf; while it is null such reports are discarded.
     */
    public static Sender sender;

    public static void setSender(Sender sender) {
        ReportUtil.sender = sender;
    }

    /**
     * 提供上报数据的回调方法
     */
    public static interface Sender {
        void send(Context context, PushNotification data);
    }

    public static PerfClientReport newBaseEvent() {
        PerfClientReport event = new PerfClientReport();
        event.production = 1000;
        event.reportType = 1000;
        event.clientInterfaceId = "P100000";
        return event;
    }

    /**
     * EventReporter.reportTimed passes an event id, a timestamp and a duration here, stored as
     * code, perfCounts and perfLatencies.
     */
    public static PerfClientReport newEventWithTimes(Context context, int eventType, long serverTime, long endTime) {
        PerfClientReport event = newBaseEvent();
        event.code = eventType;
        event.perfCounts = serverTime;
        event.perfLatencies = endTime;
        return event;
    }

    /**
     * Event records use report type 1001 and carry the given string as interface id.
     */
    public static EventClientReport newAppEvent(String pkgName) {
        EventClientReport event = new EventClientReport();
        event.production = 1000;
        event.reportType = 1001;
        event.clientInterfaceId = pkgName;
        return event;
    }

    /**
     * EventReporter passes its event key as pkgName, so the key ends up in clientInterfaceId.
     */
    public static EventClientReport newEvent(Context context, String pkgName, String eventId, int eventType, long eventTime, String details) {
        EventClientReport event = newAppEvent(pkgName);
        event.eventId = eventId;
        event.eventType = eventType;
        event.eventTime = eventTime;
        event.eventContent = details;
        return event;
    }

    /**
     * Offsets positive message types by 1000, so 3 gives 1003; zero or negative gives -1.
     */
    public static int toEventType(int msgType) {
        if (msgType > 0)
            return msgType + 1000;
        else return -1;
    }

    /**
     * Each enum class gets its own range: StatsKey from 1001, ActionType from 2001, ErrorType from
     * 3001. For example, the ActionType with ordinal 2 gives 2003, while null or any other enum
     * gives -1.
     */
    public static int enumCode(Enum e) {
        if (e != null) {
            if (e instanceof StatsKey)
                return e.ordinal() + 1001;
            if (e instanceof ActionType)
                return e.ordinal() + 2001;
            if (e instanceof ErrorType)
                return e.ordinal() + 3001;
        }
        return -1;
    }

    /**
     * Only 1000, 2000, 3000 and 6000 have keys; any other type yields an empty string, which
     * EventReporter treats as nothing to report.
     */
    public static String eventCode(int eventType) {
        if (eventType == 1000)
            return "E100000";
        else if (eventType == 3000)
            return "E100002";
        else if (eventType == 2000)
            return "E100001";
        else if (eventType == 6000)
            return "E100003";
        else return "";
    }

    /**
     * When the online config holds no value, both switches default to off and both frequencies to
     * 86400.
     */
    public static LayerConfig buildUploadConfig(Context context) {
        boolean perfUpload = com.xiaomi.push.service.OnlineConfig.getInstance(context).getBooleanValue(ConfigKey.PerfUploadSwitch.getValue(), false);
        boolean eventUpload = com.xiaomi.push.service.OnlineConfig.getInstance(context).getBooleanValue(ConfigKey.EventUploadNewSwitch.getValue(), false);
        int perfInterval = com.xiaomi.push.service.OnlineConfig.getInstance(context).getIntValue(ConfigKey.PerfUploadFrequency.getValue(), 60 * 60 * 24);
        int eventInterval = com.xiaomi.push.service.OnlineConfig.getInstance(context).getIntValue(ConfigKey.EventUploadFrequency.getValue(), 60 * 60 * 24);
        return
                LayerConfig.getBuilder()
                        .setEventUploadSwitchOpen(eventUpload)
                        .setEventUploadFrequency(eventInterval)
                        .setPerfUploadSwitchOpen(perfUpload)
                        .setPerfUploadFrequency(perfInterval)
                        .build(context);
    }

    /**
     * The lookup ignores case, unknown strings map to ActionType.Invalid, and a null argument
     * throws at toLowerCase.
     */
    public static ActionType getEnum(String s) {
        if (enumMap == null) synchronized (ActionType.class) {
            if (enumMap == null) {
                enumMap = new HashMap<>();
                for (ActionType e : ActionType.values())
                    enumMap.put(e.value.toLowerCase(), e);
            }
        }

        ActionType en = enumMap.get(s.toLowerCase());
        return en == null ? ActionType.Invalid : en;
    }

    /**
     * Wraps a package name as a client-report notification that requires an ack and targets
     * com.xiaomi.xmsf; a null or empty name returns null.
     */
    public static PushNotification newClientReport(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg))
            return null;
        PushNotification cd = new PushNotification();

        cd.setCategory("category_client_report_data");
        cd.setAppId("push_sdk_channel");
        cd.setCode(1L);
        cd.setContent(pkg);
        cd.setRequireAck(true);
        cd.setTimestamp(System.currentTimeMillis());

        cd.setPackageName(context.getPackageName());
        cd.setTargetPackage("com.xiaomi.xmsf");
        cd.setId(com.xiaomi.push.service.ReportDataHelper.generateId());
        cd.setType("quality_support");
        return cd;
    }

    public static boolean isXmsf(Context context) {
        return context != null && !TextUtils.isEmpty(context.getPackageName()) && "com.xiaomi.xmsf".equals(context.getPackageName());
    }

    /**
     * Inside xmsf the service sender gets the application context; elsewhere the registered Sender
     * gets the original context, and without one the report is lost.
     */
    public static void sendReport(Context context, PushNotification report) {
        if(ReportUtil.isXmsf(context.getApplicationContext())){
            com.xiaomi.push.service.ServiceReportSender.send(context.getApplicationContext(),report);
        }else {
            if( sender != null){
                sender.send(context,report);
            }
        }
    }

    /**
     * Sends one report per package and skips any that ReportDataHelper flags as invalid; a null
     * list does nothing.
     */
    public static void sendAll(final Context context, List<String> pkgs) {
        if (pkgs == null)
            return;
        try {
            for (String pkg : pkgs) {
                PushNotification data = newClientReport(context, pkg);
                if (com.xiaomi.push.service.ReportDataHelper.isInvalid(data, false))
                    continue;
                sendReport(context, data);
            }

        } catch (Throwable e) {
            // The try wraps the whole loop, so the first failure stops the remaining packages and
            // is only logged.
            LogUtil.error(e.getMessage());
        }
    }

    public static void uploadConfig(final Context context) {
        LayerConfig config = buildUploadConfig(context);
        ClientReportClient.updateConfig(context, config);
    }

    public static void sendConfig(final Context context, LayerConfig config) {
        // Creates new event and performance processors bound to the given context.
        ClientReportClient.init(context, config, new EventReportProcessor(context), new PerfReportProcessor(context));
    }


}
