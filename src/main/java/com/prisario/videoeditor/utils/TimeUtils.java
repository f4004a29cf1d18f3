package com.prisario.videoeditor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time text. A pattern with a year, month or day formats a date in the local time zone; any other
 * pattern formats a duration in ms. In a duration pattern a trailing ".S" is the tenth of a
 * second, e.g. 83400 ms with "mm:ss.S" gives "01:23.4", and parseTime reads that back as 83400.
 */
public class TimeUtils {

    private static final long HOUR = 3600000L;

    public static String formatTime(long time, String pattern) {
        boolean date = pattern.matches(".*[yMd].*");
        boolean tenths = !date && pattern.endsWith(".S");
        SimpleDateFormat format = new SimpleDateFormat(tenths ? pattern.substring(0, pattern.length() - 2) : pattern, Locale.US);
        if (!date) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        String text = format.format(new Date(time));
        return tenths ? text + "." + Math.abs(time % 1000) / 100 : text;
    }

    public static String format(long time, String pattern) {
        return formatTime(time, pattern);
    }

    /**
     * Reads "[HH:]mm:ss[.f]" back into ms, the digits after the dot being a fraction of a second;
     * text that is no such time gives 0.
     */
    public static long parseTime(String text, String pattern) {
        try {
            String[] parts = text.split(":");
            long ms = Math.round(Double.parseDouble(parts[parts.length - 1]) * 1000);
            for (int i = parts.length - 2, unit = 60000; i >= 0; i--, unit *= 60) {
                ms += Long.parseLong(parts[i]) * unit;
            }
            return ms;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatDuration(long duration) {
        return formatTime(duration, duration >= HOUR ? "HH:mm:ss" : "mm:ss");
    }

    public static String formatDuration(long duration, String pattern) {
        return formatTime(duration, pattern);
    }

    public static String formatWithHours(long duration) {
        return formatTime(duration, "HH:mm:ss");
    }

    public static String formatDurationWithHours(long duration) {
        return formatWithHours(duration);
    }

    public static String formatLongDuration(long duration) {
        return formatWithHours(duration);
    }

    /**
     * "H:mm:ss", seven characters for times under ten hours, the width VideoTrimView keeps.
     */
    public static String formatHourTime(long time) {
        return formatTime(time, "H:mm:ss");
    }

    public static long roundToSeconds(float ms) {
        return Math.round(ms / 1000f);
    }
}
