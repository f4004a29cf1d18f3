package com.prisario.mediasdk.module.mediacodec;

/** The task as MediaCodecManager's callers name it. */
public class BackroundTask extends FfmpegTask {

    public BackroundTask(String[] cmd, FfmpegTaskType type) {
        super(cmd, type);
    }
}
