package com.prisario.adv.request;

import com.google.android.gms.ads.AdRequest;
import com.prisario.adv.AdvManager;
import com.prisario.adv.prefs.AdPrefs;

/**
 * Builds the ad requests the agents load, and counts how often each kind of ad opened and showed.
 */
public class AdRequestFactory {

    public static AdRequest createRequest() {
        return new AdRequest.Builder().build();
    }

    public static void recordOpen(int type) {
        AdPrefs.increment(AdvManager.get().getContext(), "open_" + type);
    }

    public static void recordShow(int type) {
        AdPrefs.increment(AdvManager.get().getContext(), "show_" + type);
    }
}
