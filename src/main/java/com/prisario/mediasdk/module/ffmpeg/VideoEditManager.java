package com.prisario.mediasdk.module.ffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ffmpeg argument arrays (argv, starting with "ffmpeg") of the edits. Times come as
 * ffmpeg time text ("HH:mm:ss.SSS") or in ms. The int scaleWidth is 0, or an even width to
 * scale the frames to (sizes the encoder would refuse). lossless copies the streams instead of
 * encoding them, which is fast but cuts on key frames. The listener is the caller's; the
 * arrays are run by the task managers.
 */
public class VideoEditManager {

    /** The duration ms from start. */
    public static String[] cutVideo(String in, String out, String start, SingleCmdListener listener,
                                    int durationMs, int scaleWidth, boolean lossless) {
        return cut(in, out, start, seconds(durationMs), scaleWidth, lossless);
    }

    /** The start of the video up to time; durationMs is the clip's length (for progress). */
    public static String[] cutVideoTo(String in, String out, String time, int durationMs,
                                      SingleCmdListener listener, boolean lossless, int scaleWidth) {
        return cut(in, out, null, time, scaleWidth, lossless);
    }

    /** The start of the video up to time, copying the streams. */
    public static String[] cutVideoToCopy(String in, String out, String time, int durationMs,
                                          SingleCmdListener listener, boolean lossless, int scaleWidth) {
        return cut(in, out, null, time, scaleWidth, true);
    }

    /** The video from time to its end; durationMs is for progress. */
    public static String[] cutVideoFrom(String in, String out, String time, int durationMs,
                                        SingleCmdListener listener, boolean lossless, int scaleWidth) {
        return cut(in, out, time, null, scaleWidth, lossless);
    }

    /** The video without startMs..endMs: later frames and sound move up by the gap. */
    public static List<String[]> cutVideoDeleteMiddle(String in, String out, int startMs, int endMs,
                                                      int totalMs, int scaleWidth) {
        String s = seconds(startMs), e = seconds(endMs), gap = seconds(endMs - startMs);
        String video = "select='not(between(t," + s + "," + e + "))',setpts='PTS-gte(T," + e + ")*" + gap + "/TB'";
        if (scaleWidth > 0) {
            video += ",scale=" + scaleWidth + ":-2";
        }
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-i", in, "-vf", video,
                "-af", "aselect='not(between(t," + s + "," + e + "))',asetpts=N/SR/TB"));
        args.addAll(Arrays.asList(ENCODE));
        args.add(out);
        List<String[]> cmds = new ArrayList<>();
        cmds.add(args.toArray(new String[0]));
        return cmds;
    }

    /** left gets 0..atMs, right atMs..totalMs. */
    public static List<String[]> splitVideo(String in, String left, String right, int atMs, int totalMs,
                                            int scaleWidth) {
        List<String[]> cmds = new ArrayList<>();
        cmds.add(cut(in, left, null, seconds(atMs), scaleWidth, false));
        cmds.add(cut(in, right, seconds(atMs), null, scaleWidth, false));
        return cmds;
    }

    /** The sound between start and end, encoded for the output's file type. */
    public static String[] cutAudio(String in, String out, String start, String end,
                                    SingleCmdListener listener, boolean lossless) {
        return new String[]{"ffmpeg", "-y", "-i", in, "-ss", start, "-to", end, "-vn", out};
    }

    /** The sound between start and end, copied without encoding. */
    public static String[] cutAudioLossle(String in, String out, String start, String end, int durationMs,
                                          SingleCmdListener listener, boolean lossless) {
        return new String[]{"ffmpeg", "-y", "-i", in, "-ss", start, "-to", end, "-vn", "-c:a", "copy", out};
    }

    private static final String[] ENCODE = {"-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
            "-c:a", "aac"};

    /** From start (or the beginning) for length (or to the end); with no start, length is the end time. */
    private static String[] cut(String in, String out, String start, String length, int scaleWidth,
                                boolean lossless) {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        if (start != null) {
            args.addAll(Arrays.asList("-ss", start));
        }
        args.addAll(Arrays.asList("-i", in));
        if (length != null) {
            args.addAll(Arrays.asList(start != null ? "-t" : "-to", length));
        }
        if (lossless) {
            args.addAll(Arrays.asList("-c", "copy"));
        } else {
            if (scaleWidth > 0) {
                args.addAll(Arrays.asList("-vf", "scale=" + scaleWidth + ":-2"));
            }
            args.addAll(Arrays.asList(ENCODE));
        }
        args.add(out);
        return args.toArray(new String[0]);
    }

    private static String seconds(int ms) {
        return String.format(Locale.ENGLISH, "%.3f", ms / 1000f);
    }
}
