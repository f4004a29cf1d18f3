/*
 * Turns millisecond times into text: the ffmpeg clock form "HH:mm:ss.SSS", the "mm:ss" label form,
 * and wall-clock stamps for naming output files. The int and float overloads truncate to long and
 * reuse the same formatter, so negative input prints as zero in both forms.
 */
package com.prisario.mediasdk.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times in ms as ffmpeg and label text, time stamps for file names. */
public class DurationUtils {

    /** "HH:mm:ss.SSS", the form ffmpeg takes for -ss and -t. */
    public static String formatTime(long ms) {
        // Negative times become 0; for example, 3723456 ms splits into 1 h, 2 min, 3 s and 456 ms,
        // giving "01:02:03.456". Hours do not wrap at 24.
        ms = Math.max(0, ms);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d.%03d",
                ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    public static String formatTime(int ms) {
        return formatTime((long) ms);
    }

    public static String formatTime(float ms) {
        return formatTime((long) ms);
    }

    public static String formatDuration(float ms) {
        return formatTime((long) ms);
    }

    /** "mm:ss" for labels. */
    public static String format(long ms) {
        // Only whole seconds count, and minutes do not wrap at 60; for example, 125999 ms becomes
        // 125 s, giving "02:05".
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
    }

    public static String getTimeTag() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
    }

    public static String getConcatTimeTag() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static float toSeconds(long ms) {
        return ms / 1000f;
    }

    public static float divide(int value, int divisor) {
        return MathUtil.divide(value, divisor);
    }
}
