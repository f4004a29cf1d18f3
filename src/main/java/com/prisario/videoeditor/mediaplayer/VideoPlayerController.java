package com.prisario.videoeditor.mediaplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.media.moviestudio.R;

/**
 * Plays one video in the VideoView (video_view) under the given root, with a MyController anchored
 * to surface_layout. A finished video calls onFinish; an error not handled by onError shows the
 * VideoView's error dialog, which then also ends in onFinish.
 */
public class VideoPlayerController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final VideoView videoView;
    private final MyController controller;
    private int position;

    public VideoPlayerController(View root, Activity activity, Uri uri) {
        videoView = root.findViewById(R.id.video_view);
        controller = new MyController(activity);
        controller.setAnchorView(root.findViewById(R.id.surface_layout));
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public MyController getController() {
        return controller;
    }

    public void pause() {
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void resume() {
        videoView.seekTo(position);
        videoView.start();
    }

    public void onFinish() {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onFinish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
