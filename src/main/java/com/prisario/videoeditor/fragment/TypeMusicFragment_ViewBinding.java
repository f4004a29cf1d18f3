/*
 * Binds TypeMusicFragment's list and empty-notice views from the given view and clears them on
 * unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class TypeMusicFragment_ViewBinding implements Unbinder {
  private TypeMusicFragment target;

  @UiThread
  public TypeMusicFragment_ViewBinding(TypeMusicFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view found has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws because target is already null; after the first one, the fragment's
    // null checks treat both views as unbound.
    this.target = null;

    target.recyclerView = null;
    target.mEmpty = null;
  }
}
