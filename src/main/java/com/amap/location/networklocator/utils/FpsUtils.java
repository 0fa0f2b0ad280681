/*
 * Gives static helpers over the signal manager held by AmapContext, and builds cleaned cell
 * fingerprints. mergeCells filters a raw cell list, clamps out-of-range codes and picks a main
 * cell by type priority. It fills in a missing MCC/MNC from a matching cell, sorts the list by
 * cell ID, and passes it to the age estimator. CellIdComparator and isValidPsc serve that method.
 */
package com.amap.location.networklocator.utils;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.util.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FpsUtils {

    private static CellIdComparator comparator = new CellIdComparator();

    /**
     * This and isAirplaneModeOn2 read the current phone state on each call, with no caching.
     */
    public static boolean isScreenOn2() {
        return AmapContext.getSignalManager().getPhoneStat().isScreenOn();
    }

    public static boolean isAirplaneModeOn2() {
        return AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
    }

    /**
     * Returns true when there is a main cell or at least two Wi-Fi entries. Otherwise it returns
     * true only if the main Wi-Fi has a positive MAC and exactly one listed Wi-Fi has a different
     * MAC. For example, no main cell, mainWifi.mac 5 and one listed Wi-Fi with MAC 5 gives false.
     */
    public static boolean isWifiOnlyFps(AmapFps fps) {
        if (fps.mainCell != null || fps.wifis.size() >= 2) {
            return true;
        }
        return fps.mainWifi != null && fps.mainWifi.mac > 0
                && fps.wifis.size() == 1 && fps.mainWifi.mac != fps.wifis.get(0).mac;
    }

    public static boolean isWifiAvailable() {
        return AmapContext.getSignalManager().getWifi().isWifiEnabled()
                || AmapContext.getSignalManager().getWifi().isScanAlwaysAvailable();
    }

    /**
     * Returns a new fingerprint, but the cells kept in it are the caller's own objects, changed in
     * place. fps is used only to borrow the main cell's signal strength.
     */
    public static AmapFps mergeCells(List<AmapCell> cells, AmapFps fps) {
        AmapFps resultFps = new AmapFps();
        resultFps.cellUpdateSystemTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        String network = AmapContext.getSignalManager().getTelephony().getNetworkOperator();
        if (!TextUtils.isEmpty(network)) {
            resultFps.networkOperator = network;
        }

        if (cells != null) {
            for (AmapCell amapCell : cells) {
                boolean flag = false;
                if (amapCell == null) {
                    continue;
                }
                // Valid old-API cells skip the type checks and are always kept. New-API or invalid
                // cells must pass their type's test, and cells of any other type are dropped.
                if (amapCell.newApi || !amapCell.valid()) {
                    if (amapCell instanceof AmapCellGsm) {
                        AmapCellGsm gsm = (AmapCellGsm) amapCell;
                        if (gsm.valid() || isValidPsc(gsm.bsic)) {
                            // This only changes a value for a valid cell, because an invalid cell
                            // gets here only with bsic already in 0..32767. For example, a valid
                            // GSM cell with bsic -1 gets 32767.
                            gsm.bsic = (gsm.bsic >= 0 && gsm.bsic <= Short.MAX_VALUE) ? gsm.bsic : Short.MAX_VALUE;
                            flag = true;
                        }

                    } else if (amapCell instanceof AmapCellCdma) {
                        if (amapCell.valid()) {
                            flag = true;
                        }

                    } else if (amapCell instanceof AmapCellWcdma) {
                        AmapCellWcdma wcdma = (AmapCellWcdma) amapCell;
                        if (wcdma.valid() || isValidPsc(wcdma.psc)) {
                            wcdma.psc = (short) ((wcdma.psc >= 0 && wcdma.psc <= Short.MAX_VALUE) ? wcdma.psc : Short.MAX_VALUE);
                            // A WCDMA cell kept only because its code is in range gets
                            // lastUpdateUtcMills -1. LTE below does the same, while GSM and NR
                            // keep their timestamp.
                            if (!wcdma.valid()) {
                                wcdma.lastUpdateUtcMills = -1L;
                            }
                            flag = true;
                        }

                    } else if (amapCell instanceof AmapCellLte) {
                        AmapCellLte lte = (AmapCellLte) amapCell;
                        if (lte.valid() || isValidPsc(lte.pci)) {
                            lte.pci = (short) ((lte.pci >= 0 && lte.pci <= Short.MAX_VALUE) ? lte.pci : Short.MAX_VALUE);
                            if (!lte.valid()) {
                                lte.lastUpdateUtcMills = -1L;
                            }
                            flag = true;
                        }

                    } else if (amapCell instanceof AmapCellNr) {
                        AmapCellNr nr = (AmapCellNr) amapCell;
                        if (nr.valid() || isValidPsc(nr.pci)) {
                            flag = true;
                        }
                    }
                } else {
                    // 方便计算signal是否需要兼容
                    if (amapCell.signalStrength == 99 && fps != null && fps.mainCell != null && !fps.mainCell.newApi && fps.mainCell.signalStrength != 99) {
                        amapCell.signalStrength = fps.mainCell.signalStrength;
                    }
                    flag = true;
                }
                if (flag) {
                    resultFps.cells.add(amapCell);
                }
            }
        }

        // find main cell
        int state = 0;
        // The first old-API main cell wins at once and ends the scan. Otherwise new-API main cells
        // are ranked CDMA < WCDMA < LTE < GSM < NR, and a higher rank replaces the earlier pick;
        // ties keep the first one. For example, a main LTE cell followed by a main GSM cell gives
        // GSM.
        for (AmapCell amapCell : resultFps.cells) {
            if (amapCell.main) {
                if (!amapCell.newApi) {
                    resultFps.mainCell = amapCell;
                    break;
                }
                if (amapCell instanceof AmapCellCdma && state < 1) {
                    resultFps.mainCell = amapCell;
                    state = 1;
                }
                if (amapCell instanceof AmapCellWcdma && state < 2) {
                    resultFps.mainCell = amapCell;
                    state = 2;
                }
                if (amapCell instanceof AmapCellLte && state < 3) {
                    resultFps.mainCell = amapCell;
                    state = 3;
                }
                if (amapCell instanceof AmapCellGsm && state < 4) {
                    resultFps.mainCell = amapCell;
                    state = 4;
                }
                if (amapCell instanceof AmapCellNr && state < 5) {
                    resultFps.mainCell = amapCell;
                    state = 5;
                }
            }
        }
        // Applies to an old-API, non-CDMA main cell whose MCC and MNC both equal 65535. It takes
        // both values from the first new-API, non-CDMA cell with the same area and cell ID; if
        // none matches, they stay as they are.
        if (resultFps.mainCell != null && resultFps.mainCell.getMccInt() == 65535 && resultFps.mainCell.getMncInt() == 65535 && !resultFps.mainCell.newApi && !(resultFps.mainCell instanceof AmapCellCdma)) {
            for (AmapCell amapCell : resultFps.cells) {
                if (amapCell.newApi && !(amapCell instanceof AmapCellCdma) && amapCell.getAreaID() == resultFps.mainCell.getAreaID() && amapCell.getCellID() == resultFps.mainCell.getCellID()) {
                    resultFps.mainCell.setMccInt(amapCell.getMccInt());
                    resultFps.mainCell.setMncInt(amapCell.getMncInt());
                    break;
                }
            }
        }
        // sort cell
        Collections.sort(resultFps.cells, comparator);
        AgeEstimatorManager.getInstance().updateCell(resultFps.cells);
        return resultFps;
    }

    /**
     * A raw Comparator that casts both arguments, so the list must hold only AmapCell objects. It
     * compares cell IDs with Long.compare rather than subtracting them, so no overflow can occur.
     */
    public static class CellIdComparator implements Comparator {

        private CellIdComparator() {
        }

        public int compareCellId(AmapCell first, AmapCell second) {
            return Long.compare(first.getCellID(), second.getCellID());
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareCellId((AmapCell) first, (AmapCell) second);
        }
    }

    /**
     * The range is 0..32767 inclusive, the non-negative short range, which is why the clamps above
     * use Short.MAX_VALUE.
     */
    public static boolean isValidPsc(int psc) {
        return psc >= 0 && psc <= 32767;
    }

}
