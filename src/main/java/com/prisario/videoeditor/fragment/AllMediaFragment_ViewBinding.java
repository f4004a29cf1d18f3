/*
 * Binds the media list and the no-data tip from the inflated layout into the fragment's fields,
 * and clears both fields again in unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class AllMediaFragment_ViewBinding implements Unbinder {
    private AllMediaFragment target;

    @UiThread
    public AllMediaFragment_ViewBinding(AllMediaFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has the wrong type, so the layout must
        // contain both ids.
        target.mFragmentRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_recycler, "field 'mFragmentRecycler'", RecyclerView.class);
        target.mNoDataTip = Utils.findRequiredViewAsType(source, R.id.no_data_tip, "field 'mNoDataTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllMediaFragment target = this.target;
        // Unbinding twice throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFragmentRecycler = null;
        target.mNoDataTip = null;
    }
}
