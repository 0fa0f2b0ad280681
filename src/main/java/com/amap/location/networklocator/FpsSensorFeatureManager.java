/*
 * Collects recent light and pressure sensor readings and two GNSS counts into an AmapFps feature
 * record. initHandlerThread starts a dedicated handler thread only when sensor type 5 or 6 exists,
 * and m_ready turns true once the looper callback has created the handler. startListening
 * registers one listener on that handler, which stores each reading with an elapsed-realtime
 * timestamp, and fillFpsFeatures copies a value only if it was updated within the last 1500 ms.
 * stopListening unregisters, and release also quits the thread and clears m_ready so
 * initHandlerThread can run again.
 */
package com.amap.location.networklocator;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;

public class FpsSensorFeatureManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile FpsSensorFeatureManager sInstance = null;
    private AmapHandlerThread m_handlerThread;
    private AmapHandler m_handler;
    private boolean m_listening = false;
    /**
     * Written on the handler thread inside the looper callback and read by callers on other
     * threads, so volatile makes that write visible; startListening and stopListening do nothing
     * until it is true.
     */
    private volatile boolean m_ready;
    private float m_pressureSensorValue;
    /**
     * Zero means no reading has arrived yet, which isRecent treats as stale.
     */
    private long m_pressureUpdatedTimestamp;
    private float m_lightSensorValue;
    private long m_lightUpdatedTimestamp;
    private AmapSensorEventListener m_sensorListener = new AmapSensorEventListener() {
        public void onAccuracyChanged(int sensor, int accuracy) {
        }

        // Only value[0] is used; sensor 5 feeds the light value, 6 the pressure value, and any
        // other type is ignored.
        public void onSensorChanged(int sensor, int accuracy, long timestamp, float[] value) {
            switch (sensor) {
                case 5:
                    FpsSensorFeatureManager.this.updateLightValue(value[0]);
                    return;
                case 6:
                    FpsSensorFeatureManager.this.updatePressureValue(value[0]);
                    return;
                default:
                    return;
            }
        }
    };

    private FpsSensorFeatureManager() {
    }

    public static FpsSensorFeatureManager getInstance() {
        if (sInstance == null) {
            synchronized (FpsSensorFeatureManager.class) {
                if (sInstance == null) {
                    sInstance = new FpsSensorFeatureManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Readings above 10000 are clamped, so 12000 is stored as 10000; lower values, including
     * negatives, pass unchanged.
     */
    private void updatePressureValue(float value) {
        long pressureLimit = 10000;
        if (value > ((float) pressureLimit)) {
            value = (float) pressureLimit;
        }
        this.m_pressureSensorValue = value;
        this.m_pressureUpdatedTimestamp = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

    private void updateLightValue(float value) {
        this.m_lightSensorValue = value;
        this.m_lightUpdatedTimestamp = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

    private boolean hasSensor(int sensorType) {
        return AmapContext.getSignalManager().getSensor().getDefaultSensor(sensorType) != null;
    }

    /**
     * A timestamp of 0 or less counts as stale. Otherwise, with now at 2400 and timestamp 1000,
     * the gap 1400 is within 1500 and the result is true; Math.abs also accepts a timestamp
     * slightly ahead of now.
     */
    private boolean isRecent(long timestamp, int timeout) {
        if (timestamp > 0) {
            return Math.abs(AmapContext.getPlatformStatus().getElapsedRealtime() - timestamp) <= ((long) timeout);
        }
        return false;
    }

    public void fillFpsFeatures(AmapFps fps) {
        // Zeros are written first so stale sensors or a GNSS failure leave zeros instead of
        // whatever the object held before.
        fps.pressureSensorValue = 0.0f;
        fps.lightSensorValue = 0.0f;
        fps.cn0Count[0] = 0;
        fps.cn0Count[1] = 0;
        if (isRecent(this.m_pressureUpdatedTimestamp, 1500)) {
            fps.pressureSensorValue = this.m_pressureSensorValue;
        }
        if (isRecent(this.m_lightUpdatedTimestamp, 1500)) {
            fps.lightSensorValue = this.m_lightSensorValue;
        }
        // If the first GNSS call throws, both counts stay 0; if only the second throws,
        // cn0Count[1] alone stays 0; either way the error is logged.
        try {
            fps.cn0Count[0] = AmapContext.getSignalManager().getGnss().getCn0Count(0, 1500);
            fps.cn0Count[1] = AmapContext.getSignalManager().getGnss().getCn0Count(20, 1500);
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }
    }

    public void initHandlerThread() {
        // If neither sensor exists, no thread is created and m_ready stays false, so
        // startListening stays a no-op.
        if (!this.m_ready) {
            AmapSensor lightAmapSensor = AmapContext.getSignalManager().getSensor().getDefaultSensor(5);
            AmapSensor pressureAmapSensor = AmapContext.getSignalManager().getSensor().getDefaultSensor(6);
            if (lightAmapSensor != null || pressureAmapSensor != null) {
                if (this.m_handlerThread == null || this.m_handler == null) {
                    this.m_handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("fpsSensor", 10, new OnLooperPrepared() {
                        public void onAmapLooperPrepared(AmapLooper looper) {
                            FpsSensorFeatureManager.this.m_handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                            FpsSensorFeatureManager.this.m_ready = true;
                            ALLog.i("FpsSensorFeatureManager", "fps sensor init");
                        }
                    });
                    this.m_handlerThread.start();
                }
            }
        }
    }

    public boolean isListening() {
        return this.m_listening;
    }

    public void startListening() {
        // The flag is set even when fpsSensorEnabled is false or registration throws, so repeated
        // calls do nothing until stopListening resets it.
        if (this.m_ready && !this.m_listening) {
            this.m_listening = true;
            try {
                if (LocatorConstants.fpsSensorEnabled) {
                    if (hasSensor(5)) {
                        AmapContext.getSignalManager().getSensor().registerListener(this.m_sensorListener, 5, 3, 0, this.m_handler);
                    }
                    if (hasSensor(6)) {
                        AmapContext.getSignalManager().getSensor().registerListener(this.m_sensorListener, 6, 3, 0, this.m_handler);
                    }
                }
            } catch (Exception e) {
                ALLog.e("FpsSensorFeatureManager", e);
            }
        }
    }

    public void stopListening() {
        if (this.m_ready && this.m_listening) {
            this.m_listening = false;
            try {
                if (LocatorConstants.fpsSensorEnabled) {
                    if (hasSensor(5)) {
                        AmapContext.getSignalManager().getSensor().unregisterListener(this.m_sensorListener, 5);
                    }
                    if (hasSensor(6)) {
                        AmapContext.getSignalManager().getSensor().unregisterListener(this.m_sensorListener, 6);
                    }
                }
                // Drops pending messages and callbacks on the sensor handler so none run after the
                // listener is unregistered.
                if (this.m_handler != null) {
                    this.m_handler.removeCallbacksAndMessages(null);
                }
            } catch (Exception e) {
                ALLog.e("FpsSensorFeatureManager", e);
            }
        }
    }

    /**
     * Works in any state: stopListening skips itself unless ready and listening, and the null
     * checks cover a thread never created. m_handler is cleared, so a later initHandlerThread
     * builds a fresh thread.
     */
    public void release() {
        stopListening();
        try {
            if (this.m_handlerThread != null) {
                this.m_handlerThread.quitThread();
            }
            if (this.m_handler != null) {
                this.m_handler = null;
            }
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }
        this.m_ready = false;
        ALLog.i("FpsSensorFeatureManager", "fps sensor stop");
    }
}
