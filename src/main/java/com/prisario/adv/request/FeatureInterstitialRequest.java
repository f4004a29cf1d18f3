/*
 * Counts every isDue call per feature/page key in a map shared by all instances for the life of
 * the process, so a new request object for the same pair carries on the earlier count.
 */
package com.prisario.adv.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The interstitial between features: only every showInterval-th request of the same
 * feature/page pair may show an ad.
 */
public class FeatureInterstitialRequest extends InterstitialRequest {
    private static final Map<String, Integer> counts = new HashMap<>();
    private final String key;
    private int showInterval = 1;

    public FeatureInterstitialRequest(Activity activity, String feature, String page) {
        super(activity);
        this.key = feature + "/" + page;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public FeatureInterstitialRequest withRunnable(Runnable runnable) {
        setRunnable(runnable);
        return this;
    }

    @Override
    public boolean isDue() {
        Integer count = counts.get(key);
        int next = count == null ? 1 : count + 1;
        counts.put(key, next);
        // With showInterval 3 the calls return false, false, true, false, false, true; 0 or 1
        // short-circuits before the modulo, so every call is due, though the count still grows.
        return showInterval <= 1 || next % showInterval == 0;
    }
}
