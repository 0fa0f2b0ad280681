// Stand-in for the collector's constants (not served): the base sampling distance in metres that the scene
// distances divide, and whether implausible fixes are dropped before upload.
package com.amap.location.collection.data;

public final class CollectConstants {
    public static final int BASE_DISTANCE = 100;
    public static final boolean CHECK_LOCATION_VALID = true;

    private CollectConstants() {}
}
