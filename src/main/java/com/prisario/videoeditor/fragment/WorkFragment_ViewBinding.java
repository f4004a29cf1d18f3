/*
 * Connects WorkFragment's list, empty placeholder and "create now" views to the views with the
 * matching ids under a root view, and clears all three on unbind. Each lookup fails at once if its
 * id is missing or has the wrong view type, so layout mismatches show up when binding rather than
 * on first use of a field.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class WorkFragment_ViewBinding implements Unbinder {
  private WorkFragment target;

  @UiThread
  public WorkFragment_ViewBinding(WorkFragment target, View source) {
    this.target = target;

    target.mWorkRecycler = Utils.findRequiredViewAsType(source, R.id.work_recycler, "field 'mWorkRecycler'", RecyclerView.class);
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    target.mRlCreateNow = Utils.findRequiredViewAsType(source, R.id.rl_create_now, "field 'mRlCreateNow'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFragment target = this.target;
    // Unbinding is allowed only once, because the target reference is cleared before the fields
    // are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWorkRecycler = null;
    target.mRlNoData = null;
    target.mRlCreateNow = null;
  }
}
