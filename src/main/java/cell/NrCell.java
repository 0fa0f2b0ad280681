/*
 * Holds one NR cell reading with the same shape as LteCell, except that the cell id is a long.
 * Identifiers and radio values are public fields with plain setters. The pci and cell age are kept
 * in shorts behind clamping setters and read back through ShortUtil.toUnsigned. getType returns 5,
 * the code HistoryCellNr also uses, and NewApiCellNr extends this class.
 */
package cell;

import util.ShortUtil;
import com.autonavi.aps.protocol.aps.common.constant.UnsignedShortRange;

/**
 * 5G小区.
 */
public class NrCell {
    public int mcc = 0xFFFF;
    public int mnc = 0xFFFF;
    public int tac = 0x00;
    /**
     * This is a long, so its setter and getter take and return long values. Copying it into the
     * int cell id of another cell class requires a narrowing cast.
     */
    public long cellId = 0x00;
    public byte signal = 0x63;
    public short cellAge = 0x00;
    public short pci = Short.MAX_VALUE;
    public int arfcn = Integer.MAX_VALUE;
    public int timingAdvance = Integer.MAX_VALUE;

    public void setTac(int tac) {
        this.tac = tac;
    }

    public int getTac() {
        return tac;
    }

    public void setCellId(long cellId) {
        this.cellId = cellId;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getTimingAdvance() {
        return timingAdvance;
    }

    /**
     * 获取物理小区id.
     *
     * @return 物理小区id
     */
    public int getPci() {
        return ShortUtil.toUnsigned(pci);
    }

    public int getArfcn() {
        return arfcn;
    }

    public byte getSignal() {
        return signal;
    }

    public long getCellId() {
        return cellId;
    }

    /**
     * 设置物理小区id.
     *
     * @param pci 物理小区id
     */
    public void setPci(int pci) {
        // Input beyond either UnsignedShortRange bound is pinned to that bound before the cast, so
        // it cannot wrap around to an unrelated pci.
        if (pci > UnsignedShortRange.MAX) {
            pci = UnsignedShortRange.MAX;
        }
        if (pci < UnsignedShortRange.MIN) {
            pci = UnsignedShortRange.MIN;
        }
        this.pci = (short) pci;
    }

    public void setTimingAdvance(int timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

    /**
     * @return 小区年龄
     */
    public int getCellAge() {
        return ShortUtil.toUnsigned(cellAge);
    }

    /**
     * @param cellAge 小区年龄
     */
    public void setCellAge(int cellAge) {
        if (cellAge > UnsignedShortRange.MAX) {
            cellAge = UnsignedShortRange.MAX;
        }
        if (cellAge < UnsignedShortRange.MIN) {
            cellAge = UnsignedShortRange.MIN;
        }
        this.cellAge = (short) cellAge;
    }

    public byte getType() {
        return 5;
    }
}
