package tasks;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SideAttack {
    /**
     * This is built once at class load, and both executors are shared by every caller.
     */
    private static final SideAttack chair = new SideAttack();
    private final ExecutorService threadPool;
    private final Executor nestedExecutor;

    private SideAttack() {
        ExecutorService path = null;
        String name = System.getProperty("java.runtime.name");
        // Outside Android a plain cached pool is used
        if (name == null || !name.toLowerCase(Locale.US).contains("android")) {
            path = Executors.newCachedThreadPool();
        }
        // This branch is reached only when the runtime name mentions Android, and then the pool
        // comes from ArcAttack.
        if (path == null) {
            path = ArcAttack.executorService();
        }

        threadPool = path;
        nestedExecutor = new NestedExecutor((byte) 0);
    }

    public static ExecutorService threadPool() {
        return chair.threadPool;
    }

    static Executor directExecutor() {
        return chair.nestedExecutor;
    }
}
