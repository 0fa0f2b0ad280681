/*
 * Exposes the Android SensorManager through Amap sensor interfaces. Each Amap listener is wrapped
 * once in an adapter that unpacks Android events into sensor type, accuracy, timestamp and values.
 * The adapters are cached in two maps so that registering, unregistering and cancelling all pass
 * the platform the same listener object. findSensor resolves a type to a Sensor on every call,
 * with a string-type search for temperature, and toAmapSensor copies a Sensor's properties into an
 * AmapSensor. Platform exceptions are logged and turned into false or null.
 */
package com.amap.location.signal.impl.bluetooth;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Handler;

import com.amap.location.signal.impl.helper.SystemServices;
import com.amap.location.signal.impl.manu.HuaweiPressureChecker;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.AmapTriggerEventListener;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorManagerImpl implements ISensorManager {

    /**
     * Forwards the sensor's type rather than the Sensor object. A null listener, event or sensor
     * drops the event.
     */
    public class SensorListenerAdapter implements SensorEventListener {

        private AmapSensorEventListener listener;

        public SensorListenerAdapter(AmapSensorEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (listener != null) {
                if (sensor != null) {
                    listener.onAccuracyChanged(sensor.getType(), accuracy);
                }
            }
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (listener != null) {
                if (sensorEvent == null) {
                    return;
                }
                Sensor sensor = sensorEvent.sensor;
                if (sensor != null) {
                    listener.onSensorChanged(sensor.getType(), sensorEvent.accuracy, sensorEvent.timestamp, sensorEvent.values);
                }
            }
        }

    }

    /**
     * Trigger counterpart: forwards the type, timestamp and values of a one-shot trigger event,
     * dropping it if the listener, event or sensor is null.
     */
    public class TriggerListenerAdapter extends TriggerEventListener {

        private AmapTriggerEventListener listener;

        public TriggerListenerAdapter(AmapTriggerEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTrigger(TriggerEvent triggerEvent) {
            if (listener != null && triggerEvent != null) {
                Sensor sensor = triggerEvent.sensor;
                if (sensor != null) {
                    listener.onTrigger(sensor.getType(), triggerEvent.timestamp, triggerEvent.values);
                }
            }
        }
    }

    /**
     * Keyed by the caller's listener so repeated calls reuse one adapter. No code here removes
     * entries, so an adapter stays cached after unregistration and is reused if the same listener
     * registers again.
     */
    private Map<AmapSensorEventListener, SensorListenerAdapter> sensorListeners = new HashMap<>();
    private Map<AmapTriggerEventListener, TriggerListenerAdapter> triggerListeners = new HashMap<>();

    /**
     * For the temperature type, the first sensor whose upper-cased string type contains TEMP after
     * its first character is returned. Otherwise, or if none matches, the platform's default
     * sensor for the type is returned, which can be null.
     */
    private Sensor findSensor(int type) {
        if (type == Sensor.TYPE_TEMPERATURE) {
            List<Sensor> sensors = SystemServices.getSensorManager().getSensorList(Sensor.TYPE_ALL);
            for (Sensor sensor : sensors) {
                String stringType = sensor.getStringType();
                if (!TextUtils.isEmpty(stringType) && stringType.toUpperCase().indexOf("TEMP") > 0) {
                    return sensor;
                }
            }
        }
        return SystemServices.getSensorManager().getDefaultSensor(type);
    }

    /**
     * Looks up or creates the adapter; listener identity follows its equals and hashCode, and
     * HashMap also accepts a null key.
     */
    private SensorListenerAdapter getSensorListenerAdapter(AmapSensorEventListener listener) {
        if (sensorListeners.containsKey(listener)) {
            return sensorListeners.get(listener);
        } else {
            SensorListenerAdapter sensorAdapter = new SensorListenerAdapter(listener);
            sensorListeners.put(listener, sensorAdapter);
            return sensorAdapter;
        }
    }

    private TriggerListenerAdapter getTriggerListenerAdapter(AmapTriggerEventListener listener) {
        if (triggerListeners.containsKey(listener)) {
            return triggerListeners.get(listener);
        } else {
            TriggerListenerAdapter triggerAdapter = new TriggerListenerAdapter(listener);
            triggerListeners.put(listener, triggerAdapter);
            return triggerAdapter;
        }
    }


    /**
     * Copies the Sensor field by field; the caller must pass a non-null Sensor.
     */
    private AmapSensor toAmapSensor(Sensor sensor) {
        AmapSensor amapSensor = new AmapSensor();
        amapSensor.name = sensor.getName();
        amapSensor.vendor = sensor.getVendor();
        amapSensor.type = sensor.getType();
        amapSensor.stringType = sensor.getStringType();
        amapSensor.fifoMaxEventCount = sensor.getFifoMaxEventCount();
        amapSensor.fifoReservedEventCount = sensor.getFifoReservedEventCount();
        amapSensor.id = sensor.getId();
        amapSensor.maxDelay = sensor.getMaxDelay();
        amapSensor.minDelay = sensor.getMinDelay();
        amapSensor.power = sensor.getPower();
        amapSensor.version = sensor.getVersion();
        amapSensor.maxRange = sensor.getMaximumRange();
        amapSensor.resolution = sensor.getResolution();
        return amapSensor;
    }


    /**
     * Only listeners that went through requestTriggerSensor have an adapter. Unknown listeners
     * return false without reaching the platform.
     */
    @Override
    public boolean cancelTriggerSensor(AmapTriggerEventListener listener, int sensorType) {
        if (triggerListeners.containsKey(listener)) {
            try {
                TriggerListenerAdapter adapter = triggerListeners.get(listener);
                Sensor sensor = findSensor(sensorType);
                boolean ret = SystemServices.getSensorManager().cancelTriggerSensor(adapter, sensor);
                return ret;
            } catch (Exception e) {
                ALLog.e("syssenorprd", e);
            }
        }
        return false;
    }

    @Override
    public AmapSensor getDefaultSensor(int sensorType) {
        try {
            Sensor sensor = findSensor(sensorType);
            if (sensor != null) {
                return toAmapSensor(sensor);
            }
        } catch (Throwable t) {
            ALLog.e("syssenorprd", t);
        }
        return null;
    }

    /**
     * Builds the rotation matrix without an inclination matrix, then takes the azimuth (values[0],
     * in radians from -pi to pi) and converts it to degrees. Example: an azimuth of 1.5708 rad
     * gives about 90. If getRotationMatrix fails, R stays all zeros and the result is 0.
     */
    @Override
    public float getOrientationFromAccAndMag(float[] acceleromerterValues, float[] magneticFieldValues) {
        float[] values = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, acceleromerterValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);
        float orientation = (float) Math.toDegrees(values[0]);
        return orientation;
    }

    /**
     * Only Huawei devices have a quality check; all other devices report false.
     */
    @Override
    public boolean isPressureWithHighQuality() {
        if (ManuUtil.isHuawei()) {
            return HuaweiPressureChecker.isHighQuality();
        }
        return false;
    }

    /**
     * The AmapHandler must wrap an Android Handler, on whose thread events are delivered;
     * otherwise nothing is registered and false is returned. One adapter serves every sensor type
     * a listener registers for.
     */
    @Override
    public boolean registerListener(AmapSensorEventListener listener, int sensorType, int samplingPeriodUs,
                                    int maxReportLatencyUs, AmapHandler handler) {
        if (handler == null || !(handler.getAndroidHandlerObject() instanceof Handler)) {
            return false;
        }
        try {
            SensorListenerAdapter sensorAdapter = getSensorListenerAdapter(listener);
            Sensor sensor = findSensor(sensorType);
            Handler handlerObject = (Handler) handler.getAndroidHandlerObject();
            boolean ret = SystemServices.getSensorManager().registerListener(sensorAdapter, sensor,
                    samplingPeriodUs, maxReportLatencyUs, handlerObject);
            return ret;
        } catch (Exception e) {
            ALLog.e("syssenorprd", e);
        }
        return false;
    }

    /**
     * Creates or reuses the trigger adapter before asking the platform; the adapter stays cached
     * even if the request fails.
     */
    @Override
    public boolean requestTriggerSensor(AmapTriggerEventListener listener, int sensorType) {
        try {
            TriggerListenerAdapter adapter = getTriggerListenerAdapter(listener);
            Sensor sensor = findSensor(sensorType);
            boolean ret = SystemServices.getSensorManager().requestTriggerSensor(adapter, sensor);
            return ret;
        } catch (Exception e) {
            ALLog.e("syssenorprd", e);
        }
        return false;
    }

    /**
     * Removes the listener's adapter from all sensors at once. A listener that was never
     * registered is ignored.
     */
    @Override
    public void unregisterListener(AmapSensorEventListener listener) {
        if (sensorListeners.containsKey(listener)) {
            try {
                SensorListenerAdapter adapter = sensorListeners.get(listener);
                SystemServices.getSensorManager().unregisterListener(adapter);
            } catch (Exception e) {
                ALLog.e("syssenorprd", e);
            }
        }

    }

    /**
     * Unregisters only from the sensor that findSensor resolves for the type, leaving the
     * listener's other sensors active.
     */
    @Override
    public void unregisterListener(AmapSensorEventListener listener, int sensorType) {
        if (sensorListeners.containsKey(listener)) {
            try {
                SensorListenerAdapter adapter = sensorListeners.get(listener);
                Sensor sensor = findSensor(sensorType);
                SystemServices.getSensorManager().unregisterListener(adapter, sensor);
            } catch (Exception e) {
                ALLog.e("syssenorprd", e);
            }
        }
    }
}
