package com.prisario.adv.request;

import com.prisario.adv.AdvManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad placements the app shows, by the keys AdHelper passes to AdvManager.
 */
public class RequestBuilder {
    private static final Map<String, AdmobIdGroup> groups = new HashMap<>();

    static {
        add(new AdmobIdGroup("ADMOB_INTERSTITIAL_MAIN", 2, "ca-app-pub-0000000000000000/0000000001"));
        add(new AdmobIdGroup("ADMOB_INTERSTITIAL_FEATURES", 2, "ca-app-pub-0000000000000000/0000000002"));
        add(new AdmobIdGroup("ADMOB_INTERSTITIAL_EXIT", 2, "ca-app-pub-0000000000000000/0000000003"));
        add(new AdmobIdGroup("ADMOB_BANNER", 1, "ca-app-pub-0000000000000000/0000000004"));
        add(new AdmobIdGroup("ADMOB_NATIVE", 4, "ca-app-pub-0000000000000000/0000000005"));
    }

    private static void add(AdmobIdGroup group) {
        groups.put(group.getName(), group);
    }

    public static AdmobIdGroup findGroup(String name) {
        return groups.get(name);
    }

    /**
     * A placement loads only while ads are on and the placement is known.
     */
    public static boolean isEnabled(String key) {
        return AdvManager.get().isEnabled() && groups.containsKey(key);
    }
}
