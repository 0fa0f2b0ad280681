/*
 * Holds one WCDMA cell reading: mcc, mnc, lac and cell id, a signal byte, a cell age, and the pci,
 * arfcn and timing advance extras. The age and the pci sit in shorts, behind setters that clamp to
 * UnsignedShortRange and getters that widen through ShortUtil.toUnsigned. The other fields are
 * assigned as given. getType returns 4, and NewApiCellWcdma extends this class and reuses its
 * toString.
 */
package cell;

import util.ShortUtil;
import com.autonavi.aps.protocol.aps.common.constant.UnsignedShortRange;

public class WcdmaCell {
    /**
     * 国家信标.
     */
    public int mcc = 0xFFFF;
    /**
     * 网络信标.
     */
    public int mnc = 0xFFFF;

    public int lac = 0x00;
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


    /**
     * @return 小区ID
     */
    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }


    /**
     * @return lac
     */
    public int getLac() {
        return lac;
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
        // Bounds are checked before narrowing, so an oversized age saturates instead of wrapping.
        // Values above 32767 still land in the short as negative numbers.
        if (cellAge > UnsignedShortRange.MAX) {
            cellAge = UnsignedShortRange.MAX;
        }
        if (cellAge < UnsignedShortRange.MIN) {
            cellAge = UnsignedShortRange.MIN;
        }
        this.cellAge = (short) cellAge;
    }

    public void setLac(int lac) {
        this.lac = lac;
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

    public byte getType() {
        return 4;
    }

    @Override
    public String toString() {
        // Prints pci and cellAge as raw shorts, not through the unsigned getters.
        return "WcdmaCell{" +
                "mcc=" + mcc +
                ", mnc=" + mnc +
                ", lac=" + lac +
                ", cellId=" + cellId +
                ", signal=" + signal +
                ", cellAge=" + cellAge +
                ", pci=" + pci +
                ", arfcn=" + arfcn +
                ", timingAdvance=" + timingAdvance +
                '}';
    }
}
