/*
 * Turns cell and Wi-Fi scan results into signal records, stores them in the shared
 * SignalCacheStore singleton, and reads per-key values back from it. For each cell type, the area
 * code and cell id pair is packed into one long key by packKey. Wi-Fi records use their mac value
 * as the key. Every public static method is synchronized on the class, so updates and reads made
 * through this facade run one at a time.
 */
package com.amap.location.cache;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.List;

public class SignalCacheFacade {

    /**
     * Puts hi in the upper 32 bits and lo in the lower 32. Masking lo stops a negative value from
     * sign-extending over hi; for example, packKey(1, -1) gives 0x00000001FFFFFFFF.
     */
    public static long packKey(int hi, int lo) {
        return (((hi) & 0x00000000ffffffffL) << 32) | (lo & 0x00000000ffffffffL);
    }

    /**
     * Returns 0 when the key is not cached. Otherwise it returns the entry's age in seconds,
     * negated when the entry is not marked fresh.
     */
    public synchronized static short getCellSignal(long key) {
        return SignalCacheStore.getInstance().getCellSignal(key);
    }

    public synchronized static void clear() {
        SignalCacheStore.getInstance().clear();
    }


    public synchronized static void updateCells(List<AmapCell> cells) {
        // A null or empty list returns early, so the store's current entries are kept rather than
        // replaced by an empty batch.
        if (cells == null || cells.isEmpty()) {
            return;
        }
        ArrayList<SignalRecord> resultList = new ArrayList<>(cells.size());
        // Cell types other than the five handled here are skipped. Their keys therefore drop out
        // of the store after this update.
        for (AmapCell cell : cells) {
            CellSignal cellSignal;
            if (cell instanceof AmapCellGsm) {
                AmapCellGsm cg = (AmapCellGsm) cell;
                cellSignal = new CellSignal(cg.lac, cg.cid, cg.signalStrength, cg.lastUpdateUtcMills);
            } else if (cell instanceof AmapCellLte) {
                AmapCellLte cl = (AmapCellLte) cell;
                cellSignal = new CellSignal(cl.tac, cl.ci, cl.signalStrength, cl.lastUpdateUtcMills);
            } else if (cell instanceof AmapCellWcdma) {
                AmapCellWcdma cw = (AmapCellWcdma) cell;
                cellSignal = new CellSignal(cw.lac, cw.cid, cw.signalStrength, cw.lastUpdateUtcMills);
            } else if (cell instanceof AmapCellCdma) {
                AmapCellCdma cc = (AmapCellCdma) cell;
                cellSignal = new CellSignal(cc.nid, cc.bid, cc.signalStrength, cc.lastUpdateUtcMills);
            } else if (cell instanceof AmapCellNr) {
                AmapCellNr cn = (AmapCellNr) cell;
                // The cast keeps only the low 32 bits of nci. Two NR cells whose nci differ only
                // in higher bits get the same key.
                cellSignal = new CellSignal(cn.tac, (int) cn.nci, cn.signalStrength, cn.lastUpdateUtcMills);
            } else {
                continue;
            }
            resultList.add(cellSignal);
        }
        SignalCacheStore.getInstance().updateCells(resultList);
    }

    /**
     * Builds its key on each call from the lac and cid it was given, through packKey.
     */
    public static class CellSignal implements SignalRecord {
        private int lac;
        private int cid;
        private int signal;
        private long timestamp;

        public CellSignal(int lac, int cid, int signal, long timestamp) {
            this.lac = lac;
            this.cid = cid;
            this.signal = signal;
            this.timestamp = timestamp;
        }
        @Override
        public long getKey() {
            return packKey(lac, cid);
        }

        @Override
        public int getSignal() {
            return signal;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    public synchronized static short getWifiSignal(long key) {
        return SignalCacheStore.getInstance().getWifiSignal(key);
    }

    public synchronized static void updateWifi(List<AmapWifi> wifiList) {
        // As with cells, a null or empty list leaves the cached Wi-Fi entries untouched.
        if (wifiList == null || wifiList.isEmpty()) {
            return;
        }
        ArrayList<SignalRecord> resultList = new ArrayList<>(wifiList.size());
        for (AmapWifi wifi : wifiList) {
            WifiSignal wifiSignal = new WifiSignal(wifi.mac, wifi.rssi, wifi.lastUpdateUtcMills);
            resultList.add(wifiSignal);
        }
        SignalCacheStore.getInstance().updateWifi(resultList);
    }

    /**
     * Uses the mac value unchanged as its key, so it shares no key format with cells.
     */
    public static class WifiSignal implements SignalRecord {
        private long mac;
        private int rssi;
        private long timestamp;

        public WifiSignal(long mac, int rssi, long timestamp) {
            this.mac = mac;
            this.rssi = rssi;
            this.timestamp = timestamp;
        }

        @Override
        public long getKey() {
            return mac;
        }

        @Override
        public int getSignal() {
            return rssi;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }
}
