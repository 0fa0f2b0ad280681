/*
 * Holds the per-request state that the send, timeout and callback tasks reach through their
 * context: the request and its host, the listener, a timed-out flag, and handles to the pending
 * timer and future. Each cancel method cancels the held handle if there is one, then clears the
 * field.
 */
package request.task;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import request.task.RequestListener;

import request.task.Request;

public class RequestSession {

    public final Request request;

    public final String host;

    public RequestListener listener;

    public volatile AtomicBoolean timedOut = new AtomicBoolean();

    public volatile ExpiryHandle timer = null;
    public volatile Future future = null;

    public RequestSession(Request request, RequestListener listener) {
        this.request = request;
        this.host = request.host;
        this.listener = listener;
    }

    public void cancelFuture() {
        // The volatile field is read once into a local, so the null check and the cancel act on
        // the same reference.
        Future current = future;
        if (current != null) {
            current.cancel(true);
            future = null;
        }
    }

    public void cancelTimer() {
        ExpiryHandle current = timer;
        if (current != null) {
            current.cancel();
            timer = null;
        }
    }
}
