/*
 * Fills FontSizeFragment's text view and size picker fields from its layout, failing if either id
 * is missing or has the wrong type. unbind nulls both fields again.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.seekbar.TextSizePickerView;
import com.media.moviestudio.R;

public class FontSizeFragment_ViewBinding implements Unbinder {
    private FontSizeFragment target;

    @UiThread
    public FontSizeFragment_ViewBinding(FontSizeFragment target, View source) {
        this.target = target;

        target.mTxtSize = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'mTxtSize'", TextView.class);
        target.mSizePicker = Utils.findRequiredViewAsType(source, R.id.size_picker, "field 'mSizePicker'", TextSizePickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FontSizeFragment target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtSize = null;
        target.mSizePicker = null;
    }
}
