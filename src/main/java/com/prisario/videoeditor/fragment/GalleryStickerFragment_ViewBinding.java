/*
 * Butter Knife binding for GalleryStickerFragment. The constructor finds the three views by id in
 * the inflated layout and assigns them to the fragment's fields, failing if an id is missing or
 * has the wrong type. unbind nulls the fields again.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.media.moviestudio.R;

public class GalleryStickerFragment_ViewBinding implements Unbinder {
  private GalleryStickerFragment target;

  @UiThread
  public GalleryStickerFragment_ViewBinding(GalleryStickerFragment target, View source) {
    this.target = target;

    target.ivAddGallery = Utils.findRequiredViewAsType(source, R.id.iv_add_gallery, "field 'ivAddGallery'", AppCompatImageView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_sticker_gallery, "field 'recyclerView'", EmptyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryStickerFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddGallery = null;
    target.llEmpty = null;
    target.recyclerView = null;
  }
}
