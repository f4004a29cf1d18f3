package com.prisario.mediasdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.prisario.mediasdk.module.entity.*;
import com.prisario.mediasdk.module.mediacodec.*;
import com.prisario.mediasdk.module.playControl.*;
import com.prisario.mediasdk.view.MediaPreviewView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchSdkTest {
    static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String s = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return s;
    }

    @Test
    public void managers() throws Exception {
        final List<String> ev = new ArrayList<>();
        String[] cmd = com.prisario.mediasdk.module.ffmpeg.VideoEditManager.cutVideo("/tmp/sdkt/src.mp4", "/tmp/sdkt/t2.mp4", "00:00:01.000", null, 2000, 66, false);
        FfmpegTaskManager2.getInstance().execute(new FfmpegTask(cmd, FfmpegTaskType.COMMON_TASK), 2000, new FfmpegTaskManager2.TaskListener() {
            public void onProgress(int p) { ev.add("p" + p); }
            public void onSuccess() { ev.add("ok"); }
            public void onFail() { ev.add("fail"); }
        });
        FfmpegTaskManager2.getInstance().execute(new FfmpegTask(new String[]{"ffmpeg", "-i", "/nonexist"}, FfmpegTaskType.COMMON_TASK), 2000, new FfmpegTaskManager2.TaskListener() {
            public void onProgress(int p) { ev.add("p" + p); }
            public void onSuccess() { ev.add("ok2"); }
            public void onFail() { ev.add("fail2"); }
        });
        FfmpegTaskManager.getInstance().addTask(new FfmpegTask(new String[]{"/tmp/sdkt/src.mp4", "/tmp/sdkt/aud", "/tmp/sdkt/aud"}, FfmpegTaskType.EXTRACT_AUDIO));
        for (int i = 0; i < 100 && !ev.contains("fail2"); i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        Thread.sleep(1000);
        System.out.println("MGR " + ev + " " + run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,duration", "-of", "csv", "/tmp/sdkt/t2.mp4") + run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv", "/tmp/sdkt/aud_studio"));
    }

    @Test
    public void clipperAndPreview() throws Exception {
        File d = new File("/tmp/sdkt");
        run("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=6", "-c:v", "libx264", "-pix_fmt", "yuv420p", "/tmp/sdkt/noaudio.mp4");
        run("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1", "/tmp/sdkt/photo.png");
        run("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "sine=duration=10", "/tmp/sdkt/music.mp3");
        VideoMediaItem v = new VideoMediaItem(); v.setPath("/tmp/sdkt/src.mp4"); v.setDuration(6000); v.setWidth(64); v.setHeight(48);
        v.setVideoCutInterval(new DurationInterval(1000, 3000));
        MediaItem ph = new MediaItem(); ph.setMediaType(MediaType.PHOTO); ph.setPath("/tmp/sdkt/photo.png"); ph.setDuration(1500);
        VideoMediaItem n = new VideoMediaItem(); n.setPath("/tmp/sdkt/noaudio.mp4"); n.setDuration(3000);
        MediaMatrix m = new MediaMatrix(); m.setAngle(90); n.setMediaMatrix(m);
        AudioMediaItem a = new AudioMediaItem(); a.setPath("/tmp/sdkt/music.mp3"); a.setDurationInterval(new DurationInterval(500, 4000)); a.setVolume(0.5f);
        MediaClipper c = new MediaClipper(new MediaConfig.Builder().setRatioType(RatioType._16_9).setBackgroundColor("#FF00FF00").setMusicFade(true).build());
        c.setSources(Arrays.asList(v, ph, n), null, Arrays.asList(a));
        c.setOutputPath("/tmp/sdkt/export.mp4");
        final List<String> ev = new ArrayList<>();
        c.setProgressListener(new MediaClipper.ProgressListener() {
            public void onProgress(int p) { ev.add("p" + p); }
            public void onFinish() { ev.add("finish"); }
            public void onMergeError() { ev.add("err"); }
            public void onAudioMergeError() { ev.add("aerr"); }
        });
        for (int i = 0; i < 200 && !ev.contains("finish") && !ev.contains("err"); i++) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("EVENTS " + ev);
        System.out.println(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,duration", "-of", "csv", "/tmp/sdkt/export.mp4"));
        assertTrue(ev.contains("finish"));

        // preview
        MediaPreviewView pv = new MediaPreviewView(RuntimeEnvironment.getApplication());
        final List<String> cb = new ArrayList<>();
        pv.setMediaPreviewCallback(new MediaPreviewView.MediaPreviewCallback2() {
            public void onPrepared() { cb.add("prepared"); }
            public void onProgress(int p) { cb.add("p" + p); }
            public void onFinish() { cb.add("finish"); }
            public void onPaused() { cb.add("paused"); }
        });
        pv.setMediaPreviewChangeCallback(new MediaPreviewView.MediaPreviewChangeCallback() {
            public void onIndexChanged(int i) { cb.add("idx" + i); }
        });
        final List<String> frames = new ArrayList<>();
        pv.setFrameCaptureCallback((pos, bmp) -> frames.add(pos + ":" + (bmp == null ? "null" : bmp.getWidth() + "x" + bmp.getHeight())));
        pv.setData(new ArrayList<>(Arrays.asList(v, ph, n)), null, false, null, true);
        pv.layout(0, 0, 400, 300);
        shadowOf(Looper.getMainLooper()).idle();
        pv.play();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        pv.pause();
        System.out.println("pos " + pv.getCurPosition() + " total " + pv.getTotalTime());
        pv.play();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        System.out.println("CB " + cb.subList(0, 5) + " ... " + cb.subList(cb.size() - 5, cb.size()) + " idx " + cb.stream().filter(s -> s.startsWith("idx") || s.equals("paused")).collect(java.util.stream.Collectors.toList()));
        Thread.sleep(4000);
        System.out.println("FRAMES " + frames);
    }
}
