/*
 * Loads an AdMob unified native ad, trying the group's ad unit IDs in order, and hands it to a
 * NativeAdsContainer for display. Each loadNextAd attempt builds an AdLoader whose native callback
 * stores the ad and reports success, while the shared adListener handles failures, opens and
 * closes. If a container is already set when the ad arrives, it is shown at once; otherwise the
 * caller sets one and calls show. A failed load or a release empties the container and destroys
 * the native ad.
 */
package com.prisario.adv.agent;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.request.AdRequestFactory;
import com.prisario.adv.request.AdmobIdGroup;
import com.app.library.Logger;

public class NativeAdAgent extends BaseAd {
    private UnifiedNativeAd nativeAd;
    /**
     * Cleared by destroyAd, so it must be set again after a failed load or a release.
     */
    private NativeAdsContainer container;
    private AdLoader adLoader;

    public NativeAdAgent(Context context, AdmobIdGroup admobGroup) {
        super(context, admobGroup);
    }

    public void setContainer(NativeAdsContainer container) {
        this.container = container;
    }

    @Override
    protected void notifyLoaded(boolean success) {
        super.notifyLoaded(success);
        // Unlike the banner agent, success does not trigger show here; that happens in the native
        // callback after nativeAd has been stored.
        if (!success) {
            destroyAd();
        }
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void loadNextAd() {
        if (!pendingIds.isEmpty()) {
            String adUnit = pendingIds.remove(0);
            AdLoader.Builder builder = new AdLoader.Builder(getContext(), adUnit);
            adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        // OnUnifiedNativeAdLoadedListener implementation.
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Stored before notifyLoaded, so that show, through prepareView, finds
                            // the ad.
                            nativeAd = unifiedNativeAd;
                            notifyLoaded(true);
                            if (container != null) {
                                show();
                            }
                        }

                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build())
                    .withAdListener(adListener)
                    .build();
            adLoader.loadAd(AdRequestFactory.createRequest());
            if (Logger.debug) {
                Log.v("NativeAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    protected void destroyAd() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    protected boolean prepareView() {
        // Needs both a container and a received ad; returning false leaves the state at LOADED, so
        // show can be called again after setContainer.
        if (container == null || nativeAd == null) {
            if (Logger.debug) {
                Log.v("NativeAdAgent", "showAd failed!");
            }
            return false;
        }
        if (Logger.debug) {
            Log.v("NativeAdAgent", "showAd succeed!");
        }
        container.setAd(nativeAd);
        return true;
    }
}
