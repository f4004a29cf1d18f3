/*
 * Sets up process-wide services only in the main process, which it identifies by comparing the
 * name read from /proc with the package name. In that process it installs crash handling, opens
 * the GreenDAO database and keeps one DaoSession for getDaoSession, and initialises the media task
 * manager and analytics. It also registers a memory callback that clears the Glide cache. It keeps
 * the list of live activities that BaseActivity adds to and removes from, and exitApp uses that
 * list to finish every screen before killing the process.
 */
package com.prisario.videoeditor.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.activity.finish.CrashGuard;
import app.activity.finish.ExceptionHandler;
import app.media.AdHelper;

import me.drakeet.support.toast.ToastCompat;

import com.prisario.mediasdk.module.mediacodec.FfmpegTaskManager;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.entity.localRepository.DaoMaster;
import com.prisario.videoeditor.entity.localRepository.DaoSession;
import com.prisario.videoeditor.entity.localRepository.MyGreenDaoDbHelper;
import com.prisario.videoeditor.utils.GlideCacheUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.app.library.ActivityTracker;
import com.app.library.AndroidUtil;
import app.media.util.StorageHelper;
import com.app.library.CrashHandler;
import com.app.library.Logger;
import com.media.moviestudio.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class MyApplication extends MultiDexApplication {
    /**
     * Assigned only during onCreate in the main process, so it stays null in every other process.
     */
    public static MyApplication instance;
    public static MyApplication getInstance() {
        return instance;
    }
    /**
     * Created only in the main process; addActivity, removeActivity and exitApp depend on it.
     */
    private List<Activity> activities;
    private DaoSession daoSession;
    MyGreenDaoDbHelper dbHelper;
    /**
     * Clears Glide's cache only at the BACKGROUND, MODERATE and COMPLETE trim levels. Foreground
     * running-low levels and onLowMemory leave the cache in place.
     */
    private ComponentCallbacks2 memoryCallbacks = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {
            if (level == TRIM_MEMORY_BACKGROUND
                    || level == TRIM_MEMORY_MODERATE
                    || level == TRIM_MEMORY_COMPLETE) {

                LogUtils.debug("MyApplication:", "回收数据--glide缓存");
                GlideCacheUtil.getInstance().clearCache(instance);
            }
        }
        @Override
        public void onLowMemory() {
        }
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = getProcessName();
        // Every process of the app runs onCreate; this check keeps the others from opening the
        // database and starting the SDKs again. A null name from getProcessName skips all setup.
        if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
            activities = new ArrayList<>();
            instance = this;

            CrashHandler.getInstance().init("MovieStudio", Logger.inCompany);
            ActivityTracker.getInstance().initialize2(this);
            Logger.debug = false;
            AdHelper.init(getApplicationContext());

            // The database name is fixed. The writable database is opened once, and the session
            // built on it is shared for the lifetime of the process.
            dbHelper = new MyGreenDaoDbHelper(this, "prisario-videoeditor-db");
            Database db = dbHelper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
            AndroidUtil.init(this, -167879774);
            // Screen and memory values in DeviceInfo are read by the editors.
            StorageHelper.getInstance().init(this);
            registerComponentCallbacks(memoryCallbacks);
            initCrashHandler();

            FfmpegTaskManager.getInstance().init(this);

            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
    }
    private void initCrashHandler() {
        // Read before the call below, so it refers to the handler that was in place at that
        // moment; the callbacks pass fatal errors on to it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Built once with empty text and reused by onBandageExceptionHappened, which only sets its
        // text and shows it.
        final ToastCompat toast = ToastCompat.makeText(this, "", Toast.LENGTH_SHORT);

        CrashGuard.install(this, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread t, Throwable e) {
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened1:" + t + "<---", e);
                Log.i("AndroidRuntime:tostring",e.toString());
                CrashHandler.getInstance().saveCrashLog(e);
                LogUtils.info("test", "捕捉到异常");
                // Only errors whose text contains JNIException lead to exitApp and a scheduled
                // restart; every error is written to the crash log and logged first. The restart
                // is scheduled before the default handler and exitApp, as each of them ends the
                // process.
                if (e.toString().contains("JNIException")){
                    // restart the app one second later
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                    AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    // The RTC alarm fires 1000 ms after the current wall-clock time and reopens
                    // MainActivity once the process is gone; RTC does not wake a sleeping device.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                    defaultHandler.uncaughtException(t, new RuntimeException(e));
                    ((MyApplication) getApplicationContext().getApplicationContext()).exitApp();
                }
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                // UI线程
                Thread thread = Looper.getMainLooper().getThread();
                // Reports the error against the main thread and hands it, wrapped in a
                // RuntimeException, to the earlier default handler.
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened2:" + thread + "<---", e);
                defaultHandler.uncaughtException(thread, new RuntimeException(e));
            }

            @Override
            protected void onEnterSafeMode() {
                LogUtils.info("test", "进入安全模式");
            }

            @Override
            protected void onBandageExceptionHappened(Throwable e) {
                // Unlike onMayBeBlackScreen, this does not pass the error on; it prints the trace and
                // shows the app_error text.
                e.printStackTrace();
                toast.setText(getResources().getString(R.string.app_error));
                toast.show();
            }
        });
    }
    /**
     * From API 28 the platform names the process; before that, the first line of
     * /proc/<pid>/cmdline holds the process name, and trim() also removes the
     * trailing NUL characters because they sort below a space. Any failure, including an empty
     * file that makes readLine return null, is caught and yields null.
     */
    public static String getProcessName() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = null;
            mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void addActivity(Activity activity) {
        // Ignores duplicates, so repeated calls for the same activity leave a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate loads any class from a secondary dex
        // file.
        MultiDex.install(base);
        String EnvironmentPath =  Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "VideoEditorAs" + File.separator + "native";
    }

    /**
     * Finishes every registered activity and then kills this process, so no code after the call
     * runs.
     */
    public void exitApp() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * True while the system camera, started for a result, is in front of the app.
     */
    private boolean cameraOpened;

    public void setCameraOpened(boolean opened) {
        cameraOpened = opened;
    }

    public void removeActivity(Activity activity) {
        // An activity that is not in the list is neither removed nor finished; a listed one is
        // removed and then finished.
        if (activities.contains(activity)) {
            activities.remove(activity);
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
