/*
 * Holds one CDMA cell reading as public mutable fields with plain getters and setters: the mcc,
 * sid, nid and bid identifiers, a lon/lat pair, a signal byte and a cell age. Only setCellAge does
 * more than assign: it clamps its input to UnsignedShortRange and then narrows it into a short,
 * and getCellAge widens it back through ShortUtil.toUnsigned. getType returns the fixed code 2,
 * the same code HistoryCellCdma reports, and NewApiCellCdma extends this class.
 */
package cell;

import util.ShortUtil;
import com.autonavi.aps.protocol.aps.common.constant.UnsignedShortRange;

public class CdmaCell {
    /**
     * Defaults to 0xFFFF rather than 0 until setMcc is called, and signal likewise starts at 0x63
     * rather than 0.
     */
    public int mcc = 0xFFFF;
    public int sid = 0;
    public int nid = 0;
    public int bid = 0;
    public int lon = 0;
    public int lat = 0;
    public byte signal = 0x63;
    public short cellAge = 0;

    /**
     * 基站号
     *
     * @param bid 基站号
     */
    public void setBid(int bid) {
        this.bid = bid;
    }

    /**
     * 网络号.
     *
     * @param nid 网络号
     */
    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getBid() {
        return bid;
    }

    /**
     * @return nid
     */
    public int getNid() {
        return nid;
    }

    /**
     * 获取移动国家代码（MCC)，
     * 中国的为460
     *
     * @return mcc
     */
    public int getMcc() {
        return mcc;
    }

    /**
     * 信号强度.
     *
     * @param signal 信号强度
     */
    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    /**
     * @return 小区年龄
     */
    public int getCellAge() {
        return ShortUtil.toUnsigned(cellAge);
    }

    public int getLat() {
        return lat;
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    /**
     * @param cellAge 小区年龄
     */
    public void setCellAge(int cellAge) {
        // The clamp runs before the cast, so input beyond either bound saturates at that bound
        // instead of wrapping. A value above 32767 that passes the clamp is still stored as a
        // negative short (40000 becomes -25536), and toString prints it that way.
        if (cellAge > UnsignedShortRange.MAX) {
            cellAge = UnsignedShortRange.MAX;
        }
        if (cellAge < UnsignedShortRange.MIN) {
            cellAge = UnsignedShortRange.MIN;
        }
        this.cellAge = (short) cellAge;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public byte getSignal() {
        return signal;
    }

    public byte getType() {
        return 2;
    }

    @Override
    public String toString() {
        return "CdmaCell{" +
                "mcc=" + mcc +
                ", sid=" + sid +
                ", nid=" + nid +
                ", bid=" + bid +
                ", lon=" + lon +
                ", lat=" + lat +
                ", signal=" + signal +
                ", cellAge=" + cellAge +
                '}';
    }
}
