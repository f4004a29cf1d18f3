/*
 * Connects EditAddDoodleActivity's annotated fields and click handler to views in an inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id, stores it
 * on the target, and routes clicks on the undo and resume containers to target.onClick through
 * debounced listeners. The two container views are also kept here so unbind can detach those
 * listeners. unbind clears the target and every bound field, and a second call throws because the
 * target is already null.
 */
package com.prisario.videoeditor.activity.edit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.media.moviestudio.R;

public class EditAddDoodleActivity_ViewBinding implements Unbinder {
    private EditAddDoodleActivity target;
    private View viewLlUndo;
    private View viewLlResume;

    @UiThread
    public EditAddDoodleActivity_ViewBinding(final EditAddDoodleActivity target, View source) {
        this.target = target;

        View view;
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        target.mRlDoodle = Utils.findRequiredViewAsType(source, R.id.rl_doodle, "field 'mRlDoodle'", RelativeLayout.class);
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
        // findRequiredView throws if the id is absent. The description string names both the field
        // and the click method, so the error points at the binding that failed.
        view = Utils.findRequiredView(source, R.id.ll_undo, "field 'mLlUndo' and method 'onClick'");
        target.mLlUndo = Utils.castView(view, R.id.ll_undo, "field 'mLlUndo'", LinearLayout.class);
        viewLlUndo = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so rapid
        // taps do not trigger undo or resume twice in one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_resume, "field 'mLlResume' and method 'onClick'");
        target.mLlResume = Utils.castView(view, R.id.ll_resume, "field 'mLlResume'", LinearLayout.class);
        viewLlResume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", CustomViewPager.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mImgUndo = Utils.findRequiredViewAsType(source, R.id.img_undo, "field 'mImgUndo'", AppCompatImageView.class);
        target.mTextUndo = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'mTextUndo'", TextView.class);
        target.mImgResume = Utils.findRequiredViewAsType(source, R.id.img_resume, "field 'mImgResume'", AppCompatImageView.class);
        target.mTextResume = Utils.findRequiredViewAsType(source, R.id.btn_resume, "field 'mTextResume'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditAddDoodleActivity target = this.target;
        // Guards against a second unbind; the target is cleared immediately after, so this check
        // catches every repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomToolbarLayout = null;
        target.mRlDoodle = null;
        target.mTablayout = null;
        target.mLlUndo = null;
        target.mLlResume = null;
        target.mPager = null;
        target.mRlContent = null;
        target.mImgUndo = null;
        target.mTextUndo = null;
        target.mImgResume = null;
        target.mTextResume = null;

        // Listeners are removed through the saved views, because the target's matching fields were
        // already nulled above.
        viewLlUndo.setOnClickListener(null);
        viewLlUndo = null;
        viewLlResume.setOnClickListener(null);
        viewLlResume = null;
    }
}
