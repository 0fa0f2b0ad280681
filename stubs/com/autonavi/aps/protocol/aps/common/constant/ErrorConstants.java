// Stand-in for the protocol's ErrorConstants, which the served location jar does not hold: the encode failure ProtocolConverter throws.
package com.autonavi.aps.protocol.aps.common.constant;

public final class ErrorConstants {
    private ErrorConstants() {}

    public static class EncodeException extends RuntimeException {
    }
}
