/*
 * Holds one process-wide LocationCloudRequester. startWithLooper creates and starts it only while
 * none exists, so later calls ignore their arguments. start and stop act on the existing requester
 * and do nothing before the first startWithLooper.
 */
package com.amap.location.sdk.proxy;

import com.amap.location.support.cloud.LocationCloudRequester;
import com.amap.location.support.handler.AmapLooper;

public class CloudRequesterHolder {
    private static volatile LocationCloudRequester requester = null;

    public static void start() {
        if (requester != null) {
            requester.start();
        }
    }

    public static void startWithLooper(boolean useV2, AmapLooper looper) {
        if (requester == null) {
            requester = new LocationCloudRequester(useV2, looper);
            requester.start();
        }
    }

    public static void stop() {
        if (requester != null) {
            requester.stop();
        }
    }
}
