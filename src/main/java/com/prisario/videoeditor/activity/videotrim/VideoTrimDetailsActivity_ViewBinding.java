/*
 * Binds VideoTrimDetailsActivity's views into its fields by id and sends taps on three of them to
 * the activity's onViewClicked, with unbind undoing both. The constructor keeps a reference only
 * to each clickable view, which unbind then uses to remove its listener. The constructor must run
 * on the UI thread before the fields are read. unbind must run once only, since it nulls target
 * and a repeat call throws.
 */
package com.prisario.videoeditor.activity.videotrim;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.media.moviestudio.R;

public class VideoTrimDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor; unbind nulls it, and a null value is what makes a later unbind
     * throw.
     */
    private VideoTrimDetailsActivity target;
    private View rlVideoView;
    private View ivPlayView;
    private View rlExprotView;

    /**
     * Each lookup throws if its id is missing under view or the found view isn't the requested
     * class, naming the quoted field and method.
     */
    @UiThread
    public VideoTrimDetailsActivity_ViewBinding(VideoTrimDetailsActivity target, View view) {
        this.target = target;

        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(view, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        View view2 = Utils.findRequiredView(view, R.id.rl_video, "field 'mRlVideo' and method 'onViewClicked'");
        target.mRlVideo = Utils.castView(view2, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        this.rlVideoView = view2;
        // Debounced so rapid repeat taps don't each reach the handler; all three views call the
        // same onViewClicked and pass the tapped view, so the activity must tell them apart by
        // that view.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTablayout = Utils.findRequiredViewAsType(view, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
        target.mCustomViewPager = Utils.findRequiredViewAsType(view, R.id.custom_view_pager, "field 'mCustomViewPager'", CustomViewPager.class);
        target.mMediaPreviewView = Utils.findRequiredViewAsType(view, R.id.mediaPreview, "field 'mMediaPreviewView'", MediaPreviewView.class);
        View view3 = Utils.findRequiredView(view, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
        target.mIvPlay = Utils.castView(view3, R.id.iv_play, "field 'mIvPlay'", AppCompatImageView.class);
        this.ivPlayView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mRlContainer = Utils.findRequiredViewAsType(view, R.id.rl_container, "field 'mRlContainer'", LinearLayout.class);
        View view4 = Utils.findRequiredView(view, R.id.rl_exprot, "field 'mRlExprot' and method 'onViewClicked'");
        // Cast to Button, so the rl_exprot element must be a Button or subclass despite the
        // field's name, or binding fails here.
        target.mRlExprot = Utils.castView(view4, R.id.rl_exprot, "field 'mRlExprot'", Button.class);
        this.rlExprotView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first makes any second call fall through
        // to the exception.
        VideoTrimDetailsActivity videoTrimDetailsActivity = this.target;
        if (videoTrimDetailsActivity != null) {
            this.target = null;
            videoTrimDetailsActivity.mCustomToolbarLayout = null;
            videoTrimDetailsActivity.mRlVideo = null;
            videoTrimDetailsActivity.mTablayout = null;
            videoTrimDetailsActivity.mCustomViewPager = null;
            videoTrimDetailsActivity.mMediaPreviewView = null;
            videoTrimDetailsActivity.mIvPlay = null;
            videoTrimDetailsActivity.mRlContainer = null;
            videoTrimDetailsActivity.mRlExprot = null;
            // Each anonymous listener holds the activity it was created with, so removing it stops
            // the view from keeping the activity reachable after unbind.
            this.rlVideoView.setOnClickListener(null);
            this.rlVideoView = null;
            this.ivPlayView.setOnClickListener(null);
            this.ivPlayView = null;
            this.rlExprotView.setOnClickListener(null);
            this.rlExprotView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
