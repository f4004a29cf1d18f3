// Stand-in for the media SDK's codec task runner (native library): runs a BackroundTask's
// argument array on FfmpegTaskManager's queue (the ffmpeg program, off the main thread) and
// reports on the main thread.
package com.prisario.mediasdk.module.mediacodec;

import android.app.Application;

import java.util.Collections;

public class MediaCodecManager {
    public interface TaskCallback {
        void onSuccess();

        void onProgress(int progress);

        void onFailure();
    }

    private static final MediaCodecManager INSTANCE = new MediaCodecManager();

    public static MediaCodecManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to load: the program is looked up on each run. */
    public void init(Application application) {
    }

    public void prepare(Application application) {
    }

    public void execute(BackroundTask task, int totalMs, final TaskCallback callback) {
        FfmpegTaskManager.getInstance().run(Collections.singletonList(task.getCommand()), totalMs, null,
                new FfmpegTaskManager.TaskListener() {
                    @Override
                    public void onError() {
                        callback.onFailure();
                    }

                    @Override
                    public void onProgress(int progress) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onComplete() {
                        callback.onSuccess();
                    }
                });
    }
}
