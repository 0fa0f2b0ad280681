/*
 * Runnable that, when executed, runs whatever expiry handle the session of the shared request
 * context currently holds.
 */
package request.task;

/**
 * runs the session's timer task
 */
public class CallbackTask implements Runnable {

    public final RequestContext context;

    public CallbackTask(RequestContext rContext) {
        this.context = rContext;
    }

    @Override
    public void run() {
        context.session.timer.run();
    }

}
