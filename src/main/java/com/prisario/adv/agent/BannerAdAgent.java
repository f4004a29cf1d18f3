/*
 * Shows an AdMob banner inside a ViewGroup that the caller supplies, trying the group's ad unit
 * IDs one at a time through BaseAd's load flow. Each loadNextAd call takes the next ID, replaces
 * any earlier AdView and starts a request whose outcome reaches BaseAd's shared adListener. If a
 * container is already set when the load succeeds, the banner is shown at once; otherwise the
 * caller sets the container and calls show itself. A failed load, and release, tear down both the
 * view and the container reference.
 */
package com.prisario.adv.agent;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.adv.request.AdRequestFactory;
import com.prisario.adv.request.AdmobIdGroup;
import com.app.library.Logger;

public class BannerAdAgent extends BaseAd {
    private AdView adView;
    /**
     * Cleared by destroyAd, so a new container must be set after a failed load or a release.
     */
    private ViewGroup container;

    protected BannerAdAgent(Context context, AdmobIdGroup group) {
        super(context, group);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    protected void notifyLoaded(boolean success) {
        // The superclass sets the new state first, and show depends on that because it only acts
        // in the LOADED state.
        super.notifyLoaded(success);
        if (success) {
            if (container != null) {
                show();
            }
        } else {
            // A failed banner frees its view and empties the container, but the agent is not
            // released and its state stays FAILED.
            destroyAd();
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    protected AdSize getAdSize() {
        // Converts the screen width to dp for the adaptive banner: for example, 1080 px at density
        // 2.75 gives 392.7, which the int cast truncates to 392 dp.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    @Override
    public void loadNextAd() {
        if (!pendingIds.isEmpty()) {
            String adUnit = pendingIds.remove(0);
            if (adView != null) {
                // The old view's listener is detached before it is destroyed, so a late callback
                // from it cannot reach the shared adListener and change this agent's state.
                adView.setAdListener(null);
                adView.destroy();
            }
            adView = new AdView(getContext());
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(adUnit);
            adView.setAdListener(adListener);
            AdRequest adRequest = AdRequestFactory.createRequest();
            adView.loadAd(adRequest);
            if (Logger.debug) {
                Log.v("BannerAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    protected void destroyAd() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected boolean prepareView() {
        // The parent check keeps the same AdView from being added twice, since Android rejects
        // adding a view that already has a parent.
        if (container != null && adView != null && adView.getParent() == null) {
            container.removeAllViews();
            container.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return true;
        }
        return false;
    }
}
