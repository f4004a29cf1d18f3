/*
 * Reports whether a file holds an audio track by reading each track's MIME type through
 * MediaExtractor.
 */
package com.prisario.mediasdk.common.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/** Track checks on media files. */
public class MediaUtils {

    public static boolean hasAudioTrack(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A file that can't be opened or read is logged and reported as having no audio.
            LogUtil.e("MediaUtils", "hasAudioTrack " + path + ": " + e);
        } finally {
            // Runs on every path, including the early return once an audio track is found.
            extractor.release();
        }
        return false;
    }
}
