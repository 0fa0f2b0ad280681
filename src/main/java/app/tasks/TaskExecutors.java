/*
 * Builds three process-wide executors once, inside the singleton INSTANCE, and exposes them
 * through static getters: a pooled service and a background executor from ExecutorFactory, plus a
 * direct executor.
 */
package app.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import impl.ExecutorFactory;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    public final ExecutorService executorService;
    public final Executor lightweightExecutor;
    public final Executor backgroundExecutor;

    public TaskExecutors() {
        this.executorService = ExecutorFactory.createExecutorService();
        this.lightweightExecutor = new TaskExecutors.DirectExecutor();
        this.backgroundExecutor = ExecutorFactory.createBackgroundExecutor();
    }

    public static ExecutorService getExecutorService() {
        return TaskExecutors.INSTANCE.executorService;
    }

    public static Executor getLightweightExecutor() {
        return TaskExecutors.INSTANCE.lightweightExecutor;
    }

    public static Executor getBackgroundExecutor() {
        return TaskExecutors.INSTANCE.backgroundExecutor;
    }

    /**
     * Runs each runnable on the calling thread before execute returns, so work given to it is
     * synchronous and has no queue or thread switch.
     */
    public static final class DirectExecutor implements Executor {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    }
}
