/*
 * Counterpart of the cut fragment that shows frames in the shared trim view in mode 2 and tracks
 * only a start bound. The host sets the activity and preview and then feeds frames through
 * addBitmap, and each call re-runs loadData. loadData returns early until both the view and the
 * preview are set. It then configures the view, caches its min and seeks the preview to its total
 * time. Touch callbacks pause and seek the preview, and moving the left handle also stores the new
 * start.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
 * 分割fragment
 */
public class VideoTrimDetailsSpliteFragment extends BaseFragment {
    @BindView(R.id.video_trim_view)
    VideoTrimView mVideoTrimView;
    /**
     * Frames in the order added; the full list is re-sent to the view on each loadData.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    private MediaPreviewView previewView;
    //最大可裁剪的范围
    private long rangeStart;
    private long rangeEnd;
    private long minRange; //标识当前用户最小范围
    private VideoTrimDetailsActivity hostActivity;
    private boolean viewCreated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.videotrim_one_fragment_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    public void setActivityAndPreview(VideoTrimDetailsActivity activity,MediaPreviewView previewView) {
        this.previewView = previewView;
        this.hostActivity = activity;
    }

    /**
     * Appends a frame, keeps only the latest range and reloads; earlier frames stay in the list.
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
        if (bitmaps != null || !bitmaps.isEmpty()) {
            // Loading waits for the preview as well as the view, since it seeks the preview right
            // after; frames added earlier show on the next loadData.
            if (previewView == null) {
                return;
            }
            mVideoTrimView.setDatas(bitmaps);
            mVideoTrimView.setTimeRange(rangeStart, rangeEnd);
            mVideoTrimView.setMode(2);
            minRange = mVideoTrimView.getMinRange();
            // Moves the preview to its total time once the view is set up.
            previewView.seekTo(previewView.getTotalTime());
            LogUtils.debug("split---", "min===" + minRange);
        }
    }

    /**
     * Lazily fills minRange from the view; 0 counts as unset, and the view must be bound when the
     * cache is 0.
     */
    public long getMinRange() {
        if (minRange == 0) {
            minRange = mVideoTrimView.getMinRange();
        }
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
        // previewView and hostActivity must be set before any touch, because the callbacks do not
        // check them for null.
        mVideoTrimView.setOnSeekToProgressListener(new VideoTrimView.OnSeekToProgressListener() {
            @Override
            public void onSeekBegin() {
                previewView.pause();
                hostActivity.setPlayButtonVisible(true);
            }

            @Override
            public void onSeekProgress(long progress) {
                previewView.seekTo((int) progress);
            }

            @Override
            public void onSeekEnd(long time) {
            }
            @Override
            public void onLeftCutChanged(long progress) {
                    // Stores the new start, pauses the preview, jumps it there and stops the
                    // view's playback; no event is posted in this mode.
                    minRange = progress;
                    previewView.pause();
                    hostActivity.setPlayButtonVisible(true);
                    previewView.seekTo((int) progress);
                    mVideoTrimView.setPlay(false);
                    LogUtils.debug("onLeftProgress---", "progress===" + progress);

            }

            // The end handle changes nothing in this mode.
            @Override
            public void onRightCutChanged(long progress) {

            }


        });

        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stops the preview only on hide after the view exists.
        if (!isVisibleToUser && viewCreated) {
            stopPreview();
        }
    }
}
