/*
 * On a video merge error, closes the export progress popup on the UI thread and then shows the
 * merge-failure toast.
 */
package com.prisario.videoeditor.activity;

import com.prisario.videoeditor.utils.ToastUtil;
import com.media.moviestudio.R;

class MergeFailTask implements Runnable {
    final ExportProgressListener listener;

    MergeFailTask(ExportProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.progressPopup.dismiss();
// 合并失败取消操作
        ToastUtil.showToast(listener.activity, listener.activity.getString(R.string.murge_fail));
    }
}
