/*
 * Shows extracted video frames in the shared trim view and keeps the chosen range in step with a
 * preview player. The host first passes in the activity and preview through setActivityAndPreview,
 * then feeds frames through addBitmap. Each addBitmap call re-runs loadData, which pushes the
 * whole frame list and range into the view in mode 1 and caches the view's min and max. Once the
 * view exists, onViewCreated wires touch callbacks that pause the preview, seek it, store the
 * moved bound and post a CutRangeEvent.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.editor.core.event.CutRangeEvent;
import app.event.bus.BusEvent;

import butterknife.BindView;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.activity.videotrim.VideoTrimDetailsActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.view.VideoTrimView;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 裁剪类型
 */
public class VideoTrimDetailsCutFragment extends BaseFragment {

    @BindView(R.id.video_trim_view)
    VideoTrimView mVideoTrimView;

    private MediaPreviewView previewView;
    private VideoTrimDetailsActivity hostActivity;

    /**
     * Frames in the order added; nothing removes them, and the whole list is handed to the view on
     * every loadData.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    //最大可裁剪的范围
    private long rangeStart;
    private long rangeEnd;
    //标识当前用户选择的最小范围
    private long minRange;
    //标识当前用户选择的最大范围
    private long maxRange;

    /**
     * Guards setUserVisibleHint, which can arrive before the view exists; set once in
     * onViewCreated and never cleared.
     */
    private boolean viewCreated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.videotrim_one_fragment_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    public void setActivityAndPreview(VideoTrimDetailsActivity activity, MediaPreviewView previewView) {
        this.previewView = previewView;
        this.hostActivity = activity;
    }

    /**
     * Appends one frame, overwrites the range with the latest values, then reloads. Frames added
     * before the view is bound are kept and shown when onViewCreated calls loadData. After three
     * calls, loadData has run three times and the view holds all three frames.
     */
    public void addBitmap(Bitmap bitmap, long rangeStart, long rangeEnd) {
        bitmaps.add(bitmap);

        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        loadData();

    }

    public void setProgress(int progress) {
        if (mVideoTrimView != null) {
            mVideoTrimView.setProgress(progress);
        }
    }

    public void setPlaying(boolean play) {
        if (mVideoTrimView != null) {
            mVideoTrimView.setPlay(play);
            mVideoTrimView.setByUser(false);
        }
    }

    @Override
    protected void loadData() {
        if (mVideoTrimView == null) {
            return;
        }
        // The view is only set up once at least one frame has been added.
        if (bitmaps != null && !bitmaps.isEmpty()) {
            // The view is configured before min and max are read, so the cached bounds come from
            // the range just set.
            mVideoTrimView.setDatas(bitmaps);
            mVideoTrimView.setTimeRange(rangeStart, rangeEnd);
            mVideoTrimView.setMode(1);
            minRange = mVideoTrimView.getMinRange();
            maxRange = mVideoTrimView.getMaxRange();
            LogUtils.debug("lazyLoadData", "minRange==" + minRange + ", maxRange==" + maxRange);
        }
    }

    /**
     * Lazily fills maxRange from the view. A value of 0 counts as unset, so a true bound of 0 is
     * re-read on every call, and the view must be bound at that point.
     */
    public long getMaxRange() {
        if (maxRange == 0) {
            maxRange = mVideoTrimView.getMaxRange();
        }
        return maxRange;
    }

    public long getMinRange() {
        if (minRange == 0) {
            minRange = mVideoTrimView.getMinRange();
        }
        return minRange;
    }
    /**
     * Resets the view and rewinds the preview to 0; does nothing while the view is unbound.
     */
    public void stopPreview() {
        if (mVideoTrimView != null) {
            mVideoTrimView.reset();
            if (previewView != null) {
                previewView.seekTo(0);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // The listener uses previewView and hostActivity with no null checks. setActivityAndPreview
        // must run before the user touches the trim view.
        mVideoTrimView.setOnSeekToProgressListener(new VideoTrimView.OnSeekToProgressListener() {
            @Override
            public void onSeekBegin() {
                previewView.pause();
                hostActivity.setPlayButtonVisible(true);

            }
            @Override
            public void onSeekProgress(long time) {
                LogUtils.debug("cut_seek", "progress===" + time);
                previewView.seekTo((int) time);
            }
            @Override
            public void onSeekEnd(long time) {

            }
            @Override
            public void onLeftCutChanged(long time) {
                    // Stops playback in both preview and view, shows the play button, and jumps
                    // the preview to the new start. The posted event sets only its second flag.
                    minRange = time;
                    previewView.pause();
                    mVideoTrimView.setPlay(false);
                    hostActivity.setPlayButtonVisible(true);
                    previewView.seekTo((int) minRange);
                    BusEvent.getInstance().post(new CutRangeEvent(false, true, false));
                LogUtils.debug("cut---onLeftProgress", "progress===" + time);
            }
            @Override
            public void onRightCutChanged(long time) {
                    // Mirror of the left handle for the end bound; the posted event sets only its
                    // third flag.
                    maxRange = time;
                    previewView.pause();
                    mVideoTrimView.setPlay(false);
                    hostActivity.setPlayButtonVisible(true);
                    previewView.seekTo((int) maxRange);
                    BusEvent.getInstance().post(new CutRangeEvent(false, false, true));
            }
        });
        // Runs after the listener is set, so frames added before view creation reach the view now.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only hiding after view creation stops the preview; becoming visible does nothing here.
        if (!isVisibleToUser && viewCreated) {
            stopPreview();
        }
    }
}
