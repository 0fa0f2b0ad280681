// Stand-in for the push SDK's event report (reportdata.EventClientReport), which is not served.
package reportdata;

public class EventClientReport extends BaseClientReport {
    public String eventId;
    public int eventType;
    public long eventTime;
    public String eventContent;
}
