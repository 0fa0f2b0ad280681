/*
 * Reports device status snapshots and hardware details through UpTunnel, with all work queued on
 * one Handler built on the given looper. The constructor creates the Handler and posts a one-off
 * hardware report. start() queues message 1, which registers phoneStatListener with the phone-stat
 * service and sends an initial report with action -1; stop() queues message 2 to unregister. Each
 * report refills the shared snapshot through collectStatus and sends its string form together with
 * the triggering action.
 */
package com.amap.location.sdk.phonestat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.location.base.ContextProvider;
import com.amap.location.base.looper.LooperWrapper;
import com.amap.location.networklocator.utils.FpsUtils;
import com.amap.location.signal.impl.helper.SystemServices;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class PhoneStatusReporter {

    /**
     * Shared by every report; collectStatus overwrites all of its fields before toString is taken,
     * so no value carries over between reports.
     */
    private PhoneStatusSnapshot snapshot = new PhoneStatusSnapshot();

    private Handler handler = null;
    private Context context = null;

    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            // bit mask of the actions 1, 8, 16, 128 and 256
            return 409L;
        }

        // Only the five actions in the mask trigger a report; any other action value is ignored.
        @Override
        public void onChange(long action, JSONObject extra) {
            if (action == 1L
                    || action == 16L
                    || action == 256L
                    || action == 8L
                    || action == 128L) {

                reportStatus(action);
            }
        }
    };

    /**
     * setupHandler must run here because reportHardwareInfo, called at its end, returns early
     * while handler is still null.
     */
    public PhoneStatusReporter(Looper looper) {
        context = ContextProvider.getContext();
        setupHandler(looper);
    }

    /**
     * The message has the form "phone status:<snapshot>,action=<n>" and is encoded with the
     * platform default charset. Any exception, including one from the signal manager, is logged
     * and that report is skipped.
     */
    private void reportStatus(long statAction) {
        try {
            collectStatus();
            String temp = "phone status:" + snapshot.toString() + ",action=" + statAction;
            UpTunnel.reportEvent(110131, temp.getBytes());
        } catch (final Exception e) {
            ALLog.d(e);
        }
    }

    private void setupHandler(Looper looper) {
        final AmapLooper amapLooper = new LooperWrapper(looper);
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        try {
                            // Registers first, then reports the current state once; -1 marks this
                            // report as caused by start rather than by a status change.
                            AmapContext.getSignalManager().getPhoneStat().
                                    addStatusListener(phoneStatListener, amapLooper);
                            reportStatus(-1);
                        } catch (final Exception e) {
                            ALLog.d(e);
                        }

                        break;
                    case 2:
                        try {
                            AmapContext.getSignalManager().getPhoneStat()
                                    .removeStatusListener(phoneStatListener);
                        } catch (final Exception e) {
                            ALLog.d(e);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Placed after the handler assignment so the null check in reportHardwareInfo passes and
        // the post succeeds.
        reportHardwareInfo();
    }

    public void start() {
        handler.sendEmptyMessage(1);
    }

    public void stop() {
        // Drops a start that is still queued before the stop is queued, so a start called after
        // this one still runs.
        handler.removeMessages(1);
        handler.sendEmptyMessage(2);
    }

    /**
     * Booleans are encoded as 1 or 0. Permission is 2 for fine, 1 for coarse only, and 0 for
     * neither; fine is checked first, so a device holding both reports 2.
     */
    private void collectStatus() {
        snapshot.setAirplaneMode(AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn() ? 1 : 0);
        snapshot.setGnssEnabled(AmapContext.getSignalManager().getGnss().isGnssEnable() ? 1 : 0);
        snapshot.setWifiAvailable(FpsUtils.isWifiAvailable() ? 1 : 0);
        snapshot.setNetworkType(getNetworkType());
        int permission = 0;
        if (AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission()) {
            permission = 2;
        } else if (AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission()) {
            permission = 1;
        }
        snapshot.setLocationPermission(permission);
        snapshot.setBluetoothEnabled(AmapContext.getSignalManager().getBluetooth().isBluetoothEnable() ? 1 : 0);
        snapshot.setLocationDim(AmapContext.getSignalManager().getPhoneStat().isLocationDim() ? 1 : 0);
    }


    private int getNetworkType() {
        return AmapContext.getSignalManager().getTelephony().getNetworkFineType();
    }

    private void reportHardwareInfo() {
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The GNSS model name is queried only on API level 28 and above, and an empty
                    // name is not sent.
                    if (Build.VERSION.SDK_INT >= 28) {
                        String modelName = SystemServices.getInstance().getGnssHardwareModelName();
                        if (!TextUtils.isEmpty(modelName)) {
                            UpTunnel.reportBlockData(102133, modelName.getBytes());
                        }
                    }

                    // A null read ends the task silently. The scan runs from the last line
                    // backward and sends only the first match found, so when several lines contain
                    // "Hardware" the last one is the one reported.
                    List<String> cpuInfoList = FileUtils.readLines(new File("/proc/cpuinfo"));
                    if (cpuInfoList == null) {
                        return;
                    }

                    for (int i = cpuInfoList.size() - 1; i >= 0; i--) {
                        final String cpuInfo = cpuInfoList.get(i);
                        if (cpuInfo.contains("Hardware")) {
                            UpTunnel.reportBlockData(102134, cpuInfo.getBytes());
                            break;
                        }
                    }
                } catch (final Exception e) {
                    ALLog.d(e);
                }
            }
        });
    }

}
