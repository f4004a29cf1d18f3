// Stand-in for the native ffmpeg library of the media SDK: runs an ffmpeg argument array (argv,
// argv[0] being "ffmpeg") with the ffmpeg program of a served package instead: the system property
// "ffmpeg.path", else the FFMPEG environment variable, else "ffmpeg" on the PATH (Debian's ffmpeg).
package com.prisario.mediasdk.module.mediacodec;

import android.util.Log;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FfmpegProcess {
    /** Output time reached, in ms. */
    public interface Progress {
        void onTime(long ms);
    }

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private volatile Process process;
    private volatile boolean cancelled;

    /** The program of the tool: "ffmpeg" or "ffprobe" (found beside ffmpeg). */
    public static String program(String tool) {
        String ffmpeg = System.getProperty("ffmpeg.path", System.getenv("FFMPEG"));
        if (ffmpeg == null) {
            return tool;
        }
        return tool.equals("ffmpeg") ? ffmpeg : new File(new File(ffmpeg).getParentFile(), tool).getPath();
    }

    /** Runs argv to its end; true when ffmpeg exits with 0 and was not cancelled. */
    public boolean run(String[] argv, Progress progress) {
        List<String> cmd = new ArrayList<>(Arrays.asList(program("ffmpeg"), "-nostdin", "-hide_banner"));
        cmd.addAll(Arrays.asList(argv).subList(1, argv.length));
        StringBuilder line = new StringBuilder();
        String last = "";
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            if (cancelled) {
                process.destroy();
            }
            Reader out = new InputStreamReader(process.getInputStream(), "UTF-8");
            for (int c; (c = out.read()) != -1; ) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (m.find() && progress != null) {
                    progress.onTime((long) ((Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3))) * 1000));
                }
                if (line.length() > 0) {
                    last = line.toString();
                }
                line.setLength(0);
            }
            boolean ok = process.waitFor() == 0 && !cancelled;
            if (!ok) {
                Log.e("FfmpegProcess", cmd + " failed: " + last);
            }
            return ok;
        } catch (Exception e) {
            Log.e("FfmpegProcess", cmd + ": " + e);
            return false;
        }
    }

    /** Stops the run; run then returns false. */
    public void cancel() {
        cancelled = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }
}
