/*
 * Binds PhotoFragment's grid and empty-state tip fields to views found by id. Each lookup throws
 * an exception naming the field if the view is missing or has the wrong type. unbind sets both
 * fields to null and throws if it is called a second time.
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

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  @UiThread
  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    this.target = target;

    target.mMediaRecycler = Utils.findRequiredViewAsType(source, R.id.media_recycler, "field 'mMediaRecycler'", RecyclerView.class);
    target.mNoDataTip = Utils.findRequiredViewAsType(source, R.id.no_data_tip, "field 'mNoDataTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaRecycler = null;
    target.mNoDataTip = null;
  }
}
