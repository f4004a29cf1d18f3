// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads, pre-v20 API): the
// loaded native ad; the stand-in loader never delivers one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
