package com.prisario.mediasdk.common.utils;

/** Frame sizes the encoder takes as they are. */
public class VideoSizeUtils {

    public static boolean isSupportedSize(int width, int height) {
        return FileUtils.isValidSize(width, height);
    }
}
