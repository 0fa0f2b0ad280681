/*
 * Keeps a time-bounded cache of the telephony cell list and feeds cell updates to the shared
 * signal cache and the age estimator. start reads the airplane-mode flag, then registers an
 * airplane-mode phone-status listener and a cell-status listener on the handler's looper.
 * Cell-info callbacks replace the cached list. Signal-strength callbacks store the latest GSM,
 * CDMA and LTE values, which getCells stamps onto the first main legacy cell. On system version 29
 * and above, a cell update request is scheduled 15 seconds after start and after each cell-info
 * callback; stop removes both listeners and drops that pending request.
 */
package com.amap.location.signal;

import com.amap.location.collection.CollectConfig;
import com.amap.location.cache.SignalCacheFacade;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CellScanner {

    /**
     * Created on the caller's looper with no message callback; it only carries the delayed
     * cellUpdateTask and supplies the looper for listener callbacks.
     */
    private AmapHandler handler;
    private CollectConfig.HotGridConfig config;
    private List<AmapCell> cachedCells;
    /**
     * Elapsed-realtime milliseconds when cachedCells was last replaced; getCells refetches once
     * this is more than 20000 ms old.
     */
    private long lastCellTime;
    private SignalStrength2 signalStrength = new SignalStrength2();
    /**
     * Read in start and refreshed by phoneStatListener; while true, cell lists are kept locally
     * but never written to SignalCacheFacade.
     */
    private boolean airplaneModeOn;
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        public long getAction() {
            // onChange compares each event's action against this value, so only matching events
            // refresh airplaneModeOn.
            return 2L;
        }

        public void onChange(long action, JSONObject extras) {
            if (action == this.getAction()) {
                airplaneModeOn = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
            }

        }
    };
    private AmapCellListener cellListener = new AmapCellListener() {
        private void cacheCells(List<AmapCell> cells) {
            if (!airplaneModeOn) {
                SignalCacheFacade.updateCells(cells);
            }
        }

        public void onDataConnectionStateChanged() {
        }

        public void onSignalStrengthsChanged(int gsmStrength, int cdmaStrength, int lteStrength) {
            signalStrength.gsmStrength = gsmStrength;
            signalStrength.cdmaStrength = cdmaStrength;
            signalStrength.lteStrength = lteStrength;
            // getCells may refetch a stale list, and it stamps the strengths just stored onto the
            // main legacy cell, so the cached list carries the new values.
            final List<AmapCell> allCells = getCells();
            cacheCells(allCells);
        }

        public void onCellInfoChanged(List<AmapCell> cells) {
            AgeEstimatorManager.getInstance().updateCell(cells);
            // The shared cache is updated before cachedCells is replaced, so both receive the same
            // list instance.
            cacheCells(cells);
            cachedCells = cells;
            // Resetting the timestamp lets getCells reuse this list for the next 20 seconds
            // instead of querying telephony.
            lastCellTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            // The task runs once per post, so repeated requests continue only while callbacks keep
            // arriving; each callback pushes the next request 15 seconds past itself.
            if (handler != null && HeaderConfig.getSystemVersionInt() >= 29) {
                handler.removeCallbacks(cellUpdateTask);
                handler.postDelayed(cellUpdateTask, 15000L);
            }

        }
    };
    private Runnable cellUpdateTask = new Runnable() {
        public void run() {
            AmapContext.getSignalManager().getTelephony().requestCellUpdate();
        }
    };

    public CellScanner(CollectConfig.HotGridConfig config, AmapLooper looper) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.config = config;
    }

    /**
     * Example: lastCellTime 1000 and now 22000 gives 21000 > 20000, so the list is refetched, the
     * timestamp becomes 22000 and a fresh update is requested; that update later arrives through
     * onCellInfoChanged.
     */
    public List<AmapCell> getCells() {
        long currentTimeMs = AmapContext.getPlatformStatus().getElapsedRealtime();
        if (this.cachedCells == null || currentTimeMs - this.lastCellTime > 20000L) {
            this.cachedCells = AmapContext.getSignalManager().getTelephony().getCellList();
            this.lastCellTime = currentTimeMs;
            AmapContext.getSignalManager().getTelephony().requestCellUpdate();
            ALLog.i("cellcl", "col getCellList from this");
        }

        List<AmapCell> allCells = this.cachedCells;
        // The age estimator gets every returned list, whether cached, refetched or null.
        AgeEstimatorManager.getInstance().updateCell(allCells);
        if (allCells != null) {
            Iterator<AmapCell> iterator = allCells.iterator();

            // Only the first main cell from the legacy API takes the last reported signal strength
            while (iterator.hasNext()) {
                AmapCell amapCell = iterator.next();
                // The loop stops at the first main cell not from the new API, whatever its type; a
                // type other than GSM, CDMA or LTE is left without a strength. The strength is
                // written into the cell object itself, so the cached list keeps it.
                if (amapCell != null && amapCell.main && !amapCell.newApi) {
                    if (amapCell instanceof AmapCellGsm) {
                        amapCell.signalStrength = signalStrength.gsmStrength;
                    } else if (amapCell instanceof AmapCellCdma) {
                        amapCell.signalStrength = signalStrength.cdmaStrength;
                    } else {
                        if (!(amapCell instanceof AmapCellLte)) {
                            break;
                        }

                        amapCell.signalStrength = signalStrength.lteStrength;
                    }
                    break;
                }
            }
        }

        return allCells;
    }

    public void start() {
        // Reading the flag before registering gives cacheCells a value before the first
        // phone-status event arrives.
        this.airplaneModeOn = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(this.phoneStatListener, this.handler.getLooper());
        AmapContext.getSignalManager().getTelephony().addCellStatusListener(this.cellListener, this.handler.getLooper());
        if (this.handler != null && HeaderConfig.getSystemVersionInt() >= 29) {
            this.handler.removeCallbacks(this.cellUpdateTask);
            this.handler.postDelayed(this.cellUpdateTask, 15000L);
        }

    }

    public void stop() {
        AmapContext.getSignalManager().getTelephony().removeCellStatusListener(this.cellListener);
        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this.phoneStatListener);
        // A null token clears every pending callback, including the scheduled cellUpdateTask.
        this.handler.removeCallbacksAndMessages(null);
    }

    public boolean isAirplaneMode() {
        return this.airplaneModeOn;
    }

    /**
     * Written by the signal-strength callback and read by getCells; it holds only the latest value
     * for each radio type.
     */
    public class SignalStrength2 {
        int cdmaStrength;
        int gsmStrength;
        int lteStrength;

        private SignalStrength2() {
        }
    }
}
