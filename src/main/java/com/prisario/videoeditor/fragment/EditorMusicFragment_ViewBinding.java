/*
 * Connects EditorMusicFragment's four view fields to the views in its layout and routes clicks on
 * the delete button to its onclick method. The constructor fills the fields from the given root
 * view. unbind reverses that by nulling the fields and removing the click listener, and it may run
 * only once.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class EditorMusicFragment_ViewBinding implements Unbinder {
    private EditorMusicFragment target;

    private View musicDeleteView;

    @UiThread
    public EditorMusicFragment_ViewBinding(final EditorMusicFragment target, View source) {
        this.target = target;

        View view;
        target.mMusicImg = Utils.findRequiredViewAsType(source, R.id.music_img, "field 'mMusicImg'", AppCompatImageView.class);
        target.mMusicTip = Utils.findRequiredViewAsType(source, R.id.music_tip, "field 'mMusicTip'", TextView.class);
        // Looked up untyped so the same view can be cast for the field and also kept for listener
        // removal in unbind; the text names the field and method in the error thrown if the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.music_delete, "field 'mMusicDelete' and method 'onclick'");
        target.mMusicDelete = Utils.castView(view, R.id.music_delete, "field 'mMusicDelete'", AppCompatImageView.class);
        musicDeleteView = view;
        // The debouncing listener drops taps that arrive in quick succession before forwarding one
        // to onclick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mMusicDuration = Utils.findRequiredViewAsType(source, R.id.music_duration, "field 'mMusicDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditorMusicFragment target = this.target;
        // Clearing target first makes a second unbind fail here instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMusicImg = null;
        target.mMusicTip = null;
        target.mMusicDelete = null;
        target.mMusicDuration = null;

        musicDeleteView.setOnClickListener(null);
        musicDeleteView = null;
    }
}
