package lib.core.lifecycle;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prisario.videoeditor.base.MyApplication;

/**
 * Lifecycle hooks for screens that don't extend BaseActivity: they join the application's list
 * of live screens from onCreate to onDestroy, as BaseActivity's screens do, so exitApp closes
 * them too. Resume and configuration changes need nothing more.
 */
public class ActivityLifecycleHelper {

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().addActivity(activity);
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onDestroy(Activity activity) {
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().removeActivity(activity);
        }
    }
}
