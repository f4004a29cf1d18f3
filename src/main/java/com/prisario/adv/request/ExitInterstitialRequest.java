package com.prisario.adv.request;

import android.app.Activity;

/**
 * The interstitial shown when the user leaves the app.
 */
public class ExitInterstitialRequest extends InterstitialRequest {

    public ExitInterstitialRequest(Activity activity) {
        super(activity);
    }
}
