package com.prisario.mediasdk.module.ffmpeg;

/**
 * Result of one edit command run: progress in percent, then onNext (which calls next) and
 * onStop(0) on success, or error.
 */
public abstract class SingleCmdListener {

    public abstract void next();

    public void onNext() {
        next();
    }

    public abstract void onInnerFinish();

    public abstract void onProgress(int progress);

    public void onStop(int code) {
    }

    public abstract void error(String error);
}
