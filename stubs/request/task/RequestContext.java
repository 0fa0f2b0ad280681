// Stand-in for the network SDK's per-request context (request.task.RequestContext), which is not
// served: holds the session and runs the HTTP request.
package request.task;

import java.net.HttpURLConnection;
import java.net.URL;

import anet.channel.statist.RequestStatistic;
import anetwork.channel.aidl.DefaultFinishEvent;

public class RequestContext {
    public final RequestSession session;

    public RequestContext(RequestSession session) {
        this.session = session;
    }

    /** One HTTP GET; the listener gets the status code, or -1 with the error's message. */
    public class NetworkTask {
        public final int retry;
        public final String url;
        public final RequestListener listener;

        public NetworkTask(int retry, String url, RequestListener listener) {
            this.retry = retry;
            this.url = url;
            this.listener = listener;
        }

        public void execute(String target, RequestListener callback) {
            if (session.timedOut.get()) return;
            RequestStatistic rs = session.request.statistic;
            int code;
            String msg;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
                try {
                    code = c.getResponseCode();
                    msg = c.getResponseMessage();
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                code = -1;
                msg = String.valueOf(e.getMessage());
            }
            if (rs.isDone.compareAndSet(false, true)) {
                rs.statusCode = code;
                rs.msg = msg;
                rs.rspEnd = System.currentTimeMillis();
            }
            session.cancelTimer();
            if (!session.timedOut.get()) callback.onFinish(new DefaultFinishEvent(code, msg, target));
        }
    }
}
