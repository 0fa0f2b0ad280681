// Stand-in for the location protocol's serving-cell timing, which is not served.
package serving;

public class ServingCell {
    public int startTime, endTime, interval, count;

    public int getStartTime() { return startTime; }
    public int getEndTime() { return endTime; }
    public int getInterval() { return interval; }
    public int getCount() { return count; }
}
