/*
 * Turns Android system broadcasts and one settings change into delayed status callbacks for a
 * single PhoneStatListener. It also answers direct queries about permissions, airplane mode,
 * location, screen and metered networks. addStatusListener reads the listener's action bit mask
 * and registers a broadcast receiver for the matching intents and, for bit 128, a settings
 * observer. Both post a message code from 1 to 8 through postMessage, which creates a work-looper
 * handler on first use. handleMessage maps each code back to its event bit and calls the listener.
 * Shutdown bypasses the handler and is reported at once.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.amap.location.signal.impl.helper.PermissionChecker;
import com.amap.location.signal.impl.helper.SystemServices;
import com.amap.location.signal.impl.manu.GenericDimLocator;
import com.amap.location.signal.impl.manu.HuaweiDimLocator;
import com.amap.location.signal.impl.manu.VivoDimLocator;
import com.amap.location.signal.impl.manu.XiaomiDimLocator;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.util.ManuUtil;

import org.json.JSONObject;

public class PhoneStatManager implements IPhoneStatManager {

    /**
     * Log tag for every warning this class writes.
     */
    private final String tag = "systemphnprd";
    private AmapHandler handler;
    private PhoneStatListener listener;
    private BroadcastReceiver phoneStateReceiver;
    /**
     * These two flags let addStatusListener drop an earlier registration before it registers again
     * with a new filter.
     */
    private boolean receiverRegistered = false;
    private boolean observerRegistered = false;

    // 监听 WiFi 始终可扫描开关的变化
    private ContentObserver settingsObserver = new ContentObserver(new Handler(
            AmapContext.getWorkLooper() != null ? (Looper) AmapContext
                    .getWorkLooper().getAndroidLooperObject() : Looper
                    .getMainLooper())) {
        // Any change to the watched setting is posted as code 7, which handleMessage turns into
        // event bit 128. The observer's Handler runs on the work looper's Android Looper when one
        // exists, otherwise on the main looper.
        @Override
        public void onChange(boolean selfChange) {
            postMessage(7, null);
        };
    };

    /**
     * Only builds the receiver; nothing is registered until addStatusListener runs.
     */
    public PhoneStatManager() {
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents that arrive while no listener is set are dropped.
                if(intent == null || listener == null)
                    return;
                // Provider changes and location mode changes share code 1, so a burst of both
                // within a second yields one callback.
                if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())|| LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
                    postMessage(1, null);
                    return;
                }
                if(Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())){
                    postMessage(2, null);
                    return;
                }
                if(android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                    postMessage(3, null);
                    return;
                }
                // Wi-Fi state changes and scan-always-available requests share code 4, which
                // becomes event bit 8.
                if(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())||
                        android.net.wifi.WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE.equals(intent.getAction())){
                    postMessage(4, null);
                    return;
                }
                if(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
                    postMessage(5, null);
                    return;
                }
                // Screen on and screen off both become code 6 with no info, so the current state
                // has to be read from isScreenOn.
                if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())||Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                    postMessage(6, null);
                    return;
                }
                if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())){
                    // Only the final ON and OFF states post code 8. Intermediate turning states,
                    // and the default 0 for a missing extra, are ignored, so each toggle posts
                    // once rather than twice.
                    int stat=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if(stat==BluetoothAdapter.STATE_ON||stat== BluetoothAdapter.STATE_OFF){
                        postMessage(8, null);
                    }
                    return;
                }
                // Delivered synchronously on the receiver's thread with event bit 64, without the
                // one-second delay used for the other events.
                if(Intent.ACTION_SHUTDOWN.equals(intent.getAction())){
                    listener.onChange(64, null);
                    return;
                }
            }
        };
    }

    /**
     * Delays by code: a pending message with the same what is removed before the message is
     * re-sent with a 1000 ms delay, so only the last post in a burst survives. Example: three
     * connectivity broadcasts 300 ms apart each cancel the one before, giving one onChange(4,
     * null) about a second after the third. The handler is created on first use under a
     * class-level lock.
     */
    private void postMessage(int what, Object info) {
        if (handler == null) {
            synchronized (PhoneStatManager.class) {
                if (handler == null) {
                    initHandler();
                }
            }
        }
        handler.removeMessages(what);
        handler.sendMessageDelayed(what, 0, 0, info, 1000);
    }

    /**
     * True only on Android 12 (API 31) and later, when coarse location is granted but fine
     * location is not.
     */
    private boolean isCoarseLocationOnly() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !hasFineLocationPermission() && hasCoarseLocationPermission();
    }

    /**
     * Replaces any earlier listener and registration. Action bits select intents: 1 location
     * providers and mode, 2 airplane mode, 4 connectivity, 8 Wi-Fi state and scan-always requests,
     * 16 Wi-Fi network state, 32 screen on and off, 64 shutdown, 256 Bluetooth state. Bit 128
     * selects the settings observer instead. Example: action 33 (32 + 1) registers the provider,
     * mode and both screen intents. Returns true if either registration succeeded.
     */
    @Override
    public boolean addStatusListener(final PhoneStatListener listener,
                                     AmapLooper looper) {
        this.listener = listener;
        long action = listener.getAction();
        IntentFilter filter = new IntentFilter();
        if ((action & 1L) == 1L) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        }
        if ((action & 2L) == 2L) {
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        }
        if((action & 4L) == 4L){
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        }
        if((action & 8L) == 8L){
            filter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(android.net.wifi.WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
        }
        if((action & 16L) == 16L){
            filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        }
        if((action & 32L) == 32L){
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
        }
        if((action & 64L) == 64L){
            filter.addAction(Intent.ACTION_SHUTDOWN);
        }
        if((action & 256L) == 256L){
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }
        // Earlier registrations are dropped first, so only the new filter and observer stay
        // active.
        if(receiverRegistered){
            unregisterPhoneStateReceiver();
        }
        if(observerRegistered){
            unregisterSettingsObserver();
        }

        boolean ret = false;
        // Watches the Settings.Global key wifi_scan_always_enabled, without descendant URIs.
        if ((action & 128L) == 128L) {
            try {
                ((Context) AmapContext.getContext()).getContentResolver().registerContentObserver(Settings.Global.getUriFor("wifi_scan_always_enabled"), false, settingsObserver);
                observerRegistered = true;
                ret = true;
            } catch (Exception e) {
                ALLog.w(tag, "", e);
            }
        }
        // If no broadcast bit is set, no receiver is registered, and with bit 128 also clear the
        // method returns false.
        if (filter.countActions() > 0) {
            try {
                // From API 34 a runtime receiver must declare whether it is exported. The flag 2
                // is Context.RECEIVER_EXPORTED, which lets broadcasts from the system and other
                // apps reach it.
                if (Build.VERSION.SDK_INT >= 34) {
                    ((Context) AmapContext.getContext()).registerReceiver(phoneStateReceiver, filter, 2);
                } else {
                    ((Context) AmapContext.getContext()).registerReceiver(phoneStateReceiver, filter);
                }
                receiverRegistered = true;
                ret = true;
            } catch (Exception e) {
                ALLog.w(tag, "", e);
            }
        }

        return ret;
    }

    /**
     * Both overloads return -1 whatever process is asked about.
     */
    @Override
    public int getProcessImportance() {
        return -1;
    }

    @Override
    public int getProcessImportance(String processName) {
        return -1;
    }

    @Override
    public boolean hasCoarseLocationPermission() {
        return PermissionChecker
                .hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean hasFineLocationPermission() {
        return PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * True when either fine or coarse location is granted.
     */
    @Override
    public boolean hasLocationPermission() {
        return PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionChecker
                .hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean hasReadPhoneStatePermission() {
        return PermissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public boolean hasStoragePermission() {
        return PermissionChecker
                .hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean isActiveNetworkMetered() {
        return SystemServices.getConnectivityManager().isActiveNetworkMetered();
    }

    @Override
    public boolean isAirplaneModeOn() {
        // Reads the global airplane-mode setting and treats any non-zero value as on. A missing
        // setting or any thrown error gives false.
        boolean isAirPlanMode = false;
        ContentResolver cr = ((Context) AmapContext.getContext())
                .getContentResolver();
        try {
            isAirPlanMode = Settings.Global.getInt(cr,
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } catch (SecurityException e) {
            ALLog.w(tag, "", e);
        } catch (Throwable e) {
            ALLog.w(tag, "", e);
        }
        return isAirPlanMode;
    }

    /**
     * Vendor-specific checks are used on Xiaomi, Vivo and Huawei devices. Other devices use the
     * generic check only when it is supported. In every case, holding only coarse location on
     * Android 12+ also counts as dim.
     */
    @Override
    public boolean isLocationDim() {
        boolean locationDim = false;
        if (ManuUtil.isXiamo()) {
            locationDim = XiaomiDimLocator.c();
        } else if (ManuUtil.isVivo()) {
            locationDim = VivoDimLocator.isLocationDim();
        } else if (ManuUtil.isHuawei()) {
            locationDim = HuaweiDimLocator.isLocationDim();
        } else if (GenericDimLocator.isSupported()) {
            // 判断华为、小米、Vivo的定位模糊时不需要进行模糊定位的判断，其他情况以通用方案为准。
            locationDim = GenericDimLocator.isLocationDim();
        }
        return locationDim || isCoarseLocationOnly();
    }

    /**
     * From Android 9 the platform's own location switch decides. On earlier versions, a
     * LOCATION_MODE of OFF means off; otherwise location is on when the GPS or network provider is
     * enabled. Any exception yields false.
     */
    @Override
    public boolean isLocationOn() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return SystemServices.getLocationManager().isLocationEnabled();
            }

            int mode = Settings.Secure.getInt(((Context) AmapContext.getContext()).getContentResolver(),
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            if (mode == Settings.Secure.LOCATION_MODE_OFF) {
                return false;
            }

            return (SystemServices.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    SystemServices.getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        } catch (Exception e) {
            ALLog.d(e);
        }
        return false;
    }

    @Override
    public boolean isScreenOn() {
        // isInteractive reports whether the device is ready for user interaction, which follows
        // the screen being on.
        return SystemServices.getPowerManager().isInteractive();
    }

    /**
     * Only the broadcast receiver is unregistered here. The listener argument is not consulted,
     * and the method returns true in every case.
     */
    @Override
    public boolean removeStatusListener(PhoneStatListener listener) {
        if(receiverRegistered) {
            unregisterPhoneStateReceiver();
            receiverRegistered = false;
        }
        return true;
    }

    /**
     * If unregistering fails, the failure is logged and swallowed.
     */
    private void unregisterSettingsObserver(){
        try {
            ((Context) AmapContext.getContext()).getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception e) {
            ALLog.w(tag, "", e);
        }
    }

    /**
     * Failures here, such as unregistering a receiver that is not registered, are logged and
     * swallowed.
     */
    private void unregisterPhoneStateReceiver(){
        try {
            ((Context) AmapContext.getContext())
                    .unregisterReceiver(phoneStateReceiver);
        } catch (Exception e) {
            ALLog.w(tag, "", e);
        }
    }

    /**
     * The handler runs on the work looper, so onChange for codes 1 to 8 is called there, while
     * shutdown is reported on the broadcast thread.
     */
    private void initHandler(){
        handler = AmapContext.getHandlerThreadManager().createHandler(
                AmapContext.getWorkLooper(), new OnHandleMessage() {
                    @Override
                    public void handleMessage(int what, int arg1, int arg2,
                                              Object object) {
                        long event = 0;
                        JSONObject info;
                        ALLog.i(tag, "phone state changed:" + what);
                        // Codes map to event bits: 1 to 1, 2 to 2, 3 to 4, 4 to 8, 5 to 16, 6 to
                        // 32, 7 to 128, 8 to 256. A payload is passed on only if it is a
                        // JSONObject, and every post in this class carries null, so info is null.
                        // Unknown codes return without calling the listener.
                        switch (what) {
                            case 1:
                                event = 1L;
                                if (object instanceof JSONObject) {
                                    info = (JSONObject) object;
                                } else {
                                    info = null;
                                }
                                break;
                            case 2:
                                event = 2L;
                                if (object instanceof JSONObject) {
                                    info = (JSONObject) object;
                                } else {
                                    info = null;
                                }
                                break;
                            case 3:
                                event = 4L;
                                if (object instanceof JSONObject) {
                                    info = (JSONObject) object;
                                } else {
                                    info = null;
                                }
                                break;
                            case 4:
                                event = 8L;
                                if (object instanceof JSONObject) {
                                    info = (JSONObject) object;
                                } else {
                                    info = null;
                                }
                                break;
                            case 5:
                                event = 16L;
                                if (object instanceof JSONObject) {
                                    info = (JSONObject) object;
                                } else {
                                    info = null;
                                }
                                break;
                            case 6:
                                event = 32L;
                                if (object instanceof JSONObject) {
                                    info = (JSONObject) object;
                                } else {
                                    info = null;
                                }
                                break;
                            case 7:
                                event = 128L;
                                if (object instanceof JSONObject) {
                                    info = (JSONObject) object;
                                } else {
                                    info = null;
                                }
                                break;
                            case 8:
                                event = 256L;
                                if (object instanceof JSONObject) {
                                    info = (JSONObject) object;
                                } else {
                                    info = null;
                                }
                                break;
                            default:
                                return;
                        }
                        listener.onChange(event, info);
                    }
                });
    }

}
