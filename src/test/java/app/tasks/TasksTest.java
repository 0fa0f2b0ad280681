package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TasksTest {

    @Test
    public void resultFlowsThroughContinuationsToSuccessListener() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        final AtomicReference<String> seen = new AtomicReference<>();
        source.getTask()
                .continueWith(new Continuation<Integer, Integer>() {
                    @Override
                    public Integer apply(Task<Integer> task) {
                        return task.getResult() * 2;
                    }
                })
                .onSuccessTask(new SuccessContinuation<Integer, String>() {
                    @Override
                    public Task<String> then(Integer value) {
                        return Tasks.forResult("v" + value);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        seen.set(s);
                    }
                });
        source.setResult(21);
        assertEquals("v42", seen.get());
    }

    @Test
    public void failedTaskReachesFailureListener() {
        IOException boom = new IOException("boom");
        final AtomicReference<Exception> seen = new AtomicReference<>();
        Task<String> task = Tasks.forException(boom);
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                seen.set(e);
            }
        });
        assertFalse(task.isSuccessful());
        assertSame(boom, seen.get());
    }

    @Test
    public void continuationRunsOnCancelledTask() {
        Task<String> canceled = Tasks.create();
        Task<Boolean> next = canceled.continueWith(new Continuation<String, Boolean>() {
            @Override
            public Boolean apply(Task<String> task) {
                return task.isCanceled();
            }
        });
        assertTrue(next.getResult());
        Task<String> skipped = canceled.onSuccessTask(new SuccessContinuation<String, String>() {
            @Override
            public Task<String> then(String s) {
                throw new AssertionError("must not run");
            }
        });
        assertTrue(skipped.isCanceled());
    }
}
