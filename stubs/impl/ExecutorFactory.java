// Stand-in for the Tasks library's executor factory (impl.ExecutorFactory), which is not served.
package impl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorFactory {
    public static ExecutorService createExecutorService() {
        return Executors.newCachedThreadPool();
    }

    public static Executor createBackgroundExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
