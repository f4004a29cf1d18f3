/*
 * Loads a full-screen AdMob interstitial, trying the group's ad unit IDs in order through BaseAd's
 * flow, and displays it when BaseAd.show finds it loaded. Each attempt builds a fresh
 * InterstitialAd wired to the shared adListener, so its failure, open and close events drive the
 * base state machine.
 */
package com.prisario.adv.agent;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prisario.adv.request.AdRequestFactory;
import com.prisario.adv.request.AdmobIdGroup;
import com.app.library.Logger;

public class InterstitialAdAgent extends BaseAd {
    private InterstitialAd interstitialAd;

    protected InterstitialAdAgent(Context context, AdmobIdGroup group) {
        super(context, group);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void loadNextAd() {
        if (!pendingIds.isEmpty()) {
            String adUnit = pendingIds.remove(0);
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(adUnit);
            interstitialAd.setAdListener(adListener);
            AdRequest adRequest = AdRequestFactory.createRequest();
            interstitialAd.loadAd(adRequest);
            if (Logger.debug) {
                Log.v("InterstitalAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    protected void destroyAd() {
        if (interstitialAd != null) {
            // Detaching the listener stops a late callback from the dropped ad from reaching this
            // agent.
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    @Override
    protected boolean prepareView() {
        // Returns true whenever the ad object exists, so the call counts as use; BaseAd only calls
        // this while the state is LOADED.
        if (interstitialAd != null) {
            interstitialAd.show();
            // The show is recorded with getType().
            AdRequestFactory.recordShow(getType());
            return true;
        }
        return false;
    }

}
