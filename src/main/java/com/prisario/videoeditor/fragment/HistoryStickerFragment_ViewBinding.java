/*
 * Binds HistoryStickerFragment's grid RecyclerView from its layout, failing if the id is missing
 * or is not a RecyclerView, and nulls the field on unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class HistoryStickerFragment_ViewBinding implements Unbinder {
    private HistoryStickerFragment target;

    @UiThread
    public HistoryStickerFragment_ViewBinding(HistoryStickerFragment target, View source) {
        this.target = target;

        target.mHistoryStickerRecycler = Utils.findRequiredViewAsType(source, R.id.history_sticker_recycler, "field 'mHistoryStickerRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryStickerFragment target = this.target;
        // A second unbind throws, since target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryStickerRecycler = null;
    }
}
