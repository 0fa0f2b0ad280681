/*
 * Keeps a list of history cell entries of mixed kinds behind the HistoryCell interface, whose only
 * requirement is a byte type code. The GSM entry carries a main flag, lac, cell id and age. The
 * LTE and WCDMA entries reuse that class and differ only in getType (3 and 4, against 1). The CDMA
 * entry carries sid, nid and bid with code 2, and the NR entry carries a tac with a long cell id
 * and code 5. Every age setter clamps to UnsignedShortRange before storing a short, and every age
 * getter widens the short through ShortUtil.toUnsigned.
 */
package cell;

import java.util.ArrayList;

import util.ShortUtil;
import com.autonavi.aps.protocol.aps.common.constant.UnsignedShortRange;

/**
 * 历史小区集合.
 */
public class HistoryCells extends ArrayList<HistoryCells.HistoryCell> {

    @Override
    public String toString() {
        return "HistoryCells{}" + super.toString();
    }

    /**
     * 历史小区.
     */
    public interface HistoryCell {
        /**
         * @return 类型
         */
        byte getType();
    }

    /**
     * Base entry for GSM-style history cells. HistoryCellLte and HistoryCellWcdma inherit all of
     * its fields and setters, so a change here affects all three.
     */
    public static class HistoryCellGsm implements HistoryCell {
        /**
         * 是否为主小区(服务小区)
         */
        public boolean main = false;
        public int lac = 0;
        public int cellId = 0;
        public short cellAge = 0;

        public boolean isMain() {
            return main;
        }

        public void setMain(boolean main) {
            this.main = main;
        }

        public int getLac() {
            return lac;
        }

        public void setLac(int lac) {
            this.lac = lac;
        }

        public int getCellId() {
            return cellId;
        }

        public void setCellId(int cellId) {
            this.cellId = cellId;
        }

        public int getCellAge() {
            return ShortUtil.toUnsigned(cellAge);
        }

        public void setCellAge(int cellAge) {
            // The clamp precedes the cast, so out-of-range ages saturate at the UnsignedShortRange
            // bounds. A value such as 40000 that passes the clamp still lands in the short as
            // -25536, and toString shows it that way.
            if (cellAge > UnsignedShortRange.MAX) {
                cellAge = UnsignedShortRange.MAX;
            }
            if (cellAge < UnsignedShortRange.MIN) {
                cellAge = UnsignedShortRange.MIN;
            }
            this.cellAge = (short) cellAge;
        }

        @Override
        public byte getType() {
            return 1;
        }

        @Override
        public String toString() {
            return "HistoryCellGsm{" +
                    "isMain=" + main +
                    ", lac=" + lac +
                    ", cellId=" + cellId +
                    ", cellAge=" + cellAge +
                    '}';
        }
    }

    /**
     * Differs from its parent only in the type code 3 and in a toString that prefixes
     * "HistoryCellLte{}" to the inherited GSM text.
     */
    public static class HistoryCellLte extends HistoryCellGsm {

        @Override
        public byte getType() {
            return 3;
        }

        @Override
        public String toString() {
            return "HistoryCellLte{}" + super.toString();
        }
    }

    /**
     * Only the type code 4 changes. toString is inherited, so these entries print with the
     * HistoryCellGsm label.
     */
    public static class HistoryCellWcdma extends HistoryCellGsm {
        @Override
        public byte getType() {
            return 4;
        }
    }

    /**
     * Kept apart from the GSM branch because its cells are keyed by sid, nid and bid rather than
     * lac and cell id. Its type code 2 matches CdmaCell.
     */
    public static class HistoryCellCdma implements HistoryCell {
        /**
         * 是否为主小区(服务小区)
         */
        public boolean main = false;
        public int sid = 0;
        public int nid = 0;
        public int bid = 0;
        public short cellAge = 0;

        public boolean isMain() {
            return main;
        }

        public void setMain(boolean main) {
            this.main = main;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public int getCellAge() {
            return ShortUtil.toUnsigned(cellAge);
        }

        public void setCellAge(int cellAge) {
            if (cellAge > UnsignedShortRange.MAX) {
                cellAge = UnsignedShortRange.MAX;
            }
            if (cellAge < UnsignedShortRange.MIN) {
                cellAge = UnsignedShortRange.MIN;
            }
            this.cellAge = (short) cellAge;
        }

        @Override
        public byte getType() {
            return 2;
        }

        @Override
        public String toString() {
            return "HistoryCellCdma{" +
                    "isMain=" + main +
                    ", sid=" + sid +
                    ", nid=" + nid +
                    ", bid=" + bid +
                    ", cellAge=" + cellAge +
                    '}';
        }
    }

    /**
     * 历史5G小区.
     */
    public static class HistoryCellNr implements HistoryCell {

        public boolean main = false;
        public int tac = 0;
        /**
         * The NR cell id is a long, as in NrCell.cellId, so it cannot be assigned to the int cell
         * ids of the GSM branch without a narrowing cast.
         */
        public long cellId = 0L;
        public short cellAge = 0;

        public boolean isMain() {
            return main;
        }

        public void setMain(boolean main) {
            this.main = main;
        }

        public int getTac() {
            return tac;
        }

        public void setTac(int tac) {
            this.tac = tac;
        }

        public long getCellId() {
            return cellId;
        }

        public void setCellId(long cellId) {
            this.cellId = cellId;
        }

        public int getCellAge() {
            return ShortUtil.toUnsigned(cellAge);
        }

        public void setCellAge(int cellAge) {
            if (cellAge > UnsignedShortRange.MAX) {
                cellAge = UnsignedShortRange.MAX;
            }
            if (cellAge < UnsignedShortRange.MIN) {
                cellAge = UnsignedShortRange.MIN;
            }
            this.cellAge = (short) cellAge;
        }

        @Override
        public byte getType() {
            return 5;
        }


    }
}
