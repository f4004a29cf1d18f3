// Stand-in for the media SDK's second ffmpeg task manager (native library): the same queue as
// FfmpegTaskManager (the ffmpeg program, off the main thread, reports on the main thread), with
// this version's names.
package com.prisario.mediasdk.module.mediacodec;

import android.app.Activity;

public class FfmpegTaskManager2 {
    /** Failure comes as onError, which callers that name it onFail receive there. */
    public interface TaskListener {
        void onProgress(int progress);

        void onSuccess();

        default void onError() {
            onFail();
        }

        default void onFail() {
        }
    }

    private static final FfmpegTaskManager2 INSTANCE = new FfmpegTaskManager2();

    public static FfmpegTaskManager2 getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        FfmpegTaskManager.getInstance().register(activity);
    }

    public void unregister(Activity activity) {
        FfmpegTaskManager.getInstance().unregister(activity);
    }

    public void setCurrentContext(Activity activity) {
        FfmpegTaskManager.getInstance().setContext(activity);
    }

    public void bindActivity(Activity activity) {
        setCurrentContext(activity);
    }

    public void execute(FfmpegTask task, int totalMs, final TaskListener listener) {
        FfmpegTaskManager.getInstance().execute(task, totalMs, new FfmpegTaskManager.TaskListener() {
            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onComplete() {
                listener.onSuccess();
            }
        });
    }
}
