/*
 * Pairs an int value with an int time. Ordering uses time only, while equality and hashing use
 * value only, which lets SampleWindow sort by time and find an entry to replace by value.
 */
package gps.track;

import util.TextUtil;

public class TimedValue implements Comparable {
    public int value;
    public int time;
    
    public TimedValue(int value, int time) {
        this.value = value;
        this.time = time;
    }

    /**
     * Never returns 0: equal times give -1 in both directions.
     */
    public int compareByTime(TimedValue other) {
        if (this.time>other.time) {
            return 1;
        }
        return -1;
    }

    @Override
    public int compareTo(Object other) {
        return compareByTime((TimedValue)other);
    }
    
    public boolean equals(Object other) {
        if (other instanceof TimedValue) {
            TimedValue otherTV = (TimedValue) other;
            return this.value == otherTV.value;
        }
        return false;
    }
    
    public int hashCode() {
        return value;
    }
    
    public String toString() {
        return TextUtil.joinArray(new Object[]{value, time}, ",");        
    }
}
