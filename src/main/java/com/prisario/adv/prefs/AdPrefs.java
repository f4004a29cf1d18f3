/*
 * Static readers and writers over one private SharedPreferences file. Each call opens the file
 * from the given context, and writes go through apply, which saves asynchronously.
 */
package com.prisario.adv.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.adv.request.ClassifyInterval;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Preferences of the ads and the rate dialog.
 */
public class AdPrefs {
    private static final String NAME = "adv_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Defaults when nothing is stored: a show count of 0, and the rate dialog counts as enabled.
     */
    public static int getRateDialogShowCount(Context context) {
        return prefs(context).getInt("rate_dialog_show_count", 0);
    }

    public static void setRateDialogShowCount(Context context, int count) {
        prefs(context).edit().putInt("rate_dialog_show_count", count).apply();
    }

    public static boolean isRateDialogEnabled(Context context) {
        return prefs(context).getBoolean("rate_dialog_enabled", true);
    }

    public static void setRateDialogEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("rate_dialog_enabled", enabled).apply();
    }

    /**
     * Only the interval types are kept, as strings in a set, so duplicates collapse: types 2, 2
     * and 5 store {"2", "5"}, and an empty list stores an empty set.
     */
    public static void saveClassifyIntervals(Context context, List<ClassifyInterval> intervals) {
        Set<String> types = new HashSet<>();
        for (ClassifyInterval interval : intervals) {
            types.add(String.valueOf(interval.getType()));
        }
        prefs(context).edit().putStringSet("classify_intervals", types).apply();
    }

    /**
     * Reads the current value, defaulting to 0, and writes it back plus one, so the first call
     * stores 1. A null context, such as AdvManager's before init, is skipped.
     */
    public static void increment(Context context, String key) {
        if (context != null) {
            prefs(context).edit().putInt(key, prefs(context).getInt(key, 0) + 1).apply();
        }
    }
}
