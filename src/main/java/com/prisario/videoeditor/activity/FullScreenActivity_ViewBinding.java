/*
 * Binds seven views of the full-screen player layout onto FullScreenActivity's fields by id. It
 * adds no click listeners, because the activity attaches its own in initData. unbind() nulls those
 * fields and may be called only once.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.media.moviestudio.R;

public class FullScreenActivity_ViewBinding implements Unbinder {
  private FullScreenActivity target;

  /**
   * Every lookup is required, so a missing id or a view of another class makes Utils throw an
   * IllegalStateException naming the field.
   */
  @UiThread
  public FullScreenActivity_ViewBinding(FullScreenActivity target, View source) {
    this.target = target;

    target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    target.mediaPreviewView = Utils.findRequiredViewAsType(source, R.id.media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
    target.mPreviewPlay = Utils.findRequiredViewAsType(source, R.id.preview_play, "field 'mPreviewPlay'", AppCompatImageView.class);
    target.mMySeekbar = Utils.findRequiredViewAsType(source, R.id.preview_seekbar, "field 'mMySeekbar'", MySeekbar.class);
    target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.media_current_postion, "field 'tvCurrentPosition'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.media_duration, "field 'tvDuration'", TextView.class);
  }

  /**
   * A null target marks an earlier unbind(), so a second call throws. Afterwards the activity's
   * view fields are null, so any code that reads them later gets null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FullScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbarLayout = null;
    target.mRlVideo = null;
    target.mediaPreviewView = null;
    target.mPreviewPlay = null;
    target.mMySeekbar = null;
    target.tvCurrentPosition = null;
    target.tvDuration = null;
  }
}
