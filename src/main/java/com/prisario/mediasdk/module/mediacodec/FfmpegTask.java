package com.prisario.mediasdk.module.mediacodec;

import java.util.concurrent.atomic.AtomicInteger;

/** One job for the task managers: an argument array, its type and an id to find it again. */
public class FfmpegTask {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int taskId = NEXT_ID.getAndIncrement();
    private final String[] cmd;
    private final FfmpegTaskType type;

    public FfmpegTask(String[] cmd, FfmpegTaskType type) {
        this.cmd = cmd;
        this.type = type;
    }

    public int getTaskId() {
        return taskId;
    }

    public String[] getCmd() {
        return cmd;
    }

    public FfmpegTaskType getType() {
        return type;
    }

    /** The ffmpeg argv to run for this task. */
    public String[] getCommand() {
        if (type == FfmpegTaskType.EXTRACT_AUDIO) {
            return new String[]{"ffmpeg", "-y", "-i", cmd[0], "-vn", "-c:a", "aac", "-f", "adts", cmd[2] + "_studio"};
        }
        return cmd;
    }
}
