/*
 * Holds global logging switches: debug gates error output here and in other helpers, and inCompany
 * is fixed once, at class load, by whether a marker file exists on external storage.
 */
package com.app.library;

import android.os.Environment;
import android.util.Log;

public class Logger {

    public static final boolean inCompany = FileUtil.exists(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.sampleorg/.isInCompany");
    public static boolean debug= false;


    public static void logError(String tag, Throwable throwable) {
        if (debug) {
            Log.e(tag, ThrowableUtil.getStackTrace(throwable));
        }
    }

}
