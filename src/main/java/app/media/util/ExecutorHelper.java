/*
 * Singleton that hands each Runnable to one cached thread pool, which starts threads as needed and
 * reuses idle ones. A holder class builds the instance on the first getInstance call, and class
 * initialization makes that thread-safe.
 */
package app.media.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理子线程
 */
public class ExecutorHelper {

    private ExecutorService executor = Executors.newCachedThreadPool() ;


    private static class InstanceHolder {

        private static ExecutorHelper instance = new ExecutorHelper();

    }

    public static ExecutorHelper getInstance() {
        return InstanceHolder.instance;
    }

    private ExecutorHelper() {
    }


    public void execute(Runnable command) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // A command passed in after the pool has shut down is dropped without an error.
        if (!executor.isShutdown()) {
            executor.execute(command);
        }


    }
}
