// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads, pre-v20 API):
// native ad settings, which the stand-in loader ignores.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
