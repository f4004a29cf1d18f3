/*
 * Static accessors for the app wall's stored state in the private SharedPreferences file
 * appwall_gift: check intervals, the last fetch time, the stored list and language versions, the
 * last working list URLs and a migration flag. Each call fetches the preferences again from the
 * application held by ActivityTracker. When no application is available, getters return their
 * default and setters do nothing. Writes use apply, so the in-memory values change at once while
 * the disk write is queued.
 */
package com.prisario.appwall.data.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.library.ActivityTracker;

public class AppWallPrefsHelper {

	private static final Object lock = new Object();

	/**
	 * Returns the server-supplied interval when one is stored, otherwise the caller's default d.
	 */
	public static long getInterval(long d) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			return preferences.getLong("interval", d);
		} else {
			return d;
		}
	}

	public static String getLanguageVersion() {
		SharedPreferences preferences = getPreferences();
		String versionLocal = "";
		if (preferences != null) {
			versionLocal = preferences.getString("language_version", "");
		}
		return versionLocal;
	}

	public static void setIntervals(long interval, long subInterval) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			preferences.edit().putLong("interval", interval).putLong("subInterval", subInterval).apply();
		}

	}

	public static void setLanguageVersion(String content) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			preferences.edit().putString("language_version", content).apply();
		}
	}

	public static long getSubInterval(long d) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			return preferences.getLong("subInterval", d);
		} else {
			return d;
		}
	}

	public static String getLastUrl2() {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			return preferences.getString("lastUrl2", "");
		} else {
			return "";
		}
	}

	public static void setLastUrl2(String s) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			preferences.edit().putString("lastUrl2", s).apply();
		}
	}

	public static String getLastUrl() {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			return preferences.getString("lastUrl", "");
		} else {
			return "";
		}
	}

	public static void setLastTime(long lastTime) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			preferences.edit().putLong("lastTime", lastTime).apply();
		}
	}

	public static void setLastUrl(String url) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			preferences.edit().putString("lastUrl", url).apply();
		}
	}

	/**
	 * Returns 0 when never set, so the time elapsed since then exceeds any realistic interval.
	 */
	public static long getLastTime() {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			return preferences.getLong("lastTime", 0L);
		} else {
			return 0L;
		}
	}

	public static void setVersion(String version) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			preferences.edit().putString("version", version).apply();
		}

	}

	/**
	 * GiftMigration stores false once the legacy data is moved.
	 */
	public static boolean needMigration() {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			// Defaults to true, so storage that never recorded the flag reports that migration is
			// needed; without preferences it reports false.
			return preferences.getBoolean("migration", true);
		} else {
			return false;
		}
	}

	/**
	 * The first list index a page of the wall shows; the gifts before it are left out.
	 */
	public static int getStartIndex(String page) {
		SharedPreferences preferences = getPreferences();
		// The key is start_index_ plus the page name, so page home reads start_index_home; the
		// value is 0 when unset.
		return preferences == null ? 0 : preferences.getInt("start_index_" + page, 0);
	}

	public static SharedPreferences getPreferences() {
		// The lock serialises only the lookup of the preferences object; reads and writes on it
		// happen outside the lock.
		synchronized (lock) {
			Context context = ActivityTracker.getInstance().getApplication();
			if (context != null) {
				return context.getSharedPreferences("appwall_gift", Context.MODE_PRIVATE);
			} else {
				return null;
			}

		}
	}

	public static String getVersion() {
		SharedPreferences preferences = getPreferences();
		String version = "";
		if (preferences != null) {
			version = preferences.getString("version", "");
		}
		return version;
	}
}
