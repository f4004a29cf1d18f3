/*
 * Shows one progress value on the UI thread, as "N%" text and as the wave view's level. It does
 * nothing before any progress popup exists.
 */
package com.prisario.videoeditor.activity;

class ProgressUpdateTask implements Runnable {
    final ExportProgressListener listener;
    final int progress;

    ProgressUpdateTask(ExportProgressListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (listener.activity.progressPopup != null) {
            listener.activity.progressText.setText(progress + "%");
            listener.activity.waveView.setProgress(progress);
        }
    }
}
