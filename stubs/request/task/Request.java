// Stand-in for the network SDK's request (request.task.Request), which is not served.
package request.task;

import android.net.Uri;

import anet.channel.statist.RequestStatistic;

public class Request {
    public final String url;
    public final String host;
    public final RequestStatistic statistic = new RequestStatistic();

    public Request(String url) {
        this.url = url;
        this.host = Uri.parse(url).getHost();
    }

    public String getUrl() {
        return url;
    }
}
