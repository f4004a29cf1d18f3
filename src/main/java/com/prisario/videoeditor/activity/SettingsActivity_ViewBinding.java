/*
 * Binds SettingsActivity's views by id and routes clicks on five rows and the English icon to its
 * onclick. Each clickable view is also kept in its own field so unbind can remove its listener,
 * while llContent is bound without a listener. Every lookup is required, so a missing id or a
 * wrong view type fails at bind time rather than later as a null field.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.moviestudio.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * These view references exist only for unbind, which clears their listeners.
     */
    private View rateView;

    private View shareView;

    private View privacyView;

    private View clearView;

    private View englishView;

    private View englishIconView;

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: found once, cast into the target field, saved for
        // unbind, then given a listener.
        View view;
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_rate, "field 'llRate' and method 'onclick'");
        target.llRate = Utils.castView(view, R.id.ll_rate, "field 'llRate'", LinearLayout.class);
        rateView = view;
        // Butterknife's debouncing listener ignores clicks that arrive in quick succession. It
        // forwards the clicked view to onclick, whose id selects the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onclick'");
        target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_privacy, "field 'llPrivacy' and method 'onclick'");
        target.llPrivacy = Utils.castView(view, R.id.ll_privacy, "field 'llPrivacy'", LinearLayout.class);
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear, "field 'llClear' and method 'onclick'");
        target.llClear = Utils.castView(view, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_english, "field 'llEnglish' and method 'onclick'");
        target.llEnglish = Utils.castView(view, R.id.ll_english, "field 'llEnglish'", LinearLayout.class);
        englishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The icon gets the same handler as the rows; onclick tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.iv_english, "field 'ivEnglish' and method 'onclick'");
        target.ivEnglish = Utils.castView(view, R.id.iv_english, "field 'ivEnglish'", AppCompatImageView.class);
        englishIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind throws, because the first call already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;
        target.llRate = null;
        target.llShare = null;
        target.llPrivacy = null;
        target.llClear = null;
        target.llEnglish = null;
        target.ivEnglish = null;

        // Listeners are removed so the views stop calling into the released activity, then the
        // saved references are dropped.
        rateView.setOnClickListener(null);
        rateView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        englishView.setOnClickListener(null);
        englishView = null;
        englishIconView.setOnClickListener(null);
        englishIconView = null;
    }
}
