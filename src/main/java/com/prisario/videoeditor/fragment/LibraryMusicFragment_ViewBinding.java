/*
 * Butter Knife binding for LibraryMusicFragment. The constructor finds the eight views by id and
 * assigns them to the fragment's fields. It routes clicks on the close-audio row and the sort icon
 * to onViewClicked through debouncing listeners. Those two clickable views are also kept in their
 * own fields, so unbind can detach their listeners after nulling the fragment's references.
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
import com.prisario.videoeditor.view.seekbar.AZSideBar;
import com.media.moviestudio.R;

public class LibraryMusicFragment_ViewBinding implements Unbinder {
  private LibraryMusicFragment target;

  private View closeAudioView;

  private View sortView;

  @UiThread
  public LibraryMusicFragment_ViewBinding(final LibraryMusicFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.ivCloseMusic = Utils.findRequiredViewAsType(source, R.id.iv_close_music, "field 'ivCloseMusic'", AppCompatImageView.class);
    target.tvCloseTip = Utils.findRequiredViewAsType(source, R.id.tv_close_tip, "field 'tvCloseTip'", TextView.class);
    // One lookup serves both the field and the click listener; the description string names both
    // for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_close_orginal_audio, "field 'llCloseOrginalAudio' and method 'onViewClicked'");
    target.llCloseOrginalAudio = Utils.castView(view, R.id.ll_close_orginal_audio, "field 'llCloseOrginalAudio'", LinearLayout.class);
    closeAudioView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'onViewClicked'");
    target.ivSort = Utils.castView(view, R.id.iv_sort, "field 'ivSort'", AppCompatImageView.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.azSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'azSideBar'", AZSideBar.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.txt_dialog, "field 'tvDialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind call fails at the check
    // above.
    this.target = null;

    target.recyclerview = null;
    target.emptyView = null;
    target.ivCloseMusic = null;
    target.tvCloseTip = null;
    target.llCloseOrginalAudio = null;
    target.ivSort = null;
    target.azSideBar = null;
    target.tvDialog = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // keeping it reachable.
    closeAudioView.setOnClickListener(null);
    closeAudioView = null;
    sortView.setOnClickListener(null);
    sortView = null;
  }
}
