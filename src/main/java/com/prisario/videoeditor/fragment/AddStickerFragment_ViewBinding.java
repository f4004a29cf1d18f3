/*
 * Binds the sticker recycler from the inflated layout into the fragment's field, and clears that
 * field again in unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class AddStickerFragment_ViewBinding implements Unbinder {
    private AddStickerFragment target;

    @UiThread
    public AddStickerFragment_ViewBinding(AddStickerFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a RecyclerView.
        target.mHistoryStickerRecycler = Utils.findRequiredViewAsType(source, R.id.history_sticker_recycler, "field 'mHistoryStickerRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddStickerFragment target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryStickerRecycler = null;
    }
}
