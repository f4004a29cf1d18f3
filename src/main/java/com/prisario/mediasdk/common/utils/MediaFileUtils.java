package com.prisario.mediasdk.common.utils;

/** Checks on media files written or listed by the app. */
public class MediaFileUtils {

    public static boolean exists(String path) {
        return FileUtils.isFileExists(path);
    }

    public static boolean isValid(String path) {
        return FileUtils.isMediaFile(path);
    }

    /** The path when a non-empty file is there, else null. */
    public static String getValidPath(String path) {
        return isValid(path) ? path : null;
    }
}
