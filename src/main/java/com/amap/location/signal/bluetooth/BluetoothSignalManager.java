/*
 * Shares one BluetoothScanner between many Bluetooth listeners. The type bits of all registered
 * listeners are OR'ed into a mask. While the mask is nonzero the manager registers itself with the
 * scanner and rebroadcasts each scan result to its own listeners; at zero it unregisters. A nested
 * BeaconDispatcher does the same for iBeacon listeners with a single scanner request at the
 * smallest interval asked for. While that request is held, a PhoneStatWatcher re-issues it
 * whenever a phone status change of the watched action arrives. The remaining query and scan
 * methods pass straight through to the scanner.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.signal.impl.bluetooth.BluetoothScanner;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.List;

import org.json.JSONObject;

/**
 * The manager is its own scanner listener, so one scanner registration feeds every listener added
 * through addBluetoothChangedListener.
 */
public class BluetoothSignalManager extends Dispatcher<AmapBluetoothListener>
        implements AmapBluetoothListener, IBluetoothManager {

    /**
     * Mask seen at the previous listener change; a difference forces the scanner registration to
     * be renewed.
     */
    private int previousBluetoothType = 0;
    private int bluetoothType = 0;
    private final BeaconDispatcher beaconDispatcher = new BeaconDispatcher();
    private final PhoneStatWatcher phoneStatWatcher = new PhoneStatWatcher();

    /**
     * 监听手机状态变化
     */
    public class PhoneStatWatcher implements PhoneStatListener {

        /**
         * Keeps repeated start or stop calls from adding or removing the status listener twice.
         */
        private boolean started;

        private PhoneStatWatcher() {
        }

        @Override
        public long getAction() {
            return 256L;
        }

        @Override
        public void onChange(long action, JSONObject stat) {
            // Changes for any other action are ignored.
            if (action != getAction()) {
                return;
            }
            ALLog.i("bluemgr", "bluetooth mode change");
            // Passing false forces the beacon request to be dropped and re-issued even though the
            // interval has not changed.
            beaconDispatcher.updateBeaconRequest(false);
        }

        public void startWatching() {
            if (started) {
                return;
            }
            //监听手机状态变化
            AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatWatcher,
                    AmapContext.getWorkLooper());
            started = true;
        }

        public void stopWatching() {
            if (!started) {
                return;
            }
            //取消手机状态变化的监听
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatWatcher);
            started = false;
        }
    }

    /**
     * 根据监听具体情况返回当前支持的蓝牙类型
     *
     * @return bluetoothType 蓝牙的类型， 如果返回0表示当前没有蓝牙监听
     */
    private int computeBluetoothType() {
        // Each listener contributes its bits: listeners of type 1 and type 2 give a mask of 3.
        int mask = 0;
        for (AmapBluetoothListener listener : getListeners()) {
            mask |= listener.getBluetoothType();
        }
        return mask;
    }

    @Override
    public void onListenChanged() {
        bluetoothType = computeBluetoothType();
        if (bluetoothType > 0) {
            // The scanner is re-registered when not yet started or when the mask changed, for
            // example 1 to 3 after a second listener joins.
            if (!mHasStart || bluetoothType != previousBluetoothType) {
                //增加监听
                mHasStart = BluetoothScanner.getInstance().addBluetoothChangedListener(this,
                        AmapContext.getWorkLooper());
            }
        } else if (bluetoothType == 0) {
            // An empty mask stops scanning for this manager.
            mHasStart = false;
            //移除监听
            BluetoothScanner.getInstance().removeBluetoothChangedListener(this);
        }
        previousBluetoothType = bluetoothType;
        // Every change in the Bluetooth listeners also re-evaluates the beacon request; when
        // beacon state is unchanged that call does nothing.
        beaconDispatcher.onListenChanged();
    }

    @Override
    public ListenerWrapper<AmapBluetoothListener> newListenInstance(AmapBluetoothListener listener,
            AmapLooper looper) {
        // Called by Dispatcher for each added listener so callbacks run on the looper it was added
        // with.
        return new BluetoothListenerWrapper(listener, looper);
    }

    @Override
    public boolean addBluetoothChangedListener(AmapBluetoothListener listener, AmapLooper looper) {
        return addListener(listener, looper);
    }

    @Override
    public int getBluetoothType() {
        return bluetoothType;
    }

    @Override
    public List<AmapBluetooth> getBondBluetooth() {
        return BluetoothScanner.getInstance().getBondBluetooth();
    }

    @Override
    public List<AmapBluetooth> getClassicBluetoothNow(int scanMillis) {
        return BluetoothScanner.getInstance().getClassicBluetoothNow(scanMillis);
    }

    @Override
    public List<AmapBluetooth> getIBeaconNow(int scanMillis) {
        return BluetoothScanner.getInstance().getIBeaconNow(scanMillis);
    }

    @Override
    public boolean hasBluetoothPermission() {
        return BluetoothScanner.getInstance().hasBluetoothPermission();
    }

    @Override
    public boolean isBluetoothEnable() {
        return BluetoothScanner.getInstance().isBluetoothEnable();
    }

    @Override
    public boolean isBluetoothOn() {
        return BluetoothScanner.getInstance().isBluetoothOn();
    }

    @Override
    public boolean isSupportBle() {
        return BluetoothScanner.getInstance().isSupportBle();
    }

    @Override
    public boolean removeBluetoothChangedListener(AmapBluetoothListener listener) {
        return removeListener(listener);
    }

    @Override
    public void onBluetoothChanged(int bluetoothType, List<AmapBluetooth> bluetoothList) {
        //蓝牙结果分发
        callback(1, bluetoothType, 0, bluetoothList);
    }

    @Override
    public boolean removeIBeaconUpdate(AmapIBeaconListener listener) {
        return beaconDispatcher.removeBeaconListener(listener);
    }

    @Override
    public boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
        return beaconDispatcher.addBeaconListener(listener, looper);
    }

    @Override
    public boolean startScan(int scanType) {
        return BluetoothScanner.getInstance().startScan(scanType);
    }

    @Override
    public boolean stopScan(int scanType) {
        return BluetoothScanner.getInstance().stopScan(scanType);
    }

    /**
     * 信标请求分发
     */
    public class BeaconDispatcher extends Dispatcher<AmapIBeaconListener> {

        /**
         * Long.MAX_VALUE marks that no beacon request is in effect.
         */
        private long interval = Long.MAX_VALUE;
        private boolean beaconRequested = false;

        private BeaconDispatcher() {
        }

        public boolean removeBeaconListener(AmapIBeaconListener listener) {
            return removeListener(listener);
        }

        public boolean addBeaconListener(AmapIBeaconListener listener, AmapLooper looper) {
            return addListener(listener, looper);
        }

        @Override
        public ListenerWrapper<AmapIBeaconListener> newListenInstance(AmapIBeaconListener target,
                AmapLooper looper) {
            return new BeaconListenerWrapper(target, looper);
        }

        /** 监听beacon结果，每次收到beacon结果都把结果分发出去 */
        private AmapIBeaconListener beaconListener = new AmapIBeaconListener() {

            @Override
            public int getBluetoothType() {
                return 2;
            }

            @Override
            public long getInterval() {
                return BeaconDispatcher.this.interval;
            }

            @Override
            public void onBluetoothChanged(int bluetoothType, List<AmapBluetooth> bluetoothList) {
                //beacon结果分发
                BeaconDispatcher.this.callback(1, bluetoothType, 0, bluetoothList);
            }
        };

        @Override
        public void onListenChanged() {
            // Listener additions and removals pass true, so the request is only renewed when
            // something actually changed.
            updateBeaconRequest(true);
        }

        private void updateBeaconRequest(boolean notifyStateChange) {
            long newInterval;
            // The shortest wanted interval wins: listeners at 1000 and 5000 give 1000.
            if (getSize() > 0) {
                //计算beacon接收结果的时间间隔
                newInterval = Long.MAX_VALUE;
                for (AmapIBeaconListener listener : getListeners()) {
                    newInterval = Math.min(newInterval, listener.getInterval());
                }
                // With true the request is renewed only if none is held or the interval changed;
                // with false it is always renewed.
                if (!notifyStateChange || !beaconRequested || newInterval != interval) {
                    this.interval = newInterval;
                    //移除当前的IBeacon请求
                    BluetoothScanner.getInstance().removeIBeaconUpdate(beaconListener);
                    //添加个新的IBeacon请求
                    beaconRequested = BluetoothScanner.getInstance().requestIBeaconUpdate(beaconListener,
                            AmapContext.getWorkLooper());
                    // Only the listener-change path starts watching; the status-change path is
                    // already running under the watcher.
                    if (notifyStateChange) {
                        phoneStatWatcher.startWatching();
                    }
                }
            } else {
                // With no listeners the request is removed if one is held, or always when forced
                // by a status change.
                if (!notifyStateChange || beaconRequested) {
                    //移除IBeacon请求
                    BluetoothScanner.getInstance().removeIBeaconUpdate(beaconListener);
                    this.interval = Long.MAX_VALUE;
                    if (notifyStateChange) {
                        phoneStatWatcher.stopWatching();
                    }
                }
                // Cleared in either case so the next listener added requests again.
                beaconRequested = false;
            }
        }

    }

}
