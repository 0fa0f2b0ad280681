/*
 * Serializes GNSS fix results, session data and raw measurement events into FlatBuffers, then
 * gzips and Base64-encodes each buffer and passes it to UpTunnel.reportBlockData under a
 * per-report block id. The three public report methods share one pattern. They create every nested
 * object first (strings, int vectors, location, satellite and event tables), then start the root
 * table, add fields, and finish. FlatBuffers does not allow building a child while a table is
 * open. Helpers return -1 when there is nothing to encode, and callers attach a reference only for
 * a positive offset. Any exception is logged under gnss_fb and that report is dropped.
 */
package com.amap.location.gnss.report;

import com.amap.location.gnss.algo.GnssConfig;
import com.amap.location.gnss.algo.GnssSession;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.GnssCore;
import com.amap.location.gnss.algo.core.GnssFixData;
import com.amap.location.gnss.builders.GnssClockBuilder;
import com.amap.location.gnss.builders.GnssEpochBuilder;
import com.amap.location.gnss.builders.GnssFrameBuilder;
import com.amap.location.gnss.builders.GnssMeasureBuilder;
import com.amap.location.gnss.builders.GnssPositionBuilder;
import com.amap.location.gnss.builders.GnssQualityBuilder;
import com.amap.location.gnss.builders.GnssSolutionBuilder;
import com.amap.location.gnss.builders.GnssTimeBuilder;
import com.amap.location.gnss.builders.GnssVelocityBuilder;
import com.amap.location.gnss.builders.LocationBuilder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssReportEncoder {


    /**
     * Encodes one measurement event as a GnssClockBuilder table. The measurement vector and clock
     * table are built before startClock. Then the wall time and tick time are stored, and each
     * reference is attached only when its helper returned a positive offset. A null event returns
     * -1. The table shape matches each entry built by encodeEvents, but the isUpLoad flag is
     * neither checked nor set here.
     */
    private static int encodeEvent(FlatBufferBuilder builder, AmapGnssMeasurementsEvent event) {
        if (event != null) {
            int measures = encodeMeasurements(builder, event.measurementList);
            int def = encodeClock(builder, event.clock);
            GnssClockBuilder.startClock(builder);
            GnssClockBuilder.addStamp(builder, event.unixTimeMillis);
            GnssClockBuilder.addCount(builder, event.tickTime);
            if (def > 0) {
                GnssClockBuilder.addNoteRef(builder, def);
            }
            if (measures > 0) {
                GnssClockBuilder.addRef(builder, measures);
            }
            return GnssClockBuilder.endClock(builder);
        }
        return -1;
    }

    /**
     * Returns -1 when the system version is below 26 or the clock is null. Otherwise each platform
     * "unknown" marker is mapped to -9999 field by field: Double.MAX_VALUE for bias and drift, -1
     * for the uncertainties and leap second, Long.MAX_VALUE for fullBiasNanos.
     * hardwareClockDiscontinuityCount and timeNanos are copied unchanged.
     */
    private static int encodeClock(FlatBufferBuilder builder, AmapGnssClock clock) {
        if (HeaderConfig.getSystemVersionInt() >= 26 && clock != null) {
            // -9999 marks values the platform reports as unavailable
            double biasNanos = (clock.biasNanos != Double.MAX_VALUE ? clock.biasNanos : -9999.0);
            double biasUncertaintyNanos = (clock.biasUncertaintyNanos
                    != -1.0 ? clock.biasUncertaintyNanos : -9999.0);
            double driftNanosPerSecond = (clock.driftNanosPerSecond
                    != Double.MAX_VALUE ? clock.driftNanosPerSecond : -9999.0);
            double driftUncertaintyNanosPerSecond = (clock.driftUncertaintyNanosPerSecond
                    != -1.0 ? clock.driftUncertaintyNanosPerSecond : -9999.0);
            long fullBiasNanos = (clock.fullBiasNanos != Long.MAX_VALUE ? clock.fullBiasNanos : -9999);
            int hardwareClockDiscontinuityCount = clock.hardwareClockDiscontinuityCount;
            int leapSecond = (clock.leapSecond != -1 ? clock.leapSecond : -9999);
            long timeNanos = clock.timeNanos;
            double timeUncertaintyNanos = (clock.timeUncertaintyNanos
                    != -1.0 ? clock.timeUncertaintyNanos : -9999.0);
            // The elapsed-realtime fields need both version 29 or later and the matching has*
            // check. If either is missing the value is -9999; on version 28, for example, it is
            // -9999 even when the clock carries it.
            long elapsedRealtimeNanos =
                    (HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeNanos()
                            ? clock.elapsedRealtimeNanos : -9999);
            double elapsedRealtimeUncertaintyNanos =
                    (HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeUncertaintyNanos()
                            ? clock.elapsedRealtimeUncertaintyNanos : -9999);
            return GnssVelocityBuilder.createVelocity(
                    builder,
                    biasNanos,
                    biasUncertaintyNanos,
                    driftNanosPerSecond,
                    driftUncertaintyNanosPerSecond,
                    fullBiasNanos,
                    hardwareClockDiscontinuityCount,
                    leapSecond,
                    timeNanos,
                    timeUncertaintyNanos,
                    elapsedRealtimeNanos,
                    elapsedRealtimeUncertaintyNanos
            );
        }
        return -1;
    }

    /**
     * Builds a position table for the location. The source string is the cache type of an
     * AmapLocationNetwork, and empty for any other location type or an empty cache type. A null
     * location gives -1, which reportFusion treats as no reference.
     */
    private static int encodeLocation(FlatBufferBuilder builder, AmapLocation location) {
        if (location != null) {
            int p = builder.createString("");
            int source = builder.createString(
                    !TextUtils.isEmpty(locationCacheType(location))
                            ? locationCacheType(location) : ""
            );
            return GnssPositionBuilder.createPosition(
                    builder,
                    location.getLocationUtcTime(),
                    location.getLongitude(),
                    location.getLatitude(),
                    location.getAccuracy(),
                    location.getSpeed(),
                    p,
                    source
            );
        }
        return -1;
    }

    /**
     * Encodes a location with two caller-supplied timestamps placed ahead of its own UTC time.
     * reportFix passes the session sample and last-update times, reportMeasurements passes
     * selectStamp and sampleStamp, and reportFusion passes opCode and errorCode in those two
     * slots. An empty provider is stored as an empty string, and a null location yields -1.
     */
    private static int encodeLocationTimes(FlatBufferBuilder builder, AmapLocation location, long demoStamp, long sampleStamp) {
        if (location != null) {
            int provider = builder.createString(
                    TextUtils.isEmpty(location.getProvider()) ? "" : location.getProvider());
            return LocationBuilder.createLocation(
                    builder,
                    demoStamp,
                    sampleStamp,
                    location.getLocationUtcTime(),
                    provider,
                    location.getLongitude(),
                    location.getLatitude(),
                    location.getAltitude(),
                    location.getAccuracy(),
                    location.getSpeed(),
                    location.getBearing(),
                    location.getLocationTickTime(),
                    location.getSubType()
            );
        }
        return -1;
    }


    /**
     * Wraps the satellite vector in a time table holding the given stamp and count, building the
     * vector before startTime. A null list returns -1. A list with no non-null satellites still
     * produces a time table, just without the reference. Any exception is logged and returned as
     * -1, so the caller leaves the field out.
     */
    private static int encodeSatellites(FlatBufferBuilder builder, List<AmapSatellite> satellites, long count, long stamp) {
        if (null == satellites) {
            return -1;
        }
        try {
            int value = encodeSatelliteVector(builder, satellites);
            GnssTimeBuilder.startTime(builder);
            GnssTimeBuilder.addStamp(builder, stamp);
            GnssTimeBuilder.addCount(builder, count);
            if (value > 0) {
                GnssTimeBuilder.addRef(builder, value);
            }
            return GnssTimeBuilder.endTime(builder);
        } catch (Exception e) {
            ALLog.e("gnss_fb", e);
        }
        return -1;
    }

    /**
     * Takes the last element by list order as the latest event. A null or empty list gives null,
     * which encodeEvent turns into -1.
     */
    private static AmapGnssMeasurementsEvent latestEvent(List<AmapGnssMeasurementsEvent> events) {
        if (events == null || events.size() == 0) {
            return null;
        }
        return events.get(events.size() - 1);
    }

    /**
     * Only network locations carry a cache type; any other location yields an empty string, which
     * encodeLocation tests with TextUtils.isEmpty.
     */
    private static String locationCacheType(AmapLocation location) {
        if (location instanceof AmapLocationNetwork) {
            return ((AmapLocationNetwork) location).getCacheType();
        }
        return "";
    }

    /**
     * Builds and uploads a frame report for one fix. Session satellites and the most recent
     * measurement event are included only when enable is true; otherwise their offsets stay -1 and
     * those fields are omitted.
     */
    public static void reportFix(long stamp, GnssFixData results, GnssSession session, boolean enable) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int p = builder.createString(HeaderConfig.getProductVersion());
            // The session's sample time and last-update time fill the two leading timestamp slots
            // of the location table.
            int pos = encodeLocationTimes(builder, session.getLastLocation(), session.getSampleTime(), session.getLastUpdateTime());
            // A missing tag or source is sent as the literal string "null" rather than omitted, so
            // the frame always carries both fields.
            int tag = builder.createString(TextUtils.isEmpty(GnssConfig.tag) ? "null" : GnssConfig.tag);
            int source = builder.createString(!TextUtils.isEmpty(session.getSource()) ? session.getSource() : "null");
            int idx = -1;
            if (null != results.indexes) {
                idx = GnssFrameBuilder.createIntVector(builder, results.indexes);
            }
            // Argument order matters here. The current wall-clock millis land in the count slot
            // and elapsed realtime in the stamp slot. The session satellites below put epoch start
            // and epoch end in the same two slots.
            int satellites = encodeSatellites(builder, results.satellites,
                    AmapContext.getPlatformStatus().getCurrentTimeMillis(),
                    AmapContext.getPlatformStatus().getElapsedRealtime());
            int session_satellites = -1;
            if (enable) {
                session_satellites = encodeSatellites(builder, session.getSatellites(), session.getEpochStart(), session.getEpochEnd());
            }
            int event = -1;
            if (enable) {
                event = encodeEvent(builder, latestEvent(session.getMeasurementEvents()));
            }
            // All child offsets exist now; between startFrame and endFrame only field adds may
            // happen.
            GnssFrameBuilder.startFrame(builder);
            GnssFrameBuilder.addTimestamp(builder, stamp);
            if (event > 0) {
                GnssFrameBuilder.addSourceRef(builder, event);
            }
            if (session_satellites > 0) {
                GnssFrameBuilder.addTargetRef(builder, session_satellites);
            }
            GnssFrameBuilder.addKind(builder, (byte) GnssConfig.kind);
            if (pos > 0) {
                GnssFrameBuilder.addNameRef(builder, pos);
            }
            // The narrowing casts truncate: a count of 40000 is stored as -25536, and a kind or
            // mode of 128 becomes -128.
            GnssFrameBuilder.addCount(builder, (short) results.count);
            GnssFrameBuilder.addLevel(builder, (short) results.level);
            GnssFrameBuilder.addDataRef(builder, tag);
            GnssFrameBuilder.addMode(builder, (byte) results.mode);
            if (idx > 0) {
                GnssFrameBuilder.addExtraRef(builder, idx);
            }
            if (satellites > 0) {
                GnssFrameBuilder.addMetaRef(builder, satellites);
            }

            GnssFrameBuilder.addTailRef(builder, p);
            GnssFrameBuilder.addAuxRef(builder, source);
            // finish records the root, and sizedByteArray returns just the used bytes. These are
            // gzipped and Base64-encoded, and sent only when the encoded text is non-empty.
            builder.finish(GnssFrameBuilder.endFrame(builder));

            String base64 = Base64.encodeToString(GZipUtils.compress(builder.sizedByteArray()), 2);
            if (!TextUtils.isEmpty(base64)) {
                UpTunnel.reportBlockData(100840, base64.getBytes());
            }
        } catch (Exception e) {
            ALLog.e("gnss_fb", e);
        }
    }


    /**
     * Builds an epoch report from the fix, every not-yet-uploaded event in enables, and the
     * location disable stamped with selectStamp and sampleStamp, then uploads it. output is stored
     * as the epoch score.
     */
    public static void reportMeasurements(long stamp, GnssFixData fixed, List<AmapGnssMeasurementsEvent> enables, AmapLocation disable, long selectStamp, long sampleStamp, double output) {
        FlatBufferBuilder builder;
        try {
            builder = new FlatBufferBuilder();
            int p = builder.createString(HeaderConfig.getProductVersion());
            int pos = encodeLocationTimes(builder, disable, selectStamp, sampleStamp);
            // encodeEvents flags the events it takes as uploaded before the buffer is sent, so
            // they stay flagged even if a later step in this report throws.
            int[] events = encodeEvents(builder, enables);
            int event = GnssEpochBuilder.createOffsetVector(builder, events);
            int tag = builder.createString(TextUtils.isEmpty(GnssConfig.tag) ? "null" : GnssConfig.tag);
            int idx = -1;
            if (null != fixed.indexes) {
                idx = GnssEpochBuilder.createIntVector(builder, fixed.indexes);
            }
            int satellites = encodeSatellites(builder, fixed.satellites,
                    AmapContext.getPlatformStatus().getCurrentTimeMillis(),
                    AmapContext.getPlatformStatus().getElapsedRealtime());
            GnssEpochBuilder.startEpoch(builder);
            GnssEpochBuilder.addStamp(builder, stamp);
            if (pos > 0) {
                GnssEpochBuilder.addRef(builder, pos);
            }
            if (event > 0) {
                GnssEpochBuilder.addPeerRef(builder, event);
            }
            GnssEpochBuilder.addGroupRef(builder, tag);
            GnssEpochBuilder.addFlag(builder, (byte) fixed.mode);
            if (idx > 0) {
                GnssEpochBuilder.addChildRef(builder, idx);
            }
            if (satellites > 0) {
                GnssEpochBuilder.addHintRef(builder, satellites);
            }
            GnssEpochBuilder.addScore(builder, output);
            GnssEpochBuilder.addNoteRef(builder, p);
            builder.finish(GnssEpochBuilder.endEpoch(builder));
            String base64 = Base64.encodeToString(GZipUtils.compress(builder.sizedByteArray()), 2);
            if (!TextUtils.isEmpty(base64)) {
                UpTunnel.reportBlockData(100542, base64.getBytes());
            }
        } catch (Exception e) {
            ALLog.e("gnss_fb", e);
        }
    }

    /**
     * Builds a measure report and uploads it. It combines the fix, the newly arriving events, the
     * select location (with opCode and errorCode as its two timestamps) and the retries location.
     * disable becomes the phase byte (1 or 0), and the sequence number is read from GnssCore while
     * the table is written.
     */
    public static void reportFusion(long stamp,
                                    GnssFixData fixed,
                                    List<AmapGnssMeasurementsEvent> enables,
                                    boolean disable,
                                    AmapLocation select,
                                    long opCode,
                                    long errorCode,
                                    AmapLocation retries) {
        FlatBufferBuilder builder;
        try {
            builder = new FlatBufferBuilder();
            int p = builder.createString(HeaderConfig.getProductVersion());
            int pos = encodeLocationTimes(builder, select, opCode, errorCode);
            int[] events = encodeEvents(builder, enables);
            int event = GnssMeasureBuilder.createOffsetVector(builder, events);
            int retry = encodeLocation(builder, retries);
            int tag = builder.createString(TextUtils.isEmpty(GnssConfig.tag) ? "null" : GnssConfig.tag);
            int label = -1;
            // The fix label is encoded only when GnssConfig.mode is 2. In other modes label stays
            // -1 and the tail field is omitted.
            if (GnssConfig.mode == 2) {
                label = builder.createString(fixed.label);
            }
            int idx = -1;
            if (null != fixed.indexes) {
                idx = GnssMeasureBuilder.createIntVector(builder, fixed.indexes);
            }
            int satellites = encodeSatellites(builder, fixed.satellites,
                    AmapContext.getPlatformStatus().getCurrentTimeMillis(),
                    AmapContext.getPlatformStatus().getElapsedRealtime());
            GnssMeasureBuilder.startMeasure(builder);
            GnssMeasureBuilder.addStamp(builder, stamp);
            GnssMeasureBuilder.addKind(builder, (byte) GnssConfig.kind);
            if (pos > 0) {
                GnssMeasureBuilder.addRef(builder, pos);
            }
            if (retry > 0) {
                GnssMeasureBuilder.addSourceRef(builder, retry);
            }
            GnssMeasureBuilder.addCount(builder, (short) fixed.count);
            GnssMeasureBuilder.addLevel(builder, (short) fixed.level);
            GnssMeasureBuilder.addGroup(builder, (short) fixed.group);
            if (event > 0) {
                GnssMeasureBuilder.addMetaRef(builder, event);
            }
            GnssMeasureBuilder.addDataRef(builder, tag);
            GnssMeasureBuilder.addMode(builder, (byte) fixed.mode);
            if (idx > 0) {
                GnssMeasureBuilder.addTargetRef(builder, idx);
            }
            if (satellites > 0) {
                GnssMeasureBuilder.addExtraRef(builder, satellites);
            }
            GnssMeasureBuilder.addPhase(builder, (byte) (disable ? 1 : 0));
            if (label > 0) {
                GnssMeasureBuilder.addTailRef(builder, label);
            }
            GnssMeasureBuilder.addSeq(builder, GnssCore.getInstance().getSeq());
            GnssMeasureBuilder.addAuxRef(builder, p);
            builder.finish(GnssMeasureBuilder.endMeasure(builder));
            String base64 = Base64.encodeToString(GZipUtils.compress(builder.sizedByteArray()), 2);
            if (!TextUtils.isEmpty(base64)) {
                UpTunnel.reportBlockData(100541, base64.getBytes());
            }
        } catch (Exception e) {
            ALLog.e("gnss_fb", e);
        }
    }

    /**
     * Selects events whose isUpLoad flag is false and sets the flag as each is selected, so
     * repeated calls over the same objects encode each event once. For example, three events of
     * which the first was sent before yield two offsets. Each selected event is then encoded the
     * same way as in encodeEvent. A null list throws, and the calling report catches it.
     */
    private static int[] encodeEvents(FlatBufferBuilder builder, List<AmapGnssMeasurementsEvent> measurementsEvent) {
        List<AmapGnssMeasurementsEvent> events = new ArrayList<>();
        for (AmapGnssMeasurementsEvent e : measurementsEvent) {
            if (!e.isUpLoad) {
                events.add(e);
                e.isUpLoad = true;
            }
        }
        int[] offsets = new int[events.size()];
        for (int i = 0; i < offsets.length; i++) {
            AmapGnssMeasurementsEvent e = events.get(i);
            int measures = encodeMeasurements(builder, e.measurementList);
            int def = encodeClock(builder, e.clock);
            GnssClockBuilder.startClock(builder);
            GnssClockBuilder.addStamp(builder, e.unixTimeMillis);
            GnssClockBuilder.addCount(builder, e.tickTime);
            if (def > 0) {
                GnssClockBuilder.addNoteRef(builder, def);
            }
            if (measures > 0) {
                GnssClockBuilder.addRef(builder, measures);
            }
            offsets[i] = GnssClockBuilder.endClock(builder);
        }
        return offsets;
    }

    /**
     * Returns -1 on system versions below 26, for a null list, or when every entry is null.
     * Otherwise it builds one solution table per non-null measurement, in list order, and returns
     * the vector of their offsets. For example, [m1, null, m2] yields a two-entry vector.
     */
    private static int encodeMeasurements(FlatBufferBuilder builder, List<AmapGnssMeasurement> measurements) {
        if (HeaderConfig.getSystemVersionInt() < 26 || measurements == null) {
            return -1;
        }
        List<AmapGnssMeasurement> measures = new ArrayList<>();
        for (AmapGnssMeasurement e : measurements) {
            if (e != null) {
                measures.add(e);
            }
        }
        if (measures.size() == 0) {
            return -1;
        }
        int[] result = new int[measures.size()];
        for (int i = 0; i < result.length; i++) {
            AmapGnssMeasurement measurement = measures.get(i);
            // codeType is used only on version 29 or later and when non-empty; otherwise the
            // literal "null" is stored.
            int code = builder.createString(
                    HeaderConfig.getSystemVersionInt() >= 29
                            && !TextUtils.isEmpty(measurement.codeType) ? measurement.codeType : "null");
            // Accumulated delta range, cn0, pseudorange rate, received SV time and time offset are
            // copied raw. Only AGC level, carrier frequency, cycles, phase, phase uncertainty and
            // SNR have their unknown markers replaced by -9999.
            int k = measurement.accumulatedDeltaRangeState;
            double accumulatedDeltaRangeMeters = measurement.accumulatedDeltaRangeMeters;
            double accumulatedDeltaRangeUncertaintyMeters = measurement.accumulatedDeltaRangeUncertaintyMeters;
            double automaticGainControlLevelDb = (measurement.automaticGainControlLevelDb != Double.MAX_VALUE ? measurement.automaticGainControlLevelDb : -9999.0);
            float carrierFrequencyHz = (measurement.carrierFrequencyHz != -1.0f ? measurement.carrierFrequencyHz : -9999.0f);
            long carrierCycles = (measurement.carrierCycles != Long.MAX_VALUE ? measurement.carrierCycles : -9999);
            double carrierPhase = (measurement.carrierPhase != Double.MAX_VALUE ? measurement.carrierPhase : -9999.0);
            double carrierPhaseUncertainty = (measurement.carrierPhaseUncertainty != Double.MAX_VALUE ? measurement.carrierPhaseUncertainty : -9999.0);
            double cn0DbHz = measurement.cn0DbHz;
            int constellationType = measurement.constellationType;
            int multipathIndicator = measurement.multipathIndicator;
            double pseudorangeRateMetersPerSecond = measurement.pseudorangeRateMetersPerSecond;
            double pseudorangeRateUncertaintyMetersPerSecond = measurement.pseudorangeRateUncertaintyMetersPerSecond;
            long receivedSvTimeNanos = measurement.receivedSvTimeNanos;
            long receivedSvTimeUncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos;
            double snrInDb = (measurement.snrInDb != Double.MAX_VALUE ? measurement.snrInDb : -9999.0);
            int state = measurement.state;
            int svid = measurement.svid;
            double timeOffsetNanos = measurement.timeOffsetNanos;
            result[i] = GnssSolutionBuilder.createSolution(builder, k, accumulatedDeltaRangeMeters, accumulatedDeltaRangeUncertaintyMeters,
                    automaticGainControlLevelDb, carrierFrequencyHz, carrierCycles, carrierPhase, carrierPhaseUncertainty,
                    cn0DbHz, code, constellationType, multipathIndicator, pseudorangeRateMetersPerSecond,
                    pseudorangeRateUncertaintyMetersPerSecond, receivedSvTimeNanos, receivedSvTimeUncertaintyNanos,
                    snrInDb, state, svid, timeOffsetNanos);
        }
        return GnssClockBuilder.createRefVector(builder, result);
    }

    /**
     * Drops null satellites and returns -1 for a null or all-null list. Each remaining satellite
     * becomes a quality table, with usedInFix, hasEphemeris and hasAlmanac packed as 1 or 0 bytes.
     * Exceptions are logged and turned into -1, so encodeSatellites writes its time table without
     * the reference.
     */
    private static int encodeSatelliteVector(FlatBufferBuilder builder, List<AmapSatellite> satellites) {
        if (null == satellites) {
            return -1;
        }
        try {
            List<AmapSatellite> measures = new ArrayList<>();
            for (AmapSatellite e : satellites) {
                if (e != null) {
                    measures.add(e);
                }
            }
            if (measures.size() == 0) {
                return -1;
            }
            int[] result = new int[measures.size()];
            for (int k = 0; k < measures.size(); k++) {
                AmapSatellite satellite = measures.get(k);
                result[k] = GnssQualityBuilder.createQuality(builder, (byte) (satellite.isUsedInFix() ? 1 : 0),
                        satellite.getSvid(), satellite.getCn0(), satellite.getElevation(), satellite.getAzimuth(),
                        satellite.getSystemType(), (byte) (satellite.isHasEphemeris() ? 1 : 0),
                        (byte) (satellite.isHasAlmanac() ? 1 : 0), satellite.getCarrierFrequencyHz());
            }
            return GnssTimeBuilder.createRefVector(builder, result);
        } catch (Exception e) {
            ALLog.e("gnss_fb", e);
        }
        return -1;
    }
}
