/*
 * Listens on the given looper for ephemeris file notifications and sets up native RTK navigation
 * from the new file. The native call's return value is kept as the nav state, which counts as
 * ready only when it equals 1. `start` and `stop` are idempotent, and `stop` resets the state to
 * idle so the next notification after a restart sets up again.
 */
package com.amap.location.gnss.algo;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.rtk.EphemerisListener;
import com.amap.location.support.rtk.EphemerisManager;
import com.amap.location.support.util.TextUtils;

public class EphemerisRtkController {
    private AmapLooper looper;
    private boolean started;

    private String ephemerisFilePath;
    private final int STATE_IDLE = 0;
    private final int STATE_READY = 1;
    private int rtkNavState = STATE_IDLE;

    public EphemerisRtkController(final AmapLooper looper) {
        this.looper = looper;
    }

    private EphemerisListener ephemerisListener = new EphemerisListener() {
        @Override
        public void onChange(String path, String fileDate) {
            // Empty paths are ignored and leave both the recorded path and the state unchanged.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // set up rtk nav when the file changed or is not ready yet
            if (!path.equals(ephemerisFilePath) || !isRtkNavReady()) {
                try {
                    GnssConfig.ephemerisFileDate = fileDate;
                    // If the native call throws, the previous state stays, but the file date has
                    // already been stored and the path below is still recorded.
                    rtkNavState = AmapContext.getNativeAbility().setupRTKnav(path);
                } catch (Throwable ignore) {
                    // ignored
                }
            }
            // update ephemeris file path
            ephemerisFilePath = path;
            ALLog.i("gnssalgo", " Ephemeris filePath:" + path + ", " + fileDate + ", rtkNavOk :" + rtkNavState);
        }
    };

    public void start() {
        if (started) {
            return;
        }
        EphemerisManager.getInstance().addListener(ephemerisListener, looper);
        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }
        EphemerisManager.getInstance().removeListener(ephemerisListener);
        rtkNavState = STATE_IDLE;
        started = false;
    }

    public boolean isRtkNavReady() {
        return rtkNavState == STATE_READY;
    }
}
