/*
 * Fetches the gift list from the network and stores it. load first reads a version descriptor,
 * from a primary address and then a mirror, and saves the intervals and fetch time it carries. It
 * stops when that version equals the stored one unless forced. Otherwise it fills a list from the
 * configured list URL or its backup, fetches the separate pop-game list into its own store, saves
 * the main list, records its version and returns what GiftDBManager holds for that version. Any
 * failure along the way yields null, which the data source treats as no change.
 */
package com.prisario.appwall.data.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.adv.prefs.AdPrefs;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bitmap.BitmapLoader;
import com.prisario.appwall.data.AppWallAnalytics;
import com.prisario.appwall.database.GiftDBManager;
import com.prisario.appwall.game.GiftDbManager;
import com.prisario.appwall.giftinfo.GiftAppInfo;
import com.prisario.appwall.giftinfo.GiftVersion;
import com.prisario.appwall.util.AppStoreOpener;
import com.prisario.appwall.util.GiftListParser;
import com.app.library.Logger;
import com.lb.library.executor.MainThreadHandler;
import com.prisario.videoeditor.utils.NetworkUtils;
import com.app.library.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NetGiftLoader implements GiftSource {

	/**
	 * The config comes from pop_game.properties with no default, so without that config pop games
	 * are skipped. Results are saved to the game store, reloaded from it, and their icons are
	 * preloaded on the main thread 200 ms later.
	 */
	private void loadPopGames(final Context context, final GiftVersion config) {
		AppWallConfig popConfig = AppStoreOpener.loadConfig(context, "pop_game.properties", null);
		if (popConfig == null) {
			return;
		}
		// swapUrls is called when the last pop-game URL that worked equals the backup URL. The
		// list is then read from getUrl first, and from getBackupUrl only if that read fails.
		if (ValueUtils.isEqual(AppWallPrefsHelper.getLastUrl2(), popConfig.getBackupUrl())) {
			popConfig.swapUrls();
		}
		List<GiftEntity> gifts = new ArrayList<GiftEntity>();
		if (!loadGiftList(context, gifts, popConfig.getUrl(), popConfig.getPicRoot(), popConfig.getStyles(), config, true)) {
			loadGiftList(context, gifts, popConfig.getBackupUrl(), popConfig.getBackupPicRoot(), popConfig.getStyles(), config, true);
		}
		if (gifts.isEmpty()) {
			return;
		}
		GiftDbManager.getInstance().saveGifts(gifts, false);
		final List<GiftEntity> preloadGifts = GiftDbManager.getInstance().loadGifts(context, config.getVersion());
		MainThreadHandler.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				for (GiftEntity gift : preloadGifts) {
					if (!gift.hasLocalIcon()) {
						BitmapLoader.preload(gift.getIconUrl());
					}
				}
			}
		}, 200L);
	}

	private GiftVersion fetchConfig() {
		GiftVersion config = AppStoreOpener.readVersion("https://cdn.example/config/wall.xml");
		if (config != null) {
			return config;
		} else {
			return AppStoreOpener.readVersion("http://mirror.example/config/wall.xml");
		}
	}

	public List<GiftEntity> load(Context context, AppWallConfig config, boolean force) {
		if (NetworkUtils.isConnected(context) && config != null) {
			GiftVersion serverConfig = fetchConfig();
			if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getVersion())) {
				AdPrefs.saveClassifyIntervals(context, serverConfig.getClassifyIntervalList());
				AppWallPrefsHelper.setIntervals(serverConfig.getInterval(), serverConfig.getSubInterval());
				// The fetch time is stored even when the version turns out unchanged, so
				// checkUpdate waits a full interval before asking again.
				AppWallPrefsHelper.setLastTime(System.currentTimeMillis());
				String version = AppWallPrefsHelper.getVersion();
				String netVersion = serverConfig.getVersion();
				// For example, a stored version 12 and a server version 12 with force false return
				// null, and the current list stays; with force true the list is reloaded anyway.
				if (!force && netVersion.equals(version)) {
					if (AppStoreOpener.debug) {
						Log.i("DataSource", "GiftNetLoader: version not changed");
					}
					return null;
				}
				// Same swap rule as for pop games, but based on the main list's last working URL.
				if (ValueUtils.isEqual(AppWallPrefsHelper.getLastUrl(), config.getBackupUrl())) {
					config.swapUrls();
				}
				List<GiftEntity> gifts = new ArrayList<GiftEntity>();
				if (!loadGiftList(context, gifts, config.getUrl(), config.getPicRoot(), config.getStyles(), serverConfig, false)) {
					loadGiftList(context, gifts, config.getBackupUrl(), config.getBackupPicRoot(), config.getStyles(), serverConfig, false);
				}
				// Pop games are fetched whatever the main result; their outcome does not change
				// the return value.
				loadPopGames(context, serverConfig);
				if (gifts.isEmpty()) {
					return null;
				}
				// The version is recorded only after the gifts are saved, so the stored version
				// always has saved gifts behind it in this flow.
				GiftDBManager.getInstance().saveGifts(gifts, false);
				AppWallPrefsHelper.setVersion(netVersion);
				return GiftDBManager.getInstance().loadGiftsByVersion(context, netVersion);
			}
			if (AppStoreOpener.debug) {
				Log.i("DataSource", "GiftNetLoader: getVersion failed");
			}
			return null;
		} else {
			if (AppStoreOpener.debug) {
				Log.i("DataSource", "GiftNetLoader: net disconnected");
			}
			return null;
		}
	}

	/**
	 * Returns false, before touching gifts, when the URL gives no content or parsing yields
	 * nothing; this lets the caller try the backup. On success the parsed items are appended to
	 * gifts, and the method returns true even if the strings download fails.
	 */
	public boolean loadGiftList(Context context, List<GiftEntity> gifts, String url, String picRoot, String styles, GiftVersion version, boolean isPopGame) {
		if (Logger.debug) {
			Log.e("GiftNetLoader", "loadGiftListFromNet:" + Locale.getDefault().getLanguage());
		}
		String netContent = AppStoreOpener.readUrl(url);
		if (netContent == null) {
			return false;
		}
		List<GiftEntity> items = GiftListParser.parseGifts(netContent, picRoot, styles, version.getVersion());
		if (items == null || items.isEmpty()) {
			return false;
		} else {
			gifts.addAll(items);
		}

		boolean updateLocale = false;
		// Strings are fetched again only when the server's language version is set and differs
		// from the stored one. The stored value is updated only after a successful download, so a
		// failed one is retried on the next load. For example, picRoot R/ and language de read
		// R/strings/strings-de.xml.
		if (version.getLanguageVersion() != null && !version.getLanguageVersion().equals(AppWallPrefsHelper.getLanguageVersion())) {
			updateLocale = true;
		}
		if (updateLocale) {
			String language = AppStoreOpener.getLanguage(context);
			if (language != null) {
				String localeUrl = new StringBuilder(picRoot).append("strings/strings-").append(language).append(".xml").toString();
				netContent = AppStoreOpener.readUrl(localeUrl);
				if (netContent != null) {
					List<GiftAppInfo> strings = GiftListParser.parseStrings(netContent, language);
					GiftDBManager.getInstance().saveStrings(strings);
					AppWallPrefsHelper.setLanguageVersion(version.getLanguageVersion());
				}
			}
		}
		// The URL that worked is remembered separately for pop games and for the main list, so
		// each swap check uses its own history.
		if (isPopGame) {
			AppWallPrefsHelper.setLastUrl2(url);
		} else {
			AppWallPrefsHelper.setLastUrl(url);
		}
		AppWallAnalytics.recordVisibility(context, picRoot, true);
		return true;
	}

}
