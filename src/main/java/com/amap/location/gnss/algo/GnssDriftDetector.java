/*
 * Produces a drift-check GNSS fix from the newest epoch (with solver type `spp`) or from the whole
 * measurement sequence (otherwise), anchored on the session's last location. It derives a chip
 * speed confidence from the solve, publishes the fix tagged `softGnssType` 2 when its checks pass,
 * and records each outcome with up-tunnel counters. Encoded measurements are then reported
 * according to `driftReportMode`, independently of whether the location was published.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.GnssFixData;
import com.amap.location.gnss.algo.core.GnssSolver;
import com.amap.location.gnss.report.GnssReportEncoder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;

import java.util.List;

public class GnssDriftDetector {

    public void reportDrift(GnssSession session) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return;
        }
        try {
            List<AmapGnssMeasurementsEvent> allMeasurements = session.getMeasurementEvents();
            if (allMeasurements == null || allMeasurements.size() <= 0) {
                return;
            }
            AmapGnssMeasurementsEvent measurementsEvent = allMeasurements.get(allMeasurements.size() - 1);
            if (measurementsEvent == null || measurementsEvent.measurementList == null || measurementsEvent.clock == null) {
                return;
            }
            // Without a prior location there is no anchor for the solve, so nothing is produced.
            AmapLocation lastLocation = session.getLastLocation();
            if (lastLocation == null) {
                ALLog.i("gnssdrift", "gnss drift no gps");
                return;
            }

            CloudSdkUtils.addCount("request_agnss_drift_count");

            long timeInMilliseconds = AmapContext.getPlatformStatus().getCurrentTimeMillis();

            //position for drift
            GnssFixData solution = null;
            // -10 marks that no confidence is available; the publishing gate below requires a
            // value above 0.
            double chipConfidence = -10;
            if ("spp".equals(GnssConfig.driftSolverType)) {
                // The `spp` path solves the same epoch twice, with final-stage arguments 1 and 2.
                // The first result is the fix, and the second contributes only its speed accuracy
                // as the confidence. Either one returning null aborts the whole call.
                solution = GnssSolver.solveEpoch(0, timeInMilliseconds, measurementsEvent,
                    lastLocation, null, false, 1, null);
                if (solution == null) {
                    return;
                }
                GnssFixData solution2nd = GnssSolver.solveEpoch(0, timeInMilliseconds, measurementsEvent,
                    lastLocation, null, false, 2, null);
                if (solution2nd == null) {
                    return;
                }
                if (solution2nd.location != null) {
                    chipConfidence = solution2nd.location.getSpeedAccuracyMetersPerSecond();
                }
            }  else {
                // Any solver type other than `spp`, including `tkf`, takes this path, and the
                // confidence comes from the sequence solver's `speedConfidence`.
                solution = GnssSolver.solveSequence(timeInMilliseconds, allMeasurements,
                    lastLocation, null, false, true);
                if (solution == null) {
                    return;
                }
                if (solution.location != null) {
                    chipConfidence = solution.speedConfidence;
                }
            }

            LocationReporter locationReporter = session.getSolver();
            boolean valid = false;
            // Publishing requires a reporter and a location, the first two valid flags equal to 1,
            // and both speed accuracy and confidence positive. Otherwise counter 100739 is bumped.
            if (locationReporter != null && solution.location != null && solution.validFlags[0] == 1 &&
                solution.validFlags[1] == 1 && solution.location.getSpeedAccuracyMetersPerSecond() > 0
                && chipConfidence > 0) {
                if ("tkf".equals(GnssConfig.driftSolverType)) {
                    // For `tkf` fixes of type 0, the fix is also rejected (counter 100740) when
                    // speed accuracy exceeds 1 m/s, fewer than 10 satellites were used, or the
                    // speed is over 120 km/h. For example, 34 m/s × 3.6 = 122.4 km/h is rejected.
                    if (solution.fixType == 0) {
                        if (solution.location.getSpeedAccuracyMetersPerSecond() > 1 || solution.satelliteCount < 10 || solution.location.getSpeed() * 3.6 > 120) {
                            UpTunnel.addCount(100740);
                        } else {
                            valid = true;
                        }
                    } else {
                        valid = true;
                    }
                } else {
                    valid = true;
                }


                if (valid) {
                    solution.location.putOptAttr("chipSpeedConfidence", chipConfidence);
                    solution.location.putOptAttr("softGnssType", 2);
                    CloudSdkUtils.addCount("agnss_drift_count");
                    locationReporter.reportLocation(-1, solution.location);
                    UpTunnel.addCount(100738);
                }


            } else {
                UpTunnel.addCount(100739);
            }


            // This measurement report runs whether or not the location was published. Mode 0 skips
            // invalid solutions, and mode 2 attaches the measurement list even when the solution
            // is invalid.
            boolean solutionValid = GnssSolver.isValid(solution.validFlags);
            if (GnssConfig.driftReportMode == 0 && !solutionValid) {
                return;
            }

            GnssReportEncoder.reportMeasurements(timeInMilliseconds, solution,
                (GnssConfig.driftReportMode == 2 || solutionValid) ? allMeasurements : null, lastLocation,
                session.getSampleTime(), session.getLastUpdateTime(), chipConfidence);
        } catch (Exception e) {
            ALLog.e("gnssdrift", e);
        }
    }
}
