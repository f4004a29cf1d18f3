/*
 * Shares one SQLiteDatabase among callers by counting references. The first acquire opens it
 * through the helper, and each later acquire returns the same handle. The release that brings the
 * count back to zero closes it, so every acquire must be paired with exactly one release.
 */
package com.lb.library.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.library.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseProxy {
	private SQLiteDatabase database;
	private final SQLiteOpenHelper openHelper;
	private AtomicInteger refCount = new AtomicInteger();
	private final Object lock = new Object();

	public DatabaseProxy(SQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
	}

	public synchronized void release() {
		synchronized (lock) {
			if (refCount.decrementAndGet() == 0) {
				try {
					if (database != null)
						database.close();
				} catch (Exception e) {
					Logger.logError("DatabaseProxy", e);
				}
			}
		}
	}

	public SQLiteDatabase acquire() {
		synchronized (lock) {
			if (refCount.incrementAndGet() == 1) {
				try {
					database = openHelper.getWritableDatabase();
				} catch (Exception e) {
					// If opening for writing throws, the database is opened read-only instead.
					database = openHelper.getReadableDatabase();
				}
			}
			return database;
		}
	}
}
