// Stand-in for the SDK's process helper (not served): asks the served MessageCenter.
package com.amap.location.common;

import com.amap.location.support.app.MessageCenter;

public final class ProcessUtil {
    private ProcessUtil() {}

    public static boolean isMainProcess() { return MessageCenter.isMainProcess(); }
}
