/*
 * Binds VideoTrimActivity's views into its sixteen fields by id, attaches debounced tap handlers
 * that forward to the activity's onClick on two of them, and clears all of it in unbind. Only
 * image_direct and button_next get listeners, so only those two views are kept here for later
 * detaching. The constructor must run on the UI thread before the activity uses the fields. unbind
 * may be called once; the nulled target is the guard that makes a repeat call throw.
 */
package com.prisario.videoeditor.activity.videotrim;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.media.moviestudio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class VideoTrimActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null value to detect a repeated call.
     */
    private VideoTrimActivity target;

    /**
     * Held only so unbind can remove the click listener; the other fourteen views get no handler
     * and need no reference here.
     */
    private View imageDirectView;
    private View buttonNextView;

    /**
     * A missing id or a view of the wrong class makes the lookup throw at bind time, with the
     * quoted field name in the message.
     */
    @UiThread
    public VideoTrimActivity_ViewBinding(VideoTrimActivity target, View view) {
        this.target = target;

        target.mRlContainer = Utils.findRequiredViewAsType(view, R.id.rl_container, "field 'mRlContainer'", LinearLayout.class);
        target.mTextNum = Utils.findRequiredViewAsType(view, R.id.text_num, "field 'mTextNum'", TextView.class);
        // Looked up as a plain View so the same instance is both stored in the field and given the
        // listener.
        View view2 = Utils.findRequiredView(view, R.id.image_direct, "field 'mImageDirect' and method 'onClick'");
        target.mImageDirect = Utils.castView(view2, R.id.image_direct, "field 'mImageDirect'", AppCompatImageView.class);
        this.imageDirectView = view2;
        // Debounced, so rapid repeat taps don't each reach onClick; both clickable views share
        // that one handler and pass the tapped view.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.button_next, "field 'mButtonNext' and method 'onClick'");
        // Cast to RelativeLayout, so the layout's button_next element must be a RelativeLayout or
        // a subclass, or binding fails.
        target.mButtonNext = Utils.castView(view3, R.id.button_next, "field 'mButtonNext'", RelativeLayout.class);
        this.buttonNextView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The remaining lookups only fill fields, so their order doesn't matter, but every one
        // must succeed or the constructor throws before the rest are set.
        target.mContentTitle = Utils.findRequiredViewAsType(view, R.id.content_title, "field 'mContentTitle'", LinearLayout.class);
        target.mDragTip = Utils.findRequiredViewAsType(view, R.id.drag_tip, "field 'mDragTip'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mAddClipTip = Utils.findRequiredViewAsType(view, R.id.add_clip_tip, "field 'mAddClipTip'", TextView.class);
        target.mRlTips = Utils.findRequiredViewAsType(view, R.id.rl_tips, "field 'mRlTips'", RelativeLayout.class);
        target.mDragView = Utils.findRequiredViewAsType(view, R.id.drag_view, "field 'mDragView'", LinearLayout.class);
        target.mSlideuppannel = Utils.findRequiredViewAsType(view, R.id.slideuppannel, "field 'mSlideuppannel'", SlidingUpPanelLayout.class);
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(view, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        target.mPreviewImg = Utils.findRequiredViewAsType(view, R.id.preview_img, "field 'mPreviewImg'", ImageView.class);
        target.mPreviewVideo = Utils.findRequiredViewAsType(view, R.id.preview_video, "field 'mPreviewVideo'", VideoView.class);
        target.mRlPreviewVideo = Utils.findRequiredViewAsType(view, R.id.rl_preview_video, "field 'mRlPreviewVideo'", RelativeLayout.class);
        target.mRlDetalis = Utils.findRequiredViewAsType(view, R.id.rl_detalis, "field 'mRlDetalis'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking target into a local and nulling it first means a second call sees null and throws
        // instead of clearing already cleared fields.
        VideoTrimActivity videoTrimActivity = this.target;
        if (videoTrimActivity != null) {
            this.target = null;
            videoTrimActivity.mRlContainer = null;
            videoTrimActivity.mTextNum = null;
            videoTrimActivity.mImageDirect = null;
            videoTrimActivity.mButtonNext = null;
            videoTrimActivity.mContentTitle = null;
            videoTrimActivity.mDragTip = null;
            videoTrimActivity.mRecycler = null;
            videoTrimActivity.mAddClipTip = null;
            videoTrimActivity.mRlTips = null;
            videoTrimActivity.mDragView = null;
            videoTrimActivity.mSlideuppannel = null;
            videoTrimActivity.mCustomToolbarLayout = null;
            videoTrimActivity.mPreviewImg = null;
            videoTrimActivity.mPreviewVideo = null;
            videoTrimActivity.mRlPreviewVideo = null;
            videoTrimActivity.mRlDetalis = null;
            // Each listener holds the activity it was created with, so removing it stops the view
            // from keeping the activity reachable after unbind.
            this.imageDirectView.setOnClickListener(null);
            this.imageDirectView = null;
            this.buttonNextView.setOnClickListener(null);
            this.buttonNextView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
