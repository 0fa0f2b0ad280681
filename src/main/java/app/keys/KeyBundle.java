/*
 * Holds five string parts and an index, caching half of partA's length in the constructor so that
 * isValid can check that partA, partB and partC share one even length, that partA to partE are all
 * non-empty and that the index is non-negative.
 */
package app.keys;

import android.text.TextUtils;

public class KeyBundle {
    public final int index;
    public final String partA;
    public final String partB;
    public final String partC;
    public final String partD;
    public final String partE;
    /**
     * Stays 0 when partA is null, though isValid rejects that case before using it.
     */
    public int halfLength = 0;

    public KeyBundle(String partA, String partB, String partC, String partD, String partE, int index) {
        this.partA = partA;
        this.partB = partB;
        this.partC = partC;
        this.partD = partD;
        this.partE = partE;
        this.index = index;
        if (partA != null) {
            this.halfLength = partA.length() / 2;
        }
    }

    public int getIndex() {
        return this.index;
    }

    public int getHalfLength() {
        return halfLength;
    }

    public String getPartB() {
        return partB;
    }

    public boolean isValid() {
        if (TextUtils.isEmpty(this.partA)
            || TextUtils.isEmpty(this.partB)
            || TextUtils.isEmpty(this.partC)
            || TextUtils.isEmpty(this.partD)) {
            return false;
        }

        int len = this.partA.length();
        if (len != this.partB.length() || len != this.partC.length()) {
            return false;
        }

        // The three parts must share an even length
        if (len != (this.halfLength * 2)) {
            return false;
        }

        if (this.index < 0) {
            return false;
        }

        // partE is checked only after all other conditions pass.
        return !TextUtils.isEmpty(partE);
    }

    public String getPartA() {
        return partA;
    }

    public String getPartE() {
        return partE;
    }

    public String getPartC() {
        return partC;
    }

    public String getPartD() {
        return partD;
    }
}
