/*
 * Creates threads named from the prefix and a counter that starts at 0, for example l-io-0, then
 * l-io-1.
 */
package com.lb.library.executor;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
	private String namePrefix;
	private int threadIndex;

	public NamedThreadFactory(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, namePrefix + "-" + (threadIndex++));
	}
}
