// Stand-in for the Tasks library's cancellation source (impl.CancellationTokenSource), which is
// not served; written from the callers in app/tasks.
package impl;

import java.util.ArrayList;
import java.util.List;

import app.tasks.CancellationToken;

public class CancellationTokenSource extends CancellationToken {
    private final List<Runnable> actions = new ArrayList<>();
    private boolean canceled;

    public void cancel() {
        List<Runnable> run;
        synchronized (this) {
            if (canceled) return;
            canceled = true;
            run = new ArrayList<>(actions);
            actions.clear();
        }
        for (Runnable r : run) r.run();
    }

    @Override
    public synchronized boolean isCancellationRequested() {
        return canceled;
    }

    @Override
    public CancellationToken register(Runnable runnable) {
        synchronized (this) {
            if (!canceled) {
                actions.add(runnable);
                return this;
            }
        }
        runnable.run();
        return this;
    }
}
