/*
 * Reports the state of GNSS location once per checkIntervalMs while started. start registers
 * SatelliteCollector for satellite status on the handler's looper. It then posts GpsLossCheckTask,
 * which runs at once when GNSS status is negative and after 2 s otherwise. Each run builds a
 * '#'-separated string and sends it through UpTunnel.reportEvent, then reposts itself while
 * started stays true. When status is non-negative, the report adds phone state, a satellite
 * classification, map-match details and a feedback reason. In some scenes a run may also reset the
 * GNSS search, either after leaving a tunnel or after repeated runs spaced at least 5 minutes
 * apart.
 */
package com.amap.location.fusion.iod;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.guard.LocationGuarderStatus;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * Gnss定位丢失监控
 */
public class GpsLossMonitor {

    /**
     * Delay between two check runs after the first one: 60 000 ms.
     */
    private static int checkIntervalMs = 60 * 1000;

    private AmapHandler handler;
    private GsvCollector nmeaCollector = new GsvCollector();
    private SatelliteCollector satelliteCollector = new SatelliteCollector();

    private boolean started = false;
    /**
     * Set on each start and written into every report, next to the run count since that start.
     */
    private long startTime;
    //gnss定位丢失次数
    private int gnssLossCount;

    public GpsLossMonitor(AmapLooper looper) {
        // Both the check task and the satellite callbacks run on this handler's looper.
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public void start() {
        // Makes repeated start calls do nothing, so the callback is registered only once.
        if (!started) {
            startTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            gnssLossCount = 0;

            //注册回调
            AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteCollector, handler.getLooper());

            final int gnssStatus = computeGnssStatus();
            // Removing before posting leaves at most one pending checkTask.
            handler.removeCallbacks(checkTask);
            // Example: with GNSS disabled, computeGnssStatus gives -1 and the first report runs at
            // once. Otherwise the 2 s delay gives satellite callbacks time to arrive before the
            // first count.
            handler.postDelayed(checkTask, gnssStatus < 0 ? 0 : 2 * 1000L);

            ALLog.i("gnssloss", "gnss gpsloss start: " + startTime);
        }
        started = true;
    }

    public void stop() {
        if (started) {

            // Removing the pending task, together with started becoming false, ends the repost
            // loop.
            handler.removeCallbacks(checkTask);

            AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteCollector);

            ALLog.i("gnssloss", "gnss gpsloss stop: " + startTime);
        }
        started = false;
    }


    /**
     * One shared instance, so removeCallbacks in start and stop finds the same Runnable that was
     * posted.
     */
    private Runnable checkTask = new GpsLossCheckTask();

    private class GpsLossCheckTask implements Runnable {

        /**
         * Kept across runs because the same task instance is reposted. It starts at 0, so the
         * first count-based reset is not held back by the 5-minute gap.
         */
        private long lastResetTime;
        /**
         * Link type seen on the previous non-negative run. The tunnel-exit reset compares against
         * it.
         */
        private byte lastLinkType;

        @Override
        public void run() {
            long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            int gnssStatus = computeGnssStatus();

            // Header layout is "v3#status#startTime_count#". With a negative status nothing
            // follows the final '#'.
            StringBuffer sb = new StringBuffer();
            sb.append("v").append(3);

            sb.append("#").append(gnssStatus);

            sb.append("#").append(startTime);

            //gnss定位失败次数
            sb.append("_").append(gnssLossCount++);

            sb.append("#");
            // A negative status (GNSS off, no coarse permission, no active request) reports only
            // the header.
            if (gnssStatus >= 0) {
                //卫星观测数
                int[] satellites = satelliteCollector.getSatelliteCounts();
                // Counts are taken here for the classification and taken again at the formatting
                // below. The two snapshots can differ if a callback lands in between.
                int satelliteState = classifySatellites(satellites);

                //phoneState
                //append importance
                sb.append(AmapContext.getSignalManager().getPhoneStat().getProcessImportance()).append(",");
                //append scene
                int scene = MessageCenter.getScene();
                sb.append(scene).append(",");
                //append foreground
                sb.append(MessageCenter.onForeground() ? 1 : 0).append(",");
                //append screenon
                sb.append(AmapContext.getSignalManager().getPhoneStat().isScreenOn() ? 1 : 0).append(",");
                //append location mode
                sb.append(AmapContext.getSignalManager().getPhoneStat().isLocationOn() ? 1 : 0).append(",");

                //append guardstat2str
                LocationGuarderStatus guarderStatus = LocationGuarder.getInstance().getGuarderStatus();
                // Uses "0" when the guard has no status.
                sb.append(guarderStatus != null ? guarderStatus.toSimpleString() : "0").append(",");

                //append satellite state
                sb.append(satelliteState).append(",");

                //append iod status
                sb.append(MessageCenter.getIod()).append(",");

                // This section is nine comma-separated values: importance, scene, foreground,
                // screen on, location on, guard status, satellite state, iod and iod confidence.
                sb.append(MessageCenter.getIodConfidence());

                sb.append("#").append(formatSatellites(satelliteCollector.getSatelliteCounts()));

                // -1 stands in for each map-match field when there is no last match.
                sb.append("#").append(MessageCenter.getLastLocationMatch() != null ? MessageCenter.getLastLocationMatch().getRoadClass() : -1);

                //gps loss duration last active
                sb.append("#").append((now - MessageCenter.getMainProcessLastActiveTime()) / 1000);

                // The same open-space flag is reported here and sent as "networktrace" in the
                // feedback request below.
                boolean isOpenSpace = LocationGuarder.getInstance().isOpenSpace();

                sb.append("#").append(isOpenSpace ? 1 : 0);

                sb.append("#").append(AmapContext.getPlatformStatus().getBatteryPropertyCapacity());

                //matchLinkType
                byte matchLinkType = -1;
                // Stays -1 without a match. The value is also saved into lastLinkType at the end
                // of the run.
                if (MessageCenter.getLastLocationMatch() != null) {
                    matchLinkType = MessageCenter.getLastLocationMatch().getLinkType();
                }
                sb.append("#").append(matchLinkType);

                sb.append("#").append(MessageCenter.getLastLocationMatch() != null ? MessageCenter.getLastLocationMatch().getFormWay() : -1);

                // Stays "-1" when the feedback is null, has no "res", or throws.
                String manuReason = "-1";
                try {
                    // Link type 2 counts as a tunnel, the same value the reset logic below treats
                    // as tunnel.
                    boolean isMatchTunnel = MessageCenter.getLastLocationMatch() != null &&
                            MessageCenter.getLastLocationMatch().getLinkType() == 2;

                    JSONObject manuRequest = new JSONObject();
                    manuRequest.put("matchTunnel", isMatchTunnel);
                    manuRequest.put("networktrace", isOpenSpace);
                    manuRequest.put("satelliteinfo", satelliteState);
                    manuRequest.put("foreground", MessageCenter.onForeground());
                    manuRequest.put("locationOn", AmapContext.getSignalManager().getPhoneStat().isLocationOn());
                    manuRequest.put("permissionOn", AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission());

                    JSONObject manuResponse = AmapContext.getManuFeedback().fetchGnssTimeoutReason(manuRequest);
                    if (manuResponse != null && manuResponse.has("res")) {
                        manuReason = manuResponse.optString("res", "null");
                        // '#' is the field separator of the report, so it is replaced to keep
                        // later fields in place; for example "a#b" becomes "a&b".
                        manuReason = manuReason.replaceAll("#", "&");

                        LocationGuarder.getInstance().onSetManuFeedback(manuReason);
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
                sb.append("#").append(manuReason);

                sb.append("#");
                // A reset is considered only when the current match is not a tunnel and the scene
                // is 5, 6, 7 or 11. Leaving a tunnel (previous run had link type 2) may reset at
                // once, with no 5-minute gap. Otherwise a reset needs a count above 1 and more
                // than 300 000 ms since the last one.
                if (matchLinkType != 2 && (scene == 5 || scene == 6 || scene == 7 || scene == 11)) {
                    // 当scene为5/6/7/11时，才可能重置一次
                    //是否重置一次GPS找星
                    try {
                        // 2 设备刚从Tunnel区域出来，重置GPS找星
                        if (lastLinkType == 2) {
                            //当从tunnel驶出时，重置一次GPS找星
                            int engnssResetup = AmapCloudManager.getInstance().getCloud("engnssresetup", 0);
                            // Each trigger is gated by its own cloud switch. engnssresetall then
                            // picks a broadcast status change over a local GNSS request reset.
                            if (engnssResetup == 1) {
                                int engnssresetall = AmapCloudManager.getInstance().getCloud("engnssresetall", 0);
                                if (engnssresetall == 1) {
                                    RemoteProcessHelper.getStatusListener().onStatusChanged("gnssreset_all", 0, 0, null);
                                } else {
                                    AmapContext.getSignalManager().getGnss().resetGnssRequest();
                                }
                                // Recording the time makes the count-based trigger wait another 5
                                // minutes after either kind of reset.
                                lastResetTime = now;
                                ALLog.s("gnssloss", "reset gps as come out from tunnel");
                            }
                        } else if (gnssLossCount > 1 && now - lastResetTime > 5 * 60 * 1000) {
                            int engnssResetCn = AmapCloudManager.getInstance().getCloud("engnssresetcn", 0);
                            if (engnssResetCn == 1) {
                                int engnssresetall = AmapCloudManager.getInstance().getCloud("engnssresetall", 0);
                                if (engnssresetall == 1) {
                                    RemoteProcessHelper.getStatusListener().onStatusChanged("gnssreset_all", 0, 0, null);
                                } else {
                                    AmapContext.getSignalManager().getGnss().resetGnssRequest();
                                }
                                lastResetTime = now;
                                ALLog.s("gnssloss", "reset gps as iod 2");
                            }
                        }
                    } catch (Exception e) {
                        ALLog.d(e);
                    }
                }

                // Updated on every non-negative run, even when the scene is outside the reset set.
                // Runs with a negative status leave the old value in place.
                lastLinkType = matchLinkType;
            }

            // Sent on every run, including the short report for a negative status.
            UpTunnel.reportEvent(110133, sb.toString().getBytes());

            // Reposts only while started, so a run already in progress when stop is called does
            // not repost itself.
            if (handler != null && started) {
                handler.postDelayed(checkTask, checkIntervalMs);
            }
        }
    }

    /**
     * 根据卫星统计数判断卫星状态
     */
    private int classifySatellites(int[] satelliteCounts) {
        // The first matching check wins. Example: {-1,8,5,2,0} passes the first three checks, then
        // has 2 strong satellites, under 3, and returns 4. Any array starting with 1 returns 1
        // whatever the other counts.
        if (satelliteCounts[0] == 0) {
            //没有数据
            return 0;
        } else if (satelliteCounts[0] == 1) {
            //锁星了
            return 1;
        } else if (satelliteCounts[1] == 0) {
            //无卫星
            return 2;
        } else if (satelliteCounts[2] == 0) {
            //无信号
            return 3;
        } else if (satelliteCounts[3] < 3) {
            //弱信号
            return 4;
        }
        //信号ok，无法锁星
        return 5;
    }

    /**
     * Example: {1,8,5,4,3} becomes "1,8,5,4,3".
     */
    private static String formatSatellites(int[] value) {
        return joinArray(value);
    }

    private static String joinArray(int[] intArray) {
        if (intArray != null && intArray.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < intArray.length; i++) {
                sb.append(intArray[i]);
                if (i < intArray.length - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        // Null or empty input gives "". The five-element counts array always takes the loop path.
        return "";
    }

    /**
     * Checks in order, and the first failure wins: -1 GNSS disabled, -2 no coarse permission, -3
     * no active GNSS request. Otherwise it returns 0 when the sub block state is -1, and 10 plus
     * that state in other cases; a sub state of 2 gives 12.
     */
    private int computeGnssStatus() {
        if (!AmapContext.getSignalManager().getGnss().isGnssEnable()) {
            return -1;
        }
        if (!AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission()) {
            return -2;
        }

        if (!AmapContext.getSignalManager().getGnss().isOnGnssRequest()) {
            return -3;
        }

        int subState = GnssBlockState.getSubBlockState();

        return subState == -1 ? 0 : 10 + subState;
    }

    /**
     * NMEA数据收集，用于统计GSV卫星观测数
     */
    public static class GsvCollector implements AmapNmeaListener {

        /**
         * Wall-clock time when the last batch of GSV sentences was moved into previousSentences.
         */
        private long lastUpdateTime = 0;

        //最后一次收到的nmea数据时间戳
        private long lastTimestamp = 0;
        //前一次收到的gsv数据
        private List<String> previousSentences = new ArrayList<String>();
        //当前收到的gsv数据
        private List<String> currentSentences = new ArrayList<String>();

        private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        private GsvCollector() {
        }

        @Override
        public void onNmeaReceived(long l, String nmea) {
            // Null input and sentences without "GSV" are ignored.
            if (nmea == null || !nmea.contains("GSV")) {
                return;
            }
            // Groups GSV sentences by their timestamp. Example: three sentences at 100 fill
            // currentSentences; the first one at 101 moves those three into previousSentences and
            // starts a new batch holding just itself.
            if (l != lastTimestamp) {
                lock.readLock().lock();
                try {
                    lastUpdateTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                    previousSentences.clear();
                    previousSentences.addAll(currentSentences);
                } finally {
                    lock.readLock().unlock();
                }
                currentSentences.clear();
            }
            lastTimestamp = l;
            currentSentences.add(nmea);
        }
    }

    /**
     * 卫星状态观测，用于统计卫星观测数
     */
    public static class SatelliteCollector implements AmapSatelliteStatusListener {

        /**
         * Latest list from the callback, stored as the reference it was given and replaced on each
         * change.
         */
        private List<AmapSatellite> satellites;
        private long lastUpdateTime = 0;

        private SatelliteCollector() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int i) {
        }

        @Override
        public void onSatelliteChanged(int i, float v, List<AmapSatellite> list) {
            // The update time lets getSatelliteCounts drop data older than 5 s.
            lastUpdateTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            satellites = list;
        }

        /**
         * [0]:0没数据,-1未锁星,1锁星 [1]:卫星数 [2]:信噪比>0的卫星数 [3]:信噪比>20的卫星数 [4]:定位卫星数
         */
        public int[] getSatelliteCounts() {
            int[] result = new int[5];
            // A local copy of the reference, so a list swapped in by a callback does not affect
            // this count.
            List<AmapSatellite> satellites = this.satellites;
            // Data that is 5 s or older, or no list yet, gives all zeros, which classifySatellites
            // reports as 0.
            if (AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastUpdateTime < 5 * 1000 && satellites != null) {
                try {
                    //设置为没数据
                    result[0] = -1;
                    // Example: three satellites with cn0 0, 15 and 30, with the last used in fix,
                    // give {1,3,2,1,1}. With none used in fix, [0] stays -1. If the loop throws,
                    // the counts made so far are returned.
                    for (AmapSatellite satellite : satellites) {
                        if (satellite == null) {
                            continue;
                        }
                        //所有卫星数
                        result[1]++;

                        //在用卫星数(信噪比>0)
                        if (satellite.getCn0() > 0) {
                            result[2]++;
                        }

                        //有效卫星数(信噪比 > 20)
                        if (satellite.getCn0() > 20) {
                            result[3]++;
                        }

                        //定位卫星数
                        if (satellite.isUsedInFix()) {
                            result[0] = 1;
                            result[4]++;
                        }
                    }
                } catch (Exception e) {
                    ALLog.e("gnssloss", e);
                }
            }
            return result;
        }
    }
}
