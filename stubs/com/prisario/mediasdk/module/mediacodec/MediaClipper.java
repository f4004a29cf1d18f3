// Stand-in for the media SDK's export compositor (GL renderer + encoder): writes the timeline to
// one video with the ffmpeg program (FfmpegProcess): clips in order (videos with their trims,
// photos as stills for their duration) fitted into the output size on the background colour,
// their own sound at their volume, and the music tracks at their places. Filters, transitions
// and overlays are the renderer's and are not drawn. Reports on the main thread.
package com.prisario.mediasdk.module.mediacodec;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaClipper {
    public interface ProgressListener {
        void onProgress(int progress);

        void onFinish();

        void onMergeError();

        void onAudioMergeError();
    }

    public interface ClipListener {
        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onError();
    }

    private final MediaConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<MediaItem> items = new ArrayList<>();
    private List<AudioMediaItem> audios = new ArrayList<>();
    private String outputPath;
    private ClipListener listener;
    private volatile FfmpegProcess process;
    private volatile boolean cancelled;

    public MediaClipper(MediaConfig config) {
        this.config = config == null ? new MediaConfig.Builder().build() : config;
    }

    public void setSources(List<MediaItem> items, List<DoodleItem> doodles, List<AudioMediaItem> audios) {
        this.items = items;
        this.audios = audios == null ? new ArrayList<>() : audios;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setListener(ClipListener listener) {
        this.listener = listener;
    }

    /** Reports the export of the sources (start) to progressListener. */
    public void setProgressListener(final ProgressListener progressListener) {
        this.listener = new ClipListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                progressListener.onProgress(progress);
            }

            @Override
            public void onFinish() {
                progressListener.onFinish();
            }

            @Override
            public void onError() {
                progressListener.onMergeError();
            }
        };
    }

    /** Runs the preparing commands (temporary cuts), then writes items to outputPath. */
    public void start(final List<String[]> preCmds, final List<MediaItem> items, final String outputPath) {
        final ClipListener l = listener;
        post(l == null ? null : l::onStart);
        new Thread(() -> {
            for (String[] cmd : preCmds) {
                if (!runStep(cmd, 0, l)) {
                    return;
                }
            }
            long total = 0;
            for (MediaItem item : items) {
                total += item.getDuration();
            }
            if (runStep(command(items, outputPath), total, l)) {
                post(l == null ? null : l::onFinish);
            }
        }, "MediaClipper").start();
    }

    public void cancel() {
        cancelled = true;
        FfmpegProcess p = process;
        if (p != null) {
            p.cancel();
        }
    }

    private boolean runStep(String[] cmd, final long totalMs, final ClipListener l) {
        if (cancelled) {
            return false;
        }
        process = new FfmpegProcess();
        boolean ok = process.run(cmd, ms -> {
            if (totalMs > 0 && l != null) {
                int percent = (int) Math.min(99, ms * 100 / totalMs);
                post(() -> l.onProgress(percent));
            }
        });
        if (!ok && !cancelled) {
            post(l == null ? null : l::onError);
        }
        return ok;
    }

    private void post(Runnable call) {
        if (call != null) {
            main.post(() -> {
                if (!cancelled) {
                    call.run();
                }
            });
        }
    }

    private String[] command(List<MediaItem> items, String out) {
        int[] size = outputSize(config.getRatioType(), items);
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        StringBuilder graph = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        int input = 0;
        long total = 0;
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);
            String seconds = seconds(item.getDuration());
            total += item.getDuration();
            boolean sound = false;
            if (item.getMediaType() == MediaType.PHOTO) {
                args.addAll(Arrays.asList("-loop", "1", "-framerate", "25", "-t", seconds, "-i", item.getPath()));
            } else {
                String src = item.getPath();
                if (item.getTrimPath() != null && new File(item.getTrimPath()).exists()) {
                    src = item.getTrimPath();
                } else if (item.getVideoCutInterval() != null) {
                    args.addAll(Arrays.asList("-ss", seconds(item.getVideoCutInterval().getStartDuration())));
                }
                args.addAll(Arrays.asList("-t", seconds, "-i", src));
                sound = hasAudio(src);
            }
            int angle = item.getMediaMatrix() == null ? 0 : (item.getMediaMatrix().getAngle() % 360 + 360) % 360;
            String turn = angle == 90 ? "transpose=1," : angle == 180 ? "hflip,vflip," : angle == 270 ? "transpose=2," : "";
            graph.append(String.format(Locale.ENGLISH, "[%d:v]%sscale=%d:%d:force_original_aspect_ratio=decrease,"
                            + "pad=%d:%d:(ow-iw)/2:(oh-ih)/2:color=%s,setsar=1,fps=25,format=yuv420p[v%d];",
                    input, turn, size[0], size[1], size[0], size[1], background(), i));
            int audioInput = input++;
            if (!sound) {
                args.addAll(Arrays.asList("-f", "lavfi", "-t", seconds, "-i", "anullsrc=r=44100:cl=stereo"));
                audioInput = input++;
            }
            graph.append(String.format(Locale.ENGLISH,
                    "[%d:a]aresample=44100,aformat=sample_fmts=fltp:channel_layouts=stereo,volume=%.2f[a%d];",
                    audioInput, volume(item), i));
            concat.append("[v").append(i).append("][a").append(i).append(']');
        }
        graph.append(concat).append("concat=n=").append(items.size()).append(":v=1:a=1[v][a0]");
        int tracks = 0;
        for (AudioMediaItem audio : audios) {
            int start = audio.getDurationInterval() == null ? 0 : audio.getDurationInterval().getStartDuration();
            int end = audio.getDurationInterval() == null ? (int) total : audio.getDurationInterval().getEndDuration();
            if (audio.getPath() == null || end <= start) {
                continue;
            }
            args.addAll(Arrays.asList("-i", audio.getPath()));
            String fade = config.isMusicFade() ? String.format(Locale.ENGLISH, ",afade=t=in:d=1,afade=t=out:st=%s:d=1",
                    seconds(Math.max(0, end - start - 1000))) : "";
            graph.append(String.format(Locale.ENGLISH, ";[%d:a]atrim=0:%s%s,adelay=delays=%d:all=1,volume=%.2f[m%d]",
                    input++, seconds(end - start), fade, start, audio.getVolume(), ++tracks));
        }
        String audioOut = "[a0]";
        if (tracks > 0) {
            graph.append(";[a0]");
            for (int t = 1; t <= tracks; t++) {
                graph.append("[m").append(t).append(']');
            }
            graph.append("amix=inputs=").append(tracks + 1).append(":duration=first:normalize=0[a]");
            audioOut = "[a]";
        }
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[v]", "-map", audioOut,
                "-t", seconds(total), "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-movflags", "+faststart", out));
        return args.toArray(new String[0]);
    }

    /** Output frame size (even) for the ratio; NONE takes the first clip's shape, at most 1280 wide or high. */
    public static int[] outputSize(RatioType ratio, List<MediaItem> items) {
        if (ratio == RatioType._1_1) {
            return new int[]{720, 720};
        } else if (ratio == RatioType._4_3) {
            return new int[]{960, 720};
        } else if (ratio == RatioType._3_4) {
            return new int[]{720, 960};
        } else if (ratio == RatioType._16_9) {
            return new int[]{1280, 720};
        } else if (ratio == RatioType._9_16) {
            return new int[]{720, 1280};
        }
        MediaItem first = items == null || items.isEmpty() ? null : items.get(0);
        if (first == null || first.getWidth() <= 0 || first.getHeight() <= 0) {
            return new int[]{1280, 720};
        }
        boolean turned = first.getRotation() % 180 != 0;
        float w = turned ? first.getHeight() : first.getWidth(), h = turned ? first.getWidth() : first.getHeight();
        float scale = Math.min(1f, 1280f / Math.max(w, h));
        return new int[]{Math.round(w * scale / 2) * 2, Math.round(h * scale / 2) * 2};
    }

    private String background() {
        try {
            return String.format("0x%06X", Color.parseColor(config.getBackgroundColor()) & 0xFFFFFF);
        } catch (RuntimeException e) {
            return "black";
        }
    }

    private static float volume(MediaItem item) {
        if (item instanceof VideoMediaItem && !((VideoMediaItem) item).getVolumeList().isEmpty()) {
            return ((VideoMediaItem) item).getVolumeList().get(0).getVolume();
        }
        return 1f;
    }

    private static boolean hasAudio(String path) {
        try {
            Process p = new ProcessBuilder(FfmpegProcess.program("ffprobe"), "-v", "error", "-select_streams", "a",
                    "-show_entries", "stream=index", "-of", "csv=p=0", path).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            return p.waitFor() == 0 && line != null && !line.trim().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private static String seconds(long ms) {
        return String.format(Locale.ENGLISH, "%.3f", ms / 1000f);
    }
}
