/*
 * Binds the split fragment's trim view from the inflated layout and clears it again on unbind.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.VideoTrimView;
import com.media.moviestudio.R;

public class VideoTrimDetailsSpliteFragment_ViewBinding implements Unbinder {
    private VideoTrimDetailsSpliteFragment target;

    @UiThread
    public VideoTrimDetailsSpliteFragment_ViewBinding(VideoTrimDetailsSpliteFragment target,
                                                      View source) {
        this.target = target;

        // findRequiredViewAsType throws if video_trim_view is missing or has another type, so the
        // layout must contain it.
        target.mVideoTrimView = Utils.findRequiredViewAsType(source, R.id.video_trim_view, "field 'mVideoTrimView'", VideoTrimView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoTrimDetailsSpliteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the field makes a second unbind throw. Afterward
        // mVideoTrimView is null, which the fragment's null checks handle.
        this.target = null;

        target.mVideoTrimView = null;
    }
}
