package tasks;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskExecutors {
    /**
     * This is built once at class load, and both executors are shared by every caller.
     */
    private static final TaskExecutors INSTANCE = new TaskExecutors();
    private final ExecutorService threadPool;
    private final Executor nestedExecutor;

    private TaskExecutors() {
        ExecutorService pool = null;
        String name = System.getProperty("java.runtime.name");
        // Outside Android a plain cached pool is used
        if (name == null || !name.toLowerCase(Locale.US).contains("android")) {
            pool = Executors.newCachedThreadPool();
        }
        // This branch is reached only when the runtime name mentions Android, and then the pool
        // comes from AndroidExecutors.
        if (pool == null) {
            pool = AndroidExecutors.executorService();
        }

        threadPool = pool;
        nestedExecutor = new NestedExecutor();
    }

    public static ExecutorService threadPool() {
        return INSTANCE.threadPool;
    }

    static Executor directExecutor() {
        return INSTANCE.nestedExecutor;
    }
}
