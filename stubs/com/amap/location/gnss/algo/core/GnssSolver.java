package com.amap.location.gnss.algo.core;

import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the native GNSS solver (not served). It solves nothing: an epoch counts the
 * measurements at or above the C/N0 threshold (default 0) and their distinct satellites; with
 * 4 or more it is a fix (state 1), which passes the reference location through unchanged.
 * No measurements give state -2, too few give -1.
 */
public class GnssSolver {
    /** state, used count, mean, max and min C/N0, satellite count of the last epoch */
    public static double[] lastSolution = new double[6];
    public static RtkSolM lastRtkSol = new RtkSolM();
    public static RtkSolM softRgm = lastRtkSol;
    public static int[] lastValidFlags = {0, 0};
    public static int lastFixType;

    public static GnssFixData solve(int type, long time, AmapGnssMeasurementsEvent event, AmapLocation reference,
                                    AmapLocation near, boolean fused, int mode, double[] threshold) {
        GnssFixData data = new GnssFixData();
        data.mode = mode;
        data.label = String.valueOf(mode);
        List<AmapGnssMeasurement> list = event == null ? null : event.measurementList;
        double min = threshold != null && threshold.length > 0 ? threshold[0] : 0;
        double sum = 0, max = 0, low = Double.MAX_VALUE;
        Set<Integer> svids = new HashSet<>();
        if (list != null) {
            for (AmapGnssMeasurement m : list) {
                if (m.cn0DbHz < min) continue;
                data.usedCount++;
                sum += m.cn0DbHz;
                max = Math.max(max, m.cn0DbHz);
                low = Math.min(low, m.cn0DbHz);
                svids.add(m.constellationType * 1000 + m.svid);
            }
            data.count = list.size();
        }
        data.satelliteCount = svids.size();
        data.level = data.usedCount;
        data.group = data.satelliteCount;
        int state = data.count == 0 ? -2 : (data.satelliteCount >= 4 ? 1 : -1);
        data.stateCodes = new int[]{state, data.usedCount};
        if (state == 1 && reference != null) {
            data.location = new AmapLocation(reference);
            data.speedConfidence = reference.getSpeedAccuracyMetersPerSecond();
            data.validFlags = new int[]{1, 1};
        }
        lastSolution = new double[]{state, data.usedCount, data.usedCount == 0 ? 0 : sum / data.usedCount,
                max, data.usedCount == 0 ? 0 : low, data.satelliteCount};
        RtkSolM sol = new RtkSolM();
        sol.ticktime = event == null ? time : event.tickTime;
        sol.valid_sat_nums = data.satelliteCount;
        sol.total_sat_nums = data.count;
        lastRtkSol = sol;
        softRgm = sol;
        return data;
    }

    public static GnssFixData solveEpoch(int type, long time, AmapGnssMeasurementsEvent event, AmapLocation reference,
                                         AmapLocation near, boolean fused, int mode, double[] threshold) {
        return solve(type, time, event, reference, near, fused, mode, threshold);
    }

    public static GnssFixData solveSequence(long time, List<AmapGnssMeasurementsEvent> events, AmapLocation reference,
                                            AmapLocation near, boolean fused, boolean smooth) {
        if (events == null || events.isEmpty()) {
            return null;
        }
        return solve(0, time, events.get(events.size() - 1), reference, near, fused, 0, null);
    }

    public static GnssFixData solveWithMode(int mode, long time, List<AmapGnssMeasurementsEvent> events,
                                            AmapLocation last, AmapLocation near, boolean fused) {
        if (events == null || events.isEmpty()) {
            return null;
        }
        GnssFixData data = solve(0, time, events.get(events.size() - 1), last != null ? last : near, near, fused, mode, null);
        data.referenceMode = last == null && near != null ? 1 : 0;
        return data;
    }

    public static boolean isValid(int[] flags) {
        return flags != null && flags.length > 0 && flags[0] == 1;
    }

    public static void updateValidFlags(int[] flags, boolean fused) {
        lastValidFlags = flags == null ? new int[]{0, 0} : flags.clone();
    }

    public static void updateFixType(int fixType, boolean fused) {
        lastFixType = fixType;
    }
}
