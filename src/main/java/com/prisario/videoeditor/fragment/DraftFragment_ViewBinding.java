/*
 * Binds the draft list, the no-data panel and the create-now button to the draft fragment's
 * fields, and nulls them again in unbind. No click listeners are attached here; the fragment wires
 * its own.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class DraftFragment_ViewBinding implements Unbinder {
    private DraftFragment target;

    @UiThread
    public DraftFragment_ViewBinding(DraftFragment target, View source) {
        this.target = target;
        target.mDraftsRecycler = Utils.findRequiredViewAsType(source, R.id.drafts_recycler, "field 'mDraftsRecycler'", RecyclerView.class);
        target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
        target.mRlCreateNow = Utils.findRequiredViewAsType(source, R.id.rl_create_now, "field 'mRlCreateNow'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftFragment target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind throws
        // instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mDraftsRecycler = null;
        target.mRlNoData = null;
        target.mRlCreateNow = null;
    }
}
