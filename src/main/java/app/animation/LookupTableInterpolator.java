/*
 * Maps an animation fraction to a value by linear interpolation between evenly spaced table
 * entries, pinning inputs at or beyond 0 and 1 to exactly 0 and 1; the table needs at least two
 * entries.
 */
package app.animation;

import android.view.animation.Interpolator;

/**
 * Interpolates linearly between neighbouring values of a lookup table.
 */
public abstract class LookupTableInterpolator implements Interpolator {
    public final float[] table;
    public final float step;

    public LookupTableInterpolator(float[] table) {
        this.table = table;
        step = 1.0f / (table.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Capped at length - 2 so position + 1 stays in bounds; e.g. with five entries (step
        // 0.25), input 0.6 gives position 2, quantized 0.5 and weight 0.4.
        int position = Math.min((int) (input * (table.length - 1)), table.length - 2);

        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;

        return table[position] + weight * (table[position + 1] - table[position]);
    }
}
