/*
 * Binds the pen size fragment's down-size button, size picker and up-size button to its annotated
 * fields and sends clicks on both buttons to its onClick. The two button views are also held here
 * so unbind can remove their listeners. unbind clears the fields and listeners, and a second call
 * throws.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.seekbar.SizePickerView;
import com.media.moviestudio.R;

public class DoodlePenSizeFragment_ViewBinding implements Unbinder {
    private DoodlePenSizeFragment target;

    @UiThread
    public DoodlePenSizeFragment_ViewBinding(DoodlePenSizeFragment target, View source) {
        this.target = target;

        View view;
        // Throws if down_size is absent from source or, on the next line, is not an
        // AppCompatImageView, so layout errors surface at bind time.
        view = Utils.findRequiredView(source, R.id.down_size, "field 'mDownSize' and method 'onClick'");
        target.mDownSize = Utils.castView(view, R.id.down_size, "field 'mDownSize'", AppCompatImageView.class);
        downSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSizePicker = Utils.findRequiredViewAsType(source, R.id.size_picker, "field 'mSizePicker'", SizePickerView.class);
        view = Utils.findRequiredView(source, R.id.up_size, "field 'mUpSize' and method 'onClick'");
        target.mUpSize = Utils.castView(view, R.id.up_size, "field 'mUpSize'", AppCompatImageView.class);
        upSizeView = view;
        // Wrapped in a debouncing listener, so rapid taps on up_size produce a single picker step
        // per handled click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DoodlePenSizeFragment boss = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of silently
        // passing.
        if (boss != null) {
            this.target = null;
            boss.mDownSize = null;
            boss.mSizePicker = null;
            boss.mUpSize = null;
            downSizeView.setOnClickListener(null);
            downSizeView = null;
            upSizeView.setOnClickListener(null);
            upSizeView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }

    private View downSizeView;

    private View upSizeView;
}
