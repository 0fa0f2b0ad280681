/*
 * Ends a request as timed out. Only the run that first flips the session's timedOut flag does
 * anything: it records status -202 in the request statistics if they are still open, cancels the
 * session timer and reports a -202 finish event to the listener.
 */
package request.task;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

public class TimeoutTask implements Runnable {

    public final RequestContext context;

    public TimeoutTask(RequestContext rContext) {
        this.context = rContext;
    }

    @Override
    public void run() {
        // only the first caller marks the session as timed out
        if (context.session.timedOut.compareAndSet(false, true)) {
            RequestStatistic rs = context.session.request.statistic;
            // The statistic's own isDone flag is checked separately, so the -202 code, message and
            // end time are written and committed only if no other path has already finished the
            // statistics.
            if (rs.isDone.compareAndSet(false, true)) {
                // set finish stat
                rs.statusCode = -202;
                rs.msg = ErrorConstant.getErrMsg(-202);
                rs.rspEnd = System.currentTimeMillis();
                ALog.e("anet.UnifiedRequestTask", "task time out", context.session.host, "rs", rs);
                AppMonitor.getInstance().commitStat(new ExceptionStatistic(-202, null, rs, null));
            }
            // The timer is cancelled and the listener is notified even when the statistics were
            // already marked done.
            context.session.cancelTimer();
            context.session.listener.onFinish(new DefaultFinishEvent(-202, null, context.session.request.getUrl()));
        }
    }
}
