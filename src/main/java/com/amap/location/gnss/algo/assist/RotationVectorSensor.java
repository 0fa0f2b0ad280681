/*
 * Buffers game rotation vector samples (sensor type 15) on a dedicated handler thread. `start6`
 * must run first, and only when `modelLoadType` is 1. It creates the thread, and `handlerReady`
 * becomes true only once its looper is prepared; until then `startListening`, `stopListening` and
 * `drainSamples` do nothing or return an empty list. Each `startListening` re-arms a 2-second
 * auto-stop. The consumer drains at most 100 samples accumulated since the last drain.
 */
package com.amap.location.gnss.algo.assist;

import com.amap.location.gnss.algo.GnssConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RotationVectorSensor {

    private AmapHandlerThread handlerThread;
    private AmapHandler handler;
    private boolean handlerReady = false;
    private boolean listening = false;

    private final int maxSamples = 100;
    private int sampleDelayMillis = 200 * 1000;

    private List<MotionSample> samples = new ArrayList<>();
    private ReentrantReadWriteLock sampleLock = new ReentrantReadWriteLock();

    private AmapSensorEventListener sensorListener = new AmapSensorEventListener() {
        @Override
        public void onAccuracyChanged(int sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(int sensorType, int accuracy, long nanos, float[] values) {
            // 15: game rotation vector
            if (sensorType != 15) {
                return;
            }
            // Samples with fewer than four components are dropped.
            if (values.length < 4) {
                return;
            }
            // Adds take the read lock and `drainSamples` takes the write lock, so an add never
            // overlaps the copy and clear.
            sampleLock.readLock().lock();
            try {
                MotionSample motionSample = new MotionSample(nanos, values);
                // Once 100 samples are buffered, newer ones are discarded until the buffer is
                // drained.
                if (samples.size() < maxSamples) {
                    samples.add(motionSample);
                }
            } finally {
                sampleLock.readLock().unlock();
            }
        }
    };

    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopListening();
        }
    };

    public void start6() {
        if (GnssConfig.modelLoadType != 1) {
            return;
        }
        //game rotation vector sensor check
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(15) == null) {
            // A missing sensor is reported as block data, and no thread is created.
            UpTunnel.reportBlockData(100225, "no grv".getBytes());
            return;
        }
        ALLog.i("gnssalgo", "模型加载类型:"+GnssConfig.modelLoadType);
        // The thread is created only once. Later calls while it exists do nothing.
        if (handlerThread == null || handler == null) {
            handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("GameRotationVectorSensor", 10, new OnLooperPrepared() {
                @Override
                public void onAmapLooperPrepared(AmapLooper looper) {
                    handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                    handlerReady = true;
                }
            });
            handlerThread.start();
        }
    }

    public void startListening() {
        if (!handlerReady) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Registration and clearing the buffer happen only when a new listening period
                // starts; calls that come while already listening just extend the timer.
                if (!listening) {
                    AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 15,
                            sampleDelayMillis, 0, handler);
                    samples.clear();
                    ALLog.i("gnssalgo", "GameRotationVector start");
                }
                // Removing the pending stop before posting a new one keeps listening alive as long
                // as calls arrive less than 2000 ms apart.
                handler.removeCallbacks(stopTask);
                handler.postDelayed(stopTask, 2000);
                listening = true;
            }
        });

    }

    public void stopListening() {
        if (!handlerReady) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener);
                    ALLog.i("gnssalgo", "GameRotationVector stop");
                }
                listening = false;
            }
        });
    }

    public List<MotionSample> drainSamples() {
        List<MotionSample> motionSamples = new ArrayList<>();
        if (handlerReady) {
            sampleLock.writeLock().lock();
            try {
                motionSamples.addAll(samples);
                samples.clear();
            } finally {
                sampleLock.writeLock().unlock();
            }
        }
        return motionSamples;
    }

    /**
     * Runs on the caller's thread. It cancels pending tasks, unregisters directly if listening,
     * and quits the handler thread.
     */
    public void release() {
        try {
            if (handlerThread != null && handler != null) {
                handler.removeCallbacksAndMessages(null);
                if (listening) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener);
                    listening = false;
                }
                handlerThread.quitThread();
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }
}
