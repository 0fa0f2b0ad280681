/*
 * Starts the network request by building a NetworkTask on the context, passing the request URL and
 * listener to both its constructor and execute.
 */
package request.task;

/**
 * task to perform network request
 */
public class SendTask implements Runnable {

    public final RequestContext context;

    public SendTask(RequestContext rContext) {
        this.context = rContext;
    }

    @Override
    public void run() {
        context.new NetworkTask(0, context.session.request.getUrl(), context.session.listener).execute(context.session.request.getUrl(), context.session.listener);
    }
}
