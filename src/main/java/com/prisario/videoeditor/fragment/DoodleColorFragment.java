/*
 * Color picker for the doodle pen: each color change updates a round preview and posts a
 * DoodleColorEvent on the app event bus. When the picker reports it is ready inside its bar, its
 * current color is also posted once, so the pen receives a color without any slider movement.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;

import app.core.common.event.DoodleColorEvent;
import app.event.bus.BusEvent;

import butterknife.BindView;

import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import com.media.moviestudio.R;

/**
 * 此类描述的是：涂鸦color picker fragment
 */

public class DoodleColorFragment extends BaseFragment {

    @BindView(R.id.rl_color)
    CircleRelativeLayout mRlColor;
    @BindView(R.id.color_pick_view)
    ColorPickerView mColorPickView;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.doodle_color_fragment_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // 初始化取色控件
        setupColorPicker();
    }


    /**
     * Returns without wiring anything when the picker view is not bound, so no color events are
     * posted.
     */
    private void setupColorPicker() {
        if (mColorPickView == null) return;
        mColorPickView.setOnColorPickerChangeListener(new ColorPickerView.ColorPickerChangeListener() {
            @Override
            public void onStartTracking(ColorPickerView colorPicker) {

            }

            @Override
            public void onColorChanged(ColorPickerView colorPicker, int color, int cur) {
                // 实时颜色值
                mRlColor.setColor(color);
                BusEvent.getInstance().post(new DoodleColorEvent(color));
            }

            @Override
            public void onStopTracking(ColorPickerView colorPicker) {

            }
        });
        mColorPickView.setReadyListener(new ColorPickerView.ColorPickerReadyListener() {
            @Override
            public void onReady(ColorPickerView colorPicker, boolean withinTiedBar, int color) {
                if (withinTiedBar) {
                    mRlColor.setColor(colorPicker.getColor());
                    BusEvent.getInstance().post(new DoodleColorEvent(colorPicker.getColor()));
                }
            }
        });

    }
}
