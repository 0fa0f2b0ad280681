/*
 * Turns an irregular stream of six-value samples into one time-weighted average per fixed 40 ms
 * window. addSample appends each sample to a bounded list. Whenever the newest sample has passed
 * the pending boundary, averageRange integrates the straight-line segments between consecutive
 * samples over the window ending at that boundary. It hands the result to the listener stamped
 * with the window end, then drops samples that later windows no longer need. Sample objects come
 * from a small pool and are returned to it, which limits allocation.
 */
package com.amap.location.fusion.sensor;

import java.util.LinkedList;
import java.util.Queue;

public class SampleHistory {

    private LinkedList<Sample> samples = new LinkedList<Sample>();
    SamplePool pool = new SamplePool();
    /**
     * End of the next window to emit; -1 means unset, so the first sample after construction or
     * clear() picks it.
     */
    private long nextBoundary = -1;
    private OutputListener listener;

    /**
     * Reused output buffer: the listener receives this same array every time, and the next window
     * overwrites it.
     */
    float[] averages = new float[6];

    public interface OutputListener {

        void onAveraged(long timestamp, float[] values);
    }

    public SampleHistory(OutputListener outputListener) {
        listener = outputListener;
    }

    // Next 40 ms boundary strictly after ts
    private void alignBoundary(long ts) {
        // For example, ts 100,000,000 gives ceil(2.5) * 40,000,000 = 120,000,000, while an exact
        // multiple such as 80,000,000 moves on to 120,000,000 rather than staying put.
        nextBoundary = (ts % 40000000L == 0)
                ? ts + 40000000L
                : (long) Math.ceil(ts / 4E07) * 40000000L;
    }

    private void averageRange(long start, long stop) {
        for (int i = 0; i < averages.length; i++) {
            averages[i] = 0;
        }
        int badSamples = -1;
        long totalWeight = 0;
        for (int i = 1; i < samples.size(); i++) {
            Sample s0 = samples.get(i - 1);
            Sample s1 = samples.get(i);
            long dt = s1.timestamp - s0.timestamp;
            // Only pairs with positive spacing that overlap [start, stop) contribute.
            if ((dt <= 0) || (s1.timestamp <= start)
                    || (s0.timestamp >= stop)) {
                continue;
            }
            long from = Math.max(s0.timestamp, start);
            long to = Math.min(s1.timestamp, stop);
            // The pair is clipped to the window, and its interpolated value at the midpoint of the
            // overlap is multiplied by the overlap length, which is the exact integral of the line
            // over that span. Example: values 0 at 0 and 4 at 40,000,000 over [0, 40,000,000) give
            // weight 40,000,000 and a midpoint value of 2, so the average is 2.
            long weight = to - from;
            totalWeight += weight;
            for (int v = 0; v < 6; ++v) {
                float slope = (s1.values[v] - s0.values[v]) / dt;
                double mid = s0.values[v] + slope * (0.5 * weight + from - s0.timestamp);
                averages[v] = (float) (averages[v] + mid * weight);
            }
            badSamples = i;
        }
        // Nothing is emitted when no pair overlaps the window, which also avoids dividing by zero.
        if (listener != null && totalWeight != 0) {
            for (int i = 0; i < 6; ++i) {
                averages[i] /= totalWeight;
            }
            listener.onAveraged(stop, averages);
        }
        // Removes the samples in front of the last contributing pair and keeps that pair, so its
        // span can still feed the next window; if the last pair was (2,3), two samples go. With
        // badSamples still -1, nothing is removed.
        for (int i = 0; i < badSamples - 1; i++) {
            if (samples.size() > 0) {
                pool.recycle(samples.removeFirst());
            }
        }
    }

    public void clear() {
        samples.clear();
        nextBoundary = -1;
    }

    /**
     * Example: boundary 120,000,000 with samples at 100,000,000 and then 130,000,000. The second
     * sample passes the boundary, so window [80,000,000, 120,000,000) averages only its
     * 20,000,000-long overlap and is reported at 120,000,000, and the boundary moves to
     * 160,000,000.
     */
    public void addSample(long timestamp, float[] values) {

        // Purge holding if a long period of time passes between samples
        if (samples.size() > 0 && (timestamp - samples.getLast().timestamp) > 200000000L) {
            clear();
        }

        // Limit sample holding length, shift average boundary
        if (samples.size() > 500) {
            samples.removeFirst();
            // If trimming has dropped everything up to the boundary, the boundary is realigned to
            // the oldest remaining sample.
            if (samples.getFirst().timestamp > nextBoundary) {
                alignBoundary(samples.getFirst().timestamp);
            }
        }

        Sample sample = pool.obtain();
        sample.set(timestamp, values);
        samples.add(sample);

        if (nextBoundary < 0) {
            alignBoundary(timestamp);
        }
        // Two samples are needed to form a segment; the loop repeats when one sample jumps over
        // several boundaries.
        while (samples.size() >= 2 && samples.getLast().timestamp > nextBoundary) {
            averageRange(nextBoundary - 40000000L, nextBoundary);
            nextBoundary += 40000000L;
        }
    }

    public static class Sample {
        float[] values = new float[6];
        long timestamp;

        public void set(long ts, float[] v) {
            timestamp = ts;
            if (v.length <= values.length) {
                System.arraycopy(v, 0, values, 0, v.length);
            }
        }
    }

    /**
     * Free list capped at ten. It starts with ten preallocated samples, obtain creates a new one
     * when the list is empty, and recycle drops samples beyond the cap.
     */
    public static class SamplePool {

        private Queue<Sample> freeSamples = new LinkedList<Sample>();

        public SamplePool() {
            float[] temp = new float[6];
            for (int i = 0; i < 10; ++i) {
                Sample s = new Sample();
                s.set(0, temp);
                recycle(s);
            }
        }

        public Sample obtain() {
            Sample sample = freeSamples.poll();
            if (sample == null) {
                sample = new Sample();
            }
            return sample;
        }

        public void recycle(Sample sample) {
            if (sample != null && freeSamples.size() < 10) {
                freeSamples.offer(sample);
            }
        }
    }
}
