package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.GnssFixData;
import com.amap.location.gnss.algo.core.GnssSolver;

import java.util.List;

/**
 * Stand-in for the SDK's 3DMA fusion algorithm (not served): solves the session's latest epoch
 * with the GnssSolver stand-in and reports 2 (active) with the fix, or 1 without one.
 */
public class FusionAlgo {
    public void process(GnssSession session) {
        List<AmapGnssMeasurementsEvent> events = session.getMeasurementEvents();
        LocationReporter reporter = session.getSolver();
        if (events == null || events.isEmpty() || reporter == null) {
            return;
        }
        GnssFixData fix = GnssSolver.solveWithMode(3, session.getSampleTime(), events,
                session.getLastLocation(), session.getPreviousLocation(), false);
        reporter.onResult(fix != null && fix.location != null ? 2 : 1, fix == null ? null : fix.location);
    }
}
