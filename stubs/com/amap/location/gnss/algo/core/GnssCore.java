package com.amap.location.gnss.algo.core;

/** Stand-in for the native GNSS core (not served): hands out the report sequence numbers. */
public class GnssCore {
    private static final GnssCore INSTANCE = new GnssCore();
    private int seq;

    public static GnssCore getInstance() {
        return INSTANCE;
    }

    public synchronized int getSeq() {
        return ++seq;
    }
}
