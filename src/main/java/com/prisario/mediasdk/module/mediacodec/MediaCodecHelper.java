/*
 * Checks a file's extension against two fixed lists, one for video and one for audio; "3gp" and
 * "mp4" are in both, so such a file passes either check. The five switch getters return true
 * unconditionally.
 */
package com.prisario.mediasdk.module.mediacodec;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Which files the decoders take, and the popup switches the edit screens read from here
 * (focusable, dimmed background), all on.
 */
public class MediaCodecHelper {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "3g2", "m4v", "mkv", "webm", "ts", "mov");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "amr", "3gp", "mp4");

    public static boolean isUnsupportedVideo(String path) {
        return !VIDEO.contains(extension(path));
    }

    public static boolean isUnsupportedAudio(String path) {
        return !AUDIO.contains(extension(path));
    }

    /**
     * Takes the text after the last dot and lower-cases it with a fixed locale, so "Clip.MP4"
     * gives "mp4". A null path or one without a dot gives "", which neither list holds, so both
     * checks report it unsupported.
     */
    private static String extension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean getFlag() {
        return true;
    }

    public static boolean getBackground() {
        return true;
    }

    public static boolean getPopupBackground() {
        return true;
    }
}
