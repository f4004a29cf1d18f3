/*
 * Lets the user pick a start and end point inside one video clip, preview that range, and cut it
 * out with an ffmpeg command. handleIntent finds the clip in MediaDataRepository by id and reads
 * the initial range. initData sizes the preview, sets up the trim bar and feeds thumbnails into
 * it. Dragging the bar's handles updates trimStart and trimEnd, which playback progress, the
 * confirm check and the cut command all read. On confirm, the cut runs through FfmpegTaskManager2
 * while a background job saves frames at both ends, and a successful cut returns the range and
 * frame paths to the caller.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.mediasdk.common.utils.BitmapUtils;
import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.mediasdk.common.utils.VideoSizeUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager;
import com.prisario.mediasdk.module.mediacodec.FfmpegTask;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskManager2;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType;
import com.prisario.mediasdk.module.playControl.FrameCaptureCallback;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.utils.LocaleUtil;
import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.VideoTrimView;
import com.media.moviestudio.R;

import app.media.util.DeviceInfo;
import app.media.util.ExecutorHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EditClipTrimActivity extends BaseActivity implements MediaPreviewView.MediaPreviewCallback {
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.mediaPreview)
    MediaPreviewView mMediaPreview;
    @BindView(R.id.rl_play_ctrl)
    RelativeLayout mRlPlayCtrl;
    @BindView(R.id.ok_txt)
    TextView mOkTxt;
    @BindView(R.id.rl_ok)
    RelativeLayout mRlOk;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.video_trim_view)
    VideoTrimView mVideoTrimView;
    @BindView(R.id.play_contrl)
    AppCompatImageView mPlayContrl;
    /**
     * Receives the first clip whose id matches in handleIntent; most of the code reads index 0 and
     * needs it to be present.
     */
    private List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Selected range in milliseconds of the clip, used for seeking, the cut command and frame
     * capture; both default to 0 when the intent lacks them.
     */
    private int trimStart;
    private int trimEnd;
    /**
     * Cleared on the first play tap, so only that tap seeks to trimStart before playback is
     * toggled.
     */
    private boolean initialSeekPending = true;

    /**
     * Files for the frames captured at trimStart and trimEnd; assigned on confirm and read by
     * onSuccess at the moment it runs.
     */
    private String firstPartPath;
    private String secondPartPath;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.trim), R.drawable.vector_close);
        mMediaPreview.setMediaPreviewCallback(this);
        mMediaPreview.setMediaData(mediaItems, null, false, null, false);
        int sw = ScreenUtils.getScreenWidth(this);
        ScreenUtils.getScreenHeight(this);
        // Makes the video area a square 90% of screen width; on a 1080-pixel-wide screen that is
        // 972 by 972.
        ViewGroup.LayoutParams layoutParams = mRlVideo.getLayoutParams();
        layoutParams.width = (int) (sw * 0.9);
        layoutParams.height = (int) (sw * 0.9);
        initTrimView();

        mMediaPreview.loadThumbnails(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(int index, Bitmap bitmap) {
                // Each frame is posted to the UI thread before it touches the trim bar, and null
                // frames are skipped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            mVideoTrimView.addBitmap(bitmap);
                        }
                    }
                });
            }
        });
        // Paired with unregister in onDestroy.
        FfmpegTaskManager2.getInstance().register(this);
    }

    /**
     * Spans the trim bar over the clip's original duration, falling back to its current duration
     * when no original is recorded, and wires handle drags to the preview. With an empty
     * mediaItems, get(0) throws.
     */
    private void initTrimView() {
        mVideoTrimView.setMode(0);
        if (mediaItems.get(0).getVideoOriginDuration() == 0) {
            mediaItems.get(0).setVideoOriginDuration(mediaItems.get(0).getDuration());
        }
        mVideoTrimView.setTimeRange(0, mediaItems.get(0).getVideoOriginDuration());
        mVideoTrimView.setPlay(false);
        mVideoTrimView.setOnSizeReadyListener(new VideoTrimView.OnSizeReadyListener() {
            // The incoming range is applied to the handles once the bar reports its size, and the
            // preview jumps to the start.
            @Override
            public void onSizeReady() {
                mVideoTrimView.setCurLeftX(trimStart);
                mVideoTrimView.setCurRightX(trimEnd);
                mMediaPreview.seekTo(trimStart);
            }
        });
        mVideoTrimView.setOnSeekToProgressListener(new VideoTrimView.OnSeekToProgressListener() {
            @Override
            public void onSeekBegin() {

            }

            @Override
            public void onSeekProgress(long progress) {
                // A scrub marks progress as user-driven and pauses playback, so the preview stays
                // on the scrubbed frame.
                mVideoTrimView.setByUser(true);
                mMediaPreview.seekTo((int) progress);
                mPlayContrl.setImageResource(R.drawable.vector_preview_play);
                mMediaPreview.pause();
                mPlayContrl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSeekEnd(long progress) {

            }

            @Override
            public void onLeftCutChanged(long progress) {
                // Moving the left handle also makes the new start the bar's minimum and shows the
                // frame there.
                trimStart = (int) progress;
                mVideoTrimView.setMinRange(trimStart);
                mVideoTrimView.setPlay(false);
                mPlayContrl.setImageResource(R.drawable.vector_preview_play);
                mPlayContrl.setVisibility(View.VISIBLE);
                mMediaPreview.pause();
                mMediaPreview.seekTo(trimStart);
            }

            @Override
            public void onRightCutChanged(long progress) {
                // The right handle sets the bar's maximum but, unlike the left one, leaves the
                // preview where it is.
                trimEnd = (int) progress;
                mVideoTrimView.setMaxRange(trimEnd);
                mPlayContrl.setImageResource(R.drawable.vector_preview_play);
                mVideoTrimView.setPlay(false);
                mMediaPreview.pause();
                mPlayContrl.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onProgress(final int position) {
        LogUtils.debug("clip_trim", "position==" + position + ", trimVideoStart==" + trimStart);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (position < trimStart) {
                    return;
                }
                mVideoTrimView.setProgress(position);
                if (position >= trimEnd) {
                    onFinish();
                }
            }
        });

    }

    @Override
    public void onPrepared() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) return;
        String id = intent.getStringExtra("edit_clip_video_trim_path_id");
        // Matches on the clip's equality id and copies its duration into the temp duration; if
        // nothing matches, mediaItems stays empty.
        final List<MediaItem> mediaItemList = MediaDataRepository.getInstance().getDataOperate();
        for (MediaItem mediaItem : mediaItemList) {
            if (mediaItem.getEqualId().equals(id)) {
                mediaItem.setTempDuration(mediaItem.getDuration());
                mediaItems.add(mediaItem);
                break;
            }
        }
        trimStart = intent.getIntExtra("edit_clip_video_trim_start", 0);
        trimEnd = intent.getIntExtra("edit_clip_video_trim_end", 0);
        LogUtils.debug("EditClipTrimActivity", "trimVideoStart==" + trimStart + ", trimVideoEnd==" + trimEnd);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.edit_clip_video_trim_layout;
    }

    @OnClick({R.id.rl_ok, R.id.play_contrl})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.play_contrl:
                mVideoTrimView.setByUser(false);
                if (initialSeekPending) {
                    initialSeekPending = false;
                    mMediaPreview.seekTo(trimStart);
                }
                // The Handler is made on the UI thread, so the toggle runs there 200 ms later and
                // checks isPlaying at that moment, not at the tap.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaPreview.isPlaying()) {
                            mMediaPreview.pause();
                            mPlayContrl.setImageResource(R.drawable.vector_preview_play);
                            mVideoTrimView.setPlay(false);
                        } else {
                            mMediaPreview.play();
                            mVideoTrimView.setPlay(true);
                            mPlayContrl.setImageResource(R.drawable.vector_pause);

                        }
                    }
                }, 200);
                break;

            case R.id.rl_ok: {
                // Ranges under two seconds are refused; for example 1000 to 2900 gives 1900 and
                // shows the minimum-time toast.
                if (trimEnd - trimStart < 2000) {
                    ToastUtil.showToast(EditClipTrimActivity.this, getString(R.string.cut_video_min_time));
                    return;
                }
                // isFastClick keeps a quick repeat tap from starting a second cut.
                if (!LocaleUtil.isFastClick()) {
                    VideoMediaItem videoMediaItem = (VideoMediaItem) mediaItems.get(0);
                    long mVideoSize = videoMediaItem.getSize();
                    int trimDuration = trimEnd - trimStart;
                    // The output size is scaled from the clip's byte size by the trimmed share: a
                    // 5000 ms cut of a 20000 ms, 40,000,000-byte clip gives 10,000,000 bytes.
                    long estimateOutputSize = Long.valueOf(trimDuration) * mVideoSize / mediaItems.get(0).getDuration();
                    BigDecimal windowSize;
                    // Unknown file size: estimate the output at 3 Mbit/s
                    if (mVideoSize == 0) {
                        windowSize = new BigDecimal(3000000);
                        // Bits per second times milliseconds, divided by 8000, gives bytes: a 5000
                        // ms cut gives 1,875,000. The division is exact, because 3,000,000 is 375
                        // times 8000.
                        estimateOutputSize = windowSize.multiply(new BigDecimal(trimDuration))
                                .divide(new BigDecimal(8000)).longValue();
                    }
                    // If the estimate exceeds the free space left after the reserve, a dialog is
                    // shown and no cut starts.
                    if (estimateOutputSize > LocaleUtil.getStorageSpaceAfterReserve()) {
                        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert).create();
                        dialog.setMessage(getString(R.string.memory_no_enough));
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    SharedPreferencesUtil.setBoolean("edit_trim", true);
                    showLoadingOnUiThread(getResources().getString(R.string.cutting_tip));
                    mMediaPreview.pause();
                    mPlayContrl.setImageResource(R.drawable.vector_preview_play);
                    LogUtils.info("EditclipTrim", "trim-click" + trimStart + "," + trimEnd);
                    // The previous trim path is kept so that file can be deleted after the new
                    // output path is set.
                    String originPath = mediaItems.get(0).getTrimPath();
                    mediaItems.get(0).setTrimPath(PathConfig.createTrimPath(MediaDataRepository.getInstance().getProjectID(), mediaItems.get(0).getPath()));
                    // Output width is forced to an even value when the size needs adjusting
                    int videoWidth = 0;
                    if (!VideoSizeUtils.isSupportedSize(mediaItems.get(0).getWidth(), mediaItems.get(0).getHeight())) {
                        if (mediaItems.get(0).getWidth() % 2 == 0) {
                            videoWidth = mediaItems.get(0).getWidth();
                        } else {
                            // For example, a width of 1081 becomes 1082; supported sizes leave
                            // videoWidth at 0.
                            videoWidth = mediaItems.get(0).getWidth() + 1;
                        }
                    }
                    FfmpegTaskManager2.getInstance().setCurrentContext(this);
                    // The start is passed as a formatted time string and the length as
                    // milliseconds, into the new trim path.
                    String[] cmd = VideoEditManager.cutVideo(mediaItems.get(0).getPath(),
                            mediaItems.get(0).getTrimPath(), DurationUtils.formatTime((float) trimStart),
                            null, trimEnd - trimStart, videoWidth, false);

                    FfmpegTask ffmpegTask = new FfmpegTask(cmd, FfmpegTaskType.COMMON_TASK);
                    FfmpegTaskManager2.getInstance().execute(ffmpegTask, trimEnd - trimStart, new FfmpegTaskManager2.TaskListener() {
                        @Override
                        public void onError() {
                            // On error only the loading view is hidden, and the screen stays open.
                            hideLoading();
                        }

                        @Override
                        public void onProgress(final int progress) {
                            // Progress that arrives after the activity is destroyed is dropped.
                            if (isDestroyed()) {
                                return;
                            }
                            showLoading(getResources().getString(R.string.cutting) + progress + "%");
                        }

                        @Override
                        public void onSuccess() {
                            hideLoading();
                            // Returns the range and both frame paths with result code
                            // RESULT_CANCELED, then closes the screen.
                            Intent intent = new Intent();
                            intent.putExtra("edit_clip_video_trim_start", trimStart);
                            intent.putExtra("edit_clip_video_trim_end", trimEnd);
                            intent.putExtra("edit_clip_video_first_path", firstPartPath);
                            intent.putExtra("edit_clip_video_last_path", secondPartPath);
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                    });


                    firstPartPath = PathConfig.createFramePath(MediaDataRepository.getInstance().getProjectID());
                    secondPartPath = PathConfig.createFramePath(MediaDataRepository.getInstance().getProjectID());
                    // Removes the previous trim output.
                    FileUtils.deleteFile(originPath);
                    // Off the UI thread, grabs the frames at both ends of the range from the
                    // source file, scales them to screen size and saves them. getFrameAtTime takes
                    // microseconds, so milliseconds are cast to long before the multiply;
                    // 3,000,000 ms times 1000 would overflow an int.
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(mediaItems.get(0).getPath());
                                Bitmap firstBitmap = mediaMetadataRetriever.getFrameAtTime((long) trimStart * 1000);
                                firstBitmap = BitmapUtils.scaleBitmap(firstBitmap, DeviceInfo.screenWidth, DeviceInfo.screenHeight);
                                FileUtils.saveBitmap(firstBitmap, firstPartPath);
                                Bitmap secondBitmap = mediaMetadataRetriever.getFrameAtTime((long) trimEnd * 1000);
                                secondBitmap = BitmapUtils.scaleBitmap(secondBitmap, DeviceInfo.screenWidth, DeviceInfo.screenHeight);
                                FileUtils.saveBitmap(secondBitmap, secondPartPath);
                                mediaMetadataRetriever.release();

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block also frees the retriever when frame extraction
                                // throws.
                                try {
                                    mediaMetadataRetriever.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


                }

                break;
            }

        }
    }

    @Override
    public void onFinish() {
        // Rewinds to trimStart and pauses on the UI thread; onProgress calls this when playback
        // reaches trimEnd.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMediaPreview.seekTo(trimStart);
                mMediaPreview.pause();
                mPlayContrl.setImageResource(R.drawable.vector_preview_play);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused and the play icon restored whenever the screen stops being visible.
        if (mMediaPreview != null) {
            mMediaPreview.pause();
            mPlayContrl.setImageResource(R.drawable.vector_preview_play);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back returns RESULT_OK with no data.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and drops the task manager registration made in initData.
        mMediaPreview.release();
        FfmpegTaskManager2.getInstance().unregister(this);
    }
}
