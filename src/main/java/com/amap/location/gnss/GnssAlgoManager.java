/*
 * Runs GNSS post-processing algorithms on a dedicated handler thread, fed by raw measurement
 * callbacks, satellite status and locations that callers push in. start() builds the thread; once
 * its looper is ready, the callback creates the handler, solver, sensor helper and cloud-driven
 * config, then sets running, and until then every public request is dropped. init, addAlgo,
 * removeAlgo and release become handler messages that HandlerCallback dispatches, so registration
 * and native setup happen on that thread. Each incoming measurement batch triggers runAlgos, which
 * hands the shared location, satellite and measurement state to at most one registered session,
 * chosen by a fixed type priority.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.AgnssSoftReporter;
import com.amap.location.gnss.algo.EphemerisRtkController;
import com.amap.location.gnss.algo.FusionAlgo;
import com.amap.location.gnss.algo.GnssConfig;
import com.amap.location.gnss.algo.GnssDriftDetector;
import com.amap.location.gnss.algo.GnssReporter;
import com.amap.location.gnss.algo.GnssSession;
import com.amap.location.gnss.algo.assist.RotationVectorSensor;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class GnssAlgoManager {
    private AmapHandler handler;
    private EphemerisRtkController solver;
    /**
     * Static, so the native setup flag is shared by every instance of this class; initNative and
     * releaseNative flip it, and runAlgos refuses to run while it is false.
     */
    private static boolean initialized;
    private AmapLooper looper;
    private AmapHandlerThread handlerThread;

    /**
     * Set only at the end of the looper-prepared callback and cleared by stop(); volatile because
     * callers on other threads read it to decide whether to post messages.
     */
    private volatile boolean running = false;

    /**
     * Message senders take the read side; stop() takes the write side while nulling handler, so a
     * send either finishes on the old handler before teardown or sees null and drops the message.
     */
    private ReentrantReadWriteLock handlerLock = new ReentrantReadWriteLock();

    private AgnssSoftReporter pseudorangeFilter;

    private GnssReporter carrierPhaseAlgo;

    private FusionAlgo fusionAlgo;

    private AmapLocation lastLocation;
    private long lastLocationTime;
    private long lastLocationElapsed;
    private AmapLocation utcLocation;

    private GnssDriftDetector kalmanAlgo;
    private ThreeDmaDetector trackingAlgo;
    private RotationVectorSensor threeDmaHelper;

    /**
     * Result of rtkNativeInit; runAlgos only proceeds when it equals 1, and releaseNative resets
     * it to 0.
     */
    private int rtkState;
    private List<AmapSatellite> satellites;
    private long satelliteElapsedTime;
    private long satelliteTime;

    /**
     * Also selects the polling period (1000 ms versus 5000 ms) and is passed to type 1 and type 2
     * sessions through setEnabled.
     */
    private boolean highRate = false;
    private int retryCount;
    private boolean polling;

    /**
     * Sliding window of recent measurement batches, oldest first, capped by
     * GnssConfig.maxMeasurementEvents; this same list object is handed to sessions, and
     * copy-on-write iteration lets them walk a snapshot while new batches are appended.
     */
    private List<AmapGnssMeasurementsEvent> measurementEvents = new CopyOnWriteArrayList<>();
    /**
     * Registered sessions keyed by algorithm type; the order of the containsKey checks in runAlgos
     * decides which one runs on each batch.
     */
    private HashMap<Integer, GnssSession> algoRequests = new HashMap<>();

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked on each tick so that clearing polling (unregistering type 1, or stop) ends
            // the chain even if a tick is already queued.
            if (!polling) {
                return;
            }
            // counts elapsed polling time and reports it in buckets
            retryCount += highRate ? 1 : 5;
            // The step added to retryCount matches the repost delay, so retryCount tracks roughly
            // the seconds since polling began; the suffix is 1 below 2, 2 below 5, 3 below 30, 4
            // below 60, else 5. At low rate the first tick makes retryCount 5 and reports 100793;
            // at high rate it makes 1 and reports 100781.
            int uptunnelCode = highRate ? 100780 : 100790;
            if (retryCount < 2) {
                uptunnelCode += 1;
            } else if (retryCount < 5) {
                uptunnelCode += 2;
            } else if (retryCount < 30) {
                uptunnelCode += 3;
            } else if (retryCount < 60) {
                uptunnelCode += 4;
            } else {
                uptunnelCode += 5;
            }
            UpTunnel.addCount(uptunnelCode);
            // Reads handler once into a local because stop() may null the field from another
            // thread; once it is null the chain is not rescheduled.
            AmapHandler amapHandler = handler;
            if (amapHandler != null) {
                amapHandler.postDelayed(pollRunnable, highRate ? 1000 : 5000);
            }
        }
    };

    private AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onStatusChanged(int status) {
        }

        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
            AmapGnssMeasurementsEvent event = new AmapGnssMeasurementsEvent(measurements, clock);
            measurementEvents.add(event);
            // Batches arrive one at a time, so removing only the oldest entry when the cap is
            // exceeded keeps the window exactly at the cap.
            if (measurementEvents.size() > GnssConfig.maxMeasurementEvents) {
                measurementEvents.remove(0);
            }
            // Every new batch drives one algorithm pass; runAlgos returns early unless native
            // setup, RTK state and solver readiness allow it.
            runAlgos();
        }
    };

    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int ttff) {
        }

        @Override
        public void onSatelliteChanged(int status, float cn0Avg, List<AmapSatellite> satellites) {
            // Stores the satellite list with both elapsed and wall times; isMeasurementFresh
            // compares the elapsed one with measurement tick times.
            GnssAlgoManager.this.satellites = satellites;
            satelliteElapsedTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            satelliteTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        }
    };

    /**
     * Posts under the read lock so it cannot interleave with stop() nulling the handler; messages
     * sent after stop are dropped without error.
     */
    private void sendMessage(int what, int arg1, Object obj) {
        handlerLock.readLock().lock();
        try {
            AmapHandler amapHandler = handler;
            if (amapHandler != null) {
                amapHandler.sendMessage(what, arg1, 0, obj);
            }
        } finally {
            handlerLock.readLock().unlock();
        }
    }

    public void init() {
        if (!running) {
            return;
        }
        sendMessage(0, 0, null);
    }

    /**
     * arg1 carries the algorithm type and obj the session; the handler's case 2 ignores a null
     * session.
     */
    public void addAlgo(int type, GnssSession processor) {
        if (!running) {
            return;
        }
        sendMessage(2, type, processor);
    }

    /**
     * measurementInterval becomes 90% of the period, 900 ms at high rate or 4500 ms otherwise; an
     * already posted poll tick picks up the new delay on its next run.
     */
    public void setHighRate(boolean highRate) {
        this.highRate = highRate;
        GnssConfig.measurementInterval = (highRate ? 1000 : 5000) * 0.9f;
    }

    public void removeAlgo(int type) {
        if (!running) {
            return;
        }
        sendMessage(3, type, null);
    }

    /**
     * Does nothing unless isRemoteProcess is true and the product id is not 12.
     */
    public void start(boolean isRemoteProcess) {
        if (!isRemoteProcess) {
            return;
        }

        if (HeaderConfig.getProductId() == 12) {
            return;
        }

        if (!running) {
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("gnssalgo", "init");
            }

            // The looper callback does all setup and sets running last, so init, addAlgo,
            // removeAlgo, release and stop called before then are ignored.
            handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("GnssAlgoManager",
                    10, new OnLooperPrepared() {
                        @Override
                        public void onAmapLooperPrepared(AmapLooper looper) {
                            if (HeaderConfig.getProductId() == 8) {
                                ALLog.d("gnssalgo", "onAmapLooperPrepared, isRemoteProcess:" + isRemoteProcess + ", localCloud:" + AmapCloudManager.getInstance().toString());
                            }

                            GnssAlgoManager.this.looper = looper;
                            GnssAlgoManager.this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new HandlerCallback());

                            solver = new EphemerisRtkController(GnssAlgoManager.this.looper);
                            threeDmaHelper = new RotationVectorSensor();

                            // Each cloud section defaults to an empty JSON object; an exception
                            // during parsing skips the remaining sections and the tracking
                            // detector, but running still becomes true.
                            try {
                                JSONObject jsonObject = AmapCloudManager.getInstance().getCloud("gnssrtk", new JSONObject());
                                GnssConfig.parseRtk(jsonObject);
                                jsonObject = AmapCloudManager.getInstance().getCloud("gnsssoft", new JSONObject());
                                GnssConfig.parseSoft(jsonObject);
                                jsonObject = AmapCloudManager.getInstance().getCloud("gnssdrift", new JSONObject());
                                GnssConfig.parseDrift(jsonObject);
                                jsonObject = AmapCloudManager.getInstance().getCloud("gnss3dma", new JSONObject());
                                GnssConfig.parse3dma(jsonObject);

                                if (HeaderConfig.getProductId() == 8) {
                                    ALLog.d("gnssalgo", "GnssAlgoConfig.s3dmaEnable:" + GnssConfig.s3dmaEnable);
                                }
                                // trackingAlgo exists only when the 3dma switch is on; without it
                                // the type 3 branch of runAlgos never runs and locations are not
                                // forwarded to it.
                                if (GnssConfig.s3dmaEnable) {
                                    trackingAlgo = new ThreeDmaDetector(GnssAlgoManager.this.looper);
                                }
                            } catch (Exception e) {
                                ALLog.d(e);
                            }

                            running = true;
                        }
                    });
            handlerThread.start();
        }
    }

    /**
     * Records wall and elapsed receipt times; runAlgos passes them to sessions and uses them for
     * freshness checks against measurements.
     */
    public void onLocation(AmapLocation location) {
        this.lastLocation = location;
        lastLocationTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        lastLocationElapsed = AmapContext.getPlatformStatus().getElapsedRealtime();
        if (trackingAlgo != null) {
            trackingAlgo.feedLocation(location);
        }
    }

    /**
     * Stamps the given location object itself with the current wall time as its UTC time before
     * keeping it; it becomes the previous location for type 0, 1 and 3 sessions.
     */
    public void onUtcLocation(AmapLocation location) {
        this.utcLocation = location;
        this.utcLocation.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
        if (trackingAlgo != null) {
            trackingAlgo.feedLocation(location);
        }
    }

    public void release() {
        if (!running) {
            return;
        }
        sendMessage(1, 0, null);
    }

    /**
     * Polling is switched off first, then the handler is detached under the write lock and its
     * queue cleared, and finally message 4 is posted on the detached handler so native release and
     * looper quit happen on the worker thread.
     */
    public void stop() {
        if (!running) {
            return;
        }
        polling = false;
        handlerLock.writeLock().lock();
        AmapHandler h = handler;
        handler = null;
        handlerLock.writeLock().unlock();
        if (h != null) {
            // Pending requests are cleared so that message 4 is the last work this manager gives
            // the handler.
            h.removeCallbacksAndMessages(null);
            h.sendMessage(4);
        }
        running = false;
    }

    /**
     * Native setup runs on every registration but acts only the first time, because of
     * initialized. Type 3 also subscribes to satellite status on this looper, type 1 restarts the
     * polling counter, and type 2 triggers an immediate pass.
     */
    private void registerAlgo(int type, GnssSession processor) {
        initNative();
        algoRequests.put(type, processor);
        if (type == 3) {
            AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, looper);
        }
        ALLog.i("gnssalgo", "request gnss algo type is : " + type);
        if (type == 1) {
            AmapHandler amapHandler = handler;
            if (amapHandler != null) {
                retryCount = 0;
                polling = true;
                amapHandler.removeCallbacks(pollRunnable);
                amapHandler.postDelayed(pollRunnable, highRate ? 1000 : 5000);
            }
        }
        // Type 0 outranks type 2 in runAlgos, so an immediate pass for a new type 2 session is
        // only made when no type 0 is registered.
        if (!algoRequests.containsKey(0)) {
            if (type == 2) {
                runAlgos();
            }
        }

    }

    /**
     * Native resources are released only when no session remains and neither keep-native config
     * flag is set; type 3 also drops the satellite subscription and type 1 stops polling.
     */
    private void unregisterAlgo(int type) {
        algoRequests.remove(type);
        ALLog.i("gnssalgo", "remove gnss algo type is : " + type);
        if (type == 3) {
            AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
        }
        if (algoRequests.size() == 0 && (!GnssConfig.softKeepNative) && (!GnssConfig.driftKeepNative)) {
            releaseNative();
        }
        if (type == 1) {
            AmapHandler amapHandler = handler;
            if (amapHandler != null) {
                amapHandler.removeCallbacks(pollRunnable);
                polling = false;
            }
        }
    }

    /**
     * Guarded by initialized: the measurement callback (API 26+), solver start and native RTK init
     * happen once until releaseNative. initialized is set true even below API 26, where no
     * measurements arrive and runAlgos returns anyway.
     */
    private void initNative() {
        if (!initialized) {
            if (HeaderConfig.getSystemVersionInt() >= 26) {
                AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(measurementListener, looper);
            }
            solver.start();
            rtkState = AmapContext.getNativeAbility().rtkNativeInit();
            ALLog.i("gnssalgo", "rgm start");
        }
        initialized = true;
    }

    /**
     * Counterpart of initNative; the solver is not stopped here, only on message 4.
     */
    private void releaseNative() {
        if (initialized) {
            if (HeaderConfig.getSystemVersionInt() >= 26) {
                AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(measurementListener);
            }
            AmapContext.getNativeAbility().rtkNativeUnInit();
            rtkState = 0;
            ALLog.i("gnssalgo", "rgm stop");
        }
        initialized = false;
    }

    /**
     * True only when the newest batch's tick time is within 1200 ms of both the last location and
     * the last satellite update on the elapsed clock; e.g. tick 50000 with location at 49100 and
     * satellites at 51300 fails on the 1300 ms satellite gap.
     */
    private boolean isMeasurementFresh() {
        AmapGnssMeasurementsEvent last = getLatestMeasurement();
        if (last == null) {
            return false;
        }
        if (Math.abs(last.tickTime - lastLocationElapsed) > 1200L) {
            return false;
        }
        return Math.abs(last.tickTime - satelliteElapsedTime) <= 1200L;
    }

    private AmapGnssMeasurementsEvent getLatestMeasurement() {
        if (measurementEvents == null || measurementEvents.size() == 0) {
            return null;
        }
        return measurementEvents.get(measurementEvents.size() - 1);
    }

    /**
     * Gates are checked in order: native setup, API 26+, RTK state 1, at least one session, solver
     * ready. After that, one session runs per batch: type 3 when tracking is ready and data is
     * fresh, else type 0, else 2, else 1.
     */
    private void runAlgos() {
        if (!initialized) {
            return;
        }
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return;
        }
        if (rtkState != 1) {
            return;
        }
        if (algoRequests.size() == 0) {
            return;
        }
        if (!solver.isRtkNavReady()) {
            return;
        }

        // If type 3 is registered but any of these conditions fails, control falls through to the
        // lower-priority types instead of returning.
        if (algoRequests.containsKey(3) && trackingAlgo != null
                && trackingAlgo.isInFenceAndReady() && isMeasurementFresh()) {
            GnssSession processor = algoRequests.get(3);
            if (processor != null) {
                processor.setMeasurementEvents(measurementEvents);
                processor.setLastLocation(lastLocation);
                processor.setSampleTime(lastLocationTime);
                processor.setLastUpdateTime(lastLocationElapsed);
                processor.setPreviousLocation(utcLocation);
                processor.setSource(trackingAlgo.getCurrentModelPath());
                processor.setSatelliteWindow(satellites, satelliteElapsedTime, satelliteTime);
                if (fusionAlgo == null) {
                    fusionAlgo = new FusionAlgo();
                }
                fusionAlgo.process(processor);
            }
            return;
        }

        if (algoRequests.containsKey(0)) {
            GnssSession processor = algoRequests.get(0);
            if (processor != null) {
                processor.setMeasurementEvents(measurementEvents);
                processor.setLastLocation(lastLocation);
                processor.setSampleTime(lastLocationTime);
                processor.setLastUpdateTime(lastLocationElapsed);
                processor.setPreviousLocation(utcLocation);
                // Sensor samples gathered since the last pass are drained into the session; the
                // first pass creates the reporter and calls start6 once, while startListening is
                // called on every pass.
                processor.setResults(threeDmaHelper.drainSamples());
                if (carrierPhaseAlgo == null) {
                    carrierPhaseAlgo = new GnssReporter();
                    threeDmaHelper.start6();
                }
                threeDmaHelper.startListening();

                carrierPhaseAlgo.process(processor);
            }
        } else if (algoRequests.containsKey(2)) {
            GnssSession processor = algoRequests.get(2);
            if (processor != null) {
                processor.setMeasurementEvents(measurementEvents);
                processor.setLastLocation(lastLocation);
                processor.setEnabled(highRate);
                processor.setSampleTime(lastLocationTime);
                processor.setLastUpdateTime(lastLocationElapsed);
                if (kalmanAlgo == null) {
                    kalmanAlgo = new GnssDriftDetector();
                }
                // A type 2 session unregisters itself when the last location is more than 1200 ms
                // old by wall clock; a lastLocationTime of 0 (no location yet) skips this check.
                if (lastLocationTime != 0 && AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastLocationTime > 1200L) {
                    unregisterAlgo(2);
                    return;
                }
                AmapGnssMeasurementsEvent last = getLatestMeasurement();
                // Drift is reported only when the newest batch's UTC time lies within 500 ms of
                // the last location time, e.g. 1000 and 1400 pass, 1000 and 1500 do not.
                if (last == null || Math.abs(last.unixTimeMillis - lastLocationTime) >= 500L) {
                    return;
                }
                kalmanAlgo.reportDrift(processor);
            }
        } else if (algoRequests.containsKey(1)) {
            GnssSession processor = algoRequests.get(1);
            if (processor != null) {
                processor.setMeasurementEvents(measurementEvents);
                processor.setLastLocation(lastLocation);
                processor.setPreviousLocation(utcLocation);
                processor.setSampleTime(lastLocationTime);
                processor.setLastUpdateTime(lastLocationElapsed);
                processor.setEnabled(highRate);
                if (pseudorangeFilter == null) {
                    pseudorangeFilter = new AgnssSoftReporter();
                }
                pseudorangeFilter.onMeasurements(processor);
            }
        }
    }

    /**
     * Executes every request on the worker thread; the message codes match the sendMessage calls
     * above.
     */
    public final class HandlerCallback implements OnHandleMessage {

        private HandlerCallback() {
        }

        @Override
        public void handleMessage(int type, int arg1, int arg2, Object object) {
            // 0: init, 1: release native, 2: add algo, 3: remove algo, 4: stop
            switch (type) {
                case 0:
                    initNative();
                    break;
                case 2:
                    if (object == null) {
                        return;
                    }
                    GnssSession processor = (GnssSession) object;
                    registerAlgo(arg1, processor);
                    break;
                case 3:
                    unregisterAlgo(arg1);
                    break;
                case 1:
                    releaseNative();
                    break;
                // Quitting the looper last ends the worker thread, so nothing posted afterwards
                // can run; running was already cleared by stop().
                case 4:
                    releaseNative();
                    AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
                    AmapContext.getNativeAbility().destroy3DMA();
                    if (solver != null) {
                        solver.stop();
                    }
                    if (threeDmaHelper != null) {
                        threeDmaHelper.release();
                    }
                    if (looper != null) {
                        looper.quit();
                    }
                    break;
            }
        }
    }
}
