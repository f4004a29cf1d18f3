/*
 * Binds RecentMusicFragment's annotated fields to views in source and routes clicks on the
 * original-audio row to onViewClicked. Each view is looked up as required and of a given type, so
 * a missing or wrongly typed view fails when binding. unbind clears the fields and the click
 * listener and may run only once.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.media.moviestudio.R;

public class RecentMusicFragment_ViewBinding implements Unbinder {
  private RecentMusicFragment target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View closeOriginalAudioView;

  @UiThread
  public RecentMusicFragment_ViewBinding(final RecentMusicFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_close_orginal_audio, "field 'llCloseOrginalAudio' and method 'onViewClicked'");
    target.llCloseOrginalAudio = Utils.castView(view, R.id.ll_close_orginal_audio, "field 'llCloseOrginalAudio'", LinearLayout.class);
    closeOriginalAudioView = view;
    // DebouncingOnClickListener drops clicks that follow too closely before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCloseTip = Utils.findRequiredViewAsType(source, R.id.tv_close_tip, "field 'tvCloseTip'", TextView.class);
    target.ivCloseMusic = Utils.findRequiredViewAsType(source, R.id.iv_close_music, "field 'ivCloseMusic'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentMusicFragment target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.emptyView = null;
    target.llCloseOrginalAudio = null;
    target.tvCloseTip = null;
    target.ivCloseMusic = null;

    closeOriginalAudioView.setOnClickListener(null);
    closeOriginalAudioView = null;
  }
}
