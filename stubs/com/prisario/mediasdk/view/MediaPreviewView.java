// Stand-in for the media SDK's GL preview view (renderer and decoders): holds the timeline it is
// given, keeps the play position with a clock on the main thread and calls the screens' callbacks
// (prepared, progress, start, pause, finish, clip changed); seeks; answers the total time and the
// position from the clips' durations; grabs frames with the ffmpeg program (photos are decoded,
// a plain bitmap when nothing can be read). It draws only the background colour and plays no sound.
package com.prisario.mediasdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import app.media.util.DeviceInfo;

import com.prisario.mediasdk.common.utils.BitmapUtil;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaMatrix;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.mediacodec.FfmpegProcess;
import com.prisario.mediasdk.module.mediacodec.MediaClipper;
import com.prisario.mediasdk.module.opengl.gpufilter.utils.ShaderUtils;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.playControl.FrameCaptureCallback;
import com.prisario.mediasdk.module.playControl.MediaConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaPreviewView extends View {
    /** Playback events; progress comes under each name the screens use, in ms. */
    public interface MediaPreviewCallback {
        default void onPrepared() {
        }

        default void start() {
        }

        default void onPreviewStart() {
        }

        default void onProgress(int position) {
        }

        default void onPlayProgress(int position) {
        }

        default void onProgressChanged(int position) {
        }

        default void onPreviewSecondChanged(int position) {
        }

        default void onPreviewSeek(int position) {
        }

        default void onPlayPaused() {
        }

        default void onPlayStop() {
        }

        default void onPreviewReset() {
        }

        default void onFinish() {
        }
    }

    public interface MediaPreviewCallback2 extends MediaPreviewCallback {
        default void onPaused() {
        }

        default void onPreviewLayout() {
        }
    }

    public interface LayoutCallback extends MediaPreviewCallback {
        default void onMediaLayoutReady() {
        }
    }

    public interface MediaPreviewChangeCallback {
        default void onIndexChanged(int index) {
        }

        default void onClipChanged(int index) {
        }
    }

    public interface ScreenShotCallback {
        void onScreenshotReady(Bitmap bitmap);
    }

    private static final int TICK_MS = 40;
    private static final int THUMB_WIDTH = 160;
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<MediaItem> items = new ArrayList<>();
    private MediaConfig config = new MediaConfig.Builder().build();
    private RatioType ratio;
    private MediaPreviewCallback callback;
    private MediaPreviewChangeCallback changeCallback;
    private FrameCaptureCallback coverCallback;
    private FrameCaptureCallback framesCallback;
    private boolean playing;
    private boolean released;
    private int position;
    private int index = -1;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            position += (int) (now - lastTick);
            lastTick = now;
            int total = getTotalTime();
            if (position >= total) {
                position = total;
                playing = false;
                notifyProgress();
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }
            notifyProgress();
            main.postDelayed(this, TICK_MS);
        }
    };

    public MediaPreviewView(Context context) {
        this(context, null);
    }

    public MediaPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShaderUtils.init(context);
    }

    // ---- data

    public void setData(List<MediaItem> items, List<DoodleItem> doodles, boolean landscape, MediaConfig config,
                        boolean autoPrepare) {
        this.items = items == null ? new ArrayList<>() : items;
        this.config = config == null ? new MediaConfig.Builder().build() : config;
        ratio = null;
        position = 0;
        index = -1;
        released = false;
        if (getWidth() > 0) {
            main.post(this::prepared);
        }
        captureFrames();
    }

    public void setDataSource(List<MediaItem> items, List<DoodleItem> doodles, boolean landscape, MediaConfig config,
                              boolean autoPrepare) {
        setData(items, doodles, landscape, config, autoPrepare);
    }

    public void setMediaData(List<MediaItem> items, List<DoodleItem> doodles, boolean landscape, MediaConfig config,
                             boolean autoPrepare) {
        setData(items, doodles, landscape, config, autoPrepare);
    }

    public void setupPreview(List<MediaItem> items, List<DoodleItem> doodles, boolean landscape, MediaConfig config,
                             boolean autoPrepare) {
        setData(items, doodles, landscape, config, autoPrepare);
    }

    public void initPreview(List<MediaItem> items, List<DoodleItem> doodles, boolean landscape, MediaConfig config,
                            boolean autoPrepare) {
        setData(items, doodles, landscape, config, autoPrepare);
    }

    /** The whole clip list, keeping the settings and the position. */
    public void setClipDataSource(List<MediaItem> items) {
        this.items = items;
        seekTo(Math.min(position, getTotalTime()));
    }

    public void addMediaItem(MediaItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
        invalidate();
    }

    /** Shows the item again after an edit; an item not on the timeline becomes the only one shown. */
    public void updateMediaItem(MediaItem item) {
        if (!items.contains(item)) {
            items = new ArrayList<>();
            items.add(item);
            position = 0;
            index = -1;
        }
        main.post(this::notifyProgress);
    }

    /** The music is kept with the timeline; this stand-in plays no sound. */
    public void setMultiAudio(List<AudioMediaItem> audios) {
    }

    public void updateAudio(List<AudioMediaItem> audios) {
    }

    public void setSingleAudio(AudioMediaItem audio) {
    }

    public void setVolumes(int videoVolume, int musicVolume) {
    }

    public MediaConfig getMediaConfig() {
        return config;
    }

    public void setRatio(RatioType ratio) {
        this.ratio = ratio;
        updateSizes();
        invalidate();
    }

    /** The view's own size decides the canvas, so the orientation needs no work here. */
    public void setLandscape(boolean landscape) {
    }

    /** Stores the zoom of the current clip: scale, pan offset and the zoom view's translation. */
    public void setZoom(float scale, int offsetX, int offsetY, int originX, int originY) {
        MediaMatrix matrix = currentMatrix();
        if (matrix != null) {
            matrix.setScale(scale);
            matrix.setOffsetX(offsetX);
            matrix.setOffsetY(offsetY);
            matrix.setOriginX(originX);
            matrix.setOriginY(originY);
        }
        invalidate();
    }

    /** Turns the current clip a quarter turn clockwise. */
    public void rotate() {
        MediaMatrix matrix = currentMatrix();
        if (matrix != null) {
            matrix.setAngle((matrix.getAngle() + 90) % 360);
        }
        invalidate();
    }

    public void updateTransition(int index, TransitionFilter filter) {
        invalidate();
    }

    public void refreshFilter() {
        invalidate();
    }

    public void refreshPreview() {
        invalidate();
    }

    public void requestRender() {
        invalidate();
    }

    public void onResume() {
        invalidate();
    }

    // ---- playback

    public void play() {
        if (playing || items.isEmpty()) {
            return;
        }
        if (position >= getTotalTime()) {
            position = 0;
        }
        playing = true;
        released = false;
        lastTick = SystemClock.uptimeMillis();
        if (callback != null) {
            callback.start();
            callback.onPreviewStart();
        }
        main.postDelayed(tick, TICK_MS);
    }

    public void startPlay() {
        play();
    }

    public void resume() {
        play();
    }

    public void resumePlay() {
        play();
    }

    public void pause() {
        main.removeCallbacks(tick);
        if (!playing) {
            return;
        }
        playing = false;
        if (callback != null) {
            callback.onPlayPaused();
            callback.onPlayStop();
            if (callback instanceof MediaPreviewCallback2) {
                ((MediaPreviewCallback2) callback).onPaused();
            }
        }
    }

    public void stopPlay() {
        pause();
    }

    public void stopPreview() {
        pause();
    }

    public void togglePlay() {
        if (playing) {
            pause();
        } else {
            play();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops the clock; no callbacks come until new data or play. */
    public void release() {
        main.removeCallbacksAndMessages(null);
        playing = false;
        released = true;
    }

    /** The player is made with the data; nothing more to prepare. */
    public void initPlayer() {
    }

    public void prepare() {
    }

    public void seekTo(int position) {
        this.position = Math.max(0, Math.min(position, getTotalTime()));
        lastTick = SystemClock.uptimeMillis();
        if (callback != null) {
            callback.onPreviewSeek(this.position);
        }
        notifyIndex();
        invalidate();
    }

    public void seekFrame(int position) {
        seekTo(position);
    }

    public void releaseSeekTo(int position) {
        seekTo(position);
    }

    public void finishSeek(int position) {
        seekTo(position);
    }

    public void seekToPreview(int position) {
        seekTo(position);
    }

    public void previewAt(int position) {
        seekTo(position);
    }

    public void seekToClip(int index) {
        seekTo(clipStart(index));
    }

    public void showItem(int index) {
        seekToClip(index);
    }

    public void moveToItem(int index) {
        seekToClip(index);
    }

    /** Selects a clip: the position moves to its start unless it is already inside it. */
    public void selectClip(int index) {
        if (indexAt(position) != index) {
            seekToClip(index);
        }
    }

    public int getTotalTime() {
        long total = 0;
        for (MediaItem item : items) {
            total += item.getDuration();
        }
        return (int) total;
    }

    public int getUpateTotalTime() {
        return getTotalTime();
    }

    public int getCurPosition() {
        return position;
    }

    // ---- callbacks

    public void setMediaPreviewCallback(MediaPreviewCallback callback) {
        this.callback = callback;
    }

    public void setMediaPreviewChangeCallback(MediaPreviewChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }

    // ---- frames

    public void getCoverFrameAndDuration(FrameCaptureCallback callback) {
        setCoverFrameCallback(callback);
    }

    public void setCoverFrameCallback(FrameCaptureCallback callback) {
        coverCallback = callback;
        captureFrames();
    }

    public void loadThumbnails(FrameCaptureCallback callback) {
        setFrameCaptureCallback(callback);
    }

    public void getFrameBitmaps(FrameCaptureCallback callback) {
        setFrameCaptureCallback(callback);
    }

    public void getMediaDataPerSecondFrame(FrameCaptureCallback callback) {
        setFrameCaptureCallback(callback);
    }

    /** One frame a second of the timeline, delivered off the main thread. */
    public void setFrameCaptureCallback(FrameCaptureCallback callback) {
        framesCallback = callback;
        captureFrames();
    }

    /** The frame at the current position, delivered off the main thread. */
    public void captureFrame(final FrameCaptureCallback callback) {
        final int at = position;
        new Thread(() -> callback.onFrameCaptured(at, frameAt(at, 720))).start();
    }

    public void takeScreenShot(final ScreenShotCallback callback) {
        final int at = position;
        new Thread(() -> {
            final Bitmap bitmap = frameAt(at, 720);
            main.post(() -> callback.onScreenshotReady(bitmap));
        }).start();
    }

    // ---- view

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            main.post(this::prepared);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawColor(Color.parseColor(config.getBackgroundColor()));
        } catch (RuntimeException e) {
            canvas.drawColor(Color.BLACK);
        }
    }

    private void prepared() {
        if (released || items.isEmpty()) {
            return;
        }
        updateSizes();
        if (callback != null) {
            callback.onPrepared();
            if (callback instanceof MediaPreviewCallback2) {
                ((MediaPreviewCallback2) callback).onPreviewLayout();
            }
            if (callback instanceof LayoutCallback) {
                ((LayoutCallback) callback).onMediaLayoutReady();
            }
        }
        notifyIndex();
    }

    /** Canvas (the output shape fitted in the view) into DeviceInfo.setPreviewSize, output size into E/F. */
    private void updateSizes() {
        int[] out = MediaClipper.outputSize(ratio != null ? ratio : config.getRatioType(), items);
        DeviceInfo.sizeOptionE = out[0];
        DeviceInfo.sizeOptionF = out[1];
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / out[0], (float) getHeight() / out[1]);
            DeviceInfo.setPreviewSize(Math.round(out[0] * scale), Math.round(out[1] * scale));
        }
    }

    private void notifyProgress() {
        if (callback != null && !released) {
            callback.onProgress(position);
            callback.onPlayProgress(position);
            callback.onProgressChanged(position);
            callback.onPreviewSecondChanged(position);
        }
        notifyIndex();
    }

    private void notifyIndex() {
        int now = indexAt(position);
        if (now != index && now >= 0) {
            index = now;
            if (changeCallback != null) {
                changeCallback.onIndexChanged(now);
                changeCallback.onClipChanged(now);
            }
        }
    }

    private int indexAt(int at) {
        long end = 0;
        for (int i = 0; i < items.size(); i++) {
            end += items.get(i).getDuration();
            if (at < end) {
                return i;
            }
        }
        return items.size() - 1;
    }

    private int clipStart(int index) {
        long start = 0;
        for (int i = 0; i < index && i < items.size(); i++) {
            start += items.get(i).getDuration();
        }
        return (int) start;
    }

    private MediaMatrix currentMatrix() {
        int i = indexAt(position);
        if (i < 0) {
            return null;
        }
        MediaItem item = items.get(i);
        if (item.getMediaMatrix() == null) {
            item.setMediaMatrix(new MediaMatrix());
        }
        return item.getMediaMatrix();
    }

    /** Sends the cover frame with the total time in ms on the main thread, then one frame a second off it, to the waiting callbacks. */
    private void captureFrames() {
        final FrameCaptureCallback cover = coverCallback, frames = framesCallback;
        if (items.isEmpty() || (cover == null && frames == null)) {
            return;
        }
        coverCallback = null;
        framesCallback = null;
        final List<MediaItem> clips = new ArrayList<>(items);
        final int total = getTotalTime();
        new Thread(() -> {
            if (cover != null) {
                final Bitmap first = frameAt(clips, 0, THUMB_WIDTH);
                main.post(() -> cover.onFrameCaptured(total, first));
            }
            if (frames != null) {
                int seconds = (total + 999) / 1000;
                for (int s = 0; s < seconds && !released; s++) {
                    frames.onFrameCaptured(s, frameAt(clips, s * 1000, THUMB_WIDTH));
                }
            }
        }, "PreviewFrames").start();
    }

    private Bitmap frameAt(int at, int width) {
        return frameAt(new ArrayList<>(items), at, width);
    }

    /** The clip's picture at a timeline position, about width wide. */
    private Bitmap frameAt(List<MediaItem> clips, int at, int width) {
        Bitmap bitmap = null;
        long start = 0;
        for (MediaItem item : clips) {
            if (at < start + item.getDuration() || item == clips.get(clips.size() - 1)) {
                bitmap = item.getMediaType() == MediaType.PHOTO
                        ? BitmapUtil.decodeSampledBitmap(item.getPath(), item.getRotation(), width, width)
                        : videoFrame(item, at - start, width);
                break;
            }
            start += item.getDuration();
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, width * 9 / 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
        }
        return bitmap;
    }

    private Bitmap videoFrame(MediaItem item, long offset, int width) {
        String src = item.getPath();
        if (item.getTrimPath() != null && new File(item.getTrimPath()).exists()) {
            src = item.getTrimPath();
        } else if (item.getVideoCutInterval() != null) {
            offset += item.getVideoCutInterval().getStartDuration();
        }
        File out = new File(getContext().getCacheDir(), "preview_frame_" + Thread.currentThread().getId() + ".png");
        boolean ok = new FfmpegProcess().run(new String[]{"ffmpeg", "-y", "-ss",
                String.format(Locale.ENGLISH, "%.3f", offset / 1000f), "-i", src, "-frames:v", "1",
                "-vf", "scale=" + width + ":-2", out.getPath()}, null);
        Bitmap bitmap = ok ? BitmapFactory.decodeFile(out.getPath()) : null;
        out.delete();
        return bitmap;
    }
}
