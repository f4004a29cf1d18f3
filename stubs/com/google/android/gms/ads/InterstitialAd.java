// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads, pre-v20 API): loads
// answer "no fill", so there is never anything to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(adListener);
    }

    public void show() {
    }
}
