/*
 * Binds the clip count text, the text container, the clip strip and the option-icon row from the
 * inflated layout into the fragment's fields, and clears all four in unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class ClipEditFragment_ViewBinding implements Unbinder {
    private ClipEditFragment target;

    @UiThread
    public ClipEditFragment_ViewBinding(ClipEditFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has a different
        // type, so all four views must exist before the fragment can use them.
        target.mTxtNumClip = Utils.findRequiredViewAsType(source, R.id.txt_num_clip, "field 'mTxtNumClip'", TextView.class);
        target.mLlText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'mLlText'", LinearLayout.class);
        target.mClipRecycler = Utils.findRequiredViewAsType(source, R.id.clip_recycler, "field 'mClipRecycler'", RecyclerView.class);
        target.mClipOptionRecycler = Utils.findRequiredViewAsType(source, R.id.clip_option_recycler, "field 'mClipOptionRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipEditFragment target = this.target;
        // A repeated unbind throws, since the first call set target to null; after that the
        // fragment's fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtNumClip = null;
        target.mLlText = null;
        target.mClipRecycler = null;
        target.mClipOptionRecycler = null;
    }
}
