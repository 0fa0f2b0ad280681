/*
 * Runs a software GNSS solve on a session's raw measurements at most once per configured interval,
 * then hands the result to three outputs: the encoded fusion report, the merged soft RGM payload
 * for the remote status listener, and the session's location reporter. State carries over between
 * calls. `lastRunTime` and the last reported location throttle the solve rate, and
 * `consecutiveGoodCount` decides whether algorithm mode 6 may be used or must fall back to mode 4.
 * Everything is skipped below platform version 26.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.GnssFixData;
import com.amap.location.gnss.algo.core.GnssSolver;
import com.amap.location.gnss.report.GnssReportEncoder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapMergeSoftRgm;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.IOUtils;

import java.util.List;

public class AgnssSoftReporter {
    private long lastRunTime;
    private AmapLocation lastLocation;
    private boolean lastFusedFlag = false;
    private int consecutiveGoodCount = 0;

    /**
     * Counts the measurements usable for the mode 6 gate: time decoded (state bit 8 or 0x80), C/N0
     * above 20 dB-Hz, and received-time uncertainty under 50 m. Returns -1 below version 26 or
     * without full and sub-nanosecond clock bias; callers treat -1 like any count under 10.
     */
    private int countQualifiedMeasurements(List<AmapGnssMeasurement> measurementList, AmapGnssClock clock) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return -1;
        }
        if (measurementList == null || clock == null ||
            !clock.hasFullBiasNanos() || !clock.hasBiasNanos()) {
            return -1;
        }
        int count = 0;
        for (AmapGnssMeasurement amapGnssMeasurement : measurementList) {
            // time of week or GLONASS time of day decoded
            final boolean hasTimeDecoded = (amapGnssMeasurement.state & 8) > 0 ||
                (amapGnssMeasurement.state & 0x80) > 0;
            if (!hasTimeDecoded) {
                 continue;
            }
            // Multiplying nanoseconds by the speed of light times 1e-9 turns the uncertainty into
            // metres. For example, 100 ns gives about 29.98 m and passes, while 200 ns gives about
            // 59.96 m and fails.
            final boolean isValid = amapGnssMeasurement.cn0DbHz > 20 && amapGnssMeasurement.receivedSvTimeUncertaintyNanos * 2.99792458E08 * 1e-9 < 50;
            if (isValid) {
                count++;
            }
        }
        return count;
    }

    /**
     * Serialises the solver's shared `softRgm` snapshot and sends it to the remote status
     * listener. It returns early when no listener exists or the snapshot is invalid or has no
     * satellites. Any exception is logged, so the caller's reporting continues.
     */
    private void reportMergeSoftRgm() {
        if (RemoteProcessHelper.getStatusListener() == null) {
            return;
        }

        try {
            AmapMergeSoftRgm mergeSoftRgm = new AmapMergeSoftRgm(GnssSolver.softRgm);
            if (!mergeSoftRgm.valid || mergeSoftRgm.satNum <= 0) {
                return;
            }
            byte[] bytes = IOUtils.objToBytes(mergeSoftRgm);
            if (bytes != null) {
                // Payloads of 520192 bytes (508 KiB) or more are logged and dropped instead of
                // sent.
                if (bytes.length < 520192) {
                    // limit the payload size
                    RemoteProcessHelper.getStatusListener().onDataReport("merge_soft_rgm", -1L, -1L, bytes);
                } else {
                    ALLog.e("gnssalgo", "onDataReport transfer too much data, size:" + bytes.length);
                }
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }

    /**
     * Looks only at the newest epoch. The caller must pass a non-empty list. Ten or more qualified
     * measurements extend the streak; anything else, including -1, resets it to zero.
     */
    private void updateConsecutiveCount(List<AmapGnssMeasurementsEvent> allMeasurements) {
        AmapGnssMeasurementsEvent measurementsEvent = allMeasurements.get(allMeasurements.size() - 1);
        final int count = countQualifiedMeasurements(measurementsEvent.measurementList, measurementsEvent.clock);
        if (count >= 10) {
            consecutiveGoodCount += 1;
        } else {
            consecutiveGoodCount = 0;
        }
    }

    /**
     * Entry point for each measurement update. Throttles the run, picks the algorithm mode,
     * solves, reports, and then publishes the location.
     */
    public void onMeasurements(final GnssSession session) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return;
        }

        //check time interval
        long timeInMilliseconds = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // While no location has been reported yet, the field is null, so every call runs. After
        // that, calls run only once `softGnssInterval` ms have passed since the last run. The
        // timestamp is taken before solving, so a run that fails still uses up the interval.
        if ((lastLocation == null) || (timeInMilliseconds - lastRunTime >= GnssConfig.softGnssInterval)) {
            lastRunTime = timeInMilliseconds;
        } else {
            return;
        }
        try {
            List<AmapGnssMeasurementsEvent> allMeasurements = session.getMeasurementEvents();
            if (allMeasurements == null || allMeasurements.size() <= 0) {
                return;
            }

            CloudSdkUtils.addCount("request_agnss_soft_count");

            // This local variable shadows the field. The session's last location feeds the solver,
            // and the field is only assigned further down.
            AmapLocation lastLocation = session.getLastLocation();
            AmapLocation nearLocation = session.getPreviousLocation();
            lastFusedFlag = session.isEnabled();
            int algoMode = GnssConfig.softGnssAlgoMode;
            // Mode 6 is used only after 5 consecutive epochs with at least 10 qualified
            // measurements. Until then the solve runs in mode 4; for example, a streak of 4 still
            // solves in mode 4.
            if (algoMode == 6) {
                updateConsecutiveCount(allMeasurements);
                if (consecutiveGoodCount >= 5) {
                    algoMode = GnssConfig.softGnssAlgoMode;
                } else {
                    algoMode = 4;
                }
            }
            GnssFixData solution = GnssSolver.solveWithMode(algoMode, lastRunTime, allMeasurements, lastLocation, nearLocation, lastFusedFlag);
            if (solution == null) {
                return;
            }
            // The valid flags are updated before `isValid` reads them.
            GnssSolver.updateValidFlags(solution.validFlags, lastFusedFlag);

            boolean solutionValid = GnssSolver.isValid(solution.validFlags);
            // Report mode 0 sends only valid solutions. Mode 2 always attaches the measurement
            // list, and other non-zero modes attach it only when the solution is valid. The
            // previous location goes along only when `referenceMode` is 1.
            if (GnssConfig.softGnssReportMode != 0 || solutionValid) {
                GnssReportEncoder.reportFusion(timeInMilliseconds, solution,
                    (GnssConfig.softGnssReportMode == 2 || solutionValid) ? allMeasurements : null, lastFusedFlag,
                    lastLocation, session.getSampleTime(), session.getLastUpdateTime(), solution.referenceMode == 1 ? nearLocation : null);
            }

            // The RGM payload is sent even when the solution has no location.
            reportMergeSoftRgm();

            //location report
            if (solution.location == null) {
                return;
            }
            GnssSolver.updateFixType(solution.fixType, lastFusedFlag);

            LocationReporter locationReporter = session.getSolver();
            if (locationReporter != null) {
                CloudSdkUtils.addCount("agnss_soft_count");
                // For product id 8, the location also carries the Unix time and tick time of the
                // newest measurement event.
                if (HeaderConfig.getProductId() == 8) {
                    solution.location.putOptAttr(
                        "eventUnixTime",
                        session.getMeasurementEvents().get(session.getMeasurementEvents().size() - 1).unixTimeMillis
                    );
                    solution.location.putOptAttr(
                        "eventTickTime",
                        session.getMeasurementEvents().get(session.getMeasurementEvents().size() - 1).tickTime
                    );
                }
                solution.location.putOptAttr("softGnssType", 1);
                locationReporter.reportLocation(-1, solution.location);
                // The throttle field is updated only after a location has actually been handed to
                // a reporter.
                this.lastLocation = solution.location;
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }
}
