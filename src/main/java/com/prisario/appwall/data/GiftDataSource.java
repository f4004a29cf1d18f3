/*
 * Holds the in-memory gift list for the app wall and keeps it current. start makes this object the
 * PackageMonitor's listener and asks GiftLoader for the stored list. The loader's results arrive
 * on the main thread in onLoaded, which replaces the list; after a local result it runs
 * checkUpdate, which may start a network load whose result arrives the same way. Package install
 * and removal events update each gift's installed flag. Changes reach three listener lists: load
 * start and end for network loads, refresh after any list or flag change, and poster-ready
 * callbacks pushed through notifyPosterReady.
 */
package com.prisario.appwall.data;

import android.content.Context;
import android.util.Log;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bitmap.BitmapLoader;
import com.prisario.appwall.bitmap.GiftCallback;
import com.prisario.appwall.database.GiftDBManager;
import com.prisario.appwall.database.GiftSubmittedWriter;
import com.prisario.appwall.data.loader.AppWallPrefsHelper;
import com.prisario.appwall.data.loader.GiftLoadListener;
import com.prisario.appwall.data.loader.GiftLoader;
import com.prisario.appwall.util.AppStoreOpener;
import com.prisario.appwall.util.GiftInstallChecker;
import com.app.library.CollectionUtil;
import com.app.library.Logger;
import com.lb.library.executor.MainThreadHandler;
import com.lb.library.executor.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.List;

public class GiftDataSource implements PackageMonitor.Listener, GiftLoadListener {

	/**
	 * Told only when a network load starts and ends; local loads never reach these callbacks.
	 */
	public static interface GiftDataListener {

		/**
		 * load end
		 */
		public void onLoadEnd();

		/**
		 * load start
		 */
		public void onLoadStart();
	}

	/**
	 * filterGifts keeps the gifts for which accept is false, while getGifts keeps those for which
	 * it is true.
	 */
	public static interface GiftFilter {
		public boolean accept(GiftEntity giftEntity);
	}

	public static interface GiftStateListener {
		public void onRefresh();
	}

	private Context context;
	private final GiftLoader loader;
	private final PackageMonitor packageMonitor;
	private final List<GiftEntity> gifts = new ArrayList<GiftEntity>();
	private final List<GiftStateListener> refreshListeners = new ArrayList<GiftStateListener>();
	private final List<GiftDataListener> changeListeners = new ArrayList<GiftDataListener>();
	private final List<GiftCallback> posterListeners = new ArrayList<GiftCallback>();
	/**
	 * These are only defaults for the preference lookups; an interval stored from the server
	 * config takes precedence over them.
	 */
	private long checkInterval;
	private long subCheckInterval;
	private AppWallConfig config;

	public GiftDataSource(Context context) {
		this.context = context;
		loader = new GiftLoader(this);
		// Settings come from pop.properties, with AppWallConfig.createDefault() passed as the
		// fallback.
		this.config = AppStoreOpener.loadConfig(this.context, "pop.properties", AppWallConfig.createDefault());
		// Package events reach this object only after start sets it as the monitor's listener.
		packageMonitor = new PackageMonitor(this.context);
	}

	/**
	 * Candidates are gifts of type 2 or lower that are neither clicked nor installed, kept in list
	 * order. The first candidate whose index is below the given index is returned, or null if
	 * there is none. For example, candidate indexes 7, 2, 5 with index 6 skip 7 and return 2. With
	 * preload set, that gift's poster and the next one's are fetched ahead.
	 */
	public GiftEntity findNextGift(int index, boolean preload) {
		GiftEntity pregift = null;
		for (GiftEntity gift : filterGifts(new GiftFilter() {
			@Override
			public boolean accept(GiftEntity gift) {
				return gift.getType() > 2 || gift.isClicked() || gift.isInstalled();
			}
		})) {
			if (gift.getIndex() < index) {
				pregift = gift;
				break;
			}
		}
		if (preload) {
			preloadNextPoster(pregift, true);
		}
		return pregift;
	}

	/**
	 * This is a linear scan in which the first gift with an equal package name wins; a null or
	 * unknown name gives null.
	 */
	public GiftEntity findGiftByPackage(String packageName) {
		if (packageName == null) {
			return null;
		}
		for (GiftEntity gift : gifts) {
			if (packageName.equals(gift.getPackageName())) {
				return gift;
			}
		}
		return null;
	}

	/**
	 * Keeps the gifts for which accept returns false, in list order, in a new list.
	 */
	public List<GiftEntity> filterGifts(GiftFilter filter) {
		List<GiftEntity> result = new ArrayList<GiftEntity>();
		for (GiftEntity gift : gifts) {
			if (!filter.accept(gift)) {
				result.add(gift);
			}
		}
		return result;
	}

	/**
	 * The gifts for which accept returns true, in a new list.
	 */
	public List<GiftEntity> getGifts(GiftFilter filter) {
		List<GiftEntity> result = new ArrayList<GiftEntity>();
		for (GiftEntity gift : gifts) {
			if (filter.accept(gift)) {
				result.add(gift);
			}
		}
		return result;
	}

	/**
	 * Tells the listeners that a gift of the list changed, e.g. its icon is now on disk.
	 */
	public void updateGift(GiftEntity gift) {
		notifyRefresh();
	}

	/**
	 * Runs when the package receiver is registered again after a pause, so any installs or
	 * removals in between were missed. Each gift's installed flag is rechecked against the system
	 * on the IO executor. The check is skipped while a network load runs, because its result
	 * replaces the list.
	 */
	@Override
	public void onRegistrationChanged() {
		if (isLoading()) {
			return;
		}
		// The copy lets the main thread replace the list during the check; the gift objects
		// themselves are shared and updated in place.
		final List<GiftEntity> snapshot = new ArrayList<GiftEntity>(gifts);
		ThreadPoolHolder.getIoExecutor().execute(new Runnable() {

			@Override
			public void run() {
				boolean refresh = false;
				for (GiftEntity gift : snapshot) {
					boolean prevInstalled = gift.isInstalled();
					boolean installed = GiftInstallChecker.isInstalled(context, gift.getPackageName());
					if (prevInstalled != installed) {
						gift.setInstalled(installed);
						refresh = true;
					}
				}
				// Listeners are notified on the main thread, and only when at least one flag
				// changed.
				if (refresh) {
					MainThreadHandler.getInstance().post(new Runnable() {
						@Override
						public void run() {
							notifyRefresh();
						}
					});
				}

			}
		});
	}

	@Override
	public void onLoadStarted(int state) {
		// Only the network load (state 1) is announced.
		if (state == 1) {
			for (GiftDataListener listener : changeListeners) {
				if (listener != null) {
					listener.onLoadStart();
				}
			}
		}
	}

	@Override
	public void onLoaded(int state, List<GiftEntity> gifts) {
		if (Logger.debug) {
			Log.e("DataSource", "onGiftLoadEnd:from:" + state + " size:" + CollectionUtil.size(gifts));
		}
		// An empty result keeps the current list. As a result, a network load that finds the
		// version unchanged leaves the stored gifts in place.
		if (CollectionUtil.size(gifts) > 0) {
			this.gifts.clear();
			this.gifts.addAll(gifts);
			// After a local load, each gift that is installed and clicked but not yet submitted is
			// recorded once and marked submitted. The marks are saved on the IO executor so that a
			// later local load skips them.
			if (state == 0) {
				final List<GiftEntity> submitted = new ArrayList<GiftEntity>();
				for (GiftEntity gift : gifts) {
					if (!gift.isSubmitted() && gift.isInstalled() && gift.isClicked()) {
						AppWallAnalytics.recordClick(context, gift.getTitle(), gift.getType());
						gift.setSubmitted(true);
						submitted.add(gift);
					}
				}
				ThreadPoolHolder.getIoExecutor().execute(new Runnable() {
					@Override
					public void run() {
						GiftDBManager.getInstance().updateGifts(submitted, new GiftSubmittedWriter());
					}
				});
			}
			// Every gift without a local icon gets its icon preloaded. Only the first gift that is
			// neither installed nor clicked and has a poster URL not yet on disk gets its poster
			// preloaded.
			boolean preloaded = false;
			for (GiftEntity gift : this.gifts) {
				if (!gift.hasLocalIcon()) {
					BitmapLoader.preload(gift.getIconUrl());
				}
				if (!preloaded && !gift.isInstalled() && !gift.isClicked() && gift.getPosterUrl() != null
						&& !gift.hasLocalPoster()) {
					preloaded = true;
					BitmapLoader.preload(gift.getPosterUrl());
				}
			}
			notifyRefresh();
		}
		// A network result ends with onLoadEnd. A local result goes on to checkUpdate, which is
		// how start leads to a network load.
		if (state == 1) {
			for (final GiftDataListener listener : changeListeners) {
				if (listener != null) {
					listener.onLoadEnd();
				}
			}
		} else {
			checkUpdate();
		}
	}

	public void setSubCheckInterval(long subCheckInterval) {
		this.subCheckInterval = subCheckInterval;
	}

	public void notifyPosterReady(final GiftEntity gift) {
		for (final GiftCallback listener : posterListeners) {
			if (listener != null) {
				listener.onGiftReady(gift);
			}
		}
	}

	/**
	 * With preloadSelf, the given gift's own poster is fetched first. The list is then walked in
	 * order, skipping gifts that are clicked, installed or of a type not above the given one. The
	 * walk stops at the first gift of type above 2. For a type-1 gift and list types 1, 2, the
	 * type-2 gift is the candidate if it is unclicked and uninstalled. A null gift does nothing.
	 */
	public void preloadNextPoster(GiftEntity gift, boolean preloadSelf) {
		if (Logger.debug) {
			Log.v("AppWallBitmapLoader", "preloadNextGiftPoster");
		}
		if (gift != null) {
			final List<GiftEntity> gifts = this.gifts;
			if (preloadSelf && !gift.hasLocalPoster() && gift.getPosterUrl() != null) {
				if (Logger.debug) {
					Log.v("AppWallBitmapLoader", "preloadNextGiftPoster preloadSelf:" + gift.getPosterUrl());
				}
				BitmapLoader.preload(gift.getPosterUrl());
			}

			for (GiftEntity g : gifts) {
				if (g.getType() > 2) {
					return;
				}
				if (Logger.debug) {
					Log.v("AppWallBitmapLoader", "preloadNextGiftPoster continue:" + g.getPosterUrl());
				}
				if (g.isClicked() || g.isInstalled() || g.getType() <= gift.getType()) {
					continue;
				}
				// only the first candidate is considered
				if (!g.hasLocalPoster() && g.getPosterUrl() != null) {
					BitmapLoader.preload(g.getPosterUrl());
					if (Logger.debug) {
						Log.v("AppWallBitmapLoader", "preloadNextGiftPoster preload:" + g.getPosterUrl());
					}
				}
				return;
			}
		}
	}

	/**
	 * contains compares with equals, so a listener already present is not added twice; the same
	 * holds for the other two add methods.
	 */
	public void addPosterListener(GiftCallback listener) {
		if (!posterListeners.contains(listener)) {
			posterListeners.add(listener);
		}
	}

	public void addRefreshListener(GiftStateListener listener) {
		if (!refreshListeners.contains(listener)) {
			refreshListeners.add(listener);
		}
	}

	public void addChangeListener(GiftDataListener listener) {
		if (!changeListeners.contains(listener)) {
			changeListeners.add(listener);
		}
	}

	/**
	 * Only gifts in the list are affected; added is true for an install broadcast and false for a
	 * removal.
	 */
	@Override
	public void onPackageChanged(String packageName, boolean added) {
		GiftEntity gift = findGiftByPackage(packageName);
		if (gift != null) {
			gift.setInstalled(added);
			notifyRefresh();
		}
	}

	public void loadFromNetwork(boolean force) {
		loader.loadNet(this.context, this.config, force);
	}

	/**
	 * Applies the same test as checkUpdate, but with the sub interval: it loads when the list is
	 * empty or more than getSubInterval(subCheckInterval) ms have passed since the last version
	 * fetch.
	 */
	public void checkSubUpdate() {
		if (AppStoreOpener.debug) {
			Log.i("DataSource", "checkSubUpdate");
		}
		if (isEmpty() || System.currentTimeMillis() - AppWallPrefsHelper.getLastTime() > AppWallPrefsHelper
				.getSubInterval(subCheckInterval)) {
			loadFromNetwork(false);
		}
	}

	public void setCheckInterval(long checkInterval) {
		this.checkInterval = checkInterval;
	}

	public void removePosterListener(GiftCallback listener) {
		posterListeners.remove(listener);
	}

	public void removeRefreshListener(GiftStateListener listener) {
		refreshListeners.remove(listener);
	}

	public void removeChangeListener(GiftDataListener listener) {
		changeListeners.remove(listener);
	}

	/**
	 * With lastTime never stored it reads 0, so the elapsed time exceeds any interval smaller than
	 * the clock and a load starts. With an interval of 3600000 and a fetch 1000000 ms ago, nothing
	 * loads unless the list is empty. The load is not forced, so an unchanged server version
	 * yields no new gifts.
	 */
	public void checkUpdate() {
		if (AppStoreOpener.debug) {
			Log.i("DataSource", "checkUpdate");
		}
		if (isEmpty() || System.currentTimeMillis() - AppWallPrefsHelper.getLastTime() > AppWallPrefsHelper
				.getInterval(checkInterval)) {
			loadFromNetwork(false);
		}
	}

	/**
	 * Returns the live list itself, not a copy; each non-empty load clears and refills it in
	 * place.
	 */
	public List<GiftEntity> getGifts() {
		return gifts;
	}

	/**
	 * Counts the gifts that AppStoreOpener.isCounted accepts; while no gifts are loaded it returns
	 * 6 instead.
	 */
	public int countInstalled() {
		if (isEmpty()) {
			return 6;
		}
		int i = 0;
		for (GiftEntity gift : gifts) {
			if (AppStoreOpener.isCounted(gift)) {
				i++;
			}
		}
		return i;
	}

	public boolean isEmpty() {
		return gifts.isEmpty();
	}

	/**
	 * Reflects only the network load; a running local load reads as false.
	 */
	public boolean isLoading() {
		return loader.isNetLoading();
	}

	/**
	 * Sets this object as the package listener, then starts the local load, whose result in
	 * onLoaded triggers checkUpdate.
	 */
	public void start() {
		packageMonitor.setListener(this);
		loader.loadLocal(this.context, this.config);
	}

	public void notifyRefresh() {
		GiftFilter filter = new GiftFilter() {

			@Override
			public boolean accept(GiftEntity test) {
				return test.isInstalled();
			}
		};
		for (GiftStateListener listener : refreshListeners) {
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}
}
