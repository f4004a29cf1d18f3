/*
 * Binds the filter-editing screen's views to fields of an EditFilterActivity and sends taps on
 * four of them to its onClick method. The constructor finds each view by id under the source view,
 * checks it against the field's declared type and assigns it to the activity. For the
 * rotating-arrow button, the video area, the play button and the settings button it also keeps its
 * own reference and installs a debouncing click listener. unbind reverses this once: it nulls the
 * activity's fields, then detaches the listeners through the kept references.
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

public class EditFilterActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound, set by the constructor and cleared by unbind, which treats null
     * here as "already released".
     */
    private EditFilterActivity target;
    /**
     * These four references are kept apart from the activity's fields so unbind can still reach
     * the views to detach their listeners after those fields have been nulled.
     */
    private View viewImageDirect;
    private View viewRlVideo;
    private View viewPlay;
    private View viewSetting;

    /**
     * Runs on the main thread because it touches views. Each required lookup throws
     * IllegalStateException if the id is not found under source or the view has another type, and
     * the quoted text names the field in that message. A layout missing any of these ids therefore
     * fails here, not at first use.
     */
    @UiThread
    public EditFilterActivity_ViewBinding(final EditFilterActivity target, View source) {
        this.target = target;

        View view;
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        // A clickable view is fetched once as a plain View so the same object can be stored for
        // unbind, given a listener and cast for the activity field.
        view = Utils.findRequiredView(source, R.id.rl_video, "field 'mRlVideo' and method 'onClick'");
        target.mRlVideo = Utils.castView(view, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        viewRlVideo = view;
        // The debouncing listener drops a tap that arrives before the main thread has run the
        // re-enable step posted by the previous tap. Every tap goes to the single onClick with the
        // tapped view as v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTransitionRecycer = Utils.findRequiredViewAsType(source, R.id.transition_recycer, "field 'mTransitionRecycer'", RecyclerView.class);
        target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.image_direct, "field 'mImageDirect' and method 'onClick'");
        target.mImageDirect = Utils.castView(view, R.id.image_direct, "field 'mImageDirect'", AppCompatImageView.class);
        viewImageDirect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mClipRecycler = Utils.findRequiredViewAsType(source, R.id.clip_recycler, "field 'mClipRecycler'", RecyclerView.class);
        target.mSlideuppannel = Utils.findRequiredViewAsType(source, R.id.slideuppannel, "field 'mSlideuppannel'", SlidingUpPanelLayout.class);
        target.mediaPreviewView = Utils.findRequiredViewAsType(source, R.id.filter_media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
        target.mDragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'mDragView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.play, "field 'mPlay' and method 'onClick'");
        target.mPlay = Utils.castView(view, R.id.play, "field 'mPlay'", AppCompatImageView.class);
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'onClick'");
        target.mSetting = Utils.castView(view, R.id.setting, "field 'mSetting'", AppCompatImageView.class);
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    /**
     * Subclasses that override this must call it. A second call throws, because the first call
     * clears target before anything else.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditFilterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released, so a repeated call fails at the
        // check above instead of nulling fields twice.
        this.target = null;
        target.mCustomToolbarLayout = null;
        target.mRlVideo = null;
        target.mTransitionRecycer = null;
        target.mTextNum = null;
        target.mImageDirect = null;
        target.mClipRecycler = null;
        target.mSlideuppannel = null;
        target.mediaPreviewView = null;
        target.mRlTop = null;
        target.mDragView = null;
        target.mPlay = null;
        target.mSetting = null;

        // The anonymous listeners capture the activity. Removing them from the kept views stops
        // those views from referring to it, and the kept references are then dropped as well.
        viewRlVideo.setOnClickListener(null);
        viewRlVideo = null;
        viewImageDirect.setOnClickListener(null);
        viewImageDirect = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
    }
}
