// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads, pre-v20 API): native ad video
// settings, which the stand-in loader ignores.
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
