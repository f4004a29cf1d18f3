/*
 * A single, eagerly created instance holds the state that every caller shares: the context, the
 * preloader and the flags. init must run first; until then the loader is null, preload does
 * nothing and show runs the request at once. show takes the placement's ad from the preloader,
 * which also starts loading the next one, and ties the request's proceed to the ad's load and
 * close callbacks.
 */
package com.prisario.adv;

import android.app.Activity;
import android.content.Context;

import com.prisario.adv.agent.AdStateListener;
import com.prisario.adv.agent.BaseAd;
import com.prisario.adv.cache.AdPreloader;
import com.prisario.adv.dialog.CustomProgressDialog;
import com.prisario.adv.request.ExitInterstitialRequest;
import com.prisario.adv.request.InterstitialRequest;

/**
 * Entry point of the ads: preloads placements through AdPreloader and shows an interstitial for a
 * request, handing on to the request's runnable when the ad closes, fails or is not due. Before
 * init, or while ads are off, every request goes straight to its runnable.
 */
public class AdvManager {
    private static final AdvManager instance = new AdvManager();
    private Context context;
    private AdPreloader loader;
    private boolean enabled = true;
    private boolean testMode;

    public static AdvManager get() {
        return instance;
    }

    public void init(Context context, AdvConfig config) {
        // The application context is kept instead of the caller's, so the singleton holds no
        // activity.
        this.context = context.getApplicationContext();
        this.enabled = config.isEnabled();
        this.loader = new AdPreloader(this.context);
    }

    public Context getContext() {
        return context;
    }

    public void preload(String... keys) {
        if (loader != null) {
            for (String key : keys) {
                loader.preload(key);
            }
        }
    }

    public void enableTestMode() {
        testMode = true;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isHideAllAds() {
        return !enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void showInterstitial(Activity activity, Runnable runnable) {
        InterstitialRequest request = new InterstitialRequest(activity);
        request.setRunnable(runnable);
        show("ADMOB_INTERSTITIAL_MAIN", request);
    }

    public void showExitAd(Activity activity, Runnable runnable) {
        ExitInterstitialRequest request = new ExitInterstitialRequest(activity);
        request.setRunnable(runnable);
        show("ADMOB_INTERSTITIAL_EXIT", request);
    }

    public void show(String key, final InterstitialRequest request) {
        // Null when init has not run, when the request is not due, or when the preloader has no ad
        // for the key. withCache false takes even a cached ad that is still loading, and loadNext
        // queues a replacement.
        final BaseAd ad = loader == null || !request.isDue() ? null : loader.fetch(key, false, true);
        if (ad == null) {
            request.proceed();
            return;
        }
        final Activity activity = request.getActivity();
        // A spinner is shown only if the request wants one and the ad is still below STATE_LOADED.
        final boolean loading = request.isShowLoading() && ad.getState() < BaseAd.STATE_LOADED;
        if (loading) {
            CustomProgressDialog.showLeave(activity, true);
        }
        ad.addListener(new AdStateListener() {
            @Override
            public void onLoadResult(boolean success) {
                if (loading) {
                    CustomProgressDialog.dismissAll();
                }
                // A finishing activity gets no ad.
                if (success && !activity.isFinishing()) {
                    ad.show();
                }
                // While the state is below STATE_USED the request proceeds here; from STATE_USED
                // on, it waits for onAdClosed.
                if (ad.getState() < BaseAd.STATE_USED) {
                    request.proceed();
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                request.proceed();
            }

            @Override
            public void onAdUsed() {
            }
        });
    }
}
