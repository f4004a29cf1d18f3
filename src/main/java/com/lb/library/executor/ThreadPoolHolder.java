/*
 * Lazily creates three separate pools, with threads named l-io, l-net and l-netImage. Each pool
 * has exactly three threads and an unbounded queue, so a fourth concurrent task waits in the queue
 * instead of getting a new thread.
 */
package com.lb.library.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHolder {

	private static Executor ioExecutor;
	private static Executor netExecutor;
	private static Executor netImageExecutor;

	public static Executor getIoExecutor() {
		// Checks once without the lock and again inside it, so concurrent first calls construct
		// only one pool.
		if (ioExecutor == null)
			synchronized (ThreadPoolHolder.class) {
				if (ioExecutor == null) {
					ioExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(),
							new NamedThreadFactory("l-io"));
				}
			}
		return ioExecutor;
	}

	public static Executor getNetExecutor() {
		if (netExecutor == null)
			synchronized (ThreadPoolHolder.class) {
				if (netExecutor == null) {
					netExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(),
							new NamedThreadFactory("l-net"));
				}
			}
		return netExecutor;
	}

	public static Executor getNetImageExecutor() {
		if (netImageExecutor == null)
			synchronized (ThreadPoolHolder.class) {
				if (netImageExecutor == null) {
					netImageExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(),
							new NamedThreadFactory("l-netImage"));
				}
			}
		return netImageExecutor;
	}
}
