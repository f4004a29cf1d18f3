/*
 * Connects SelectClipActivity's view fields and click handling to an inflated layout, and later
 * releases them. The constructor looks up each required view in source, casts it into the matching
 * field of the target, and routes clicks on the next button and the direction image to
 * target.onClick. unbind undoes every step. The constructor must run after the layout exists, and
 * unbind may run only once per binding.
 */
package com.prisario.videoeditor.activity;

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

public class SelectClipActivity_ViewBinding implements Unbinder {
	private SelectClipActivity target;

	/**
	 * The views that carry listeners are also kept here, apart from the target's fields, so unbind
	 * can still detach their listeners after those fields are cleared.
	 */
	private View viewButtonNext;
	private View viewImageDirect;

	@UiThread
	public SelectClipActivity_ViewBinding(final SelectClipActivity target, View source) {
		this.target = target;

		View view;
		// Each findRequiredViewAsType call throws if the id is missing from source or the view has
		// another class, and the quoted text names the field in the message. A layout change
		// therefore fails at bind time instead of leaving a null field.
		target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
		target.mSlideuppannel = Utils.findRequiredViewAsType(source, R.id.slideuppannel, "field 'mSlideuppannel'", SlidingUpPanelLayout.class);
		target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
		target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
		target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", LinearLayout.class);
		// The view is looked up untyped first because it serves as both a field and a click
		// source; castView then checks its type.
		view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onClick'");
		target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", RelativeLayout.class);
		viewButtonNext = view;
		// Both bound views forward through a debounced listener to the same target.onClick, which
		// receives the clicked view as its argument.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mPreviewImg = Utils.findRequiredViewAsType(source, R.id.preview_img, "field 'mPreviewImg'", ImageView.class);
		target.mDragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'mDragView'", LinearLayout.class);
		target.mRlPreviewVideo = Utils.findRequiredViewAsType(source, R.id.rl_preview_video, "field 'mRlPreviewVideo'", RelativeLayout.class);
		target.mPreviewVideo = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'mPreviewVideo'", VideoView.class);
		target.mContentTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'mContentTitle'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.image_direct, "field 'mImageDirect' and method 'onClick'");
		target.mImageDirect = Utils.castView(view, R.id.image_direct, "field 'mImageDirect'", AppCompatImageView.class);
		viewImageDirect = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mRlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'mRlTips'", RelativeLayout.class);
		target.mDragTip = Utils.findRequiredViewAsType(source, R.id.drag_tip, "field 'mDragTip'", TextView.class);
		target.mRlDetalis = Utils.findRequiredViewAsType(source, R.id.rl_detalis, "field 'mRlDetalis'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SelectClipActivity target = this.target;
		// A second call throws here, because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's references to views that are being discarded.
		target.mCustomToolbarLayout = null;
		target.mSlideuppannel = null;
		target.mRecycler = null;
		target.mTextNum = null;
		target.mRlContainer = null;
		target.mButtonNext = null;
		target.mPreviewImg = null;
		target.mDragView = null;
		target.mRlPreviewVideo = null;
		target.mPreviewVideo = null;
		target.mContentTitle = null;
		target.mImageDirect = null;
		target.mRlTips = null;
		target.mDragTip = null;
		target.mRlDetalis = null;

		// The anonymous listeners capture target, so removing them stops the kept views from
		// holding the activity after unbind.
		viewButtonNext.setOnClickListener(null);
		viewButtonNext = null;
		viewImageDirect.setOnClickListener(null);
		viewImageDirect = null;
	}
}
