/*
 * Runs one classification pass over the newest GNSS measurement epoch, sends a result code to the
 * session's solver through onResult, and uploads the inputs and results as one FlatBuffers status
 * record. process is the only public entry: it gets a mode either from the solver and a threshold
 * rule or from a 32-slot feature vector fed to the tree model, then debounces that mode into a
 * report code. report builds the record from the build* helpers, which return an offset, or -1
 * when there is nothing to write. report adds a reference field only when the offset is positive,
 * then gzips, Base64-encodes and sends the bytes through UpTunnel. The throttle time, debounce
 * counters, stable flag, upload count and the last solution, indices and features arrays are
 * fields that persist across calls and that report reads.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.assist.HeadingFilter;
import com.amap.location.gnss.algo.assist.MeasurementFeatures;
import com.amap.location.gnss.algo.assist.MeasurementStatistics;
import com.amap.location.gnss.algo.assist.MotionSample;
import com.amap.location.gnss.algo.assist.ThresholdClassifier;
import com.amap.location.gnss.algo.assist.TreeModelHolder;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.GnssFixData;
import com.amap.location.gnss.algo.core.GnssSolver;
import com.amap.location.gnss.builders.GnssPositionBuilder;
import com.amap.location.gnss.builders.GnssSolutionBuilder;
import com.amap.location.gnss.builders.GnssStatusBuilder;
import com.amap.location.gnss.builders.GnssVelocityBuilder;
import com.amap.location.gnss.builders.LocationBuilder;
import com.amap.location.gnss.builders.SatelliteBuilder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssReporter {
    /**
     * Count of consecutive 0/1 modes equal to lastMode. It resets when the mode changes and is
     * compared with equality against the confirm threshold, so each run fires only once.
     */
    private int stableCount;
    /**
     * Count of consecutive passes whose mode was neither 0 nor 1. Reaching GnssConfig.maxFailCount
     * ends the pass with code 3 and no upload; any 0/1 mode zeroes it.
     */
    private int failCount;
    /**
     * report increments this on every call before checking the cap, so with maxReportCount 5 only
     * calls 1 to 4 upload. process also passes its current value to MeasurementStatistics.
     */
    private int sampleCount = 0;
    /**
     * Time in ms of the last pass that got past the throttle. It is set before the event list is
     * checked, so even an empty epoch restarts the interval.
     */
    private long lastReportTime;
    private int lastMode;
    /**
     * Becomes true when a run of mode 1 reaches its threshold and false when a run of mode 0 does.
     * It picks which confirm count applies next and is uploaded as the seq field.
     */
    private boolean stable = false;
    /**
     * Kept across calls and passed as the last argument of MeasurementStatistics.computeFeatures.
     */
    private double[] scratchBuffer = new double[2];
    /**
     * Six solver values, replaced each pass by a zero array and then, on solver branches, by
     * GnssSolver.lastSolution. Its first four values fill feature slots 2 to 5.
     */
    private double[] solution = new double[6];
    /**
     * Built only on the tree-model path (modelMode 1). On other paths it keeps what it last held,
     * null before the first model pass, and report uploads that.
     */
    private double[] features;
    private int[] solutionIndices = new int[2];
    /**
     * One instance is kept for the reporter's lifetime, so it receives each RTK solution and
     * report time in sequence.
     */
    private HeadingFilter featureExtractor = new HeadingFilter();

    /**
     * Writes the receiver clock through GnssVelocityBuilder.createVelocity and returns the offset,
     * or -1 below API 26 or for a null clock. Bias and drift use Double.MAX_VALUE as their
     * unavailable marker, the uncertainties and leap second use -1, and full bias uses
     * Long.MAX_VALUE. The discontinuity count and timeNanos are copied unchanged.
     */
    private int buildClockTable(FlatBufferBuilder builder, AmapGnssClock clock) {
        if (HeaderConfig.getSystemVersionInt() < 26 || clock == null) {
            return -1;
        }
        // unavailable values are reported as -9999
        double bias = (clock.biasNanos == Double.MAX_VALUE ? -9999.0D
                : clock.biasNanos);
        double biasUncertainty = (clock.biasUncertaintyNanos == -1.0D ? -9999.0D
                : clock.biasUncertaintyNanos);
        double drift = (clock.driftNanosPerSecond == Double.MAX_VALUE ? -9999.0D
                : clock.driftNanosPerSecond);
        double driftUncertainty = (clock.driftUncertaintyNanosPerSecond == -1.0D ? -9999.0D
                : clock.driftUncertaintyNanosPerSecond);

        long fullBias = (clock.fullBiasNanos == Long.MAX_VALUE ? -9999L
                : clock.fullBiasNanos);
        int discontinuity = clock.hardwareClockDiscontinuityCount;
        int leapSecond = (clock.leapSecond == -1 ? -9999 : clock.leapSecond);
        long timeNanos = clock.timeNanos;
        double timeUncertainty = (clock.timeUncertaintyNanos == -1.0D ? -9999.0D
                : clock.timeUncertaintyNanos);

        // The elapsed-realtime pair is read only on API 29 and above, and only when the clock
        // reports it as set; otherwise both become -9999.
        long elapsedNanos = ((HeaderConfig.getSystemVersionInt() < 29)
                || (!clock.hasElapsedRealtimeNanos()) ? -9999L : clock.elapsedRealtimeNanos);
        double elapsedUncertainty = ((HeaderConfig.getSystemVersionInt() < 29)
                || (!clock.hasElapsedRealtimeUncertaintyNanos()) ? -9999.0D
                : clock.elapsedRealtimeUncertaintyNanos);

        return GnssVelocityBuilder.createVelocity(builder,
                bias, biasUncertainty, drift, driftUncertainty, fullBias,
                discontinuity, leapSecond, timeNanos, timeUncertainty,
                elapsedNanos, elapsedUncertainty);
    }

    /**
     * Writes a position table with an empty string field and a retype string of the form
     * "cacheType;retype", for example "c;r", or just ";" for a location that is not an
     * AmapLocationNetwork. Both strings are created before the table, as FlatBuffers requires.
     * Returns -1 for null.
     */
    private int buildLocation(FlatBufferBuilder builder, AmapLocation location) {
        if (location != null) {
            int emptyString = builder.createString("");
            int retype = builder.createString(cacheTypeOf(location) + ";"
                    + retypeOf(location));
            return GnssPositionBuilder.createPosition(
                builder, location.getLocationUtcTime(), 
        		location.getLongitude(),
                location.getLatitude(),
                location.getAccuracy(),
                location.getSpeed(),
                emptyString,
                retype);
        }
        return -1;
    }

    /**
     * Writes the location together with the two caller-supplied times into a LocationBuilder
     * table. A null or empty provider is written as an empty string. Returns -1 for a null
     * location, so report leaves the field out.
     */
    private int buildNetworkLocation(FlatBufferBuilder builder,
                                     AmapLocation location, long sampleTime, long lastUpdateTime) {
        if (location != null) {
            int providerOffset = builder.createString(
                TextUtils.isEmpty(location.getProvider()) ? ""
                    : location.getProvider());
            return LocationBuilder.createLocation(builder,
            		sampleTime,
            		lastUpdateTime,
            		location.getLocationUtcTime(),
            		providerOffset,
            		location.getLongitude(),
            		location.getLatitude(),
            		location.getAltitude(),
            		location.getAccuracy(),
            		location.getSpeed(),
            		location.getBearing(),
            		location.getLocationTickTime(),
            		location.getSubType());
        }
        return -1;
    }

    /**
     * Packs each non-null measurement into a table and returns a vector of their offsets. Returns
     * -1 below API 26, for a null list, or when every entry is null.
     */
    private int buildMeasurements(FlatBufferBuilder builder, List<AmapGnssMeasurement> measurements) {
        if (HeaderConfig.getSystemVersionInt() < 26 || measurements == null) {
            return -1;
        }
        // Nulls are dropped first, so the offsets array has no gaps and its length equals the
        // vector length.
        List<AmapGnssMeasurement> valid = new ArrayList<AmapGnssMeasurement>();
        for (AmapGnssMeasurement measurement : measurements) {
            if (measurement != null) {
            	valid.add(measurement);
            }
        }
        int count = valid.size();
        if (count == 0) {
            return -1;
        }
        int[] offsets = new int[count];
        for (int i = 0; i < count; i++) {
            AmapGnssMeasurement measurement = valid.get(i);
            // codeType is read only on API 29 and above. Otherwise, or when it is empty, the
            // literal "null" is written. The string is created before createSolution opens its
            // table, because FlatBuffers forbids nesting.
            int codeType = 
            	builder.createString(HeaderConfig.getSystemVersionInt() >= 29
                && !TextUtils.isEmpty(measurement.codeType) ? measurement.codeType
                : "null");
            int state = measurement.accumulatedDeltaRangeState;
            double rangeMeters = measurement.accumulatedDeltaRangeMeters;
            double rangeUncertainty = measurement.accumulatedDeltaRangeUncertaintyMeters;
            // MAX_VALUE or -1 markers on optional fields become -9999; cn0, pseudorange rate, the
            // state fields and the time fields are copied as they are.
            double agcDb = (measurement.automaticGainControlLevelDb == Double.MAX_VALUE ? -9999.0D
                    : measurement.automaticGainControlLevelDb);
            float frequencyHz = (measurement.carrierFrequencyHz == -1.0F ? -9999.0F
                    : measurement.carrierFrequencyHz);
            long carrierCycles = (measurement.carrierCycles == Long.MAX_VALUE ? -9999L
                    : measurement.carrierCycles);
            double carrierPhase = (measurement.carrierPhase == Double.MAX_VALUE ? -9999.0D
                    : measurement.carrierPhase);
            double carrierPhaseUncertainty = (measurement.carrierPhaseUncertainty == Double.MAX_VALUE ? -9999.0D
                    : measurement.carrierPhaseUncertainty);
            double cn0DbHz = measurement.cn0DbHz;
            int constellationType = measurement.constellationType;
            int multipathIndicator = measurement.multipathIndicator;
            double pseudorangeRate = measurement.pseudorangeRateMetersPerSecond;
            double pseudorangeRateUncertainty = measurement.pseudorangeRateUncertaintyMetersPerSecond;
            long receivedSvTimeNanos = measurement.receivedSvTimeNanos;
            long receivedSvTimeUncertainty = measurement.receivedSvTimeUncertaintyNanos;
            double snrInDb = (measurement.snrInDb == Double.MAX_VALUE ? -9999.0D
                    : measurement.snrInDb);
            int satelliteState = measurement.state;
            int svid = measurement.svid;
            double timeOffsetNanos = measurement.timeOffsetNanos;

            offsets[i] = GnssSolutionBuilder.createSolution(builder,
                state, rangeMeters, rangeUncertainty, agcDb, frequencyHz,
                carrierCycles, carrierPhase, carrierPhaseUncertainty, cn0DbHz,
                codeType, constellationType, multipathIndicator, pseudorangeRate,
                pseudorangeRateUncertainty, receivedSvTimeNanos,
                receivedSvTimeUncertainty, snrInDb, satelliteState, svid, timeOffsetNanos);
        }
        return GnssStatusBuilder.createRefVector(builder, offsets);
    }

    /**
     * Writes each motion sample as a table holding type 0, its timestamp and its float values,
     * then a vector of those tables. Returns -1 for an empty list.
     */
    private int buildSatellites(FlatBufferBuilder builder, List<MotionSample> results) {
        int count = results.size();
        if (count == 0) {
            return -1;
        }
        int[] offsets = new int[count];
        for (int i = 0; i < count; i++) {
            int valuesOffset = SatelliteBuilder.createFloatVector(builder, 
            	results.get(i).values);
            offsets[i] = SatelliteBuilder.createSatellite(builder, 
            	0,
            	results.get(i).timestamp,
            	valuesOffset);
        }
        return GnssStatusBuilder.createNestedVector(builder,
        	offsets);
    }

    /**
     * Returns the network location's cache type, or "" for other location classes or an empty
     * value.
     */
    private String cacheTypeOf(AmapLocation location) {
        if ((location instanceof AmapLocationNetwork)
                && (!TextUtils.isEmpty(((AmapLocationNetwork) location)
                .getCacheType()))) {
            return ((AmapLocationNetwork) location).getCacheType();
        }
        return "";
    }

    /**
     * Builds and uploads one status record. Every string, vector and child table is created before
     * startStatus, since no object can be built while a table is open. In process, lastGnss
     * receives the session's last location with the sample time as orientation, and current
     * receives the session's previous location.
     */
    private void report(int index, int phase, int group,
                        List<AmapGnssMeasurement> measurements, AmapGnssClock clock,
                        AmapLocation lastGnss, long orientation, long lastUpdateTime,
                        AmapLocation current, int size, String source, List<MotionSample> results) {
        // The count rises even on calls that are dropped here, so once the cap is reached every
        // later call is dropped.
        if (++sampleCount >= GnssConfig.maxReportCount) {
            return;
        }
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int version = builder.createString(HeaderConfig.getProductVersion());
            int lastGnssOffset = buildNetworkLocation(builder, lastGnss, orientation, lastUpdateTime);
            int measurementsOffset = buildMeasurements(builder, measurements);
            int clockOffset = buildClockTable(builder, clock);
            int currentOffset = buildLocation(builder, current);
            int versionOffset = builder
                .createString(TextUtils.isEmpty(GnssConfig.configVersion) ? "null"
                    : GnssConfig.configVersion);
            // Each array is written only when present; features in particular can be null.
            int solutionOffset = -1;
            if (solutionIndices != null) {
                solutionOffset = GnssStatusBuilder.createIntVector(builder, solutionIndices);
            }
            int solutionOffset2 = -1;
            if (solution != null) {
                solutionOffset2 = GnssStatusBuilder.createDoubleVector(builder, solution);
            }
            int featuresOffset = -1;
            if (features != null) {
                featuresOffset = GnssStatusBuilder.createSecondaryDoubleVector(builder, features);
            }
            // The label is modelName_modelVersion, for example "m_3", or "null" when no model name
            // is set.
            int modelLabel = builder.createString(TextUtils
                .isEmpty(TreeModelHolder.modelName) ? "null"
                    : TreeModelHolder.modelName + "_" + GnssConfig.modelVersion);
            int sourceOffset = builder.createString(TextUtils.isEmpty(source) ? "null" : source);
            int resultsOffset = buildSatellites(builder, results);
            GnssStatusBuilder.startStatus(builder);
            // Scalars follow, then the references. The config counts and model mode are stored so
            // that each record carries the settings it was made under.
            GnssStatusBuilder.addCount(builder, sampleCount);
            GnssStatusBuilder.addStamp(builder, lastReportTime);
            GnssStatusBuilder.addIndex(builder, index);
            GnssStatusBuilder.addSeq(builder, stable ? 1 : 0);
            GnssStatusBuilder.addFlags(builder, GnssConfig.modelMode);
            GnssStatusBuilder.addLabelRef(builder, modelLabel);
            GnssStatusBuilder.addSize(builder, size);
            GnssStatusBuilder.addNoteRef(builder, sourceOffset);
            GnssStatusBuilder.addRank(builder, GnssConfig.confirmCount);
            GnssStatusBuilder.addBand(builder, GnssConfig.stableConfirmCount);
            // Channel is the raw list size, including any nulls, or -1 for a null list, while the
            // tail vector holds only the non-null entries.
            GnssStatusBuilder.addChannel(builder, measurements != null ? measurements.size() : -1);
            GnssStatusBuilder.addPhase(builder, phase);
            GnssStatusBuilder.addGroup(builder, group);
            if (solutionOffset > 0) {
                GnssStatusBuilder.addItemsRef(builder, solutionOffset);
            }
            if (solutionOffset2 > 0) {
                GnssStatusBuilder.addHolderRef(builder, solutionOffset2);
            }
            if (featuresOffset > 0) {
                GnssStatusBuilder.addSourceRef(builder, featuresOffset);
            }
            if (lastGnssOffset > 0) {
                GnssStatusBuilder.addRegionRef(builder, lastGnssOffset);
            }
            if (currentOffset > 0) {
                GnssStatusBuilder.addBlockRef(builder, currentOffset);
            }
            if (measurementsOffset > 0) {
                GnssStatusBuilder.addTailRef(builder, measurementsOffset);
            }
            if (clockOffset > 0) {
                GnssStatusBuilder.addMarkRef(builder, clockOffset);
            }
            // The two string references are added unconditionally, because createString always
            // returns an offset.
            GnssStatusBuilder.addSpanRef(builder, versionOffset);
            if (resultsOffset > 0) {
                GnssStatusBuilder.addLinkRef(builder, resultsOffset);
            }
            GnssStatusBuilder.addTrailerRef(builder, version);
            int statusOffset = GnssStatusBuilder.endStatus(builder);
            builder.finish(statusOffset);
            // sizedByteArray returns only the finished bytes. These are gzipped, Base64-encoded
            // with option 2, and sent only if the encoding is non-empty.
            byte[] builderBytes = builder.sizedByteArray();
            String compressed = com.amap.location.support.security.Base64
                .encodeToString(GZipUtils.compress(builderBytes), 2);
            if (!TextUtils.isEmpty(compressed)) {
                UpTunnel.reportBlockData(100212, compressed.getBytes());
            }
        } catch (Exception e) {
            // Any failure while building or sending is logged and dropped, so the caller's pass
            // continues.
            ALLog.e("gnssalgo", e);
        }
    }

    /**
     * Returns the network location's retype, or "" for other location classes or an empty value.
     */
    private String retypeOf(AmapLocation location) {
        if ((location instanceof AmapLocationNetwork)
                && (!TextUtils.isEmpty(((AmapLocationNetwork) location)
                .getRetype()))) {
            return ((AmapLocationNetwork) location).getRetype();
        }
        return "";
    }

    /**
     * Every return sends a code to the session solver, except when the event list is null or
     * empty. Code 0 is sent below API 26 or when throttled. Code 4 is sent when the last location
     * is null or more than 10000 ms old by UTC time.
     */
    public void process(GnssSession session) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            session.getSolver().onResult(0, null);
            return;
        }

        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        AmapLocation current = session.getLastLocation();
        if (current == null || now - current.getLocationUtcTime() > 10000L) {
            session.getSolver().onResult(4, null);
            return;
        }
        // The throttle fires at 90% of reportInterval: with an interval of 1000, a pass 900 ms or
        // more after the last one proceeds and one at 850 ms returns code 0.
        if (now - lastReportTime < GnssConfig.reportInterval * 0.9D) {
            session.getSolver().onResult(0, null);
            return;
        }

        // This is set before the events are read, so every pass that reaches this point restarts
        // the interval, even if it bails out below.
        lastReportTime = now;
        try {
            List<AmapGnssMeasurementsEvent> events = session.getMeasurementEvents();
            // This return sends no onResult.
            if (events == null || events.size() <= 0) {
                return;
            }
            // Only the newest event is used; earlier events in the list are ignored.
            AmapGnssMeasurementsEvent latestEvent = events
                .get(events.size() - 1);
            if (latestEvent == null) {
                session.getSolver().onResult(0, null);
                return;
            }
            List<AmapGnssMeasurement> measurements = latestEvent.measurementList;
            AmapGnssClock clock = latestEvent.clock;

            // Fresh arrays, so a pass that never runs the solver does not upload the previous
            // pass's solution.
            solution = new double[6];
            solutionIndices = new int[2];
            // A single threshold value, passed to GnssSolver.solve on both paths.
            double[] threshold = new double[]{
                    30.0
            };
            // This stays a new RtkSolM unless feature switch 0 runs the solver. Heading features
            // require features[0] == 1, which only that branch sets.
            RtkSolM solutionM = new RtkSolM();

            int measCount = latestEvent.measurementList.size();
            int result = -1;
            int mode = 0;
            int reportMode = 0;
            // Any modelMode other than 1 takes the rule path. With session status 0 the solver
            // runs and ThresholdClassifier classifies its solution; with any other status,
            // MeasurementFeatures classifies the raw measurements.
            if (GnssConfig.modelMode != 1) {
                if (session.getStatus() == 0) {
                    int[] idx = GnssSolver.solve(0, now, latestEvent, null, null, false, 0, threshold).stateCodes;
                    int stateIndex = idx[0];
                    result = stateIndex;
                    double[] solVal = GnssSolver.lastSolution;
                    solution = solVal;
                    solutionIndices = idx;
                    // State codes -2 and -3 end the pass with code 0, and -9 ends it with code 3;
                    // none of them are uploaded. Code 1 lets the solution be classified. Any other
                    // code gives mode -1, which counts as a failure below.
                    if (stateIndex == -2 || stateIndex == -3) {
                        session.getSolver().onResult(0, null);
                        return;
                    }
                    if (stateIndex == -9) {
                        session.getSolver().onResult(3, null);
                        return;
                    }
                    if (stateIndex == 1) {
                        mode = ThresholdClassifier.classify(solVal);
                    } else {
                        mode = -1;
                    }
                } else {
                    mode = MeasurementFeatures.classify(measurements);
                }
            } else {
                // Enabled feature groups fill this vector in order: 6 solver values, 7 measurement
                // statistics, 17 extra statistics and 2 heading values, exactly 32 in total. A
                // disabled group shifts later groups left and leaves trailing zeros.
                features = new double[32];
                // A model that indexes past slot 31 cannot be fed by this vector. modelMode is
                // therefore set to 2 for later passes, the size is reported under its own block
                // id, and this pass ends with code 0.
                if (TreeModelHolder.maxIndex > 31) {
                    GnssConfig.modelMode = 2;
                    UpTunnel.reportBlockData(100225,
                        ("modle size error:" + TreeModelHolder.maxIndex).getBytes());
                    session.getSolver().onResult(0, null);
                    return;
                }
                int offset = 0;
                if (GnssConfig.featureSwitches[0] == 1) {
                    GnssFixData data = GnssSolver.solve(0, now, latestEvent, null,
                        null, false, 0, threshold);
                    int stateIndex = data.stateCodes[0];
                    double[] positionTemp = GnssSolver.lastSolution;
                    result = stateIndex;
                    solution = positionTemp;
                    solutionIndices = data.stateCodes;
                    solutionM = GnssSolver.lastRtkSol;
                    if (stateIndex == -2 || stateIndex == -3) {
                        session.getSolver().onResult(0, null);
                        return;
                    }
                    if (stateIndex == -9) {
                        session.getSolver().onResult(3, null);
                        return;
                    }
                    if (stateIndex == 1) {
                        // Slot 0 flags state code 1. Slot 1 is data.usedCount divided by the
                        // measurement count; for example, 8 of 20 gives 0.4. Slots 2 to 5 take the
                        // first four solution values.
                        features[0] = 1.0D;
                    } else {
                        features[0] = 0.0D;
                    }
                    features[1] = data.usedCount * 1.0D / measurements.size();
                    System.arraycopy(solution, 0, features, 2, 4);
                    offset = 6;
                }
                if (GnssConfig.featureSwitches[1] == 1) {
                    double[] statsArray = MeasurementFeatures.extract(measurements, session
                        .getThresholds());
                    System.arraycopy(statsArray, 0, features, offset, 7);
                    offset += 7;
                }
                if (GnssConfig.featureSwitches[2] == 1) {
                    double[] extraFeatures = MeasurementStatistics.computeFeatures(measurements, clock, sampleCount, current, scratchBuffer);
                    System.arraycopy(extraFeatures, 0, features, offset, 17);
                    offset += 17;
                }
                // Heading values are added only after a state-1 solve. If switch 0 is off,
                // features[0] stays 0 and this block never runs.
                if ((GnssConfig.featureSwitches[3] == 1)
                        && (features[0] == 1.0D)) {
                    double[] headingFeatures = featureExtractor.update(solutionM,
                        lastReportTime,
                        session.getResults());
                    System.arraycopy(headingFeatures, 0, features, offset, 2);
                }
                mode = TreeModelHolder.predict(features);
            }

            // Modes 0 and 1 must repeat confirmCount times (stableConfirmCount once stable) before
            // a code is emitted. Example with confirmCount 3, not stable: mode 1 on three passes
            // gives codes 0, 0, 2 and sets stable. A later run of mode 0 that reaches
            // stableConfirmCount gives 1 and clears stable.
            if ((mode == 0) || (mode == 1)) {
                if (mode != lastMode) {
                    stableCount = 0;
                }
                int threshold2 = stable ? GnssConfig.stableConfirmCount : GnssConfig.confirmCount;
                // The test is equality, so further repeats of the same mode go back to code 0
                // until the mode changes.
                if (++stableCount == threshold2) {
                    stable = mode != 0;
                    reportMode = stable ? 2 : 1;
                } else {
                    reportMode = 0;
                }
                lastMode = mode;
                failCount = 0;
            } else if (++failCount >= GnssConfig.maxFailCount) {
                session.getSolver().onResult(3, null);
                return;
            }

            // The code is sent before the upload. report receives the mode as index, the
            // measurement count as phase and the solver state code as group.
            session.getSolver().onResult(reportMode, null);
            report(mode, measCount, result, measurements, clock, current,
                session.getSampleTime(), session.getLastUpdateTime(), session
                    .getPreviousLocation(), session.getStatus(), session
                    .getSource(), session.getResults());
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }
}
