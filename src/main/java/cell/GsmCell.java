/*
 * Holds one GSM cell reading: mcc, mnc, lac and cell id as ints, plus a signal byte and a cell age
 * kept in a short. The fields are public, and every setter except setCellAge assigns directly.
 * setCellAge clamps to UnsignedShortRange, and getCellAge reads the short back through
 * ShortUtil.toUnsigned. getType returns 1, the code shared with GsmNbCell and HistoryCellGsm, and
 * NewApiCellGsm extends this class.
 */
package cell;

import util.ShortUtil;
import com.autonavi.aps.protocol.aps.common.constant.UnsignedShortRange;

/**
 * GSM小区.
 */
public class GsmCell {

    /**
     * 国家代码.
     */
    public int mcc = 0xFFFF;
    /**
     * 网络代码.
     */
    public int mnc = 0xFFFF;
    /**
     * 位置区码.
     */
    public int lac = 0x00;
    /**
     * 小区ID.
     */
    public int cellId = 0x00;
    /**
     * 信号强度.
     */
    public byte signal = 0x63;
    /**
     * 小区年龄.
     */
    public short cellAge = 0x00;


    /**
     * 设置国家码.
     *
     * @param mcc 国家码
     */
    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    /**
     * 设置网络代码.
     *
     * @param mnc 网络代码
     */
    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    /**
     * 设置位置区码.
     *
     * @param lac 位置区码
     */
    public void setLac(int lac) {
        this.lac = lac;
    }

    /**
     * 设置小区ID.
     *
     * @param cellId 小区ID
     */
    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    /**
     * 设置信号强度.
     *
     * @param signal 信号强度
     */
    public void setSignal(byte signal) {
        this.signal = signal;
    }

    /**
     * 设置小区年龄.
     *
     * @param cellAge 小区年龄
     */
    public void setCellAge(int cellAge) {
        // Bounds are applied before the narrowing cast, so an age outside the range saturates
        // instead of wrapping. Assigning the public cellAge field directly skips this check
        // entirely.
        if (cellAge > UnsignedShortRange.MAX) {
            cellAge = UnsignedShortRange.MAX;
        }
        if (cellAge < UnsignedShortRange.MIN) {
            cellAge = UnsignedShortRange.MIN;
        }
        this.cellAge = (short) cellAge;
    }

    /**
     * 获取国家码.
     */
    public int getMcc() {
        return mcc;
    }

    /**
     * 获取网络号.
     */
    public int getMnc() {
        return mnc;
    }

    /**
     * 获取Lac.
     */
    public int getLac() {
        return lac;
    }

    /**
     * 获取Cell ID.
     */
    public int getCellId() {
        return cellId;
    }

    /**
     * 获取信号强度(asu).
     */
    public byte getSignal() {
        return signal;
    }

    /**
     * 获取小区age 秒.
     */
    public int getCellAge() {
        return ShortUtil.toUnsigned(cellAge);
    }

    public byte getType() {
        return 1;
    }


    @Override
    public String toString() {
        // Prints the raw short cellAge, so an age stored above 32767 appears negative here, while
        // getCellAge passes the same value through ShortUtil.toUnsigned.
        return "GsmCell{" +
                "mcc=" + mcc +
                ", mnc=" + mnc +
                ", lac=" + lac +
                ", cellId=" + cellId +
                ", signal=" + signal +
                ", cellAge=" + cellAge +
                '}';
    }
}
