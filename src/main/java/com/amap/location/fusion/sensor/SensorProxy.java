/*
 * A process-wide singleton that registers platform sensors on its own handler thread according to
 * a mode and forwards derived readings to one ISensorListener. start4 creates the thread.
 * requestMode either posts switchMode to that thread or, before the handler exists, stores the
 * mode so the looper-prepared callback can apply it. Mode 1 reports heading (from the sensor that
 * registerOrientation registers, or computed from accelerometer and magnetometer) plus pressure.
 * Mode 2 additionally feeds accelerometer and gyroscope events into 40 ms averaging histories and
 * magnetic events into a 40 ms resampler, and reports orientation. Mode 0 leaves no sensor
 * registered.
 */
package com.amap.location.fusion.sensor;

import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.ISensorListener;

public class SensorProxy {

    private static final SensorProxy instance = new SensorProxy();
    private AmapHandler handler;
    private AmapHandlerThread handlerThread;
    /**
     * Mode last applied by switchMode; the sensor callback reads it to decide which outputs run.
     */
    private volatile int currentMode = 0;
    /**
     * Mode requested before start4's handler existed; reset to 0 once a handler can take requests
     * directly.
     */
    private volatile int pendingMode = 0;
    /**
     * Elapsed-realtime milliseconds of the last heading report; 0 means none yet, so the first
     * qualifying event reports at once.
     */
    private long lastHeadingTime;
    private ISensorListener sensorListener;
    /**
     * Evaluated once at construction; decides whether heading comes from type 3 events or is
     * computed by computeOrientation.
     */
    private final boolean hasOrientationSensor;

    public static SensorProxy getInstance() {
        return instance;
    }

    private SensorProxy() {
        hasOrientationSensor = AmapContext.getSignalManager().getSensor().getDefaultSensor(3) != null;
    }

    private final AmapSensorEventListener sensorEventListener = new AmapSensorEventListener() {
        private float[] accelerometer = new float[3];
        private float[] magnetometer = new float[3];
        // Filled by computeOrientation: heading at index 0, the asin-derived angle at 1 and the
        // atan2-derived angle at 2.
        private final float[] orientationDegrees = new float[3];
        private final float[] angles = new float[3];
        // Latest values for onSetOrientation: the two non-heading angles first, heading last.
        private final float[] orientation = new float[]{0f, 0f, 0f};
        private long lastReportTime = 0L;
        // Wall-clock time of the last orientation report, used to send the gap between reports.
        private long lastReportMillis = System.currentTimeMillis();
        // These buffers can be reused for every event because Sample.set and Slot.set copy the
        // values into their own arrays.
        private final float[] accelSample = new float[6];
        private final float[] gyroSample = new float[6];
        private final float[] magneticSample = new float[6];

        @Override
        public void onSensorChanged(int sensorType, int accuracy, long timestamp, float[] params) {
            try {
                long currentTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                if (currentMode != 0) {
                    updateOrientationInputs(sensorType, params, currentTime);
                }
                if (currentMode == 2) {
                    dispatchSample(sensorType, timestamp, params, currentTime);
                }

                dispatchTemperature(sensorType, params, currentTime);
                dispatchPressure(sensorType,params,currentTime);
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        private void dispatchSample(int sensorType, long timestamp, float[] values, long currentTime) {
            if (!isValidSample(sensorType, values)) {
                return;
            }

            // Types 1, 2 and 4 supply three axes, so the last three columns are filled with 1000.
            // Types 14 and 16 supply six values and become values[0..2] minus values[3..5],
            // followed by the raw values[0..2]. Types 2 and 14 share the magnetic resampler, and
            // types 4 and 16 share the gyroscope history.
            switch (sensorType) {
                case 1:
                    // Divided by standard gravity, so a reading of 9.80665 becomes 1.0.
                    accelSample[0] = values[0] / 9.80665F;
                    accelSample[1] = values[1] / 9.80665F;
                    accelSample[2] = values[2] / 9.80665F;
                    accelSample[3] = 1000.0F;
                    accelSample[4] = 1000.0F;
                    accelSample[5] = 1000.0F;
                    accelHistory.addSample(timestamp, accelSample);
                    break;
                case 14:
                    magneticSample[0] = values[0] - values[3];
                    magneticSample[1] = values[1] - values[4];
                    magneticSample[2] = values[2] - values[5];
                    magneticSample[3] = values[0];
                    magneticSample[4] = values[1];
                    magneticSample[5] = values[2];
                    magneticHistory.addSample(timestamp, magneticSample);
                    break;
                case 2:
                    magneticSample[0] = values[0];
                    magneticSample[1] = values[1];
                    magneticSample[2] = values[2];
                    magneticSample[3] = 1000.0F;
                    magneticSample[4] = 1000.0F;
                    magneticSample[5] = 1000.0F;
                    magneticHistory.addSample(timestamp, magneticSample);
                    break;
                case 4:
                    gyroSample[0] = values[0];
                    gyroSample[1] = values[1];
                    gyroSample[2] = values[2];
                    gyroSample[3] = 1000.0F;
                    gyroSample[4] = 1000.0F;
                    gyroSample[5] = 1000.0F;
                    gyroHistory.addSample(timestamp, gyroSample);
                    break;
                case 16:
                    gyroSample[0] = values[0] - values[3];
                    gyroSample[1] = values[1] - values[4];
                    gyroSample[2] = values[2] - values[5];
                    gyroSample[3] = values[0];
                    gyroSample[4] = values[1];
                    gyroSample[5] = values[2];
                    gyroHistory.addSample(timestamp, gyroSample);
                    break;
            }

            // Orientation is reported at most once per 37 ms of elapsed time. The wall-clock gap
            // since the previous report is sent as the interval, together with whatever
            // updateOrientationInputs last stored.
            if (lastReportTime == 0 || currentTime - lastReportTime >= 37) {
                lastReportTime = currentTime;
                int interval = (int) (System.currentTimeMillis() - lastReportMillis);
                lastReportMillis = System.currentTimeMillis();
                if (sensorListener != null) {
                    sensorListener.onSetOrientation(currentTime,
                            interval,
                            orientation[0],
                            orientation[1],
                            orientation[2]);
                }
            }
        }

        private void updateOrientationInputs(int sensorType, float[] params, long currentTime) {
            if (!hasOrientationSensor) {
                if (sensorType == 1) {
                    accelerometer = params;
                } else if (sensorType == 2) {
                    magnetometer = params;
                } else if (sensorType == 14) {
                    // Type 14 values are reduced to the first three minus the last three and
                    // written into the current magnetometer array.
                    if (magnetometer != null && magnetometer.length >= 3 && params != null) {
                        magnetometer[0] = params[0] - params[3];
                        magnetometer[1] = params[1] - params[4];
                        magnetometer[2] = params[2] - params[5];
                    }
                }
                // Without a heading sensor, any event reaching this point, whatever its type,
                // triggers a recompute once 100 ms have passed since the last heading.
                long dt = currentTime - lastHeadingTime;
                if (lastHeadingTime == 0 || dt >= 100) {
                    computeOrientation();
                    float heading = orientationDegrees[0];
                    orientation[0] = orientationDegrees[1];
                    orientation[1] = orientationDegrees[2];
                    // Heading goes to the last slot, matching the layout used for type 3 events
                    // below.
                    orientation[2] = heading;
                    if (sensorListener != null) {
                        sensorListener.onSetHeading(currentTime, 100, heading);
                    }
                    lastHeadingTime = currentTime;
                }
            } else if (sensorType == 3) {
                // With a heading sensor, only type 3 events update the heading: params[0] is the
                // heading, and params[1] and params[2] are the other two angles.
                long dt = currentTime - lastHeadingTime;
                if (lastHeadingTime == 0 || dt >= 100) {
                    float heading = params[0];
                    if (sensorListener != null) {
                        sensorListener.onSetHeading(currentTime, 100, heading);
                    }
                    lastHeadingTime = currentTime;
                    orientation[0] = params[1];
                    orientation[1] = params[2];
                    orientation[2] = heading;
                }
            }
        }

        private boolean isValidSample(int sensorType, float[] values) {
            // Type 16 needs six values for the subtraction. Types 4 and 16 accept all-zero
            // readings, while every other type rejects a reading whose first three values are all
            // zero.
            if (sensorType == 16 && values.length < 6) {
                return false;
            }
            if (sensorType == 4 || sensorType == 16) {
                return true;
            }
            return values[0] != 0 || values[1] != 0 || values[2] != 0;
        }

        private void computeOrientation() {
            try {
                float azimuth = AmapContext.getSignalManager().getSensor().getOrientationFromAccAndMag(accelerometer, magnetometer);
                // The azimuth is converted from radians to degrees. A negative value wraps by
                // adding 360 (-30 becomes 330), and anything above 360 is clamped to 360.
                orientationDegrees[0] = (float) Math.toDegrees(azimuth);
                if (orientationDegrees[0] < 0) {
                    orientationDegrees[0] += 360;
                } else if (orientationDegrees[0] > 360) {
                    orientationDegrees[0] = 360;
                }

                float norm = (float) Math.sqrt(accelerometer[0] * accelerometer[0]
                        + accelerometer[1] * accelerometer[1] + accelerometer[2] * accelerometer[2]);
                // With a zero-length accelerometer vector, angles keep their previous values.
                if (norm > 0) {
                    angles[1] = (float) Math.asin(-accelerometer[1] / norm);
                    angles[2] = (float) Math.atan2(-accelerometer[0], accelerometer[2]);
                }
                // Example, a flat device with accelerometer (0, 0, 9.8): asin gives -0.0, so with
                // z positive angles[1] becomes -π, and the next step yields -π - (-π) = 0 degrees.
                if (angles[1] > 0) {
                    if (accelerometer[2] > 0) {
                        angles[1] = (float) (Math.PI - angles[1]);
                    }
                } else {
                    if (accelerometer[2] > 0) {
                        angles[1] = (float) (-Math.PI - angles[1]);
                    }
                }
                // Takes the distance from whichever of ±π has the same sign, then clamps to [-180,
                // 180]. Example: accelerometer (0, -9.8, 0) gives asin = π/2, which is not folded
                // because z is 0, and π - π/2 gives 90 degrees.
                orientationDegrees[1] = (float) Math.toDegrees((angles[1] > 0 ? Math.PI : -Math.PI) - angles[1]);
                if (orientationDegrees[1] < -180) {
                    orientationDegrees[1] = -180;
                } else if (orientationDegrees[1] > 180) {
                    orientationDegrees[1] = 180;
                }

                // The negated atan2 angle is folded into [-90, 90], so 120 becomes 60 and -120
                // becomes -60; the clamp that follows bounds the result to the same range.
                orientationDegrees[2] = (float) -Math.toDegrees(angles[2]);
                if (orientationDegrees[2] > 90) {
                    orientationDegrees[2] = 180 - orientationDegrees[2];
                } else if (orientationDegrees[2] < -90) {
                    orientationDegrees[2] = -180 - orientationDegrees[2];
                }

                if (orientationDegrees[2] < -90) {
                    orientationDegrees[2] = -90;
                } else if (orientationDegrees[2] > 90) {
                    orientationDegrees[2] = 90;
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        @Override
        public void onAccuracyChanged(int sensorType, int accuracy) {
        }

        private void dispatchTemperature(int sensorType, float[] values, long currentTime) {
            // Types 7 and 13 are both reported as temperature with an interval of -1; of the two,
            // only type 7 is registered here, by registerTemperature in mode 2.
            if (sensorType == 7 || sensorType == 13) {
                if (sensorListener != null) {
                    sensorListener.onSetTemperature(currentTime, -1, values[0]);
                }
            }
        }

        private void dispatchPressure(int sensorType, float[] values, long currentTime) {
            if (sensorType == 6) {
                if (sensorListener != null) {
                    sensorListener.onSetPressure(currentTime, -1, values[0]);
                }
            }
        }
    };

    /**
     * Receives the 40 ms window averages, converts timestamps from nanoseconds to milliseconds and
     * passes 40 as the interval. The listener is read once into a local, so the null check and the
     * call use the same reference.
     */
    private final SampleHistory accelHistory = new SampleHistory(new SampleHistory.OutputListener() {
        @Override
        public void onAveraged(long ts, float[] values) {
            if (values != null && values.length == 6) {
                ISensorListener sensorListener1 = sensorListener;
                if (sensorListener1 != null) {
                    sensorListener1.onSetAccelerometer(ts / 1000000L, 40,
                            values[0], values[1], values[2],
                            values[3], values[4], values[5]);
                }
            }

        }
    });

    private final SampleHistory gyroHistory = new SampleHistory(new SampleHistory.OutputListener() {
        @Override
        public void onAveraged(long ts, float[] values) {
            if (values != null && values.length == 6) {
                ISensorListener sensorListener1 = sensorListener;
                if (sensorListener1 != null) {
                    sensorListener1.onSetGyroscope(ts / 1000000L, 40,
                            values[0], values[1], values[2],
                            values[3], values[4], values[5]);
                }
            }
        }
    });

    /**
     * Magnetic data is interpolated at each 40 ms boundary instead of being averaged over the
     * window.
     */
    private final SensorResampler magneticHistory = new SensorResampler(new SensorResampler.ResampleListener() {
        @Override
        public void onResampled(long ts, float[] values) {
            if (values != null && values.length == 6) {
                ISensorListener sensorListener1 = sensorListener;
                if (sensorListener1 != null) {
                    sensorListener1.onSetMagnetic(ts / 1000000L, 40,
                            values[0], values[1], values[2],
                            values[3], values[4], values[5]);
                }
            }
        }
    });

    /**
     * Until start4's looper is prepared, the mode is only stored. After that, pendingMode is
     * cleared and switchMode runs on the handler thread, so mode changes apply in the order they
     * were posted.
     */
    public synchronized void requestMode(final int mode) {
        ALLog.i("sensorpxy", "updateLocationSensor,mode:"
                + mode + " init:" + (handler != null));
        if (handler != null) {
            pendingMode = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switchMode(mode);
                }
            });
        } else {
            pendingMode = mode;
        }
    }

    private void switchMode(int mode) {
        // Requesting the current mode again changes no registrations. Otherwise every sensor is
        // unregistered first, so each switch starts from nothing, and mode 0 stays that way.
        if (mode != currentMode) {
            AmapContext.getSignalManager().getSensor().unregisterListener(sensorEventListener);
            if (mode == 1) {
                // Heading comes from the type 3 sensor when it is present; otherwise accelerometer
                // and magnetometer feed computeOrientation.
                if (!registerOrientation()) {
                    registerAccelerometer(2);
                    registerMagnetometer(2);
                }
                registerPressure();
            } else if (mode == 2) {
                // The sampling period comes from the cloud setting "sensorfreq"; a missing or
                // negative value falls back to 1.
                int period = AmapCloudManager.getInstance().getCloud("sensorfreq", -1);
                if (period < 0) {
                    period = 1;
                }
                registerAccelerometer(period);
                registerGyroscope(period);
                registerMagnetometer(period);
                registerOrientation();
                registerTemperature();
                registerPressure();
            }
        }
        currentMode = mode;
    }

    private void registerPressure() {
        AmapContext.getSignalManager().getSensor().registerListener(sensorEventListener, 6, 3, 0, handler);
    }

    private void registerAccelerometer(int samplingPeriod) {
        AmapContext.getSignalManager().getSensor().registerListener(sensorEventListener, 1, samplingPeriod, 0, handler);
    }

    private void registerMagnetometer(int samplingPeriod) {
        // Prefers type 14 when the device has it, otherwise type 2; registerGyroscope does the
        // same with types 16 and 4.
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(14) == null) {
            AmapContext.getSignalManager().getSensor().registerListener(sensorEventListener, 2, samplingPeriod, 0, handler);
        } else {
            AmapContext.getSignalManager().getSensor().registerListener(sensorEventListener, 14, samplingPeriod, 0, handler);
        }
    }

    private void registerGyroscope(int samplingPeriod) {
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(16) == null) {
            AmapContext.getSignalManager().getSensor().registerListener(sensorEventListener, 4, samplingPeriod, 0, handler);
        } else {
            AmapContext.getSignalManager().getSensor().registerListener(sensorEventListener, 16, samplingPeriod, 0, handler);
        }
    }

    /**
     * Returns whether the type 3 sensor was registered, so mode 1 can fall back to accelerometer
     * and magnetometer.
     */
    private boolean registerOrientation() {
        if (hasOrientationSensor) {
            AmapContext.getSignalManager().getSensor().registerListener(sensorEventListener, 3, 2, 0, handler);
            return true;
        }
        return false;
    }

    private void registerTemperature() {
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(7) != null) {
            AmapContext.getSignalManager().getSensor().registerListener(sensorEventListener, 7, 2, 0, handler);
        }
    }

    /**
     * May be null; every output path checks it before calling.
     */
    public void setSensorListener(ISensorListener listener) {
        sensorListener = listener;
    }


    /**
     * Once the thread exists, further calls do nothing. handler is assigned only inside the looper
     * callback, so switchMode, which passes handler to every registration, runs only after it is
     * set.
     */
    public synchronized void start4() {
        if (handlerThread == null) {
            handlerThread = AmapContext.getHandlerThreadManager()
                    .createHandlerThread("sensorpxy", 0, new OnLooperPrepared() {
                        @Override
                        public void onAmapLooperPrepared(AmapLooper amapLooper) {
                            handler = AmapContext.getHandlerThreadManager()
                                    .createHandler(handlerThread.getAmapLooper(), null);
                            ALLog.i("sensorpxy", "sensor init");
                            // apply a mode that was requested before the handler existed
                            if (pendingMode != 0) {
                                switchMode(pendingMode);
                            }
                        }
                    });
            handlerThread.start();
        }
    }
}
