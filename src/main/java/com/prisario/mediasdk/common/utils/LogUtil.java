/*
 * Sends messages to the Android log at debug or error level; error and e make the same call.
 */
package com.prisario.mediasdk.common.utils;

import android.util.Log;

/** Logging of the media SDK. */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
