// Stand-in for the network SDK's request statistic (anet.channel.statist), which is not served.
package anet.channel.statist;

import java.util.concurrent.atomic.AtomicBoolean;

public class RequestStatistic {
    public final AtomicBoolean isDone = new AtomicBoolean();
    public int statusCode;
    public String msg;
    public long rspEnd;

    @Override
    public String toString() {
        return "RequestStatistic{statusCode=" + statusCode + ", msg=" + msg + ", rspEnd=" + rspEnd + "}";
    }
}
