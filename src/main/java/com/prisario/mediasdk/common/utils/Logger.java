package com.prisario.mediasdk.common.utils;

import android.util.Log;

/** Debug print of the media SDK. */
public class Logger {

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
