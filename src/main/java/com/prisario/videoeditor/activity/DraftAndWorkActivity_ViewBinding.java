/*
 * Wires the four @BindView fields of DraftAndWorkActivity by id from the given source view, and
 * nulls them again in unbind.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.media.moviestudio.R;

public class DraftAndWorkActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private DraftAndWorkActivity target;

  @UiThread
  public DraftAndWorkActivity_ViewBinding(DraftAndWorkActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The quoted
    // text names the field in that error.
    target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
    target.mWorkDraftTab = Utils.findRequiredViewAsType(source, R.id.work_draft_tab, "field 'mWorkDraftTab'", TabLayout.class);
    target.mCustomViewPager = Utils.findRequiredViewAsType(source, R.id.custom_view_pager, "field 'mCustomViewPager'", CustomViewPager.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftAndWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbarLayout = null;
    target.mWorkDraftTab = null;
    target.mCustomViewPager = null;
    target.mRlContainer = null;
  }
}
