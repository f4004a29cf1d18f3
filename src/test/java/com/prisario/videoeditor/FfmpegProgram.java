package com.prisario.videoeditor;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ffmpeg and ffprobe programs, with which the tests make media and measure what the app wrote. */
public final class FfmpegProgram {

    private FfmpegProgram() {
    }

    /** Runs ffmpeg with these arguments, the last being the file it writes. */
    public static void make(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y"));
        cmd.addAll(Arrays.asList(args));
        run(cmd);
    }

    /** The duration of a media file, in seconds. */
    public static double seconds(String path) throws Exception {
        return Double.parseDouble(run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path)).trim());
    }

    private static String run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
