// Stand-in for the network SDK's timer handle (request.task.ExpiryHandle), which is not served:
// runs its action once unless cancelled first.
package request.task;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExpiryHandle implements Runnable {
    private final Runnable action;
    private final AtomicBoolean done = new AtomicBoolean();

    public ExpiryHandle(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (done.compareAndSet(false, true)) action.run();
    }

    public void cancel() {
        done.set(true);
    }
}
