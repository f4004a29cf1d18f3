/*
 * Hosts a text-size picker and broadcasts each scale the user picks as a TextScaleEvent on the
 * event bus. updateScale pushes a scale back into the picker from outside.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.widget.TextView;

import app.event.bus.BusEvent;
import app.editor.common.event.TextScaleEvent;

import butterknife.BindView;

import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.view.seekbar.TextSizePickerView;
import com.media.moviestudio.R;

public class FontSizeFragment extends BaseFragment {

    @BindView(R.id.txt_size)
    TextView mTxtSize;
    @BindView(R.id.size_picker)
    TextSizePickerView mSizePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fontsize_layout;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView() {
        initSizeListener();
    }

    @Override
    protected void loadData() {

    }

    private void initSizeListener() {
        // Only scale changes are forwarded; touch start and touch end are ignored.
        mSizePicker.setTextSizeChangeListener(new TextSizePickerView.ScaleChangeListener() {
            @Override
            public void onScaleTouchStart() {

            }

            @Override
            public void onScaleChanged(float scale) {
                BusEvent.getInstance().post(new TextScaleEvent(scale));
            }

            @Override
            public void onScaleTouchEnd() {

            }
        });
    }

    /**
     * Needs the view bound, since mSizePicker is null before binding and after unbind.
     */
    public void updateScale(float scale){
        LogUtils.debug("setScale","setScale=="+scale);
        mSizePicker.setScale(scale);
    }
}
