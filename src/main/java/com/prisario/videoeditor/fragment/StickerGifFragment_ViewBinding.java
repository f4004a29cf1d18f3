/*
 * Binds StickerGifFragment's four annotated views from source and fails when binding if any is
 * missing or of the wrong type. It sets no listeners, so unbind only clears the fields, and a
 * second unbind throws because target is already null.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.media.moviestudio.R;

public class StickerGifFragment_ViewBinding implements Unbinder {
  private StickerGifFragment target;

  @UiThread
  public StickerGifFragment_ViewBinding(StickerGifFragment target, View source) {
    this.target = target;

    target.mHistoryStickerRecycler = Utils.findRequiredViewAsType(source, R.id.history_sticker_recycler, "field 'mHistoryStickerRecycler'", EmptyRecyclerView.class);
    target.flDownload = Utils.findRequiredViewAsType(source, R.id.fl_download, "field 'flDownload'", LinearLayout.class);
    target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.bp_download, "field 'downloadProgressView'", ButtonProgressView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerGifFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above.
    this.target = null;

    target.mHistoryStickerRecycler = null;
    target.flDownload = null;
    target.downloadProgressView = null;
    target.ivDownload = null;
  }
}
