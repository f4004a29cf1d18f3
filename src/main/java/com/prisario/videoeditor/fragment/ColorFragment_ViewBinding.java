/*
 * Binds the round color preview and the color picker from the inflated layout into the fragment's
 * fields, and clears both fields again in unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import com.media.moviestudio.R;

public class ColorFragment_ViewBinding implements Unbinder {
    private ColorFragment target;

    @UiThread
    public ColorFragment_ViewBinding(ColorFragment target, View source) {
        this.target = target;

        // Each lookup throws when its view is missing or of another type, so the layout needs both
        // ids.
        target.mColorImg = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'mColorImg'", CircleRelativeLayout.class);
        target.mColorPickView = Utils.findRequiredViewAsType(source, R.id.color_pick_view, "field 'mColorPickView'", ColorPickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorFragment target = this.target;
        // A second unbind throws, because target was cleared to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mColorImg = null;
        target.mColorPickView = null;
    }
}
