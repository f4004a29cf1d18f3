package com.prisario.mediasdk.common.utils;

/** Labels and ffmpeg times for the music cut. */
public class TimeUtils {

    /** "mm:ss" of a time in ms. */
    public static String formatTime(long ms) {
        return DurationUtils.format(ms);
    }

    public static String formatTime(float ms) {
        return DurationUtils.format((long) ms);
    }

    /** The ffmpeg form of a time in ms. */
    public static String formatCommandTime(int ms) {
        return DurationUtils.formatTime(ms);
    }
}
