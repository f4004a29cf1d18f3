/*
 * Forwards each clipper callback to the activity's UI thread as a task object. Each task reads the
 * activity, output path and output name from this listener.
 */
package com.prisario.videoeditor.activity;

import com.prisario.mediasdk.module.mediacodec.MediaClipper;

class ExportProgressListener implements MediaClipper.ProgressListener {
    final DraftAndWorkActivity activity;
    final String outputPath;
    final String outputName;

    ExportProgressListener(DraftAndWorkActivity activity, String outputPath, String outputName) {
        this.activity = activity;
        this.outputPath = outputPath;
        this.outputName = outputName;
    }

    @Override
    public void onMergeError() {
        activity.runOnUiThread(new MergeFailTask(this));
    }

    @Override
    public void onProgress(int progress) {
        // A new task is created for each progress value, and posted updates run in the order they
        // arrive.
        activity.runOnUiThread(new ProgressUpdateTask(this, progress));
    }

    @Override
    public void onAudioMergeError() {
        activity.runOnUiThread(new AudioMergeFailTask(this));
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(new ExportFinishTask(this));
    }
}
