/*
 * Runs the local and network gift loads, each on a new thread, and reports them to one
 * GiftLoadListener through the main-thread handler. Each kind has its own busy flag. The flag is
 * set on the calling thread before the thread starts and cleared on the worker just before the
 * result is posted. So a second call of the same kind while one runs returns at once. State 0
 * marks the local load and 1 the network load.
 */
package com.prisario.appwall.data.loader;

import android.content.Context;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.database.GiftMigration;
import com.lb.library.executor.MainThreadHandler;

import java.util.List;

public class GiftLoader {

	private volatile boolean localLoading;
	private GiftLoadListener listener;
	private volatile boolean netLoading;

	public GiftLoader(GiftLoadListener listener) {
		this.listener = listener;
	}

	// state 1: network load, otherwise local load
	private void notifyLoaded(final int state, final List<GiftEntity> gifts) {
		if (state == 1) {
			netLoading = false;
		} else {
			localLoading = false;
		}
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoaded(state, gifts);
				}
			}
		});
	}

	private void notifyState(final int state) {
		if (state == 1) {
			netLoading = true;
		} else {
			localLoading = true;
		}
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoadStarted(state);
				}
			}
		});
	}

	public void loadLocal(final Context context, final AppWallConfig config) {
		if (localLoading) {
			return;
		}
		notifyState(0);
		new Thread() {
			@Override
			public void run() {
				// Migration runs first on the same thread, so the local read that follows sees the
				// moved data.
				GiftMigration.migrate(context, config);
				List<GiftEntity> gifts = new LocalGiftLoader().load(context, config, false);
				notifyLoaded(0, gifts);
			}
		}.start();
	}

	public void loadNet(final Context context, final AppWallConfig config, final boolean force) {
		if (netLoading) {
			return;
		}
		notifyState(1);
		new Thread() {
			@Override
			public void run() {
				List<GiftEntity> gifts = new NetGiftLoader().load(context, config, force);
				notifyLoaded(1, gifts);
			}
		}.start();
	}

	public boolean isNetLoading() {
		return netLoading;
	}
}
