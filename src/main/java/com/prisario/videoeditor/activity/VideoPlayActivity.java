/*
 * Full-screen player for one video file whose path arrives in the starting intent under
 * PARAM_PATH. A VideoPlayerController built over the root layout handles playback and closes the
 * activity when it reports it is finished. Its controller's show and hide callbacks toggle the
 * title bar. The activity's pause and resume are passed on to the controller.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.mediaplayer.MyController;
import com.prisario.videoeditor.mediaplayer.VideoPlayerController;
import com.app.library.FileUtil;
import com.media.moviestudio.R;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, MyController.VisibilityListener {
    /**
     * Extra key shared by start and initData.
     */
    public static String PARAM_PATH = "param_path";
    private String playPath;
    private LinearLayout titleLayout;
    private VideoPlayerController playerController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void ensureMediaData() {
    }

    public static void start(BaseActivity activity, String path) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(PARAM_PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        // Without an intent or a path there is nothing to play, so the activity closes before
        // initPlayer runs.
        if (intent == null) {
            finish();
            return;
        }
        playPath = intent.getStringExtra(PARAM_PATH);
        if (playPath == null) {
            finish();
            return;
        }
        // An optional orientation extra is applied only when it differs from the current request,
        // so an equal value does not trigger a new orientation request.
        if (intent.hasExtra("android.intent.extra.screenOrientation")) {
            int extraScreenOrientation = intent.getIntExtra("android.intent.extra.screenOrientation", -1);
            if (extraScreenOrientation != getRequestedOrientation()) {
                setRequestedOrientation(extraScreenOrientation);
            }
        }
        initPlayer();
    }

    private void initPlayer() {
        View root = findViewById(R.id.root_layout);
        TextView titleText = findViewById(R.id.title_play);
        // The title shows only the file-name part of the path.
        titleText.setText(FileUtil.getFileName(playPath));
        findViewById(R.id.surface_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The controller receives the path parsed as a Uri. This subclass closes the activity when
        // the controller calls onFinish, while errors keep the default handling.
        playerController = new VideoPlayerController(root, this, Uri.parse(playPath)) {
            @Override
            public void onFinish() {
                VideoPlayActivity.this.finish();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return super.onError(mp, what, extra);
            }
        };
        playerController.getController().setHideOrShowListener(this);
        titleLayout = findViewById(R.id.title_layout);
        // The title bar starts hidden and appears only through the controller's visibility
        // callbacks below.
        titleLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback pauses before the activity does. The controller is then flagged hidden and
        // hidden, so it stays out of view until onResume clears the flag.
        playerController.pause();
        super.onPause();
        playerController.getController().setHidden(true);
        playerController.getController().hide();
    }

    @Override
    public void onResume() {
        // Resuming restarts playback and lets the controller show again.
        playerController.resume();
        playerController.getController().setHidden(false);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void hide() {
        titleLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        titleLayout.setVisibility(View.VISIBLE);
    }
}
