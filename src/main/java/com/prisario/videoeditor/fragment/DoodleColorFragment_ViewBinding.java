/*
 * Binds the doodle color preview and the color picker from the inflated layout into the fragment's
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

public class DoodleColorFragment_ViewBinding implements Unbinder {
    private DoodleColorFragment target;

    @UiThread
    public DoodleColorFragment_ViewBinding(DoodleColorFragment target, View source) {
        this.target = target;

        // Both lookups throw when the view is missing or has a different type, so the layout must
        // contain rl_color and color_pick_view.
        target.mRlColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'mRlColor'", CircleRelativeLayout.class);
        target.mColorPickView = Utils.findRequiredViewAsType(source, R.id.color_pick_view, "field 'mColorPickView'", ColorPickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoodleColorFragment target = this.target;
        // Unbinding twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlColor = null;
        target.mColorPickView = null;
    }
}
