/*
 * Passes media-loading messages to the Android log at debug or warning level.
 */
package com.prisario.mediasdk.common.utils;

import android.util.Log;

/** Logging of media loading. */
public class MediaLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
