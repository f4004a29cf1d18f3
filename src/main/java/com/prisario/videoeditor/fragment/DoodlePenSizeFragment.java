/*
 * Lets the user pick the doodle brush size. Each scale change from the size picker is broadcast on
 * the event bus as a PenSizeEvent tagged with the BRUSH pen. The down and up buttons step the
 * picker one notch left or right. The three views are injected through ButterKnife annotations
 * that match the generated binding class.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.common.event.PenSizeEvent;
import app.event.bus.BusEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.view.doodle.DoodlePen;
import com.prisario.videoeditor.view.seekbar.SizePickerView;
import com.media.moviestudio.R;

public class DoodlePenSizeFragment extends BaseFragment {
    @BindView(R.id.down_size)
    AppCompatImageView mDownSize;
    @BindView(R.id.size_picker)
    SizePickerView mSizePicker;
    @BindView(R.id.up_size)
    AppCompatImageView mUpSize;

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.doodle_pensize_fragment_layout;
    }

    @Override
    protected void initView() {
        // Only scale changes are acted on; touch start and end are ignored, so receivers get an
        // event for every intermediate scale during a drag, not just the final one.
        this.mSizePicker.setTextSizeChangeListener(new SizePickerView.SizeChangeListener() {
            @Override
            public void onSizeTouchStart() {
            }

            @Override
            public void onScaleChanged(float scale) {
                Log.i("test", "scale:" + scale);
                BusEvent.getInstance().post(new PenSizeEvent(scale, DoodlePen.BRUSH));
            }

            @Override
            public void onSizeTouchEnd() {
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.down_size, R.id.up_size})
    public void onClick(View view) {
        // The id switch serves both buttons. Any other view id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.down_size:
                this.mSizePicker.moveLeft();
                return;
            case R.id.up_size:
                this.mSizePicker.moveRight();
                return;
            default:
                return;
        }
    }
}
