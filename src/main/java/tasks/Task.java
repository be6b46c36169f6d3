/*
 * Promise-style task whose completed flag, cancel flag, result and error are settled through a
 * TaskCompletionSource and read under one lock. continueWith queues a wrapped continuation while
 * the task is incomplete, or runs it at once if the task is already complete. On its executor, the
 * wrapper settles a fresh task with the continuation's return value or thrown exception.
 * continueWithTask also unwraps a task returned by the continuation and settles the outer task
 * only when that inner task finishes. The public variants use the nesting-limited direct executor.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class Task<TResult> {
    public static final ExecutorService THREAD_POOL = TaskExecutors.threadPool();
    private static final Executor DIRECT_EXECUTOR = TaskExecutors.directExecutor();
    public static final Executor EXECUTOR = AndroidExecutors.executor();

    /**
     * Guards completed, cancelled, result, error and continuations; each getter below copies its
     * field while holding this lock.
     */
    final Object lock = new Object();
    boolean completed;
    boolean cancelled;
    TResult result;
    Exception error;
    /**
     * Continuations queued before completion; each wraps a caller's continuation together with its
     * own completion source and executor.
     */
    List<Continuation<TResult, Void>> continuations = new ArrayList<>();

    private Task() {
    }

    public static TaskCompletionSource newCompletionSource() {
        return new TaskCompletionSource(new Task());
    }

    private boolean isCompleted() {
        boolean mIsCompleted;
        synchronized (lock) {
            mIsCompleted = completed;
        }

        return mIsCompleted;
    }

    public final boolean isCancelled() {
        boolean mIsCancelled;
        synchronized (lock) {
            mIsCancelled = cancelled;
        }

        return mIsCancelled;
    }

    public final boolean isFaulted() {
        boolean mIsFaulted;
        synchronized (lock) {
            mIsFaulted = error != null;
        }

        return mIsFaulted;
    }

    public final TResult getResult() {
        TResult mResult;
        synchronized (lock) {
            mResult = result;
        }

        return mResult;
    }

    public final Exception getError() {
        Exception mError;
        synchronized (lock) {
            mError = error;
        }

        return mError;
    }

    /**
     * Returns a task that is already complete, so any continuation attached to it takes the
     * run-at-once branch.
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskCompletionSource tcs = newCompletionSource();
        tcs.setResult(result);
        return tcs.getTask();
    }

    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompletionSource tcs = newCompletionSource();
        tcs.setError(error);
        return tcs.getTask();
    }

    public static <TResult> Task<TResult> cancelled() {
        TaskCompletionSource tcs = newCompletionSource();
        tcs.cancel();
        return tcs.getTask();
    }

    private <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult,
            TContinuationResult> continuation, Executor executor) {
        final TaskCompletionSource tcs = Task.newCompletionSource();
        boolean completed;
        // The check and the add happen under one lock. isCompleted takes the same lock again,
        // which Java's reentrant monitors allow.
        synchronized (this.lock) {
            completed = this.isCompleted();
            if (!completed) {
                this.continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public final Void then(Task<TResult> task) {
                        Task.runContinuation(tcs, continuation, task, executor);
                        return null;
                    }
                });
            }
        }

        // Runs outside the lock, so the continuation never executes while this task's lock is
        // held.
        if (completed) {
            Task.runContinuation(tcs, continuation, this, executor);
        }

        return tcs.getTask();
    }

    public final <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult,
            TContinuationResult> continuation) {
        return this.continueWith(continuation, DIRECT_EXECUTOR);
    }

    private <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult,
            Task<TContinuationResult>> continuation, Executor executor) {
        final TaskCompletionSource tcs = Task.newCompletionSource();
        boolean completed;
        synchronized (this.lock) {
            completed = this.isCompleted();
            if (!completed) {
                this.continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public final Void then(Task<TResult> task) {
                        Task.runChained(tcs, continuation, task, executor);
                        return null;
                    }
                });
            }
        }

        if (completed) {
            Task.runChained(tcs, continuation, this, executor);
        }

        return tcs.getTask();
    }

    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult,
            TContinuationResult> continuation) {
        return this.continueWithTask(new Continuation<TResult, Task<TContinuationResult>>() {
            @Override
            public final Task<TContinuationResult> then(Task<TResult> task) {
                // A faulted or cancelled task passes its state on without calling the
                // continuation; otherwise the continuation runs through continueWith, and
                // runChained unwraps the task that comes back.
                return task.isFaulted() ? Task.forError(task.getError()) : (task.isCancelled() ? Task.cancelled() :
                        task.continueWith(continuation));
            }
        }, DIRECT_EXECUTOR);
    }

    static void runContinuation(final TaskCompletionSource tcs, final Continuation continuation, final Task task, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The return value becomes the new task's result, and a thrown Exception
                    // becomes its error instead of reaching the executor.
                    Object result = continuation.then(task);
                    tcs.setResult(result);
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });
    }

    static void runChained(final TaskCompletionSource tcs, final Continuation continuation, final Task task, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    Task result = (Task) continuation.then(task);
                    // A null task from the continuation completes the outer task at once with a
                    // null result.
                    if (result == null) {
                        tcs.setResult(null);
                    } else {
                        // Copies the inner task's final state onto the outer source, checking
                        // cancel before fault, so a task with both flags ends as cancelled.
                        result.continueWith(new Continuation() {
                            @Override
                            public final Object then(Task task) {
                                if (task.isCancelled()) {
                                    tcs.cancel();
                                } else if (task.isFaulted()) {
                                    tcs.setError(task.getError());
                                } else {
                                    tcs.setResult(task.getResult());
                                }

                                return null;
                            }
                        });
                    }
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });
    }

}
