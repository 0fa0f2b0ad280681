/*
 * Groups cell readings of several radio types in one ArrayList behind the NewApiCell interface,
 * which asks for a main flag and a type code. Each nested class extends the matching plain cell
 * class (WcdmaCell, LteCell, CdmaCell, NrCell, GsmCell) and adds a public main field with setMain.
 * getType delegates to the parent, so the codes stay 4, 3, 2, 5 and 1. The GSM variant also adds
 * an arfcn, a timing advance and a second age field.
 */
package cell;

import java.util.ArrayList;

import util.ShortUtil;
import com.autonavi.aps.protocol.aps.common.constant.UnsignedShortRange;

/**
 * 新API小区集合.
 */
public class NewApiCells extends ArrayList<NewApiCells.NewApiCell> {
    @Override
    public String toString() {
        return "NewApiCells{" +
                super.toString() +
                '}';
    }

    public interface NewApiCell {
        boolean isMain();

        byte getType();
    }


    /**
     * main defaults to false and changes only through setMain or the public field, so a cell added
     * without either reports isMain() as false.
     */
    public static class NewApiCellWcdma extends WcdmaCell implements NewApiCell {
        public boolean main = false;

        public void setMain(boolean main) {
            this.main = main;
        }

        @Override
        public boolean isMain() {
            return main;
        }


        @Override
        public byte getType() {
            // Delegating keeps the type code tied to WcdmaCell's value of 4. The other variants do
            // the same with their own parents.
            return super.getType();
        }

        @Override
        public String toString() {
            return "NewApiCellWcdma{" +
                    super.toString() +
                    "isMain=" + main +
                    '}';
        }
    }

    public static class NewApiCellLte extends LteCell implements NewApiCell {

        public boolean main = false;

        public void setMain(boolean main) {
            this.main = main;
        }

        @Override
        public boolean isMain() {
            return main;
        }

        @Override
        public byte getType() {
            return super.getType();
        }
    }

    public static class NewApiCellCdma extends CdmaCell implements NewApiCell {

        public boolean main = false;

        public void setMain(boolean main) {
            this.main = main;
        }

        @Override
        public boolean isMain() {
            return main;
        }

        @Override
        public byte getType() {
            return super.getType();
        }
    }

    public static class NewApiCellNr extends NrCell implements NewApiCell {

        public boolean main = false;

        public void setMain(boolean main) {
            this.main = main;
        }

        @Override
        public boolean isMain() {
            return main;
        }

        @Override
        public byte getType() {
            return super.getType();
        }
    }

    public static class NewApiCellGsm extends GsmCell implements NewApiCell {

        public boolean main = false;
        /**
         * Separate from the inherited cellAge: setApiCellAge and getApiCellAge never touch
         * cellAge, and this field starts at Short.MAX_VALUE rather than 0.
         */
        public short apiCellAge = Short.MAX_VALUE;

        /**
         * 时间提前量(Timing Advance).
         */
        public int timingAdvance = Integer.MAX_VALUE;

        /**
         * Starts at Integer.MAX_VALUE like timingAdvance, matching the defaults of the same fields
         * in LteCell and WcdmaCell.
         */
        public int arfcn = Integer.MAX_VALUE;

        public int getArfcn() {
            return arfcn;
        }

        public void setArfcn(int arfcn) {
            this.arfcn = arfcn;
        }

        public void setTimingAdvance(int timingAdvance) {
            this.timingAdvance = timingAdvance;
        }

        public int getTimingAdvance() {
            return timingAdvance;
        }

        public int getApiCellAge() {
            return ShortUtil.toUnsigned(apiCellAge);
        }

        public void setMain(boolean main) {
            this.main = main;
        }

        public void setApiCellAge(int newApiCellAge) {
            // Clamps to UnsignedShortRange before the short cast, the same rule the inherited
            // setCellAge applies to cellAge.
            if (newApiCellAge > UnsignedShortRange.MAX) {
                newApiCellAge = UnsignedShortRange.MAX;
            }
            if (newApiCellAge < UnsignedShortRange.MIN) {
                newApiCellAge = UnsignedShortRange.MIN;
            }
            this.apiCellAge = (short) newApiCellAge;
        }

        @Override
        public boolean isMain() {
            return main;
        }

        @Override
        public byte getType() {
            return super.getType();
        }
    }
}
