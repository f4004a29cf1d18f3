/*
 * Posted to the UI thread on an audio merge error. It only shows the audio-failure toast and
 * leaves the export progress popup showing.
 */
package com.prisario.videoeditor.activity;

import com.prisario.videoeditor.utils.ToastUtil;
import com.media.moviestudio.R;

class AudioMergeFailTask implements Runnable {
    final ExportProgressListener listener;

    AudioMergeFailTask(ExportProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastUtil.showToast(listener.activity, listener.activity.getString(R.string.audio_murge_fail));
    }
}
