package com.prisario.adv.request;

import android.app.Activity;

/**
 * A request to show an interstitial over an activity; the runnable goes on once the ad is closed,
 * or at once when there is none.
 */
public class InterstitialRequest {
    private final Activity activity;
    private boolean showLoading;
    private Runnable runnable;

    public InterstitialRequest(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Runs the caller's next step once; later calls do nothing.
     */
    public void proceed() {
        Runnable next = runnable;
        runnable = null;
        if (next != null) {
            next.run();
        }
    }

    /**
     * Whether this call may show an ad at all; every call may, unless a subclass spaces them out.
     */
    public boolean isDue() {
        return true;
    }
}
