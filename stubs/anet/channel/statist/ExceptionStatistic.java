// Stand-in for the network SDK's exception statistic (anet.channel.statist), which is not served.
package anet.channel.statist;

public class ExceptionStatistic {
    public final int code;
    public final String msg;
    public final RequestStatistic request;
    public final Throwable error;

    public ExceptionStatistic(int code, String msg, RequestStatistic request, Throwable error) {
        this.code = code;
        this.msg = msg;
        this.request = request;
        this.error = error;
    }
}
