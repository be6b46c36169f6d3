/*
 * Maps a finished task to the result of the next task.
 */
package tasks;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task);
}
