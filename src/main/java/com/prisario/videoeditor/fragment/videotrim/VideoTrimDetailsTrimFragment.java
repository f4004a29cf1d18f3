/*
 * Shows frames in the shared trim view in mode 0 and keeps preview seeks inside the chosen start
 * and end. The host sets the activity and preview and then feeds frames through addBitmap. Each
 * call re-runs loadData, which configures the view and caches its max. Moving either handle pauses
 * playback and seeks to the new bound, and moving the end also posts a TrimEndEvent. The getters
 * read fresh bounds from the view while it is bound and fall back to the cache after unbind.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.bus.BusEvent;
import media.editor.core.event.TrimEndEvent;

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
 * 裁剪尾部的fragment
 */
public class VideoTrimDetailsTrimFragment extends BaseFragment {

    @BindView(R.id.video_trim_view)
    VideoTrimView mVideoTrimView;

    /**
     * Frames in the order added; loadData re-sends the whole list each time.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    //最大可裁剪的范围
    private long rangeStart;
    private long rangeEnd;
    //标识当前用户选择的最小范围
    private long minRange;
    //标识当前用户选择的最大范围
    private long maxRange;
    private MediaPreviewView previewView;
    private VideoTrimDetailsActivity hostActivity;
    private boolean rightChanged;

    private boolean viewCreated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.videotrim_one_fragment_layout;
    }

    @Override
    protected void initView() {
    }

    public void setActivityAndPreview(VideoTrimDetailsActivity activity, MediaPreviewView previewView) {
        this.previewView = previewView;
        this.hostActivity = activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Appends a frame, keeps only the latest range and reloads; frames added before view creation
     * appear via onViewCreated's loadData.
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
        // Only a non-null, non-empty list goes to the view.
        if (bitmaps != null && !bitmaps.isEmpty()) {
            mVideoTrimView.setDatas(bitmaps);
            mVideoTrimView.setTimeRange(rangeStart, rangeEnd);
            mVideoTrimView.setMode(0);
            // Only max is cached here; minRange stays 0 until the left handle moves or getMinRange
            // runs, so touch seeks start out bounded to 0 through max.
            maxRange = mVideoTrimView.getMaxRange();

            LogUtils.debug("lazyLoadData--maxRange", "maxRange==" + maxRange);
        }
    }

    /**
     * While bound, reads the view each call and refreshes the cache; after unbind returns the last
     * value seen.
     */
    public long getMaxRange() {
        if (mVideoTrimView == null) {
            return maxRange;
        }
        maxRange = mVideoTrimView.getMaxRange();
        return maxRange;
    }

    /**
     * Same pattern as getMaxRange, for the start bound.
     */
    public long getMinRange() {
        if (mVideoTrimView == null) {
            return minRange;
        }
        minRange = mVideoTrimView.getMinRange();
        return minRange;
    }

    /**
     * Resets the view and rewinds the preview to 0, only while the view is bound.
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
        mVideoTrimView.setOnSeekToProgressListener(new VideoTrimView.OnSeekToProgressListener() {
            @Override
            public void onSeekBegin() {
                previewView.pause();
                hostActivity.setPlayButtonVisible(true);
                LogUtils.info("test", "onProgressTouch:");
            }
            @Override
            public void onSeekProgress(long progress) {
                // Seeks outside the cached range are dropped but still logged. With min 1000 and
                // max 5000, a drag to 6000 leaves the preview where it was.
                if (progress >= minRange && progress <= maxRange) {
                    previewView.seekTo((int) progress);
                }
                LogUtils.info("test", "onSeekProgress:" + progress);
            }
            @Override
            public void onSeekEnd(long time) {
                LogUtils.info("test", "onProgressStopTouch:" + time);
            }
            @Override
            public void onLeftCutChanged(long time) {
                // The view's playback is stopped only if running; then the start is stored and the
                // preview is paused and moved to it.
                if (mVideoTrimView.getPlay()) {
                    mVideoTrimView.setPlay(false);
                }
                    minRange = time;
                    hostActivity.setPlayButtonVisible(true);
                    previewView.pause();
                    previewView.seekTo((int) minRange);
                    LogUtils.info("test", "onLeftProgress:" + time);
            }
            @Override
            public void onRightCutChanged(long time) {
                    maxRange = time;
                    if (mVideoTrimView.getPlay()) {
                        mVideoTrimView.setPlay(false);
                    }
                    hostActivity.setPlayButtonVisible(true);
                    previewView.pause();
                    previewView.seekTo((int) maxRange);
                    // Only the end handle sets this flag and posts the end event; the left handle
                    // posts nothing.
                    rightChanged = true;
                    BusEvent.getInstance().post(new TrimEndEvent(true));
                    LogUtils.info("test", "onRightProgress:" + time);

            }


        });

        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stops the preview only on hide after the view exists; showing does nothing.
        if (!isVisibleToUser && viewCreated) {
            stopPreview();
        }
    }
}
