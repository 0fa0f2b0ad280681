/*
 * Collects GSM neighbour-cell entries in an ArrayList and adds only a toString that wraps the
 * list's own output in "GsmNbCells{...}". The nested GsmNbCell keeps no state: every getter
 * returns zero, and getType returns 1, the same type code as GsmCell.
 */
package cell;

import java.util.ArrayList;

import util.ShortUtil;

/**
 * GSM邻区集合.
 */
public class GsmNbCells extends ArrayList<GsmNbCells.GsmNbCell> {

    @Override
    public String toString() {
        return "GsmNbCells{" +
                super.toString() +
                "}";
    }

    /**
     * 邻区.
     */
    public static class GsmNbCell {

        /**
         * 位置区码.
         */
        public int getLac() {
            return 0;
        }

        /**
         * 小区ID.
         */
        public int getCellId() {
            return 0;
        }

        /**
         * 信号强度.
         */
        public byte getSignal() {
            return (byte) 0;
        }

        /**
         * 小区年龄.
         */
        public int getCellAge() {
            return ShortUtil.toUnsigned((short) 0);
        }

        public byte getType() {
            return 1;
        }


        @Override
        public String toString() {
            // Prints literal zeros to match the getters, since the class has no fields to read.
            return "GsmNbCell{" +
                    "lac=" + 0 +
                    ", cellId=" + 0 +
                    ", signal=" + 0 +
                    ", cellAge=" + 0 +
                    '}';
        }
    }
}
