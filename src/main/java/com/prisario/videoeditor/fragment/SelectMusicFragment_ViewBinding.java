/*
 * Looks up the five views SelectMusicFragment uses and assigns them to its fields, then sets them
 * back to null on unbind, in the Butter Knife style.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class SelectMusicFragment_ViewBinding implements Unbinder {
  private SelectMusicFragment target;

  @UiThread
  public SelectMusicFragment_ViewBinding(SelectMusicFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source view tree or the view found has a
    // different type, so all five views must be present in that layout.
    target.mRlCloseOrginalAudio = Utils.findRequiredViewAsType(source, R.id.rl_close_orginal_audio, "field 'mRlCloseOrginalAudio'", RelativeLayout.class);
    target.mRecyclerSelectMusic = Utils.findRequiredViewAsType(source, R.id.recycler_select_music, "field 'mRecyclerSelectMusic'", RecyclerView.class);
    target.mTvCloseMusic = Utils.findRequiredViewAsType(source, R.id.text_close_tip, "field 'mTvCloseMusic'", TextView.class);
    target.mIvMusic = Utils.findRequiredViewAsType(source, R.id.image_close_music, "field 'mIvMusic'", AppCompatImageView.class);
    target.mRlNoMusic = Utils.findRequiredViewAsType(source, R.id.rl_no_music, "field 'mRlNoMusic'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMusicFragment target = this.target;
    // target doubles as the bound flag: the first unbind sets it to null, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are null, the null check at the start of SelectMusicFragment.loadData sees
    // that the views are gone.
    target.mRlCloseOrginalAudio = null;
    target.mRecyclerSelectMusic = null;
    target.mTvCloseMusic = null;
    target.mIvMusic = null;
    target.mRlNoMusic = null;
  }
}
