/*
 * Banner agent for group type 3 that reuses BannerAdAgent's loading and container handling but
 * requests the fixed medium rectangle size instead of an adaptive width.
 */
package com.prisario.adv.agent;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.prisario.adv.request.AdmobIdGroup;

public class MediumRectangleBannerAgent extends BannerAdAgent {
    public MediumRectangleBannerAgent(Context context, AdmobIdGroup group) {
        super(context, group);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    protected AdSize getAdSize() {
        return AdSize.MEDIUM_RECTANGLE;
    }
}
