/*
 * Completes its Task once: cancel, setResult and setError each mark it completed under task.lock,
 * record the outcome, wake threads waiting on that lock and run every stored continuation before
 * dropping the list. Whichever call comes first wins; any later one throws IllegalStateException.
 */
package tasks;

import java.util.Iterator;

public final class TaskCompletionSource {
    final Task task;

    TaskCompletionSource(Task task) {
        this.task = task;
    }

    public final Task getTask() {
        return this.task;
    }

    private boolean trySetCancelled() {
        boolean wasCancelled;
        // Holding task.lock makes the completed check and the update one step, so of two racing
        // completions only one wins and the other returns false.
        synchronized (task.lock) {
            if (task.completed) {
                wasCancelled = false;
            } else {
                task.completed = true;
                task.cancelled = true;
                // Waiting threads wake but only see completed after this block releases the lock.
                task.lock.notifyAll();

                // Continuations run on this thread while the lock is still held; if one throws,
                // the loop stops, the rest do not run, and the exception leaves this method with
                // the task already marked completed.
                for (Iterator iterator = task.continuations.iterator();
                     iterator.hasNext(); ) {
                    Continuation continuation = (Continuation) iterator.next();

                    try {
                        continuation.then(task);
                    } catch (RuntimeException error) {
                        throw error;
                    } catch (Exception cause) {
                        throw new RuntimeException(cause);
                    }
                }

                task.continuations = null;
                wasCancelled = true;
            }
        }

        return wasCancelled;
    }

    private boolean trySetResult(Object result) {
        boolean wasSet;
        synchronized (task.lock) {
            if (task.completed) {
                wasSet = false;
            } else {
                task.completed = true;
                task.result = result;
                task.lock.notifyAll();

                for (Iterator iterator = task.continuations.iterator();
                     iterator.hasNext(); ) {
                    Continuation continuation = (Continuation) iterator.next();

                    try {
                        continuation.then(task);
                    } catch (RuntimeException error) {
                        throw error;
                    } catch (Exception cause) {
                        throw new RuntimeException(cause);
                    }
                }

                task.continuations = null;
                wasSet = true;
            }
        }

        return wasSet;
    }

    /**
     * Same steps as trySetResult, but stores the exception in task.error and leaves result unset.
     */
    private boolean trySetError(Exception error) {
        boolean wasSet;
        synchronized (task.lock) {
            if (task.completed) {
                wasSet = false;
            } else {
                task.completed = true;
                task.error = error;
                task.lock.notifyAll();

                for (Iterator iterator = task.continuations.iterator();
                     iterator.hasNext(); ) {
                    Continuation continuation = (Continuation) iterator.next();

                    try {
                        continuation.then(task);
                    } catch (RuntimeException error2) {
                        throw error2;
                    } catch (Exception cause) {
                        throw new RuntimeException(cause);
                    }
                }

                task.continuations = null;
                wasSet = true;
            }
        }

        return wasSet;
    }

    /**
     * cancel, setResult and setError turn a false from their try method into an
     * IllegalStateException, so calling any of them on a task that is already completed throws.
     */
    public final void cancel() {
        if (!this.trySetCancelled()) {
            throw new IllegalStateException(
                    "Cannot cancel a completed task.");
        }
    }

    public final void setResult(Object result) {
        if (!this.trySetResult(result)) {
            throw new IllegalStateException(
                    "Cannot set the result of a completed task.");
        }
    }

    public final void setError(Exception error) {
        if (!this.trySetError(error)) {
            throw new IllegalStateException(
                    "Cannot set the error on a completed task.");
        }
    }

}
