/*
 * Produces one six-value sample at each 40 ms boundary by linear interpolation between the latest
 * sample before the boundary and the first one at or after it. before and after hold those two
 * samples, with a time of 0 marking a slot as empty. Once both are filled, every boundary up to
 * after's time is emitted, and after becomes the new before. Example: before = 0 at 100,000,000,
 * after = 7 at 170,000,000 and boundary 120,000,000 give 2 at 120,000,000 and 6 at 160,000,000,
 * leaving the boundary at 200,000,000.
 */
package com.amap.location.fusion.sensor;

public class SensorResampler {

    private final ResampleListener listener;
    private final Slot before;
    private final Slot after;

    /**
     * Reused for every callback and overwritten by the next one.
     */
    float[] output = new float[6];
    private long nextBoundary = -1;

    public interface ResampleListener {
        void onResampled(long timestamp, float[] values);
    }

    public SensorResampler(ResampleListener output) {
        this.listener = output;
        before = new Slot();
        after = new Slot();
    }

    // Next 40 ms boundary strictly after ts
    private void alignBoundary(long ts) {
        nextBoundary = (ts % 40000000L == 0)
                ? ts + 40000000L
                : (long) Math.ceil(ts / 4E07) * 40000000L;
    }

    public void addSample(long timestamp, float[] values) {

        if (nextBoundary < 0) {
            alignBoundary(timestamp);
        }

        // Several samples before the boundary overwrite one another, so only the latest is kept.
        Slot slot = (timestamp < nextBoundary) ? before : after;
        slot.set(timestamp, values);

        // A gap over 200 ms keeps only the later slot, as before, and realigns the boundary to the
        // new sample.
        if (after.time > 0 && before.time > 0 && after.time - before.time > 200000000L) {
            before.copyFrom(after);
            after.copyFrom(null);
            alignBoundary(timestamp);
        }
        if (after.time > 0 && before.time > 0) {
            final long dt = after.time - before.time;
            long boundary = nextBoundary;
            while (boundary <= after.time) {
                for (int i = 0; i < 6; ++i) {
                    output[i] = before.values[i]
                            + (after.values[i] - before.values[i]) * (float) ((double) (boundary - before.time) / dt);
                }
                if (listener != null) {
                    listener.onResampled(boundary, output);
                }
                nextBoundary = boundary;
                boundary += 40000000L;
            }
            before.copyFrom(after);
            after.copyFrom(null);
            nextBoundary += 40000000L;
        }
    }

    public static class Slot {
        float[] values = new float[6];
        long time;

        public void set(long ts, float[] v) {
            time = ts;
            if (v.length <= values.length) {
                System.arraycopy(v, 0, values, 0, v.length);
            }
        }

        public void copyFrom(Slot s) {
            if (s != null) {
                set(s.time, s.values);
                return;
            }
            // Emptying only zeroes the time; the values remain but are ignored until set() is
            // called again.
            time = 0;
        }
    }
}
