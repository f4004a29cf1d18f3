/*
 * Binds AddBlankActivity's seven view fields to the inflated layout and routes clicks on the OK
 * row to its onClick; unbind releases both. Lookups throw at bind time when a view is missing or
 * has the wrong class, and unbind may be called only once.
 */
package com.prisario.videoeditor.activity.edit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.BlankView;
import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import com.media.moviestudio.R;

public class AddBlankActivity_ViewBinding implements Unbinder {
	private AddBlankActivity target;

	/**
	 * Held separately so that unbind can detach its listener after the target's fields are
	 * cleared.
	 */
	private View viewRlOk;

	@UiThread
	public AddBlankActivity_ViewBinding(final AddBlankActivity target, View source) {
		this.target = target;

		View view;
		target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
		target.mCrlColor = Utils.findRequiredViewAsType(source, R.id.crl_color, "field 'mCrlColor'", CircleRelativeLayout.class);
		target.mColorPickView = Utils.findRequiredViewAsType(source, R.id.color_pick_view, "field 'mColorPickView'", ColorPickerView.class);
		target.mOkTxt = Utils.findRequiredViewAsType(source, R.id.ok_txt, "field 'mOkTxt'", TextView.class);
		target.mRlBlankColor = Utils.findRequiredViewAsType(source, R.id.rl_blank_color, "field 'mRlBlankColor'", RelativeLayout.class);
		target.mBlankView = Utils.findRequiredViewAsType(source, R.id.blank_view, "field 'mBlankView'", BlankView.class);
		// Found untyped because this view is both a field and a click source; castView checks its
		// type afterwards.
		view = Utils.findRequiredView(source, R.id.rl_ok, "field 'mRlOk' and method 'onClick'");
		target.mRlOk = Utils.castView(view, R.id.rl_ok, "field 'mRlOk'", RelativeLayout.class);
		viewRlOk = view;
		// The debounced listener forwards to target.onClick, whose switch picks the action by view
		// id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AddBlankActivity target = this.target;
		// Throws on a second call, because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCustomToolbarLayout = null;
		target.mCrlColor = null;
		target.mColorPickView = null;
		target.mOkTxt = null;
		target.mRlBlankColor = null;
		target.mBlankView = null;
		target.mRlOk = null;

		// The listener captures target, so removing it stops the view from holding the activity.
		viewRlOk.setOnClickListener(null);
		viewRlOk = null;
	}
}
