/*
 * Connects VideoFragment's grid and tip fields to the views with the matching ids under a root
 * view, and clears them again on unbind. findRequiredViewAsType fails at once if a view is missing
 * or has the wrong type, so a layout without these ids breaks at bind time rather than later.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.mMediaRecycler = Utils.findRequiredViewAsType(source, R.id.media_recycler, "field 'mMediaRecycler'", RecyclerView.class);
    target.mNoDataTip = Utils.findRequiredViewAsType(source, R.id.no_data_tip, "field 'mNoDataTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // Unbinding is allowed only once. The target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaRecycler = null;
    target.mNoDataTip = null;
  }
}
