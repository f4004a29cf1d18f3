package com.app.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Holds the application for helpers that have no context of their own.
 */
public class AndroidUtil {

    private static Application application;

    /**
     * Called once from the application's onCreate; nothing here reads the key MyApplication
     * passes along.
     */
    public static void init(Application app, int key) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * Finishes the activity unless it is already finishing.
     */
    public static void end(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
