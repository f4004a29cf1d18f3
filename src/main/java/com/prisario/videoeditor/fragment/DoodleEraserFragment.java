/*
 * Sets the doodle eraser size. Changes on a size slider are posted as a PenSizeEvent tagged with
 * the eraser pen, and two buttons step the slider down or up. A button step moves the slider,
 * which posts through the same listener only if the picker reports it as a scale change.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.event.bus.BusEvent;
import app.core.common.event.PenSizeEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.view.doodle.DoodlePen;
import com.prisario.videoeditor.view.seekbar.SizePickerView;
import com.media.moviestudio.R;

/**
 * 此类描述的是：实现涂鸦画笔橡皮擦大小
 */

public class DoodleEraserFragment extends BaseFragment {

    @BindView(R.id.down_size)
    AppCompatImageView mDownSize;
    @BindView(R.id.size_picker)
    SizePickerView mSizePicker;
    @BindView(R.id.up_size)
    AppCompatImageView mUpSize;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.doodle_pensize_fragment_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // 涂鸦 -> 橡皮
        mSizePicker.setTextSizeChangeListener(new SizePickerView.SizeChangeListener() {
            @Override
            public void onSizeTouchStart() {

            }

            @Override
            public void onScaleChanged(float newSize) {
                // Tags the size with DoodlePen.ERASER so receivers can tell it apart from other
                // pen sizes.
                BusEvent.getInstance().post(new PenSizeEvent(newSize, DoodlePen.ERASER));
            }

            @Override
            public void onSizeTouchEnd() {

            }
        });
    }

    /**
     * Handles only the two size buttons; down_size moves the picker left and up_size moves it
     * right.
     */
    @OnClick({R.id.down_size, R.id.up_size})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down_size:
                mSizePicker.moveLeft();
                break;
            case R.id.up_size:
                mSizePicker.moveRight();
                break;
        }
    }
}
