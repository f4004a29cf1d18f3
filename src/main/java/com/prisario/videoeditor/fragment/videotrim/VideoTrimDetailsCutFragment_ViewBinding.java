/*
 * Binds the cut fragment's trim view from the inflated layout and clears it again on unbind.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.VideoTrimView;
import com.media.moviestudio.R;

public class VideoTrimDetailsCutFragment_ViewBinding implements Unbinder {
    private VideoTrimDetailsCutFragment target;

    @UiThread
    public VideoTrimDetailsCutFragment_ViewBinding(VideoTrimDetailsCutFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if video_trim_view is missing or is not a VideoTrimView.
        target.mVideoTrimView = Utils.findRequiredViewAsType(source, R.id.video_trim_view, "field 'mVideoTrimView'", VideoTrimView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoTrimDetailsCutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind throw; the nulled field is why the
        // fragment checks mVideoTrimView before use.
        this.target = null;

        target.mVideoTrimView = null;
    }
}
