/*
 * Binds SettingsFragmet's settings RecyclerView from the given view and clears it on unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class SettingsFragmet_ViewBinding implements Unbinder {
  private SettingsFragmet target;

  @UiThread
  public SettingsFragmet_ViewBinding(SettingsFragmet target, View source) {
    this.target = target;

    // Throws if edit_setting_recycer is missing or is not a RecyclerView.
    target.mEditSettingRecycer = Utils.findRequiredViewAsType(source, R.id.edit_setting_recycer, "field 'mEditSettingRecycer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragmet target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditSettingRecycer = null;
  }
}
