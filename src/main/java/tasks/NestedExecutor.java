/*
 * Runs commands inline but keeps a per-thread count of nesting, so chains of commands that execute
 * further commands cannot grow one stack without limit.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * Runs commands on the calling thread until the nesting depth exceeds 15,
 * then hands them to the thread pool.
 */
final class NestedExecutor implements Executor {
    private ThreadLocal<Integer> depthCounter;

    NestedExecutor() {
        this.depthCounter = new ThreadLocal<>();
    }

    private int decrementDepth() {
        Integer depth = depthCounter.get();
        if (depth == null) {
            depth = 0;
        }

        depth = depth - 1;

        // Removing the entry at zero, rather than storing 0, leaves the thread's ThreadLocal empty
        // once the outermost call returns.
        if (depth == 0) {
            depthCounter.remove();
        } else {
            depthCounter.set(depth);
        }

        return depth;
    }

    @Override
    public final void execute(Runnable command) {
        Integer depth = depthCounter.get();
        if (depth == null) {
            depth = 0;
        }
        depth = depth + 1;

        depthCounter.set(depth);
        try {
            // Example: the 16th nested call on one thread sees depth 16 and goes to the pool,
            // where the new thread starts counting from 1 again.
            if (depth <= 15) {
                command.run();
            } else {
                TaskExecutors.threadPool().execute(command);
            }
        } finally {
            // Sits in finally, so the count drops even when the command throws.
            decrementDepth();
        }
    }
}
