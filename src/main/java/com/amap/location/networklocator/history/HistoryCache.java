/*
 * Keeps an ordered list of past GPS and network fixes, each a HistoryLocation, for reuse when a
 * fingerprint is sparse. The constructor loads the list from a per-process file and starts a
 * handler task. Every 60 s that task writes the list back, but only if an add method has flagged a
 * change. getRecentHistory returns entries that are recent enough and of an allowed type. flush
 * and stop force a save, and stop also ends the task's rescheduling and clears the list.
 */
package com.amap.location.networklocator.history;

import com.amap.location.networklocator.LocatorConstants;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.protocal.HistoryLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.SecurityUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class HistoryCache {
    /**
     * Oldest entry first. GPS entries (locType 1) and network entries share this one list, which
     * is trimmed from the head once it reaches maxHistorySize.
     */
    private LinkedList<HistoryLocation> history = new LinkedList<HistoryLocation>();

    /**
     * Set by the add methods and cleared only by periodicTask after a save, so an unchanged list
     * is not rewritten.
     */
    private boolean changed;

    private File cacheFile;

    private AmapHandler handler;
    private boolean stopped = false;
    /**
     * Saves if there is a change, then posts itself again for 60000 ms later. Once stopped is true
     * it neither saves nor reposts, which ends the chain.
     */
    private Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                if (changed) {
                    saveHistory();
                    changed = false;
                }
                if (handler != null) {
                    handler.postDelayed(periodicTask, 60000);
                }
            }
        }
    };

    public HistoryCache(AmapHandler handler) {
        this.handler = handler;
        try {
            // The file name includes the process name, so each process reads and writes its own
            // file. If this throws, the error is only logged and cacheFile stays null.
            cacheFile = new File(FileUtils.getInnerStoragePath(), "hisloc_" + HeaderConfig.getProcessName());
        } catch (Throwable e) {
            ALLog.d(e);
        }
        restoreHistory();
        if (this.handler != null) {
            // Any earlier post of the task is removed before it is posted again.
            handler.removeCallbacks(periodicTask);
            handler.postDelayed(periodicTask, 60000);
        }
    }

    /**
     * Returns true only when the fingerprint is sparse: fewer distinct valid cell keys than
     * minCellCount and fewer distinct Wi-Fi MACs than minWifiCount. A null fingerprint gives
     * false. For example, with minCellCount 3, two valid cells that share one key count as 1, and
     * 1 < 3 passes the cell test, so the Wi-Fi test decides.
     */
    private boolean isFpsSufficient(AmapFps fps) {
        if (fps == null) {
            return false;
        }
        // cell id
        HashSet<String> sumSet = new HashSet<>();
        for (AmapCell cell : fps.cells) {
            if (cell != null && cell.valid()) {
                sumSet.add(cell.getKeyWithDifferentApi());
            }
        }
        int cellSize = sumSet.size();
        int minCellCount = LocatorConstants.minCellCount;
        sumSet.clear();
        if (cellSize >= minCellCount) {
            return false;
        }

        // wifi mac
        if (fps.mainWifi != null) {
            // MACs become strings so they can reuse the set that held the cell keys. The main
            // Wi-Fi and a listed entry with the same MAC count once.
            sumSet.add(fps.mainWifi.mac + "");
        }
        List<AmapWifi> wifis = fps.wifis;
        if (wifis != null) {
            for (AmapWifi wifi : wifis) {
                if (wifi != null) {
                    sumSet.add(wifi.mac + "");
                }
            }
        }
        int wifiSize = sumSet.size();
        int minWifiCount = LocatorConstants.minWifiCount;

        sumSet.clear();

        return wifiSize < minWifiCount;
    }

    private void restoreHistory() {
        StringBuilder log = new StringBuilder();
        log.append("restore from：\n");
        List<String> texts = FileUtils.readLines(cacheFile);
        for (String text : texts) {
            // Lines whose decode yields null are skipped, and lines that parse to null are
            // dropped, so a damaged line loses only itself.
            text = SecurityUtils.simpleTextDecode(text);
            if (text == null) {
                continue;
            }
            log.append(text).append("\n");
            HistoryLocation loc = HistoryLocation.makeLocationByText(text);
            if (loc != null) {
                history.add(loc);
            }
        }
        ALLog.i("nlhisloc", log.toString());
    }

    private void saveHistory() {
        StringBuilder builder = new StringBuilder();
        for (HistoryLocation loc : history) {
            builder.append(SecurityUtils.simpleTextEncode(loc.toString()) + "\n");
        }
        String content = builder.toString();
        // Nothing is written when the list is empty, so an emptied list leaves the previous file
        // contents on disk.
        if (!TextUtils.isEmpty(content)) {
            FileUtils.writeToFile(content, cacheFile, false);
        }
    }

    /**
     * Returns null unless isFpsSufficient reports a sparse fingerprint. Otherwise it returns a new
     * list of entries younger than maxAgeSecs, and GPS entries are included only when the GNSS
     * block state equals 2.
     */
    public List<HistoryLocation> getRecentHistory(AmapFps fps) {
        if (!isFpsSufficient(fps)) {
            return null;
        }
        long firstUtcTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        boolean isGnssAllow = GnssBlockState.getGnssBlockState() == 2;
        ArrayList<HistoryLocation> latestHistory = new ArrayList<>();
        for (HistoryLocation loc : history) {
            if (!isGnssAllow && loc.locType == 1) {
                continue;
            }
            // The test is strictly less-than. With maxAgeSecs 60, an entry 59999 ms old is kept
            // and one 60000 ms old is not.
            if (firstUtcTime - loc.time < LocatorConstants.maxAgeSecs * 1000L) {
                latestHistory.add(loc);
            }
        }
        return latestHistory;
    }

    public void flush() {
        if (handler != null) {
            handler.removeCallbacks(periodicTask);
        }
        // The task runs on the caller's thread. It saves if needed and posts itself again, so the
        // 60 s cycle restarts from now.
        periodicTask.run();
    }

    public void addGpsLocation(AmapLocation gpsLocation) {
        HistoryLocation loc = HistoryLocation.makeLocationByGpsLocation(gpsLocation);
        if (loc == null) {
            return;
        }
        HistoryLocation lastLoc = null;
        HistoryLocation firstLoc = null;
        int gpsCount = 0;
        for (HistoryLocation historyItem : history) {
            if (historyItem.locType == 1) {
                if (firstLoc == null) {
                    firstLoc = historyItem;
                }
                gpsCount++;
                lastLoc = historyItem;
            }
        }
        // A fix is dropped only when it is both within minIntervalSecs of the newest GPS entry and
        // closer than minDistance to it. If either condition fails, the fix is kept.
        if (lastLoc != null &&
                loc.time - lastLoc.time < LocatorConstants.minIntervalSecs * 1000L &&
                loc.distanceTo(lastLoc) < LocatorConstants.minDistance) {
            // too close to the last gps location in time and distance
            return;
        }
        // Both trims can happen on one add. First the oldest GPS entry goes when the GPS quota is
        // full, then the oldest entry of any type goes if the list is still at capacity.
        if (gpsCount >= LocatorConstants.maxGpsCount) {
            history.remove(firstLoc);
        }
        if (history.size() >= LocatorConstants.maxHistorySize) {
            history.removeFirst();
        }
        history.add(loc);
        changed = true;
    }

    public void addNetworkLocation(AmapLocationNetwork networkLocation) {
        HistoryLocation loc = HistoryLocation.makeLocationByNetworkLocation(networkLocation);
        if (loc == null) {
            return;
        }
        // When the list is empty, network fixes are never stored. The list therefore starts only
        // from GPS fixes or restored entries.
        if (history.size() > 0) {
            // For locType 2, a fix counts as a duplicate only if it exactly matches the newest
            // entry in lon, lat and radius. Other types are rejected if any equal entry exists, as
            // judged by HistoryLocation's equals.
            if (loc.locType == 2) {
                HistoryLocation lastLoc = history.getLast();
                if (lastLoc.lon == loc.lon && lastLoc.lat == loc.lat && lastLoc.radius == loc.radius) {
                    return;
                }

                if (history.size() >= LocatorConstants.maxHistorySize) {
                    history.removeFirst();
                }
            } else if (history.contains(loc)) {
                return;
            } else if (history.size() >= LocatorConstants.maxHistorySize) {
                history.removeFirst();
            }
            // add
            history.add(loc);
            changed = true;
        }
    }

    public void stop() {
        // The task runs before callbacks are removed because the task posts itself again, and the
        // removal afterwards cancels that new post. Setting stopped then makes any later run do
        // nothing.
        periodicTask.run();
        if (handler != null) {
            handler.removeCallbacks(periodicTask);
        }
        history.clear();
        stopped = true;
    }
}
