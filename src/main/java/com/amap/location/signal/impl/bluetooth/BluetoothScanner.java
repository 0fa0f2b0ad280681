/*
 * Collects nearby Bluetooth signals along two separate paths and hands them to listeners as
 * AmapBluetooth records. Classic discovery runs through startScan and stopScan. Found-device
 * broadcasts are posted to a work-looper handler, converted by fillBluetooth and kept per MAC in
 * bluetoothByMac, then delivered once when discovery stops or read through getClassicBluetoothNow.
 * BLE scanning runs through requestIBeaconUpdate and removeIBeaconUpdate: the inner IBeaconScanner
 * moves each ScanResult onto its own HandlerThread, keeps a short per-address history there, and
 * turns that history into iBeacon records with smoothed RSSI. A readiness check has to come before
 * any adapter use, because isBluetoothOn is what fills the cached bluetoothAdapter.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.bluetooth.AmapBluetoothBLE;
import com.amap.location.support.bean.bluetooth.AmapBluetoothIBeacon;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.util.MacUtils;

import com.amap.location.signal.impl.helper.IBeaconParser;
import com.amap.location.signal.impl.helper.PermissionChecker;
import com.amap.location.signal.impl.helper.SystemServices;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Shared state is changed from caller threads, the work-looper handler and the BLE scan thread, so
 * the maps are concurrent collections and several entry points synchronize on the instance.
 */
public class BluetoothScanner implements IBluetoothManager {

    /**
     * Filled lazily by isBluetoothOn and null until a readiness check has run; startDiscovery and
     * requestIBeaconUpdate dereference it after isBluetoothReady returned true, and
     * getBondBluetooth calls isBluetoothReady before touching it.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Obtained from the adapter on the first successful requestIBeaconUpdate and then reused for
     * later start and stop calls, including the restarts made by IBeaconScanner's periodic task.
     */
    private BluetoothLeScanner leScanner;
    /**
     * The one ScanCallback registered with leScanner; stopScan must receive this same object for
     * the platform to match the registration.
     */
    private IBeaconScanner iBeaconCallback = new IBeaconScanner();

    /**
     * Classic discovery results keyed by the MAC as converted by MacUtils.macToLong; emptied at
     * the start of each discovery, updated in place when a device is found again, and read by
     * collectClassic and notifyBluetoothChanged.
     */
    private Map<Long, AmapBluetooth> bluetoothByMac = new ConcurrentHashMap<>();

    /**
     * Besides device-found, discovery start and finish are registered too, but only the found
     * action produces data in handleIntent.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the thread that delivers broadcasts to a receiver registered without a
            // handler, the main thread; handleIntent only posts the work onward.
            handleIntent(intent);
        }
    };

    /**
     * Set by startDiscovery and cleared by stopDiscovery; startScan treats true as already
     * running, and stopScan treats false as nothing to stop.
     */
    private boolean discovering;
    /**
     * True from a successful requestIBeaconUpdate until removeIBeaconUpdate stops the platform
     * scan, and set again by each periodic restart; while true, startScan refuses to begin classic
     * discovery.
     */
    private boolean bleScanning;
    /**
     * Guards against registering the receiver twice or unregistering one that is not registered,
     * which Context rejects with an exception.
     */
    private boolean receiverRegistered;

    // indoorconfig.ble_str
    private String bleStr = "mix";

    /**
     * Runs the parsing posted by handleIntent on the shared work looper, off the
     * broadcast-receiving thread.
     */
    private AmapHandler handler;

    private static volatile BluetoothScanner instance;

    /**
     * Lazily created with double-checked locking; the volatile field makes the fully constructed
     * object visible to threads that skip the lock. The constructor is public, so separate
     * instances, each with its own config, handler and caches, can also exist.
     */
    public static BluetoothScanner getInstance() {
        if (instance == null) {
            synchronized (BluetoothScanner.class) {
                if (instance == null) {
                    instance = new BluetoothScanner();
                }
            }
        }
        return instance;
    }

    public BluetoothScanner() {
        // The ble_str value is read from the cloud "indoorconfig" object only here; a missing
        // object or key falls back to "mix", which makes getIBeaconNow use collectIBeaconsLatest.
        JSONObject indoorConfig = AmapCloudManager.getInstance().getCloud("indoorconfig", new JSONObject());
        bleStr = indoorConfig.optString("ble_str", "mix");

        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        handler = AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(), null);
    }

    /**
     * Keeps the sample's own RSSI; a null result passes 0 and then fails inside
     * parseResultWithRssi, which logs the exception and returns null.
     */
    private AmapBluetooth parseResult(ScanResult scanResult) {
        return parseResultWithRssi(scanResult, scanResult == null ? 0 : scanResult.getRssi());
    }

    /**
     * Picks the record type by content: if IBeaconParser finds iBeacon data in the advertisement
     * the result becomes AmapBluetoothIBeacon, otherwise AmapBluetoothBLE. The caller-supplied
     * rssi replaces the sample's own value, which is how the collectors inject averaged RSSI. Any
     * exception yields null, so callers filter with instanceof.
     */
    private AmapBluetooth parseResultWithRssi(ScanResult scanResult, int rssi) {
        try {
            ScanRecord scanRecord = scanResult.getScanRecord();
            BluetoothDevice device = scanResult.getDevice();
            byte[] iBeaconData = IBeaconParser.extractIBeaconData(scanRecord);
            AmapBluetooth amapBluetooth;
            if (iBeaconData == null) {
                amapBluetooth = new AmapBluetoothBLE();
            } else {
                amapBluetooth = new AmapBluetoothIBeacon();
            }
            fillBluetooth(device, amapBluetooth, rssi, scanResult, iBeaconData);
            return amapBluetooth;
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
        }
        return null;
    }

    /**
     * Shared by classic discovery, the bonded-device listing and BLE parsing; the branch is chosen
     * by the runtime type of amapBluetooth, so the object the caller passes decides which fields
     * get filled. A null device or target is left untouched, and an exception is logged and may
     * leave the object partly filled.
     */
    private void fillBluetooth(BluetoothDevice device, AmapBluetooth amapBluetooth, int currentRssi,
                               ScanResult scanResult, byte[] iBeaconData) {
        if (device == null || amapBluetooth == null) {
            return;
        }
        try {
            // 单位是毫秒
            amapBluetooth.systemTickTime = scanResult != null && scanResult.getTimestampNanos() != 0 ?
                    scanResult.getTimestampNanos() / 1000000 : SystemClock.elapsedRealtime();
            // Zero means no value was supplied, so getBondBluetooth's 0 keeps whatever rssi the
            // object already holds, while the BLE branch below then falls back to the scan's own
            // value.
            if (currentRssi != 0) {
                amapBluetooth.rssi = currentRssi;
            }
            // This numeric MAC is what bluetoothByMac, getBondBluetooth's map and the bonded check
            // below compare on.
            amapBluetooth.mac = MacUtils.macToLong(device.getAddress());
            if (amapBluetooth instanceof AmapBluetoothIBeacon) {
                amapBluetooth.type = 10;
                if (scanResult != null && scanResult.getScanRecord() != null &&
                        !TextUtils.isEmpty(scanResult.getScanRecord().getDeviceName())) {
                    amapBluetooth.name = scanResult.getScanRecord().getDeviceName();
                }
                // UUID, major, minor and txPower are read from the raw iBeacon bytes extracted by
                // parseResultWithRssi; a distance follows only when both txPower and rssi lie in
                // -127..126, so txPower -59 with rssi -70 qualifies.
                if (iBeaconData != null) {
                    ((AmapBluetoothIBeacon) amapBluetooth).uuid = IBeaconParser.formatUuid(iBeaconData);
                    ((AmapBluetoothIBeacon) amapBluetooth).major = IBeaconParser.getMajor(iBeaconData);
                    ((AmapBluetoothIBeacon) amapBluetooth).minor = IBeaconParser.getMinor(iBeaconData);
                    ((AmapBluetoothIBeacon) amapBluetooth).txPower = IBeaconParser.getTxPower(iBeaconData);
                }
                // 通过RSSI计算距离
                if (isValidRssi(((AmapBluetoothIBeacon) amapBluetooth).txPower) && isValidRssi(amapBluetooth.rssi)) {
                    ((AmapBluetoothIBeacon) amapBluetooth).distance = IBeaconParser.calculateDistance(
                            ((AmapBluetoothIBeacon) amapBluetooth).txPower, amapBluetooth.rssi);
                }
            } else if (amapBluetooth instanceof AmapBluetoothBLE) {
                // BLE records keep the raw advertisement bytes and the reported TX power, and take
                // the scan's RSSI when the caller passed 0.
                if (scanResult != null){
                    if (amapBluetooth.rssi == 0) {
                        amapBluetooth.rssi = scanResult.getRssi();
                    }
                    ((AmapBluetoothBLE) amapBluetooth).txPower = scanResult.getTxPower();
                    if (scanResult.getScanRecord() != null) {
                        ((AmapBluetoothBLE) amapBluetooth).bytes = scanResult.getScanRecord().getBytes();
                    }
                }
            } else {
                // Classic records only: device details are read when the legacy BLUETOOTH
                // permission is held below API 31, and from API 31 on only with BLUETOOTH_CONNECT,
                // checked next; otherwise the record keeps just its time, RSSI and MAC.
                boolean canConnect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        || PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH);
                if (canConnect) {
                    // API 31以上版本需要BLUETOOTH_CONNECT权限
                    if (!hasConnectPermission()) {
                        return;
                    }
                    int type = device.getType();
                    amapBluetooth.name = device.getName();
                    amapBluetooth.type = type;
                    BluetoothClass bluetoothClass = device.getBluetoothClass();
                    if (bluetoothClass != null) {
                        amapBluetooth.mainDeviceType = bluetoothClass.getMajorDeviceClass();
                        amapBluetooth.subDeviceType = bluetoothClass.getDeviceClass();
                    }
                    // 是否已经连接
                    amapBluetooth.connected = isDeviceConnected(device);
                    // 是否已经绑定
                    for (AmapBluetooth bondedDevice : bondedDevices) {
                        // bondedDevices is the snapshot startScan takes before discovery; a found
                        // device counts as bonded when its numeric MAC equals an entry's.
                        if (amapBluetooth.mac == bondedDevice.mac) {
                            amapBluetooth.bonded = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
        }
    }

    /**
     * Accepts -127 through 126 inclusive; 127, which handleIntent uses when a broadcast carries no
     * RSSI, falls outside.
     */
    private boolean isValidRssi(int rssi) {
        return rssi >= -127 && rssi <= 126;
    }

    /**
     * Bonded-device snapshot refreshed by startScan before each discovery; a CopyOnWriteArrayList
     * lets fillBluetooth iterate it on the work looper while startScan replaces its contents.
     */
    private List<AmapBluetooth> bondedDevices = new CopyOnWriteArrayList<>();

    /**
     * Only the posting is synchronized; the parsing runs later on the work-looper handler, so
     * entries reach bluetoothByMac after the broadcast has returned. Without a handler the intent
     * is dropped. Discovery start and finish broadcasts arrive here too and return at the action
     * check.
     */
    private synchronized void handleIntent(final Intent intent) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String action = intent.getAction();
                    if (!Objects.equals(action, BluetoothDevice.ACTION_FOUND)) {
                        return;
                    }
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // canConnect is the BLUETOOTH_CONNECT check, which passes below API 31.
                    if (device == null || !canConnect(BluetoothScanner.this)) {
                        return;
                    }
                    int type = device.getType();
                    // BR/EDR、DUAL
                    if (type != BluetoothDevice.DEVICE_TYPE_CLASSIC && type != BluetoothDevice.DEVICE_TYPE_DUAL) {
                        return;
                    }
                    // 127 marks a missing RSSI extra; being non-zero, it still overwrites rssi in
                    // fillBluetooth.
                    int currentRssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 127);
                    if (TextUtils.isEmpty(device.getAddress())) {
                        return;
                    }
                    long mac = MacUtils.macToLong(device.getAddress());
                    // Reusing the stored object keeps one entry per device within a discovery,
                    // with RSSI and time taken from the latest broadcast.
                    AmapBluetooth amapBluetooth = bluetoothByMac.get(mac);
                    if (amapBluetooth == null) {
                        amapBluetooth = new AmapBluetooth();
                    }
                    fillBluetooth(device, amapBluetooth, currentRssi, null, null);
                    bluetoothByMac.put(mac, amapBluetooth);
                } catch (Exception e) {
                    ALLog.e("sysblueprd", e);
                }
            }
        });
    }

    /**
     * 更新广播接收器
     *
     * @param isRegister 是否注册
     */
    private void updateReceiver(boolean isRegister) {
        try {
            if (isRegister) {
                if (!receiverRegistered) {
                    // API 34 and above use the overload with an explicit export flag; older levels
                    // use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ((Context) AmapContext.getContext()).registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        ((Context) AmapContext.getContext()).registerReceiver(receiver, intentFilter);
                    }
                    // The flag is set only after registration succeeded, so a failed attempt is
                    // tried again on the next call.
                    receiverRegistered = true;
                }
            } else {
                if (receiverRegistered) {
                    ((Context) AmapContext.getContext()).unregisterReceiver(receiver);
                    receiverRegistered = false;
                }
            }
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
        }
    }

    /**
     * The map is emptied and the receiver registered before discovery starts, so no found
     * broadcast of this round is missed or mixed with the previous round. It returns false when
     * not ready or on an exception, leaving discovering false.
     */
    private synchronized boolean startDiscovery() {
        try {
            if (!isBluetoothReady()) {
                return false;
            }
            bluetoothByMac.clear();
            updateReceiver(true);
            bluetoothAdapter.startDiscovery();
            discovering = true;
            return true;
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
        }
        return false;
    }

    /**
     * The receiver is unregistered and the flag cleared before the readiness check, so both reset
     * even if Bluetooth was switched off or a permission revoked meanwhile; only cancelDiscovery
     * depends on readiness.
     */
    private synchronized boolean stopDiscovery() {
        try {
            updateReceiver(false);
            discovering = false;
            if (!isBluetoothReady()) {
                return false;
            }
            bluetoothAdapter.cancelDiscovery();
            return true;
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
        }
        return false;
    }

    /**
     * Requires scan permission, fine location and an enabled adapter, in that order; the last
     * check also initializes bluetoothAdapter as a side effect.
     */
    private boolean isBluetoothReady() {
        if (!hasScanPermission()) {
            ALLog.i("sysblueprd", "no scan permission");
            return false;
        }
        if (!hasLocationPermission()) {
            ALLog.i("sysblueprd", "no loc permission");
            return false;
        }
        if (!isBluetoothOn()) {
            return false;
        }
        return true;
    }

    /**
     * From API 31 the single BLUETOOTH_SCAN permission decides; below it both legacy BLUETOOTH and
     * BLUETOOTH_ADMIN must be held.
     */
    private boolean hasScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                return false;
            }
        } else {
            if (!PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH)) {
                return false;
            }
            if (!PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH_ADMIN)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 31 BLUETOOTH_CONNECT does not exist, so the check passes.
     */
    private boolean hasConnectPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    private boolean hasLocationPermission() {
        return PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Calls the hidden isConnected method through reflection; a failed lookup or invocation is
     * logged at warn level, and that or a non-Boolean result counts as not connected.
     */
    private boolean isDeviceConnected(BluetoothDevice device) {
        try {
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
            if (method != null) {
                method.setAccessible(true);
                Object invoke = method.invoke(device);
                if (invoke instanceof Boolean) {
                    return (Boolean) invoke;
                }
            }
        } catch (Exception e) {
            ALLog.w("sysblueprd", e);
        }
        return false;
    }

    /**
     * Sends nothing when no listener is set or discovery found nothing; otherwise the listener and
     * IcecreamHostUtils get the same fresh list of the current values, and a listener exception
     * skips the sendSignal call.
     */
    private synchronized void notifyBluetoothChanged() {
        if (bluetoothListener != null && bluetoothByMac.size() > 0) {
            List<AmapBluetooth> amapBluetoothList = new ArrayList<>(bluetoothByMac.values());
            try {
                bluetoothListener.onBluetoothChanged(1, amapBluetoothList);
                IcecreamHostUtils.sendSignal(32L, 1, amapBluetoothList);
            } catch (Exception e) {
                ALLog.e("sysblueprd", e);
            }
        }
    }

    /**
     * Only one classic listener is held, called synchronously from notifyBluetoothChanged on the
     * thread that calls stopScan.
     */
    private AmapBluetoothListener bluetoothListener;

    @Override
    public boolean addBluetoothChangedListener(AmapBluetoothListener listener, AmapLooper looper) {
        bluetoothListener = listener;
        return true;
    }

    @Override
    public synchronized List<AmapBluetooth> getBondBluetooth() {
        if (!isBluetoothReady() && !hasConnectPermission()) {
            return null;
        }
        try {
            Map<Long, AmapBluetooth> bondBluetoothMap = new ConcurrentHashMap<>();
            // This local set shadows the bondedDevices field that fillBluetooth reads; called from
            // startScan, that field has just been cleared, so entries here are flagged bonded only
            // by the assignment below.
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() > 0) {
                for (BluetoothDevice device : bondedDevices) {
                    AmapBluetooth amapBluetooth = new AmapBluetooth();
                    fillBluetooth(device, amapBluetooth, 0, null, null);
                    amapBluetooth.bonded = true;
                    bondBluetoothMap.put(amapBluetooth.mac, amapBluetooth);
                }
            }
            return new ArrayList<>(bondBluetoothMap.values());
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
            return null;
        }
    }

    @Override
    public List<AmapBluetooth> getClassicBluetoothNow(int timeInterval) {
        return iBeaconCallback.collectClassic(timeInterval);
    }

    @Override
    public List<AmapBluetooth> getIBeaconNow(int timeInterval) {
        if (bleStr.equals("mix")) {
            return iBeaconCallback.collectIBeaconsLatest(timeInterval);
        } else {
            return iBeaconCallback.collectIBeacons(timeInterval);
        }
    }

    @Override
    public boolean hasBluetoothPermission() {
        return hasScanPermission();
    }

    @Override
    public boolean isBluetoothEnable() {
        return isBluetoothReady();
    }

    @Override
    public boolean isBluetoothOn() {
        boolean isOn = false;
        try {
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            BluetoothAdapter adapter = bluetoothAdapter;
            if (adapter != null && adapter.isEnabled()) {
                isOn = true;
            }
        } catch (Throwable ignore) {
        }
        return isOn;
    }

    @Override
    public boolean isSupportBle() {
        try {
            PackageManager pm = SystemServices.getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
        }
        return false;
    }

    @Override
    public boolean removeBluetoothChangedListener(AmapBluetoothListener listener) {
        try {
            updateReceiver(false);
            return true;
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
        }
        return false;
    }

    /**
     * Listener for the BLE path; addResult reads it on the scan thread, so clearing it stops
     * further iBeacon notifications.
     */
    private AmapIBeaconListener iBeaconListener;

    @Override
    public boolean removeIBeaconUpdate(AmapIBeaconListener listener) {
        try {
            ALLog.i("sysblueprd", "remove ibeacon");
            if (!isBluetoothReady() || !isSupportBle()) {
                ALLog.i("sysblueprd", "iBeacon not ready");
                IBeaconScanner.stopScanThread(iBeaconCallback);
                iBeaconListener = null;
                return false;
            }
            if (leScanner != null) {
                leScanner.stopScan(iBeaconCallback);
                bleScanning = false;
            }
            IBeaconScanner.stopScanThread(iBeaconCallback);
            iBeaconListener = null;
            return true;
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
        }
        return false;
    }

    @Override
    public boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
        try {
            ALLog.i("sysblueprd", "req ibeacon");
            if (!isBluetoothReady() || !isSupportBle()) {
                ALLog.i("sysblueprd", "iBeacon not ready");
                return false;
            }
            iBeaconListener = listener;
            if (leScanner == null) {
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            if (leScanner != null) {
                IBeaconScanner.startScanThread(iBeaconCallback);
                leScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), iBeaconCallback);
                bleScanning = true;
                return true;
            }
        } catch (Exception e) {
            ALLog.e("sysblueprd", e);
        }
        return false;
    }

    @Override
    public synchronized boolean startScan(int bluetoothTypes) {
        ALLog.i("sysblueprd", "startScan:" + bluetoothTypes + "," + discovering + "," + bleScanning);
        if (bluetoothTypes == 1) {
            if (discovering) {
                return true;
            }
            if (bleScanning) {
                return false;
            }
            try {
                bondedDevices.clear();
                List<AmapBluetooth> bondedDevicesTmp = getBondBluetooth();
                if (bondedDevicesTmp != null && bondedDevicesTmp.size() > 0) {
                    bondedDevices.addAll(bondedDevicesTmp);
                }
            } catch (Exception e) {
                ALLog.e("sysblueprd", e);
            }
            return startDiscovery();
        }
        return false;
    }

    @Override
    public boolean stopScan(int bluetoothTypes) {
        ALLog.i("sysblueprd", "stopScan:" + bluetoothTypes + "," + discovering);
        if (bluetoothTypes == 1) {
            if (!discovering) {
                return true;
            }
            boolean success = stopDiscovery();
            // 一次扫描后回调一次
            notifyBluetoothChanged();
            return success;
        }
        return false;
    }

    /**
     * Receives BLE results on the platform callback thread and forwards them to its own
     * HandlerThread, where addResult keeps per-address histories, throttles notifications and
     * prunes old samples. The collect methods read those histories from other threads by copying
     * each list first. It also owns the periodic task that restarts a scan that has gone quiet.
     */
    public class IBeaconScanner extends ScanCallback {

        /**
         * Created on the scan thread in onLooperPrepared and set to null by stop; readers copy it
         * to a local before use.
         */
        private Handler scanHandler;
        private HandlerThread scanThread;
        /**
         * Wall-clock time of the last iBeacon notification; starting at 0 makes the first result
         * with a listener notify at once, and the periodic task compares against it.
         */
        private long lastNotifyTime = 0;
        /**
         * Wall-clock time of the last pruning pass in addResult.
         */
        private long lastCleanTime = 0;
        /**
         * Per-address sample history in arrival order, oldest first; written and pruned only on
         * the scan thread, each list synchronized so collectors can copy it concurrently.
         */
        private Map<String, List<ScanResult>> scanResults = new ConcurrentHashMap<>();
        /**
         * Volatile because onScanResult and onLooperPrepared read it from threads other than the
         * ones calling start and stop.
         */
        private volatile boolean isRunning = false;

        private IBeaconScanner() {
        }

        /**
         * Averages, per address, every stored sample younger than the window. With a 3000 ms
         * window, samples of -60 and -70 inside it and -80 older give round(-130 / 2) = -65;
         * Math.round rounds halves upward, so -65.5 would give -65. The oldest stored sample
         * supplies the device and advertisement data, and non-iBeacon results are skipped.
         */
        public List<AmapBluetooth> collectIBeacons(int timeIntervalMs) {
            long timestamp = SystemClock.elapsedRealtimeNanos();
            List<AmapBluetooth> amapBluetoothList = new ArrayList<>();
            try {
                // key是地址
                for (String address : scanResults.keySet()) {
                    List<ScanResult> stored = scanResults.get(address);
                    // A copy, because the scan thread trims the synchronized list meanwhile.
                    List<ScanResult> results = stored == null ? null : new ArrayList<>(stored);
                    if (results != null && results.size() > 0) {
                        // 筛选，有效空口时间内的点进行rssi平均计算
                        int count = 0;
                        int sumRssi = 0;
                        for (ScanResult scanResult : results) {
                            // The long factor turns the window into nanoseconds without int
                            // overflow.
                            if (timestamp - scanResult.getTimestampNanos() < timeIntervalMs * 1000000L) {
                                sumRssi += scanResult.getRssi();
                                count++;
                            }
                        }
                        if (count > 0) {
                            int rssi = Math.round(sumRssi * 1.0f / count);
                            ScanResult scanResult = results.get(0);
                            AmapBluetooth amapBluetooth = parseResultWithRssi(scanResult, rssi);
                            if (!(amapBluetooth instanceof AmapBluetoothIBeacon)) {
                                continue;
                            }
                            amapBluetoothList.add(amapBluetooth);
                        }
                    }
                }
            } catch (Exception e) {
                ALLog.e("sysblueprd", e);
            }
            return amapBluetoothList;
        }


        /**
         * Works from each address's newest sample: older than the window, the address is skipped;
         * older than one second, that sample's own RSSI is used; otherwise all samples from the
         * last second are averaged. A 3000 ms window with samples 0.4 s (-60), 0.8 s (-64) and 1.2
         * s (-90) old gives round(-124 / 2) = -62, parsed from the 0.4 s sample. Exceptions are
         * swallowed, returning what was gathered so far.
         */
        public List<AmapBluetooth> collectIBeaconsLatest(int timeIntervalMs) {
            long timestamp = SystemClock.elapsedRealtimeNanos();
            List<AmapBluetooth> amapBluetoothList = new ArrayList<>();
            try {
                // key是地址
                for (String address : scanResults.keySet()) {
                    List<ScanResult> stored = scanResults.get(address);
                    // A copy, because the scan thread trims the synchronized list meanwhile.
                    List<ScanResult> results = stored == null ? null : new ArrayList<>(stored);
                    if (results == null || results.size() <= 0) {
                        continue;
                    }
                    // The last element is the newest because addResult appends in arrival order.
                    ScanResult lastScanResult = results.get(results.size() - 1);
                    long delta = timestamp - lastScanResult.getTimestampNanos();
                    if (delta > timeIntervalMs * 1000000L) {
                        // 超过空口时间不再使用
                        continue;
                    }
                    AmapBluetooth amapBluetooth;
                    // Between one second and the window there are no fresher samples to average
                    // with, so the newest sample stands alone.
                    if (delta > 1000 * 1000000L) {
                        amapBluetooth = parseResult(lastScanResult);
                        if (!(amapBluetooth instanceof AmapBluetoothIBeacon)) {
                            continue;
                        }
                    } else {
                        // 筛选，最新1秒内平均
                        int count = 0;
                        int sumRssi = 0;
                        ScanResult firstScanResult = null;
                        // Walking from the newest end makes firstScanResult the most recent sample
                        // within the last second.
                        for (int i = results.size() - 1; i >= 0; i--) {
                            ScanResult scanResult = results.get(i);
                            if (timestamp - scanResult.getTimestampNanos() <= 1000 * 1000000L) {
                                if (firstScanResult == null) {
                                    firstScanResult = scanResult;
                                }
                                sumRssi += scanResult.getRssi();
                                count++;
                            }
                        }
                        if (count <= 0) {
                            continue;
                        }
                        int rssi = Math.round(sumRssi * 1.0f / count);
                        amapBluetooth = parseResultWithRssi(firstScanResult, rssi);
                        if (!(amapBluetooth instanceof AmapBluetoothIBeacon)) {
                            continue;
                        }
                    }
                    amapBluetoothList.add(amapBluetooth);
                }
            } catch (Exception ignored) {
            }
            return amapBluetoothList;
        }

        /**
         * Returns discovery entries whose elapsed-millisecond tick lies within the window: with
         * 10,000 ms at tick 50,000, an entry stamped 45,000 is kept and one stamped 39,000 is not.
         * The list holds the live map objects, which later broadcasts keep updating.
         */
        public List<AmapBluetooth> collectClassic(int timeIntervalMs) {
            long tick = SystemClock.elapsedRealtime();
            List<AmapBluetooth> amapBluetoothList = new ArrayList<>();
            for (AmapBluetooth bluetooth : bluetoothByMac.values()) {
                if (tick - bluetooth.systemTickTime < timeIntervalMs) {
                    amapBluetoothList.add(bluetooth);
                }
            }
            return amapBluetoothList;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (!isRunning) {
                return;
            }
            try {
                Handler handler = scanHandler;
                if (handler == null || !handler.getLooper().getThread().isAlive()) {
                    return;
                }
                Message msg = handler.obtainMessage(1, result);
                msg.sendToTarget();
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        /**
         * Runs only on the scan thread, the sole writer of scanResults. Throttling and pruning
         * intervals use wall-clock milliseconds, while sample ages use elapsed-realtime
         * nanoseconds.
         */
        private void addResult(ScanResult scanResult) {
            try {
                long currentTime = System.currentTimeMillis();
                if (scanResult != null && scanResult.getDevice() != null &&
                        !TextUtils.isEmpty(scanResult.getDevice().getAddress())) {
                    List<ScanResult> results = scanResults.get(scanResult.getDevice().getAddress());
                    if (results == null) {
                        results = Collections.synchronizedList(new ArrayList<ScanResult>());
                    }
                    results.add(scanResult);
                    scanResults.put(scanResult.getDevice().getAddress(), results);
                }

                AmapBluetoothListener listener = iBeaconListener;
                // At most one notification per second while a listener is set, each built from
                // samples of the last second via getIBeaconNow(1000).
                if (listener != null && (currentTime - lastNotifyTime) > 1000) {
                    List<AmapBluetooth> amapBluetoothList = getIBeaconNow(1000);
                    listener.onBluetoothChanged(2, amapBluetoothList);
                    IcecreamHostUtils.sendSignal(32L, 10, amapBluetoothList);
                    lastNotifyTime = currentTime;
                }
                if ((currentTime - lastCleanTime) > 6000) {
                    // 每6秒清理一次5秒前的数据
                    long timestamp = SystemClock.elapsedRealtimeNanos();
                    // Keys and each list are copied before removal, so the loops never iterate a
                    // collection they are changing; an address whose list ends up empty is dropped
                    // from the map.
                    Set<String> keys = new HashSet<>(scanResults.keySet());
                    for (String key : keys) {
                        List<ScanResult> temp = scanResults.get(key);
                        if (temp != null) {
                            List<ScanResult> temp1 = new ArrayList<>(temp);
                            for (ScanResult scanResult1 : temp1) {
                                if (timestamp - scanResult1.getTimestampNanos() > 5000 * 1000000L) {
                                    temp.remove(scanResult1);
                                }
                            }
                            temp1.clear();
                            if (temp.size() == 0) {
                                scanResults.remove(key);
                            }
                        }
                    }
                    keys.clear();
                    lastCleanTime = currentTime;
                }
            } catch (Exception e1) {
                ALLog.d(e1);
            }
        }

        // 用于更新状态
        private Runnable periodicTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // First run comes 10 s after the looper is ready, then it reposts itself every
                    // 10 s while running; stop removes it along with the handler's other
                    // callbacks. A restart reuses the single callback, needs BLE to be ready and
                    // supported, and marks bleScanning again.
                    if (isRunning) {
                        // 超过5秒没有回调则停止并重新开始扫描
                        if (System.currentTimeMillis() - lastNotifyTime > 5000 && leScanner != null &&
                                checkReadyFor(BluetoothScanner.this) && isSupportBle()) {
                            leScanner.stopScan(getIBeaconCallback(BluetoothScanner.this));
                            leScanner.startScan(null, new ScanSettings.Builder().setScanMode(
                                    ScanSettings.SCAN_MODE_LOW_LATENCY).build(), getIBeaconCallback(BluetoothScanner.this));
                            setBleScanning(BluetoothScanner.this, true);
                        }
                        Handler handler = scanHandler;
                        if (handler != null) {
                            // 10秒后执行下一次
                            handler.postDelayed(this, 10 * 1000);
                        }
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        };

        /**
         * Does nothing while already running; the handler and the first periodic run are set up in
         * onLooperPrepared on the new thread, and if stop ran before then, the thread quits itself
         * there.
         */
        private synchronized void start() {
            if (isRunning) {
                return;
            }
            isRunning = true;
            scanThread = new HandlerThread("IBeaconScanCallback") {
                @Override
                public void onLooperPrepared() {
                    if (!isRunning) {
                        quit();
                        return;
                    }
                    scanHandler = new Handler(this.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1 && msg.obj != null) {
                                addResult((ScanResult) msg.obj);
                            }
                        }
                    };
                    // 10秒后执行
                    scanHandler.postDelayed(periodicTask, 10 * 1000);
                }
            };
            scanThread.start();
        }

        /**
         * Clears pending results and the periodic task, then quits the looper, ending the thread.
         * The histories in scanResults stay, so collectors can still return samples that fall
         * inside their window.
         */
        private synchronized void stop() {
            if (!isRunning) {
                return;
            }
            isRunning = false;
            Handler handler = scanHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                // 主动退出
                scanHandler.getLooper().quit();
                scanHandler = null;
            }
        }

        public static void startScanThread(IBeaconScanner callBack) {
            callBack.start();
        }

        public static void stopScanThread(IBeaconScanner callBack) {
            callBack.stop();
        }
    }

    /**
     * Static accessors reach private members of a given instance; the periodic task uses
     * setBleScanning, getIBeaconCallback and checkReadyFor, and handleIntent uses canConnect.
     * setBleScanning returns the value it stored.
     */
    public static boolean setBleScanning(BluetoothScanner scanner, boolean latestBleScanning) {
        scanner.bleScanning = latestBleScanning;
        return latestBleScanning;
    }

    public static Map getBluetoothByMac(BluetoothScanner scanner) {
        // Returns the live map itself, so a caller's changes show up in collectClassic and
        // notifyBluetoothChanged.
        return scanner.bluetoothByMac;
    }

    public static BluetoothLeScanner getLeScanner(BluetoothScanner scanner) {
        return scanner.leScanner;
    }

    public static boolean canConnect(BluetoothScanner scanner) {
        return scanner.hasConnectPermission();
    }

    public static IBeaconScanner getIBeaconCallback(BluetoothScanner scanner) {
        return scanner.iBeaconCallback;
    }

    public static AmapBluetooth parseResultFor(BluetoothScanner scanner, ScanResult scanResult) {
        return scanner.parseResult(scanResult);
    }

    public static AmapIBeaconListener getIBeaconListener(BluetoothScanner scanner) {
        return scanner.iBeaconListener;
    }

    public static AmapBluetooth parseResultWithRssiFor(BluetoothScanner scanner, ScanResult scanResult, int rssi) {
        return scanner.parseResultWithRssi(scanResult, rssi);
    }

    public static void handleIntentFor(BluetoothScanner scanner, Intent intent) {
        scanner.handleIntent(intent);
    }

    public static void fillBluetoothFor(
            BluetoothScanner scanner, BluetoothDevice device, AmapBluetooth amapBluetooth, int rssi,
            ScanResult scanResult, byte[] iBeaconData) {
        scanner.fillBluetooth(device, amapBluetooth, rssi, scanResult, iBeaconData);
    }

    public static boolean checkReadyFor(BluetoothScanner scanner) {
        return scanner.isBluetoothReady();
    }
}
