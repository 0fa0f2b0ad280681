/*
 * Adapts the platform Wi-Fi service to the IWifiManager interface, turning system objects into the
 * library's own beans, and in most methods turning failures into null, false, zero or an empty
 * list rather than exceptions. Scan results reach callers in two ways: a direct pull through
 * getScanResults, or a registered listener. Once a listener is added, each scan-results broadcast
 * triggers a background pull whose list goes to the listener and then to IcecreamHostUtils.
 * startScan only requests a scan, and its results come back through that broadcast path.
 */
package com.amap.location.signal.impl.bluetooth;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;

import com.amap.location.signal.impl.helper.BackgroundExecutor;
import com.amap.location.signal.impl.helper.CellConverter;
import com.amap.location.signal.impl.helper.PermissionChecker;
import com.amap.location.signal.impl.helper.SystemServices;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapDhcpInfo;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.signal.wifi.IWifiManager;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

public class SysWifiManager implements IWifiManager {

    /**
     * Holds one listener at a time, so a second add replaces the first. Removal unregisters the
     * receiver but leaves this reference set, and it is read only from the receiver.
     */
    private AmapWifiListener wifiListener;

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
                return;
            }
            // A missing extras bundle or a missing resultsUpdated key counts as a fresh scan, so
            // only an explicit false marks the results as not updated by a new scan.
            final boolean isFreshScan = intent.getExtras() == null || intent.getExtras().getBoolean("resultsUpdated", true);
            // The query and list conversion run on the shared background executor instead of in
            // onReceive, which runs on the main thread for a receiver registered without a
            // handler.
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<AmapWifi> wifis = SysWifiManager.this.getScanResults();
                    // A null result (failure) or an empty one (no permission or no networks) is
                    // dropped without notifying anyone. The listener is called before the signal
                    // is forwarded.
                    if (wifis != null && wifis.size() > 0 && SysWifiManager.this.wifiListener != null) {
                        SysWifiManager.this.wifiListener.onWifiInfoChanged(wifis, isFreshScan);
                        IcecreamHostUtils.sendSignal(4L, wifis, isFreshScan);
                    }
                }
            });
        }
    };

    @Override
    public boolean addWifiChangedListener(AmapWifiListener amapWifiListener, AmapLooper looper) {
        // The listener is stored before registration, so it stays set even if registration throws
        // and false is returned. The looper argument is not used.
        wifiListener = amapWifiListener;
        try {
            Context context = (Context) AmapContext.getContext();
            IntentFilter intentFilter = new IntentFilter("android.net.wifi.SCAN_RESULTS");
            // From API 34 the receiver is registered with an explicit exported flag, and older
            // releases use the two-argument overload.
            if (Build.VERSION.SDK_INT >= 34) {
                context.registerReceiver(scanReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(scanReceiver, intentFilter);
            }
            return true;
        } catch (Throwable e) {
            ALLog.w("syswifiprd", "", e);
        }
        return false;
    }

    @Override
    public boolean enableWifiAlwaysScan() {
        try {
            ContentResolver contentResolver = ((Context) AmapContext.getContext()).getContentResolver();
            String name = "android.provider.Settings$Global";
            // Settings.Global is reached by reflection. Any exception from the reflective calls,
            // including one from unboxing a null result, ends in the catch and returns false.
            int i = (Integer) ReflectUtils.invokeStaticMethod(name,
                    "getInt",
                    new Object[]{contentResolver, "wifi_scan_always_enabled"},
                    new Class[]{ContentResolver.class, String.class});
            boolean bool1 = false;
            // Only reports true when the setting was off and has just been switched on
            if (i == 0) {
                Boolean bool2 = (Boolean) ReflectUtils.invokeStaticMethod(
                        name,
                        "putInt",
                        new Object[]{contentResolver, "wifi_scan_always_enabled", 1},
                        new Class[]{ContentResolver.class, String.class, int.class});
                bool1 = bool2.booleanValue();
            }
            return bool1;
        } catch (Exception e) {
            ALLog.d(e);
            return false;
        }
    }

    @Override
    public AmapWifi getConnectionInfo() {
        try {
            // Returns whatever CellConverter builds from the current connection, and any exception
            // from the service lookup or the conversion yields null.
            return CellConverter.toAmapWifi(SystemServices.getWifiManager().getConnectionInfo());
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
            return null;
        }
    }

    @Override
    public String getConnectionMacAddress() {
        // No address is read, so the result is null on every call.
        return null;
    }

    @Override
    public AmapDhcpInfo getDhcpInfo() {
        // Only SecurityException is caught here, and other exceptions reach the caller.
        try {
            DhcpInfo dhcpInfo = SystemServices.getWifiManager().getDhcpInfo();
            if (dhcpInfo == null) {
                return null;
            }
            // Fields are copied one to one as the platform's int values, with no byte-order or
            // unit conversion.
            AmapDhcpInfo amapDhcpInfo = new AmapDhcpInfo();
            amapDhcpInfo.ipAddress = dhcpInfo.ipAddress;
            amapDhcpInfo.gateway = dhcpInfo.gateway;
            amapDhcpInfo.netmask = dhcpInfo.netmask;
            amapDhcpInfo.dns1 = dhcpInfo.dns1;
            amapDhcpInfo.dns2 = dhcpInfo.dns2;
            amapDhcpInfo.serverAddress = dhcpInfo.serverAddress;
            amapDhcpInfo.leaseDuration = dhcpInfo.leaseDuration;
            return amapDhcpInfo;
        } catch (SecurityException se) {
            ALLog.w("syswifiprd", "", se);
            return null;
        }
    }

    @Override
    public List<AmapWifi> getScanResults() {
        // Without fine location permission the result is an empty list, while a thrown exception
        // yields null, so callers see two different failure shapes.
        if (!PermissionChecker.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            ALLog.i("syswifiprd", "getScanResults: no loc permission", true);
            return new ArrayList<>();
        }
        try {
            long startTime = System.currentTimeMillis();
            List<ScanResult> list = SystemServices.getWifiManager().getScanResults();
            long endTime = System.currentTimeMillis();
            List<AmapWifi> amapWifiList = CellConverter.toAmapWifiList(list);
            long convertEndTime = System.currentTimeMillis();
            // Each call adds exactly one count per stage. For example, a 350 ms system query adds
            // 110161 and a 40 ms conversion adds 110164, while exactly 300 ms or 100 ms still
            // takes the second choice.
            UpTunnel.addCount(endTime - startTime > 300 ? 110161 : 110162);
            UpTunnel.addCount(convertEndTime - endTime > 100 ? 110163 : 110164);
            return amapWifiList;
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
            return  null;
        }
    }

    @Override
    public int getWifiStandard() {
        try {
            // Below API 30 no query is made and 0 is returned, the same value used for a null
            // connection info or a failure.
            if (Build.VERSION.SDK_INT >= 30) {
                WifiInfo wifiInfo = SystemServices.getWifiManager().getConnectionInfo();
                return wifiInfo != null ? wifiInfo.getWifiStandard() : 0;
            }
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
        }
        return 0;
    }

    @Override
    public boolean isScanAlwaysAvailable() {
        try {
            // A failure returns false, which callers cannot tell apart from the feature being off.
            // The same holds for isWifiEnabled below.
            return SystemServices.getWifiManager().isScanAlwaysAvailable();
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
            return false;
        }
    }

    @Override
    public boolean isWifiEnabled() {
        try {
            return SystemServices.getWifiManager().isWifiEnabled();
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
            return false;
        }
    }

    @Override
    public boolean removeWifiChangedListener(AmapWifiListener amapWifiListener) {
        // The argument is ignored, so the single receiver is unregistered whichever listener is
        // passed. True is returned even when unregistering throws, for example when the receiver
        // was never registered.
        try {
            ((Context) AmapContext.getContext()).unregisterReceiver(scanReceiver);
        } catch (Throwable e) {
            ALLog.w("syswifiprd", "", e);
        }
        return true;
    }

    @Override
    public boolean startScan() {
        if (!PermissionChecker.hasPermission("android.permission.CHANGE_WIFI_STATE")) {
            ALLog.i("syswifiprd", "startScan: no loc permission", true);
            return false;
        }
        try {
            // True only means the request was accepted. Results arrive later through the
            // scan-results broadcast handled by scanReceiver, and only while a listener is
            // registered.
            return SystemServices.getWifiManager().startScan();
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
            return false;
        }
    }
}
