/*
 * Binds the sticker-editing screen's views to fields of an EditStickerActivity and forwards taps
 * on four of them to its onClick. The constructor looks up eleven views by id under the source
 * view, checks their types and assigns them to the activity. For the media preview, the preview
 * play button, the add button and the sticker timeline icon it also stores a private reference and
 * sets a debouncing click listener. unbind can succeed only once: it nulls the activity's fields,
 * then detaches the four listeners through the stored references.
 */
package com.prisario.videoeditor.activity.edit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.media.moviestudio.R;

public class EditStickerActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, nulled by unbind. A null here makes a second unbind throw.
     */
    private EditStickerActivity target;
    /**
     * These references let unbind detach listeners after the matching activity fields have already
     * been set to null.
     */
    private View viewAddBtn;
    private View viewStickerTimeLine;
    private View viewPreviewPlay;
    private View viewMediaPreview;

    /**
     * Must run on the main thread. A missing id or a view of the wrong class throws
     * IllegalStateException naming the quoted field, so every id below must exist in the inflated
     * layout.
     */
    @UiThread
    public EditStickerActivity_ViewBinding(final EditStickerActivity target, View source) {
        this.target = target;

        View view;
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        // The preview surface is clickable, so a tap on it reaches onClick with the preview as v.
        view = Utils.findRequiredView(source, R.id.sticker_media_preview, "field 'mediaPreviewView' and method 'onClick'");
        target.mediaPreviewView = Utils.castView(view, R.id.sticker_media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        viewMediaPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mStickerview = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'mStickerview'", StickerView.class);
        // The id is preview_play but the field is ivPreviewPlay. The quoted field name only
        // appears in the error message.
        view = Utils.findRequiredView(source, R.id.preview_play, "field 'ivPreviewPlay' and method 'onClick'");
        target.ivPreviewPlay = Utils.castView(view, R.id.preview_play, "field 'ivPreviewPlay'", AppCompatImageView.class);
        viewPreviewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.mPreview, "field 'mPreview'", MyPlayPreviewView.class);
        target.mLlPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'mLlPreview'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
        target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", AppCompatImageView.class);
        viewAddBtn = view;
        // The debouncing listener discards a tap arriving before the main thread has re-enabled
        // clicks after the previous one. Each tap passes the tapped view to the same onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'mRlPreview'", RelativeLayout.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.sticker_time_line, "field 'mStickerTimeLine' and method 'onClick'");
        target.mStickerTimeLine = Utils.castView(view, R.id.sticker_time_line, "field 'mStickerTimeLine'", AppCompatImageView.class);
        viewStickerTimeLine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    /**
     * Subclasses overriding this must call it. A second call throws because target is null after
     * the first.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditStickerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first records the release before the fields are touched, so a repeat
        // call stops at the check above.
        this.target = null;
        target.mCustomToolbarLayout = null;
        target.mediaPreviewView = null;
        target.mStickerview = null;
        target.ivPreviewPlay = null;
        target.mRlVideo = null;
        target.mPreview = null;
        target.mLlPreview = null;
        target.mAddBtn = null;
        target.mRlPreview = null;
        target.mRlContent = null;
        target.mStickerTimeLine = null;

        // The anonymous listeners capture the activity. Detaching them through the stored views,
        // then dropping those references, removes this binding's last links from the views back to
        // the activity.
        viewMediaPreview.setOnClickListener(null);
        viewMediaPreview = null;
        viewPreviewPlay.setOnClickListener(null);
        viewPreviewPlay = null;
        viewAddBtn.setOnClickListener(null);
        viewAddBtn = null;
        viewStickerTimeLine.setOnClickListener(null);
        viewStickerTimeLine = null;
    }
}
