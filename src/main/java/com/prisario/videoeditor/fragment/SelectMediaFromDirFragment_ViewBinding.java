/*
 * Binds SelectMediaFromDirFragment's grid RecyclerView from the given view and clears it again on
 * unbind, in the Butter Knife style.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class SelectMediaFromDirFragment_ViewBinding implements Unbinder {
  private SelectMediaFromDirFragment target;

  @UiThread
  public SelectMediaFromDirFragment_ViewBinding(SelectMediaFromDirFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if recycler_photo is missing from the view tree or is not a
    // RecyclerView.
    target.mRecyclerPhoto = Utils.findRequiredViewAsType(source, R.id.recycler_photo, "field 'mRecyclerPhoto'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMediaFromDirFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerPhoto = null;
  }
}
