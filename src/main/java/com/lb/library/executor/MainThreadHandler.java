package com.lb.library.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * Main-thread handler that keeps only the latest task posted under each name: a new post cancels
 * the pending one.
 */
public class MainThreadHandler extends Handler {
	private static final MainThreadHandler instance = new MainThreadHandler();

	private static final SparseArray<String> keyNames = new SparseArray<String>();
	// Starts at 1: plain post and postDelayed carry message code 0, and a named task on code 0
	// would cancel them.
	private static int nextKey = 1;

	/**
	 * Maps a name to a stable int message code. A null name always maps to -2, so all unnamed
	 * tasks share one slot and replace each other.
	 */
	private static int keyFor(String name) {
		if (name == null)
			return -2;
		int i = keyNames.indexOfValue(name);
		int key;
		if (i == -1) {
			key = nextKey++;
			keyNames.put(key, name);
		} else {
			key = keyNames.keyAt(i);
		}
		return key;
	}

	private MainThreadHandler() {
		super(Looper.getMainLooper());
	}

	/**
	 * The handler itself, for plain post and postDelayed on the main thread; those runnables are
	 * not named tasks and replace nothing.
	 */
	public static MainThreadHandler getInstance() {
		return instance;
	}

	public static void postTask(String name, Runnable task, long delay) {
		int key = keyFor(name);
		instance.removeMessages(key);
		instance.sendMessageDelayed(instance.obtainMessage(key, task), delay);
	}

	@Override
	public void handleMessage(Message msg) {
		// Frees the name's code before the task runs, so a task that posts itself again under the
		// same name gets a code that the next post of that name finds.
		keyNames.remove(msg.what);
		if (msg.obj != null && msg.obj instanceof Runnable) {
			((Runnable) msg.obj).run();
		}
	}
}
