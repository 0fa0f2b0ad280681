/*
 * Builds push-SDK client reports and hands them to ClientReportClient through one shared instance.
 * Each public report method fills in the event key, message id, code and time, then reportEvent or
 * reportTimed creates the record via ReportUtil. It then stamps the record with the package name
 * and a fixed SDK version string, and dispatch routes it by its subtype.
 */
package com.xiaomi.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import clientreport.ClientReportClient;

import reportdata.BaseClientReport;
import reportdata.EventClientReport;
import reportdata.PerfClientReport;

public class EventReporter {

    /**
     * Captured by the first getInstance call; every report this instance builds uses it.
     */
    public Context context;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile EventReporter instance;


    public EventReporter(Context context){
        this.context = context;

    }

    /**
     * The context argument matters only on the first call; later calls return the existing object
     * and ignore their argument.
     */
    public static EventReporter getInstance(Context context){

        if(instance == null){
            synchronized (EventReporter.class){
                if(instance == null){
                    instance = new EventReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Performance records go to reportPerf and event records to reportEvent; any other
     * BaseClientReport subtype is silently dropped.
     */
    public final void dispatch(BaseClientReport event) {
        if(event instanceof PerfClientReport){
            ClientReportClient.reportPerf(context,(PerfClientReport)event);
        }else if(event instanceof EventClientReport){
            ClientReportClient.reportEvent(context,(EventClientReport)event);
        }
    }

    public void report5001(String pkgName,String key,String msgid,String desc) {
        reportEvent(pkgName,key,msgid,5001,System.currentTimeMillis(),desc);
    }

    public void report4002(String pkgName,String key,String msgid,String desc){
        reportEvent(pkgName,key,msgid,4002,System.currentTimeMillis(),desc);
    }

    public void report5002(String pkgName,String key,String msgid,String desc){
        reportEvent(pkgName,key,msgid,5002,System.currentTimeMillis(),desc);
    }

    public void reportWithCode(String pkg, String key, String msgId, int code, String desc){
        reportEvent(pkg,key,msgId,code,System.currentTimeMillis(),desc);
    }

    public void reportIntentWithCode(String pkg, Intent intent, int code, String desc) {
        if(intent == null){
            return;
        }
        // A missing type extra defaults to -1, which eventCode maps to an empty key, so
        // reportEvent then drops the report.
        String msgId = intent.getStringExtra("messageId");
        int type = intent.getIntExtra("eventMessageType",-1);
        String key = ReportUtil.eventCode(type);
        reportEvent(pkg,key,msgId,code,System.currentTimeMillis(),desc);

    }

    public void reportTimed(String pkgName, int eventId, long eventTime, long duration){
        // Rejects negative ids or durations and non-positive timestamps; for example, eventTime 0
        // returns before any record is built.
        if(eventId < 0 || duration < 0 || eventTime <= 0){
            return;
        }
        // The event id becomes the record's code, eventTime its perfCounts and duration its
        // perfLatencies.
        BaseClientReport event = ReportUtil.newEventWithTimes(context,eventId,eventTime,duration);
        event.setAppPackageName(pkgName);
        event.setSdkVersion("6_0_1-C");
        dispatch(event);
    }

    public void reportIntent(String pkgName, Intent intent, String desc) {
        if(intent == null){
            return;
        }
        String msgId = intent.getStringExtra("messageId");
        int type = intent.getIntExtra("eventMessageType",-1);
        String key = ReportUtil.eventCode(type);
        // Same path as reportIntentWithCode but with the code fixed at 5001.
        reportEvent(pkgName,key,msgId,5001,System.currentTimeMillis(),desc);

    }

    public void reportEvent(String pkgName,String eventKey,String msgId,int code, long eventTime, String desc){
        // Both key and message id are required; a null or empty value in either ends the call
        // without reporting.
        if(TextUtils.isEmpty(eventKey)||TextUtils.isEmpty(msgId)){
            return;
        }
        // ReportUtil.newEvent stores the event key as clientInterfaceId, the message id as eventId
        // and the code as eventType.
        BaseClientReport event = ReportUtil.newEvent(context,eventKey,msgId,code, eventTime,desc);
        event.setAppPackageName(pkgName);
        event.setSdkVersion("6_0_1-C");
        dispatch(event);
    }
}
