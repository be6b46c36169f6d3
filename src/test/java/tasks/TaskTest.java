/*
 * Tests of Task chains: results and errors pass along continueWith and continueWithTask,
 * cancellation passes on, deep chains leave the calling thread and a completion source completes
 * only once. continueWith runs its continuation whatever the antecedent ended in, while
 * continueWithTask skips it and copies the antecedent's error or cancellation.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TaskTest {
    /**
     * Fails the test if run, so it proves a continuation was skipped.
     */
    private static final Continuation<Object, Object> NEVER = task -> {
        throw new AssertionError("continuation called");
    };

    @Test
    @SuppressWarnings("unchecked")
    public void resultAndErrorPassAlongAChain() {
        // The completion source is raw, hence the unchecked suppressions.
        TaskCompletionSource source = Task.newCompletionSource();
        Task<Integer> head = source.getTask();
        Task<Integer> doubled = head.continueWith(task -> task.getResult() * 2);
        RuntimeException boom = new IllegalArgumentException("boom");
        Task<Object> failed = doubled.continueWith(task -> {
            throw boom;
        });
        Task<Object> skipped = failed.continueWithTask(NEVER);
        // Traced: 21 doubles to 42, the next step throws boom, and the skipped step ends faulted
        // with that same exception.
        source.setResult(21);

        assertEquals(Integer.valueOf(42), doubled.getResult());
        assertSame(boom, failed.getError());
        assertTrue(skipped.isFaulted());
        assertSame(boom, skipped.getError());
        // continueWith still runs on a faulted task; continueWithTask on a result of 1 gives 1 + 2
        // = 3.
        assertEquals("ok", Task.forError(boom).continueWith(task -> "ok").getResult());
        assertEquals(Integer.valueOf(3), Task.forResult(1).continueWithTask(task -> task.getResult() + 2)
                .getResult());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cancellationPassesOn() {
        TaskCompletionSource source = Task.newCompletionSource();
        Task<Object> head = source.getTask();
        // The continuation receives the cancelled task, so it returns true.
        Task<Boolean> seen = head.continueWith(Task::isCancelled);
        Task<Object> skipped = head.continueWithTask(NEVER);
        source.cancel();

        assertTrue(head.isCancelled());
        assertFalse(head.isFaulted());
        assertEquals(Boolean.TRUE, seen.getResult());
        assertTrue(skipped.isCancelled());
        assertTrue(Task.cancelled().continueWithTask(NEVER).isCancelled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nestedContinuationsMoveToThePoolPastDepth15() throws InterruptedException {
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        TaskCompletionSource source = Task.newCompletionSource();
        Task<Object> last = source.getTask();
        // Sixteen nested continuations: the first 15 run on the thread that calls setResult, the
        // sixteenth on another.
        for (int i = 0; i < 16; i++) {
            last = last.continueWith(task -> threads.add(Thread.currentThread()));
        }
        source.setResult(null);
        long deadline = System.currentTimeMillis() + 5000;
        // Waits on the task's lock in 100 ms steps until it completes or 5 seconds pass,
        // rechecking the flag after each wake.
        synchronized (last.lock) {
            while (!last.completed && System.currentTimeMillis() < deadline) {
                last.lock.wait(100);
            }
        }

        assertEquals(16, threads.size());
        assertEquals(Collections.nCopies(15, Thread.currentThread()), threads.subList(0, 15));
        assertNotSame(Thread.currentThread(), threads.get(15));
    }

    @Test
    public void aCompletedTaskRefusesASecondSet() {
        TaskCompletionSource source = Task.newCompletionSource();
        source.setResult("first");

        // Once a result is set, a second result, an error and a cancel all throw
        // IllegalStateException, and the first result stays.
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                () -> source.setResult("second"));
        assertEquals("Cannot set the result of a completed task.", refused.getMessage());
        assertThrows(IllegalStateException.class, () -> source.setError(new Exception()));
        assertThrows(IllegalStateException.class, source::cancel);
        assertEquals("first", source.getTask().getResult());
    }
}
