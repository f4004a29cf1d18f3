package com.prisario.mediasdk.module.playControl;

import android.graphics.Bitmap;

/** Receives a frame grabbed from the timeline at a position in ms. */
public interface FrameCaptureCallback {
    void onFrameCaptured(int position, Bitmap bitmap);
}
