/*
 * Owns a cancellation source and hands it out as a CancellationToken, so cancel() fires that same
 * source.
 */
package app.tasks;

import impl.CancellationTokenSource;

public class TaskHolder {
    public CancellationTokenSource source;

    public TaskHolder() {
        this.source = new CancellationTokenSource();
    }

    public void cancel() {
        this.source.cancel();
    }

    public CancellationToken getCancellationToken() {
        return this.source;
    }
}
