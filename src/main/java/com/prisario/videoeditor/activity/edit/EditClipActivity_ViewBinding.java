/*
 * Binds EditClipActivity's view fields to a layout and clears them again. The constructor assigns
 * sixteen views by id, each through findRequiredViewAsType, which fails with the quoted field
 * description if the view is missing or of the wrong class. No click listeners are installed, so
 * unbind has only fields to reset. unbind nulls the target reference before clearing the fields,
 * and a repeated call throws IllegalStateException.
 */
package com.prisario.videoeditor.activity.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.mediasdk.view.photoview.PhotoView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.media.moviestudio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class EditClipActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null afterwards, which is how a second unbind is
     * detected.
     */
    private EditClipActivity target;

    /**
     * Must run on the UI thread after a layout containing every bound id has been inflated into
     * source.
     */
    @UiThread
    public EditClipActivity_ViewBinding(EditClipActivity target, View source) {
        this.target = target;

        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        // Each class argument must match the field's declared type on the activity, such as
        // MediaPreviewView for media_preview, or the type check fails at bind time.
        target.mediaPreviewView = Utils.findRequiredViewAsType(source, R.id.media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        target.mZoomPhotoview = Utils.findRequiredViewAsType(source, R.id.zoom_photoview, "field 'mZoomPhotoview'", PhotoView.class);
        target.mFlZoom = Utils.findRequiredViewAsType(source, R.id.fl_zoom, "field 'mFlZoom'", FrameLayout.class);
        target.mPreviewPlay = Utils.findRequiredViewAsType(source, R.id.preview_play, "field 'mPreviewPlay'", AppCompatImageView.class);
        target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", RelativeLayout.class);
        target.mMySeekbar = Utils.findRequiredViewAsType(source, R.id.my_seekbar, "field 'mMySeekbar'", MySeekbar.class);
        target.mRlSeekbar = Utils.findRequiredViewAsType(source, R.id.rl_seekbar, "field 'mRlSeekbar'", RelativeLayout.class);
        target.mRecyclerClipOperate = Utils.findRequiredViewAsType(source, R.id.recycler_clip_operate, "field 'mRecyclerClipOperate'", RecyclerView.class);
        target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
        target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
        target.mImageDirect = Utils.findRequiredViewAsType(source, R.id.image_direct, "field 'mImageDirect'", AppCompatImageView.class);
        target.mContentTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'mContentTitle'", RelativeLayout.class);
        target.mRecyclerClip = Utils.findRequiredViewAsType(source, R.id.recycler_clip, "field 'mRecyclerClip'", RecyclerView.class);
        target.mClipView = Utils.findRequiredViewAsType(source, R.id.clip_view, "field 'mClipView'", LinearLayout.class);
        target.mSlideuppannel = Utils.findRequiredViewAsType(source, R.id.slideuppannel, "field 'mSlideuppannel'", SlidingUpPanelLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditClipActivity target = this.target;
        // A second call finds target null and throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views, so they cannot be
        // used after unbind without a new binding.
        target.mCustomToolbarLayout = null;
        target.mediaPreviewView = null;
        target.mZoomPhotoview = null;
        target.mFlZoom = null;
        target.mPreviewPlay = null;
        target.mFlVideo = null;
        target.mMySeekbar = null;
        target.mRlSeekbar = null;
        target.mRecyclerClipOperate = null;
        target.mRlContainer = null;
        target.mTextNum = null;
        target.mImageDirect = null;
        target.mContentTitle = null;
        target.mRecyclerClip = null;
        target.mClipView = null;
        target.mSlideuppannel = null;
    }
}
