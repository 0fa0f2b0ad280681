package com.amap.location.gnss.algo.core;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.List;

/** Stand-in for the native GNSS solver's result (not served): the fields its callers read. */
public class GnssFixData {
    public int[] stateCodes = {-2, 0};
    public int[] validFlags = {0, 0};
    public int[] indexes;
    public int usedCount;
    public int satelliteCount;
    public int fixType;
    public int referenceMode;
    public int count;
    public int level;
    public int group;
    public int mode;
    public double speedConfidence;
    public String label;
    public AmapLocation location;
    public List<AmapSatellite> satellites;
}
