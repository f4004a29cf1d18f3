package com.prisario.mediasdk;

import static org.junit.Assert.assertEquals;

import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The edit arrays, run by the ffmpeg program on a 6 s generated clip, give the expected lengths. */
public class VideoEditManagerTest {
    @ClassRule
    public static final TemporaryFolder dir = new TemporaryFolder();
    private static String source;

    @BeforeClass
    public static void makeClip() throws Exception {
        source = new File(dir.getRoot(), "src.mp4").getPath();
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=6", "-f", "lavfi", "-i",
                "sine=duration=6", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", source);
    }

    @Test
    public void trimKeepsTheRange() throws Exception {
        String out = out("trim.mp4");
        exec(VideoEditManager.cutVideo(source, out, DurationUtils.formatTime(1000), null, 2000, 0, false));
        assertEquals(2.0, duration(out), 0.2);
    }

    @Test
    public void cutRemovesTheMiddle() throws Exception {
        String out = out("cut.mp4");
        for (String[] cmd : VideoEditManager.cutVideoDeleteMiddle(source, out, 1000, 3500, 6000, 0)) {
            exec(cmd);
        }
        assertEquals(3.5, duration(out), 0.2);
    }

    @Test
    public void splitMakesTwoParts() throws Exception {
        String left = out("left.mp4"), right = out("right.mp4");
        for (String[] cmd : VideoEditManager.splitVideo(source, left, right, 2500, 6000, 0)) {
            exec(cmd);
        }
        assertEquals(2.5, duration(left), 0.2);
        assertEquals(3.5, duration(right), 0.2);
    }

    private static String out(String name) {
        return new File(dir.getRoot(), name).getPath();
    }

    private static void exec(String[] argv) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(argv));
        cmd.add(1, "-nostdin");
        run(cmd.toArray(new String[0]));
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    private static double duration(String file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                "default=nw=1:nk=1", file).trim());
    }
}
