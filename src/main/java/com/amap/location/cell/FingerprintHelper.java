/*
 * Builds a string key for the preferred serving cell of a fingerprint, and also offers helpers for
 * MAC encoding, cell type codes and signal normalization. buildCellKey filters the fingerprint's
 * cells by flags, age and per-technology ID ranges. It then sorts the cells that pass with the
 * shared CellComparator and formats the first one. The comparator in turn relies on
 * getNormalizedRssi and getCellType. MAC encoding is delegated to the native ability obtained from
 * AmapContext, and failures are mapped to -1; all members are static, and the comparator instance
 * is the only shared state.
 */
package com.amap.location.cell;

import com.amap.location.core.CoreLocator;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FingerprintHelper
{
    /**
     * One comparator instance is reused by every buildCellKey sort; it has no fields, so sharing
     * it does not affect ordering.
     */
    private static CellComparator cellComparator;

    static
    {
        cellComparator = new CellComparator();
    }

    /**
     * Passes every value through except 99, which becomes -999 (e.g. -85 stays -85), so a reading
     * of 99 ranks below any real negative strength in the comparator.
     */
    public static int getNormalizedRssi(int signalStrength)
    {
        return convertRssiSentinel(signalStrength);
    }

    /**
     * Returns 1 for CDMA, 2 for GSM, 3 for WCDMA, 4 for LTE, 5 for NR and 0 otherwise, including
     * null, since instanceof is false for null.
     */
    public static int getCellType(AmapCell cell)
    {
        return classifyCellType(cell);
    }

    /**
     * Converts the packed long to MAC text with AmapWifi.longToMac and then encodes it natively;
     * any Throwable, such as failing to obtain the native ability, is logged and yields -1.
     */
    public static long encodeMacAddress(long value)
    {
        String macString = AmapWifi.longToMac(value);

        try
        {
            return AmapContext.getNativeAbility().encMac(macString);
        }
        catch (Throwable e)
        {
            ALLog.d(e);
            return -1L;
        }
    }

    /**
     * Input that TextUtils.isEmpty reports as empty returns -1 without reaching native code.
     */
    public static long encodeMac(String macString)
    {
        if (TextUtils.isEmpty(macString))
        {
            return -1L;
        }

        try
        {
            return AmapContext.getNativeAbility().encMac(macString);
        }
        catch (Throwable e)
        {
            ALLog.d(e);
            return -1L;
        }
    }

    /**
     * Returns "" for a null fingerprint, when no cell passes the filter, or when the chosen cell
     * fails its final validity check.
     */
    public static String buildCellKey(AmapFps fingerprint)
    {
        String result = "";

        if (fingerprint == null)
        {
            return result;
        }

        // Keeps cells flagged both main and newApi whose age in whole seconds is below
        // getMaxCellCount() and whose IDs pass isCellValid; e.g. now 100000 ms and last update
        // 95500 ms give 4500/1000 = 4 s, kept when the limit is 5.
        ArrayList<AmapCell> validCells = new ArrayList<>();
        for (AmapCell cell : fingerprint.cells)
        {
            if (cell.main && cell.newApi)
            {
                long currentTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                boolean isRecent = ((((int) ((currentTime - cell.lastUpdateUtcMills) / 1000L)) <
                        CoreLocator.getInstance().getMaxCellCount()) && isCellValid(cell));
                if (isRecent)
                {
                    validCells.add(cell);
                }
            }
        }

        AmapCell selectedCell = null;
        if (validCells.size() > 0)
        {
            // After sorting, index 0 is the newest cell, with ties going to the stronger
            // normalized signal and then to the higher type code.
            Collections.sort(validCells, cellComparator);
            selectedCell = validCells.get(0);
        }

        if (selectedCell != null)
        {
            // CDMA keys take the form sid:nid:bid, e.g. "13824:1:5000", gated by the cell's own
            // valid() rather than by ID ranges.
            if ((selectedCell instanceof AmapCellCdma))
            {
                AmapCellCdma cdma = (AmapCellCdma) selectedCell;
                if (cdma.valid())
                {
                    result = new StringBuilder().append(cdma.sid)
                            .append(":").append(cdma.nid)
                            .append(":").append(cdma.bid).toString();
                }
            }
            else if (isCellValid(selectedCell))
            {
                // Other technologies give mcc:mnc:area:cell; e.g. mcc 460, mnc 0, area 4096, cell
                // 1234567 produce "460:0:4096:1234567".
                result = new StringBuilder().append(selectedCell.getMccInt())
                        .append(":").append(selectedCell.getMncInt())
                        .append(":").append(selectedCell.getAreaID())
                        .append(":").append(selectedCell.getCellID()).toString();
            }
        }

        return result;
    }

    private static int convertRssiSentinel(int rssi)
    {
        return (rssi == 99) ? -999 : rssi;
    }

    /**
     * Null is invalid; LTE, NR, WCDMA and GSM cells need both IDs inside fixed ranges, and any
     * other type defers to its own valid().
     */
    private static boolean isCellValid(AmapCell cell)
    {
        if (cell == null)
        {
            return false;
        }

        boolean isValid;
        if ((cell instanceof AmapCellLte))
        {
            AmapCellLte lte = (AmapCellLte) cell;
            // LTE needs tac in [1, 65535) and ci in [1048576, 268435456); tac 4096 with ci 1234567
            // passes, while ci 1000 fails.
            boolean tacValid = (lte.tac >= 1) && (lte.tac < 65535);
            boolean ciValid = (lte.ci >= 1048576) && (lte.ci < 268435456);
            isValid = tacValid && ciValid;
        }
        else if ((cell instanceof AmapCellNr))
        {
            AmapCellNr nr = (AmapCellNr) cell;
            // The NR tac upper bound is inclusive, and the nci bounds are long literals because
            // 2147483648 exceeds the int range.
            boolean tacValid = (nr.tac >= 65536) && (nr.tac <= 16777215);
            boolean nciValid = (nr.nci >= 2147483648L) && (nr.nci < 68719476736L);
            isValid = tacValid && nciValid;
        }
        else if ((cell instanceof AmapCellWcdma))
        {
            AmapCellWcdma wcdma = (AmapCellWcdma) cell;
            boolean lacValid = (wcdma.lac >= 1) && (wcdma.lac < 65535);
            // WCDMA cid starts at 65536, exactly where the GSM cid range ends, so no cid value
            // satisfies both checks.
            boolean cidValid = (wcdma.cid >= 65536) && (wcdma.cid < 268435456);
            isValid = lacValid && cidValid;
        }
        else if ((cell instanceof AmapCellGsm))
        {
            AmapCellGsm gsm = (AmapCellGsm) cell;
            boolean lacValid = (gsm.lac >= 1) && (gsm.lac < 65535);
            boolean cidValid = (gsm.cid >= 256) && (gsm.cid < 65536);
            isValid = lacValid && cidValid;
        }
        else
        {
            // CDMA and any other subtype land here.
            isValid = cell.valid();
        }

        return isValid;
    }

    private static int classifyCellType(AmapCell cell)
    {
        int cellType;
        if ((cell instanceof AmapCellWcdma))
        {
            cellType = 3;
        }
        else if ((cell instanceof AmapCellLte))
        {
            cellType = 4;
        }
        else if ((cell instanceof AmapCellCdma))
        {
            cellType = 1;
        }
        else if ((cell instanceof AmapCellGsm))
        {
            cellType = 2;
        }
        else if ((cell instanceof AmapCellNr))
        {
            cellType = 5;
        }
        else
        {
            cellType = 0;
        }
        return cellType;
    }

    /**
     * Orders cells best-first: descending lastUpdateUtcMills, then descending normalized signal,
     * then descending type code. The private constructor leaves creation to FingerprintHelper.
     */
    public static class CellComparator implements Comparator<AmapCell>
    {
        private CellComparator()
        {
        }

        @Override
        public int compare(AmapCell a, AmapCell b)
        {
            // Comparing b before a reverses the order, so a cell updated at 2000 ms sorts ahead of
            // one updated at 1000 ms.
            int comparison = Long.compare(b.lastUpdateUtcMills, a.lastUpdateUtcMills);
            if (comparison == 0)
            {
                // On equal times, -70 beats -90, and a raw 99 becomes -999 so it sorts last.
                comparison = Integer.compare(FingerprintHelper.getNormalizedRssi(b.signalStrength),
                        FingerprintHelper.getNormalizedRssi(a.signalStrength));
            }
            if (comparison == 0)
            {
                // On a final tie, NR (5) goes before LTE (4); cells equal on all three keys keep
                // their input order because Collections.sort is stable.
                comparison = Integer.compare(FingerprintHelper.getCellType(b),
                        FingerprintHelper.getCellType(a));
            }
            return comparison;
        }
    }
}
