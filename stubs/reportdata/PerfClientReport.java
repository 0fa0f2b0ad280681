// Stand-in for the push SDK's perf report (reportdata.PerfClientReport), which is not served.
package reportdata;

public class PerfClientReport extends BaseClientReport {
    public int code;
    public long perfCounts;
    public long perfLatencies;
}
