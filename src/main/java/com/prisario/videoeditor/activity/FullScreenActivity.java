/*
 * Plays the project held in MediaDataRepository full screen, with a toolbar and seek bar that hide
 * automatically. handleIntent reads the MediaConfig from the intent and passes it to the
 * MediaPreviewView along with the repository's media, doodles and audio. initData then wires the
 * seek bar and preview callbacks, schedules the first auto-hide and picks the orientation from the
 * config's ratio. Control visibility is tracked in controlsVisible and changed through
 * showControls and hideControls, driven by controlHandler messages, the delayed hideControlsTask
 * and clicks. The lifecycle methods pause and resume playback, and onStop undoes the landscape
 * request.
 */
package com.prisario.videoeditor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.utils.LogUtils;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.media.moviestudio.R;

import java.util.List;

public class FullScreenActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.media_preview)
    MediaPreviewView mediaPreviewView;
    @BindView(R.id.preview_play)
    AppCompatImageView mPreviewPlay;
    @BindView(R.id.preview_seekbar)
    MySeekbar mMySeekbar;
    /**
     * 当前时间
     */
    @BindView(R.id.media_current_postion)
    TextView tvCurrentPosition;
    /**
     * 总时长
     */
    @BindView(R.id.media_duration)
    TextView tvDuration;

    /**
     * Read from the "media_config" extra. It stays null when the intent or the extra is missing,
     * and then initData makes no orientation change and no resize.
     */
    private MediaConfig mediaConfig;

    /**
     * Starts true because the toolbar and seek bar are visible when the layout first appears.
     */
    private boolean controlsVisible = true;
    /**
     * Created on the UI thread while the activity is constructed, so it is bound to the main
     * looper and its show and hide work runs there. Message what 0 shows the controls, 1 hides
     * them, and any other value is ignored.
     */
    private Handler controlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showControls();
                    break;
                case 1:
                    hideControls();
                    break;
            }
        }
    };
    /**
     * Posted with a 5000 ms delay after each interaction; it checks controlsVisible, so a run
     * after the controls are already hidden does nothing.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (controlsVisible) {
                controlsVisible = false;
                hideControls();
            }
        }
    };

    /**
     * Keeps the seek bar indicator and the current-time label in step with one playback position,
     * in the units DurationUtils.formatTime takes.
     */
    private void updateProgress(int position) {
        mMySeekbar.moveIndicatorTo(position);
        tvCurrentPosition.setText(DurationUtils.formatTime(position));
    }

    /**
     * Sizes mRlVideo to the media's aspect ratio within the screen size from ScreenUtils; with no
     * ratio type it fills the whole screen. Example: a 1080×1920 portrait screen gives viewRadio
     * 0.5625, and a 3:4 ratio (0.75) takes the first branch, giving width 1080 and height 1080 /
     * 0.75 = 1440. On a 1920×1080 landscape screen, viewRadio 1.78 exceeds 4:3's 1.333, so height
     * stays 1080 and width becomes 1080 × 1.333 = 1440.
     */
    private void resizePreview() {
        int maxWidth = ScreenUtils.getScreenWidth(this);
        int maxHeight = ScreenUtils.getScreenHeight(this);
        int resultW = maxWidth;
        int resultH = maxHeight;
        float viewRadio = (float) maxWidth / (float) maxHeight;
        if (mediaConfig != null && mediaConfig.getRatioType() != null) {
            float ratio = 1.0f;
            switch (mediaConfig.getRatioType()) {
                case _3_4:
                    ratio = 0.75f;
                    break;
                case _4_3:
                    ratio = 1.3333334f;
                    break;
                case _9_16:
                    ratio = 0.5625f;
                    break;
                case _16_9:
                    ratio = 1.7777778f;
                    break;
                default:
                    ratio = 1.0f;
                    break;
            }
            // When the screen is relatively narrower than the media, width is kept and height
            // follows from the ratio. Otherwise height is kept and width is derived by
            // multiplying by the ratio.
            if (viewRadio <= ratio) {
                resultW = maxWidth;
                resultH = (int) ((float) maxWidth / ratio);
            } else {
                resultW = (int) ((float) maxHeight * ratio);
                resultH = maxHeight;
            }
        }
        LogUtils.info("FullScreenActivity", "resultWidth:" + resultW + ",resultHeight:" + resultH);
        mRlVideo.getLayoutParams().width = resultW;
        mRlVideo.getLayoutParams().height = resultH;
    }

    /**
     * Only the toolbar and seek bar fade over 1000 ms and become INVISIBLE, which also stops them
     * receiving touches; the play button and the time labels keep their visibility.
     */
    private void hideControls() {
        controlsVisible = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCustomToolbarLayout, "alpha", 1.0f, 0.0f);
        animator.setDuration(1000);
        animator.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mMySeekbar, "alpha", 1.0f, 0.0f);
        animator2.setDuration(1000);
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!controlsVisible) {
                    mCustomToolbarLayout.setVisibility(View.INVISIBLE);
                    mMySeekbar.setVisibility(View.INVISIBLE);
                }
            }
        });
        animator2.start();
    }

    /**
     * Mirrors hideControls: it sets controlsVisible first, then fades the same two views in and
     * makes them VISIBLE again.
     */
    private void showControls() {
        controlsVisible = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCustomToolbarLayout, "alpha", 0.0f, 1.0f);
        animator.setDuration(1000);
        animator.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mMySeekbar, "alpha", 0.0f, 1.0f);
        animator2.setDuration(1000);
        animator2.start();

        mCustomToolbarLayout.setVisibility(View.VISIBLE);
        mMySeekbar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the preview from the repository's current data. The audio list picks a path by size:
     * more than one item goes to setMultiAudio, exactly one to setSingleAudio, and an empty list
     * sets no audio. initData reads mediaConfig for its orientation choice, so that choice depends
     * on this method having run first.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            mediaConfig = (MediaConfig) intent.getSerializableExtra("media_config");
        }
        mediaPreviewView.initPreview(MediaDataRepository.getInstance().getDataOperate(), MediaDataRepository.getInstance().getAllDoodle(), true, mediaConfig, true);
        List<AudioMediaItem> audioMediaItems = MediaDataRepository.getInstance().getAudioList();
        if (audioMediaItems.size() > 1) {
            mediaPreviewView.setMultiAudio(audioMediaItems);
        } else if (audioMediaItems.size() == 1) {
            mediaPreviewView.setSingleAudio(audioMediaItems.get(0));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LogUtils.info("FullScreenActivity", "oncreaet....");
        // Hides the system status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mCustomToolbarLayout.initToolbar(this, getResources().getString(R.string.app_name));

        mPreviewPlay.setOnClickListener(this);
        mediaPreviewView.setOnClickListener(this);
        mMySeekbar.setTime(mediaPreviewView.getTotalTime());
        tvDuration.setText(DurationUtils.formatTime(mediaPreviewView.getTotalTime()));

        // The seek bar listener suspends auto-hide during a drag and shows frames at the dragged
        // position. On release it seeks, resumes playback and restarts the 5 second hide timer.
        mMySeekbar.setOnProgressListener(new MySeekbar.ProgressListener() {
            @Override
            public void onTouchStart() {
                // Cancelling the pending hide keeps the seek bar from vanishing in the middle of a
                // drag.
                controlHandler.removeCallbacks(hideControlsTask);
            }

            @Override
            public void onProgressChanged(long progress) {
                // The long progress is narrowed to int for seekTo.
                mediaPreviewView.seekTo((int) progress);
                mediaPreviewView.startPlay();
                mPreviewPlay.setVisibility(View.INVISIBLE);
                controlHandler.postDelayed(hideControlsTask, 5 * 1000);
            }

            @Override
            public void onProgressMoving(long progress) {
                mediaPreviewView.previewAt((int) progress);
            }
        });

        // onProgress and onFinish switch to the UI thread with runOnUiThread before touching
        // views, since these callbacks may be invoked off the UI thread.
        mediaPreviewView.setMediaPreviewCallback(new MediaPreviewView.MediaPreviewCallback() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onProgress(int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(progress);
                    }
                });
            }

            @Override
            public void start() {

            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPreviewPlay.setVisibility(View.VISIBLE);
                        mMySeekbar.moveIndicatorTo(0);
                        tvCurrentPosition.setText(DurationUtils.formatTime(0));
                    }
                });
                // At the end of playback the UI is reset to position 0 and the preview shows the
                // first frame; previewAt is called on the callback's own thread, not through
                // runOnUiThread.
                mediaPreviewView.previewAt(0);
            }
        });

        // First auto-hide: the controls disappear 5 seconds after start unless an interaction
        // cancels or reschedules it.
        controlHandler.postDelayed(hideControlsTask, 5 * 1000);
        // Landscape ratios (4:3 and 16:9) request landscape orientation and leave resizing to
        // onConfigurationChanged. Other ratios stay in portrait and are sized immediately. With no
        // config or no ratio, mRlVideo keeps its layout size.
        if (mediaConfig != null && mediaConfig.getRatioType() != null) {
            if (mediaConfig.getRatioType()==RatioType._4_3||mediaConfig.getRatioType()==RatioType._16_9){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mediaPreviewView.setLandscape(true);
            }else {
                mediaPreviewView.setLandscape(false);
                resizePreview();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_layout;
    }

    /**
     * A tap on the preview either reveals hidden controls or, when they are visible, pauses
     * playback; a tap on the play button reveals the controls if needed and starts playback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.media_preview:
                // A tap while the controls are hidden only shows them and restarts the 5 second
                // timer; the early return leaves playback untouched.
                if (!controlsVisible) {
                    controlHandler.removeCallbacks(hideControlsTask);
                    controlHandler.sendEmptyMessage(0);
                    controlHandler.postDelayed(hideControlsTask, 5 * 1000);
                    return;
                }
                // With the controls visible, a tap on a playing video pauses it and shows the play
                // button, while a tap on a paused video hides the controls at once. Pausing does
                // not cancel any pending auto-hide.
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.togglePlay();
                    mPreviewPlay.setVisibility(View.VISIBLE);
                } else {
                    // sendEmptyMessage queues the hide on controlHandler, so it runs after this
                    // click handler returns.
                    controlHandler.sendEmptyMessage(1);
                }
                break;
            case R.id.preview_play:
                // Unlike the preview case there is no return, so the same tap also starts playback
                // below.
                if (!controlsVisible) {
                    controlHandler.removeCallbacks(hideControlsTask);
                    controlHandler.sendEmptyMessage(0);
                    controlHandler.postDelayed(hideControlsTask, 5 * 1000);
                }
                // togglePlay is used only when nothing is playing, so a tap on the play button
                // never pauses.
                if (!mediaPreviewView.isPlaying()) {
                    mediaPreviewView.togglePlay();
                    mPreviewPlay.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.info("FullScreenActivity", "onConfigurationChanged....");
        // Only a switch to landscape resizes, using the screen size after the rotation; this is
        // how 4:3 and 16:9 media gets its size after initData requests landscape.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resizePreview();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Pending hide tasks and show or hide messages are removed so nothing runs against the views
     * after the activity is destroyed; removeCallbacksAndMessages(null) clears every item queued
     * on this handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controlHandler!=null){
            controlHandler.removeCallbacks(hideControlsTask);
            controlHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        // Pausing here and starting again in onResume keeps the play button in step with playback;
        // onResume starts playback on every resume, including the first one after creation.
        super.onPause();
        mediaPreviewView.pause();
        mPreviewPlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mediaPreviewView.startPlay();
        mPreviewPlay.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.info("FullScreenActivity", "onStart....");
        if (mediaConfig != null && (mediaConfig.getRatioType() == RatioType._4_3 || mediaConfig.getRatioType() == RatioType._16_9)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onStop() {
        // Requests portrait on every stop, undoing the landscape request that initData makes for
        // 4:3 and 16:9 media.
        super.onStop();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
