/*
 * Binds SelectMediaFragment's tab bar and pager to views found by id, throwing an exception with
 * the field name if either is missing or has the wrong type. unbind sets both fields to null, and
 * because target is cleared first, a second call throws.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.moviestudio.R;

public class SelectMediaFragment_ViewBinding implements Unbinder {
  private SelectMediaFragment target;

  @UiThread
  public SelectMediaFragment_ViewBinding(SelectMediaFragment target, View source) {
    this.target = target;

    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTablayout = null;
    target.mViewPager = null;
  }
}
