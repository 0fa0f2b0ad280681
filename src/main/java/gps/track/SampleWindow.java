/*
 * Holds at most three TimedValue entries, one per value, in a priority queue whose head has the
 * earliest time.
 */
package gps.track;

import java.util.PriorityQueue;
import java.util.Queue;

public class SampleWindow {

    public Queue<TimedValue> recent = new PriorityQueue<TimedValue> (3);

    public SampleWindow() {
    }

    public void add(int value, int time) {
        expire(time);
        TimedValue val = new TimedValue(value, time);
        // Removal matches by value alone, so a repeated value keeps only its newest time.
        recent.remove(val);
        recent.add(val);
        while(recent.size() > 3) {
            recent.poll();
        }
    }

    public int count() {
        return recent.size();
    }

    public void expire(int time) {
        // Only the head is tested, which suffices because it is the earliest; at time 200, entries
        // with time below 80 are dropped.
        while(!recent.isEmpty() && recent.peek()!=null && time - recent.peek().time > 120) {
            recent.poll();
        }
    }

}
