package com.prisario.mediasdk.module.mediacodec;

/**
 * COMMON_TASK: the array is an ffmpeg argv. EXTRACT_AUDIO: the array is {video, output base,
 * output base}; the sound of the video is written to the base plus "_studio".
 */
public enum FfmpegTaskType {
    COMMON_TASK, EXTRACT_AUDIO
}
