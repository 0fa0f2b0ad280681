/*
 * Holds one LTE cell reading: mcc, mnc, tac and cell id, a signal byte and a cell age, plus a
 * physical cell id, an arfcn and a timing advance. The age and the pci are both stored in shorts
 * through setters that clamp to UnsignedShortRange, and both are read back through
 * ShortUtil.toUnsigned. getType returns 3, and NewApiCellLte extends this class.
 */
package cell;

import util.ShortUtil;
import com.autonavi.aps.protocol.aps.common.constant.UnsignedShortRange;

public class LteCell {
    public int mcc = 0xFFFF;
    public int mnc = 0xFFFF;

    public int tac = 0x00;
    public int cellId = 0x00;
    public byte signal = 0x63;
    public short cellAge = 0x00;

    /**
     * 添加物理小区ID.
     */
    public short pci = Short.MAX_VALUE;

    public int arfcn = Integer.MAX_VALUE;

    /**
     * 添加TA时间提前量(Timing Advance).
     */
    public int timingAdvance = Integer.MAX_VALUE;

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getCellId() {
        return cellId;
    }

    /**
     * @return tac
     */
    public int getTac() {
        return tac;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public byte getSignal() {
        return signal;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    /**
     * 获取物理小区id.
     *
     * @return 物理小区id
     */
    public int getPci() {
        return ShortUtil.toUnsigned(pci);
    }

    /**
     * 设置物理小区id.
     *
     * @param pci 物理小区id
     */
    public void setPci(int pci) {
        // Uses the same saturating clamp as setCellAge: the bound check happens before the short
        // cast, so input beyond either bound is pinned to that bound instead of wrapping.
        if (pci > UnsignedShortRange.MAX) {
            pci = UnsignedShortRange.MAX;
        }
        if (pci < UnsignedShortRange.MIN) {
            pci = UnsignedShortRange.MIN;
        }
        this.pci = (short) pci;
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

    public int getArfcn() {
        return arfcn;
    }

    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

    public int getTimingAdvance() {
        return timingAdvance;
    }

    public void setTimingAdvance(int timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public byte getType() {
        return 3;
    }
}
