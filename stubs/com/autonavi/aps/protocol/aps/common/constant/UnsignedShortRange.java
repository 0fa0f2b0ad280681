// Stand-in for the location protocol's UnsignedShortRange, which the served location jar does not hold.
package com.autonavi.aps.protocol.aps.common.constant;

public final class UnsignedShortRange {
    public static final int MIN = 0;
    public static final int MAX = 0xFFFF;

    private UnsignedShortRange() {}
}
