/*
 * Fills HistoryMusicFragment's five view fields from its layout: the close-original-audio row, the
 * music list, the empty-state container, and that container's text and image. Each lookup fails if
 * the id is missing or the view has another type. unbind nulls all five fields and can run only
 * once.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class HistoryMusicFragment_ViewBinding implements Unbinder {
    private HistoryMusicFragment target;

    @UiThread
    public HistoryMusicFragment_ViewBinding(HistoryMusicFragment target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view cannot be found
        // or cast.
        target.mRlCloseOrginalAudio = Utils.findRequiredViewAsType(source, R.id.rl_close_orginal_audio, "field 'mRlCloseOrginalAudio'", RelativeLayout.class);
        target.mRecyclerSelectMusic = Utils.findRequiredViewAsType(source, R.id.recycler_select_music, "field 'mRecyclerSelectMusic'", RecyclerView.class);
        target.mRlNoMusic = Utils.findRequiredViewAsType(source, R.id.rl_no_music, "field 'mRlNoMusic'", RelativeLayout.class);
        target.mTipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTipText'", TextView.class);
        target.mNoMusicImg = Utils.findRequiredViewAsType(source, R.id.no_music_img, "field 'mNoMusicImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryMusicFragment target = this.target;
        // Throws on a repeated unbind because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlCloseOrginalAudio = null;
        target.mRecyclerSelectMusic = null;
        target.mRlNoMusic = null;
        target.mTipText = null;
        target.mNoMusicImg = null;
    }
}
