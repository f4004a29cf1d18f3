/*
 * Binds the edit fragment's tool RecyclerView to its field on construction and clears it on
 * unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class EditFragment_ViewBinding implements Unbinder {
    private EditFragment target;

    @UiThread
    public EditFragment_ViewBinding(EditFragment target, View source) {
        this.target = target;
        target.mEditRecycer = Utils.findRequiredViewAsType(source, R.id.edit_recycer, "field 'mEditRecycer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditFragment target = this.target;
        // After the first unbind the target is null, so any later call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEditRecycer = null;
    }
}
