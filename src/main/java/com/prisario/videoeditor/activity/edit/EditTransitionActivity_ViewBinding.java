/*
 * Wires EditTransitionActivity's layout views into its fields and routes taps on four of them to
 * the activity's onClick, then undoes both in unbind. The constructor looks up each view by id
 * under the given root and casts it to the field's declared type. It also keeps its own reference
 * to each clickable view so unbind can later detach that view's listener. The constructor must run
 * on the UI thread before the activity reads those fields. unbind may run only once, because it
 * nulls target and a second call finds null and throws.
 */
package com.prisario.videoeditor.activity.edit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.media.moviestudio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class EditTransitionActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is what marks the bindings as
     * already cleared.
     */
    private EditTransitionActivity target;
    /**
     * Kept only for the four views that get click listeners, so unbind can remove those listeners;
     * views bound without a handler aren't stored here.
     */
    private View rlVideoView;
    private View imageDirectView;
    private View playView;
    private View settingView;

    /**
     * Each lookup throws if the id is absent under view or the view found isn't the requested
     * class, and the quoted text names the field and method in that error.
     */
    @UiThread
    public EditTransitionActivity_ViewBinding(EditTransitionActivity target, View view) {
        this.target = target;

        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(view, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        // Found as a plain View first, so the same instance can both be cast into the field and
        // given a listener.
        View view2 = Utils.findRequiredView(view, R.id.rl_video, "field 'mRlVideo' and method 'onClick'");
        target.mRlVideo = Utils.castView(view2, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        this.rlVideoView = view2;
        // The debouncing listener drops rapid repeat taps, so a quick double tap doesn't call
        // onClick twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All four clickable views call the same onClick with the tapped view, so the
                // activity has to tell them apart by the view it receives.
                target.onClick(view);
            }
        });
        target.mTransitionRecycer = Utils.findRequiredViewAsType(view, R.id.transition_recycer, "field 'mTransitionRecycer'", RecyclerView.class);
        target.mTextNum = Utils.findRequiredViewAsType(view, R.id.text_num, "field 'mTextNum'", TextView.class);
        View view3 = Utils.findRequiredView(view, R.id.image_direct, "field 'mImageDirect' and method 'onClick'");
        target.mImageDirect = Utils.castView(view3, R.id.image_direct, "field 'mImageDirect'", AppCompatImageView.class);
        this.imageDirectView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mClipRecycler = Utils.findRequiredViewAsType(view, R.id.clip_recycler, "field 'mClipRecycler'", RecyclerView.class);
        target.mDragView = Utils.findRequiredViewAsType(view, R.id.drag_view, "field 'mDragView'", LinearLayout.class);
        target.mSlideuppannel = Utils.findRequiredViewAsType(view, R.id.slideuppannel, "field 'mSlideuppannel'", SlidingUpPanelLayout.class);
        target.mRlTop = Utils.findRequiredViewAsType(view, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
        target.mediaPreviewView = Utils.findRequiredViewAsType(view, R.id.transition_media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        View view4 = Utils.findRequiredView(view, R.id.play, "field 'mPlay' and method 'onClick'");
        target.mPlay = Utils.castView(view4, R.id.play, "field 'mPlay'", AppCompatImageView.class);
        this.playView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.setting, "field 'mSetting' and method 'onClick'");
        target.mSetting = Utils.castView(view5, R.id.setting, "field 'mSetting'", AppCompatImageView.class);
        this.settingView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field before clearing makes any second unbind
        // take the throwing branch instead of clearing twice.
        EditTransitionActivity editTransitionActivity = this.target;
        if (editTransitionActivity != null) {
            this.target = null;
            editTransitionActivity.mCustomToolbarLayout = null;
            editTransitionActivity.mRlVideo = null;
            editTransitionActivity.mTransitionRecycer = null;
            editTransitionActivity.mTextNum = null;
            editTransitionActivity.mImageDirect = null;
            editTransitionActivity.mClipRecycler = null;
            editTransitionActivity.mDragView = null;
            editTransitionActivity.mSlideuppannel = null;
            editTransitionActivity.mRlTop = null;
            editTransitionActivity.mediaPreviewView = null;
            editTransitionActivity.mPlay = null;
            editTransitionActivity.mSetting = null;
            // Each anonymous listener holds the activity it was created with, so leaving it set
            // would keep the activity reachable from the view after unbinding.
            this.rlVideoView.setOnClickListener(null);
            this.rlVideoView = null;
            this.imageDirectView.setOnClickListener(null);
            this.imageDirectView = null;
            this.playView.setOnClickListener(null);
            this.playView = null;
            this.settingView.setOnClickListener(null);
            this.settingView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
