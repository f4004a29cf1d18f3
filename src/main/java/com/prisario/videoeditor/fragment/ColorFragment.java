/*
 * Lets the user pick a color on a slider, shows it in a round preview, and posts each change as a
 * ColorChangeEvent holding the color and the slider position. The host can push a saved color back
 * with updateColor or reset the slider.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;

import app.core.common.event.ColorChangeEvent;
import app.event.bus.BusEvent;

import butterknife.BindView;

import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import com.media.moviestudio.R;

/**
 * 此类描述的是：color picker fragment
 */

public class ColorFragment extends BaseFragment {
    @BindView(R.id.rl_color)
    CircleRelativeLayout mColorImg;
    @BindView(R.id.color_pick_view)
    ColorPickerView mColorPickView;

    /**
     * A positive cur moves the slider there and paints the preview. Zero or a negative value
     * resets the slider only, and the reset listener then updates the preview.
     */
    public void updateColor(int color, int cur) {
        if (cur > 0) {
            mColorPickView.setCurX(cur);
            mColorImg.setColor(color);
        } else {
            mColorPickView.resetPosition();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_color_layout;
    }

    @Override
    protected void initView() {
        mColorPickView.setOnColorPickerChangeListener(new ColorPickerView.ColorPickerChangeListener() {
            @Override
            public void onStartTracking(ColorPickerView colorPicker) {

            }

            @Override
            public void onColorChanged(ColorPickerView colorPicker, int color, int cur) {
                mColorImg.setColor(color);
                // Posts the same color and position pair that updateColor accepts, so a stored
                // value can later restore the picker.
                BusEvent.getInstance().post(new ColorChangeEvent(color, cur));
            }

            @Override
            public void onStopTracking(ColorPickerView colorPicker) {

            }
        });

        mColorPickView.setOnResetListener(new ColorPickerView.OnColorResetListener() {
            @Override
            public void onColorReset(int color) {
                // Keeps the preview in step when the picker reports a reset color.
                mColorImg.setColor(color);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Requires the views to be bound; the field is used without a null check.
     */
    public void resetColor() {
        mColorPickView.resetPosition();
    }
}
