/*
 * Collects raw GNSS satellite status and measurement data and uploads each batch as FlatBuffers,
 * gzip-compressed and Base64-encoded, through UpTunnel. The cloud mode picks when collection runs:
 * 0 never, 2 from construction on, 1 only while MessageCenter reports navigation, with
 * statListener starting and stopping it on navigation events. startCollection registers the
 * satellite and measurement listeners on the handler's looper, and their callbacks run
 * reportSatellites or reportMeasurements. Each report builds nested tables through the encode
 * helpers, then the outer table, then finishes and uploads. The registered flag makes start and
 * stop idempotent.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.builders.GnssClockBuilder;
import com.amap.location.gnss.builders.GnssQualityBuilder;
import com.amap.location.gnss.builders.GnssRefVectorBuilder;
import com.amap.location.gnss.builders.GnssSolutionBuilder;
import com.amap.location.gnss.builders.GnssTimeBuilder;
import com.amap.location.gnss.builders.GnssVelocityBuilder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssSignalCollector {

    private AmapHandler handler;
    private boolean registered = false;

    // 模式 1 导航场景采集；模式2 一直采集
    private int mode;

    /**
     * Incremented only after a batch is encoded to a non-empty string and handed to UpTunnel;
     * within this class they are never read or reset.
     */
    private int satelliteUploadCount;
    private int measurementUploadCount;

    /**
     * setMode runs before the stat listener is added, so in mode 1 collection starts only at the
     * next navigation change event; for mode 0 or 2 it stops or starts at once.
     */
    public GnssSignalCollector(AmapLooper looper) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        setMode(AmapCloudManager.getInstance().getCloud("gnss_signal_collect_mode", 0));
        MessageCenter.addStatListener(statListener);
    }



    public void stop() {
        MessageCenter.removeStatListener(statListener);
        stopCollection();
    }

    /**
     * Mode 1 triggers nothing here; it is handled only by statListener. Any value other than 0 and
     * 2 is treated the same way as 1 here.
     */
    private void setMode(int mode) {
        this.mode = mode;
        if(this.mode == 0){
            stopCollection();
            return;
        }
        if(this.mode == 2) {
            startCollection();
        }
    }

    private MessageCenterListener statListener = new MessageCenterListener() {
        @Override
        public long getAction() {
            return 4L;
        }
        @Override
        public void onChange(int event) {
            // Only event 4 is handled; MessageCenter.onNavi() is re-read on each event, so
            // repeated events just call the idempotent start or stop again.
            switch (event) {
                case 4:
                    if(MessageCenter.onNavi()){
                        if(mode == 1)
                            startCollection();
                    }
                    else{
                        if(mode == 1)
                            stopCollection();
                    }
                    break;
            }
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
        public void onFirstFix(int ttffMillis) {
        }
        @Override
        public void onSatelliteChanged(int svCount, float meanCn0, List<AmapSatellite> satellites) {
            // A null or empty list produces no upload, so the satellite counter counts only
            // non-empty batches.
            if (satellites == null || satellites.size() <= 0) {
                return;
            }
            reportSatellites(satellites);
        }
    };
    private AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onStatusChanged(int status) {
        }
        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
            reportMeasurements(measurements,clock);
        }
    };

    private void reportSatellites(List<AmapSatellite> satellites) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            // FlatBuffers cannot create a vector while a table is open, so the quality vector is
            // built before startTime; the stamp is wall-clock time and the count is elapsed
            // realtime.
            int satelliteRefOffset = encodeSatellites(builder,satellites);
            GnssTimeBuilder.startTime(builder);
            GnssTimeBuilder.addStamp(builder,AmapContext.getPlatformStatus().getCurrentTimeMillis());
            GnssTimeBuilder.addCount(builder,AmapContext.getPlatformStatus().getElapsedRealtime());
            // The encoders return -1 for null, empty or failed input, so the reference field is
            // left out rather than pointing at an invalid offset.
            if(satelliteRefOffset > 0)
                GnssTimeBuilder.addRef(builder, satelliteRefOffset);
            int endPosition = GnssTimeBuilder.endTime(builder);
            builder.finish(endPosition);
            // The finished buffer is gzipped, then Base64-encoded with flag 2, and the string
            // bytes are sent as block data 100712.
            byte[] data = GZipUtils.compress(builder.sizedByteArray());
            String satelliteStr = Base64.encodeToString(data,2);
            if (TextUtils.isEmpty(satelliteStr)) {
                return;
            }
            satelliteUploadCount++;
            UpTunnel.reportBlockData(100712,satelliteStr.getBytes());
        } catch (Exception e) {
            ALLog.e("GnssSignalCollector",e);
        }
    }

    private void reportMeasurements(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            // Both nested objects must be finished before startClock opens the outer table; either
            // may be absent (-1), and the clock is then stored without that reference.
            int measurementRefOffset = encodeMeasurements(builder,measurements);
            int clockRefOffset = encodeClock(builder,clock);

            GnssClockBuilder.startClock(builder);
            GnssClockBuilder.addStamp(builder,AmapContext.getPlatformStatus().getCurrentTimeMillis());
            GnssClockBuilder.addCount(builder,AmapContext.getPlatformStatus().getElapsedRealtime());
            if(measurementRefOffset > 0)
                GnssClockBuilder.addRef(builder,measurementRefOffset);
            if(clockRefOffset > 0)
                GnssClockBuilder.addNoteRef(builder,clockRefOffset);
            int endPosition = GnssClockBuilder.endClock(builder);
            builder.finish(endPosition);
            byte[] data = GZipUtils.compress(builder.sizedByteArray());
            String measureStr = Base64.encodeToString(data,2);
            if (TextUtils.isEmpty(measureStr)) {
                return;
            }
            measurementUploadCount++;
            UpTunnel.reportBlockData(100713,measureStr.getBytes());
        } catch (Exception e) {
            ALLog.e("GnssSignalCollector",e);
        }
    }

    /**
     * Null entries are dropped first, so an array of length n always holds n real quality offsets;
     * a list of only nulls returns -1 and nothing is nested.
     */
    private int encodeSatellites(FlatBufferBuilder builder, List<AmapSatellite> satellites) {
        if(satellites == null){
            return -1;
        }
        try {
            List<AmapSatellite> validSatellites = new ArrayList<>();
            for (AmapSatellite satellite : satellites) {
                if(satellite == null){
                    continue;
                }
                validSatellites.add(satellite);
            }
            if(validSatellites.size() == 0){
                return -1;
            }
            int[] qualityOffsetVector = new int[validSatellites.size()];
            for(int i = 0; i < validSatellites.size(); i++){
                AmapSatellite satellite = validSatellites.get(i);
                qualityOffsetVector[i] = GnssQualityBuilder.createQuality(
                        builder,
                        (byte) (satellite.isUsedInFix() ? 1 : 0),
                        satellite.getSvid(),
                        satellite.getCn0(),
                        satellite.getElevation(),
                        satellite.getAzimuth(),
                        satellite.getSystemType(),
                        (byte) (satellite.isHasEphemeris() ? 1 : 0),
                        (byte) (satellite.isHasAlmanac() ? 1 : 0),
                        satellite.getCarrierFrequencyHz()
                );
            }
            return GnssTimeBuilder.createRefVector(builder, qualityOffsetVector);
        } catch (Exception e) {
            ALLog.e("GnssSignalCollector", e);
        }
        return -1;
    }

    /**
     * Builds one solution table per non-null measurement and then a vector of their offsets; any
     * exception returns -1 so the caller still uploads the clock without measurements.
     */
    private int encodeMeasurements(FlatBufferBuilder builder, List<AmapGnssMeasurement> measurements) {
        if(measurements == null){
            return -1;
        }
        try{
            List<AmapGnssMeasurement> validMeasurements = new ArrayList<>();
            for (AmapGnssMeasurement measurement : measurements) {
                if(measurement == null){
                    continue;
                }
                validMeasurements.add(measurement);
            }
            int vectorLen = validMeasurements.size();
            if(vectorLen == 0){
                return -1;
            }
            int multipathIndicatorOffset;
            double automaticGainControlLevelDb;
            float carrierFrequencyHz;
            long carrierCycles;
            double carrierPhase;
            double carrierPhaseUncertainty;
            double cn0DbHz;
            int constellationType;
            double pseudorangeRateMetersPerSecond;
            double pseudorangeRateUncertaintyMetersPerSecond;
            long receivedSvTimeNanos;
            long receivedSvTimeUncertaintyNanos;
            double snrInDb;
            double accumulatedDeltaRangeMeters;
            double accumulatedDeltaRangeUncertaintyMeters;
            int multipathIndicator;
            int[] solutionOffsetVector = new int[vectorLen];
            for(int i = 0; i < vectorLen; i++){
                AmapGnssMeasurement measurement = validMeasurements.get(i);
                // A string must be created outside any open table, so this "null" text is made
                // before each createSolution; a new copy is written for every measurement.
                multipathIndicatorOffset = builder.createString("null");
                int accumulatedDeltaRangeState = measurement.accumulatedDeltaRangeState;
                accumulatedDeltaRangeMeters = measurement.accumulatedDeltaRangeMeters;
                accumulatedDeltaRangeUncertaintyMeters = measurement.accumulatedDeltaRangeUncertaintyMeters;
                automaticGainControlLevelDb = measurement.automaticGainControlLevelDb;
                // Sentinel inputs are normalised to -9999 so every absent field uses one marker;
                // for example automaticGainControlLevelDb of Double.MAX_VALUE becomes -9999.0 and
                // a carrierFrequencyHz of -1 becomes -9999.
                automaticGainControlLevelDb = automaticGainControlLevelDb == Double.MAX_VALUE ? -9999D : automaticGainControlLevelDb;
                carrierFrequencyHz = measurement.carrierFrequencyHz;
                carrierFrequencyHz = carrierFrequencyHz == -1F ? -9999F : carrierFrequencyHz;
                carrierCycles = measurement.carrierCycles;
                carrierCycles = carrierCycles == Long.MAX_VALUE ? -9999L : carrierCycles;
                carrierPhase = measurement.carrierPhase;
                carrierPhase = carrierPhase == Double.MAX_VALUE ? -9999D : carrierPhase;
                carrierPhaseUncertainty = measurement.carrierPhaseUncertainty;
                carrierPhaseUncertainty = carrierPhaseUncertainty == Double.MAX_VALUE ? -9999D : carrierPhaseUncertainty;
                cn0DbHz = measurement.cn0DbHz;
                constellationType = measurement.constellationType;
                multipathIndicator = measurement.multipathIndicator;
                pseudorangeRateMetersPerSecond = measurement.pseudorangeRateMetersPerSecond;
                pseudorangeRateUncertaintyMetersPerSecond = measurement.pseudorangeRateUncertaintyMetersPerSecond;
                receivedSvTimeNanos = measurement.receivedSvTimeNanos;
                receivedSvTimeUncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos;
                snrInDb = measurement.snrInDb;
                snrInDb = snrInDb == Double.MAX_VALUE ? -9999D : snrInDb;
                solutionOffsetVector[i] = GnssSolutionBuilder.createSolution(
                        builder,
                        accumulatedDeltaRangeState,
                        accumulatedDeltaRangeMeters,
                        accumulatedDeltaRangeUncertaintyMeters,
                        automaticGainControlLevelDb,
                        carrierFrequencyHz,
                        carrierCycles,
                        carrierPhase,
                        carrierPhaseUncertainty,
                        cn0DbHz,
                        multipathIndicatorOffset,
                        constellationType,
                        multipathIndicator,
                        pseudorangeRateMetersPerSecond,
                        pseudorangeRateUncertaintyMetersPerSecond,
                        receivedSvTimeNanos,
                        receivedSvTimeUncertaintyNanos,
                        snrInDb,
                        measurement.state,
                        measurement.svid,
                        measurement.timeOffsetNanos
                );
            }
            return GnssRefVectorBuilder.createRefVector(builder, solutionOffsetVector);
        } catch (Exception e) {
            ALLog.e("GnssSignalCollector", e);
        }
        return -1;
    }

    /**
     * Uses the same -9999 convention: values equal to Double.MAX_VALUE or Long.MAX_VALUE, and
     * uncertainties or a leap second equal to -1, are replaced; timeNanos and
     * hardwareClockDiscontinuityCount are passed through unchanged.
     */
    private int encodeClock(FlatBufferBuilder builder, AmapGnssClock clock) {
        if(clock == null){
            return -1;
        }
        try {
            double biasNanos = clock.biasNanos;
            biasNanos = biasNanos == Double.MAX_VALUE ? -9999D : biasNanos;
            double biasUncertaintyNanos = clock.biasUncertaintyNanos;
            biasUncertaintyNanos = biasUncertaintyNanos == -1D ? -9999D : biasUncertaintyNanos;
            double driftNanosPerSecond = clock.driftNanosPerSecond;
            driftNanosPerSecond = driftNanosPerSecond == Double.MAX_VALUE ? -9999D : driftNanosPerSecond;
            double driftUncertaintyNanosPerSecond = clock.driftUncertaintyNanosPerSecond;
            driftUncertaintyNanosPerSecond = driftUncertaintyNanosPerSecond == -1D ? -9999D : driftUncertaintyNanosPerSecond;
            long fullBiasNanos = clock.fullBiasNanos;
            fullBiasNanos = fullBiasNanos == Long.MAX_VALUE ? -9999L : fullBiasNanos;
            int hardwareClockDiscontinuityCount = clock.hardwareClockDiscontinuityCount;
            int leapSecond = clock.leapSecond;
            leapSecond = leapSecond == -1 ? -9999 : leapSecond;
            long timeNanos = clock.timeNanos;
            double timeUncertaintyNanos = clock.timeUncertaintyNanos;
            timeUncertaintyNanos = timeUncertaintyNanos == -1D ? -9999D : timeUncertaintyNanos;
            // The elapsed-realtime fields are read only on system version 29 or later and only
            // when the clock reports having them; otherwise -9999 is stored.
            long elapsedRealtimeNanos = HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeNanos() ? clock.elapsedRealtimeNanos : -9999L;
            double elapsedRealtimeUncertaintyNanos = HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeUncertaintyNanos() ? clock.elapsedRealtimeUncertaintyNanos : -9999D;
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
        } catch (Exception e) {
            ALLog.e("GnssSignalCollector", e);
        }
        return -1;
    }

    public synchronized void release() {
        stopCollection();
        MessageCenter.removeStatListener(statListener);
    }

    /**
     * Both callbacks use the handler's looper, so reports are built on that thread; measurement
     * callbacks are registered only on system version 26 or later, and stopCollection applies the
     * same check so both calls stay paired.
     */
    public synchronized void startCollection() {
        if(!registered){
            try {
                AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, handler.getLooper());
                if(HeaderConfig.getSystemVersionInt() >= 26) {
                    AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(measurementListener, handler.getLooper());
                }
            }catch (Exception e) {
                ALLog.e("GnssSignalCollector", e);
            }
        }
        registered = true;
    }
    /**
     * Unregisters only when registered is true, so repeated calls from setMode, statListener, stop
     * or release are harmless.
     */
    public synchronized void stopCollection() {
        if(registered){
            try {
                AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
                if(HeaderConfig.getSystemVersionInt() >= 26) {
                    AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(measurementListener);
                }
            }catch (Exception e) {
                ALLog.e("GnssSignalCollector", e);
            }
        }
        registered = false;
    }
}
