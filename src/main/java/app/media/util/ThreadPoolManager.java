/*
 * Lazily builds one shared ManagedPool behind a double-checked lock. The pool wraps a
 * ThreadPoolExecutor that execute creates on demand. Callers can run tasks, shut the pool down or
 * force-stop it. After reset or forceShutdown, the next execute starts a fresh executor with the
 * same sizes.
 */
package app.media.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 管理子线程
 */
public class ThreadPoolManager {


    private static ManagedPool pool;

    public static ManagedPool getPool() {
        int qSize = Runtime.getRuntime().availableProcessors();
        if (pool == null) {
            synchronized (ThreadPoolManager.class) {
                if (pool == null) {
                    int processorNumber = Runtime.getRuntime().availableProcessors();
                    // With 8 processors, this gives 9 core threads, maxSize 40 and an idle timeout
                    // of 1 second.
                    int corePoolSize = processorNumber + 1;
                    int maxSize = qSize * 5;
                    pool = new ManagedPool(corePoolSize, maxSize, 1L);
                }
            }
        }
        return pool;

    }

    /**
     * The executor is created lazily on first execute and may be recreated after reset.
     */
    public static class ManagedPool {
        private ThreadPoolExecutor executor;

        private long keepAliveSeconds;

        private int coreSize;

        private int maxSize;

        private ManagedPool(int coreSize, int maxSize, long keepAliveSeconds) {
            this.coreSize = coreSize;
            this.maxSize = maxSize;
            this.keepAliveSeconds = keepAliveSeconds;
        }

        /**
         * This only drops the reference. It does not shut the old executor down, so that
         * executor's queued and running tasks carry on.
         */
        public void reset() {
            this.executor = null;
        }

        public synchronized void execute(Runnable command) {
            // After reset or forceShutdown, the next execute builds a fresh executor.
            if (this.executor == null) {
                // The queue has no capacity bound, so submitted tasks wait in it rather than being
                // rejected by AbortPolicy.
                this.executor = new ThreadPoolExecutor(coreSize, maxSize, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                        Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
            // A command sent after shutdown, and before a reset, is ignored without an error.
            if (!this.executor.isShutdown()) {
                this.executor.execute(command);
            }

        }

        /**
         * Returns false when no executor exists, when the timeout in seconds runs out, or when the
         * wait is interrupted. An interrupt restores the thread's interrupt flag so callers can
         * still see it.
         */
        public boolean awaitTermination(long timeout) {
            if (this.executor == null) {
                return false;
            }
            try {
                return executor.awaitTermination(timeout, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            return false;
        }

        public void shutdown() {
            if (this.executor != null) {
                this.executor.shutdown();
            }
        }

        /**
         * shutdownNow interrupts running tasks and drops queued ones. If the pool is still busy
         * after 14 seconds, it is interrupted again and given another 14 seconds, and then a
         * message is printed. Any exception is printed, and reset still runs.
         */
        public void forceShutdown() {
            try {
                executor.shutdownNow();
                if (!executor.awaitTermination(14, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                    if (!executor.awaitTermination(14, TimeUnit.SECONDS)) {
                        System.err.println("线程池任务未正常执行结束");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            reset();
        }
    }
}
