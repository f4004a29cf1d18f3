/*
 * Installs itself as the process-wide default handler for uncaught exceptions; on a crash it can
 * write the stack trace to a timestamped text file and then kills the process. init must run
 * first, since it sets the handler and, when logging is on, builds the directory path that
 * saveCrashLog needs. saveCrashLog turns the throwable into text with ThrowableUtil, creates the
 * file through FileUtil and writes it through IOUtil.
 */
package com.app.library;

import android.os.Environment;

import java.io.File;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private String crashLogDir;
    private static CrashHandler instance;
    private boolean saveLog;

    private CrashHandler() {
    }


    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }


    /**
     * For dir "myapp" the path is the external storage root, then myapp/error/, ending in a
     * separator; with saveLog false the path is not built here.
     */
    public void init(String dir, boolean saveLog) {
        this.saveLog = saveLog;
        Thread.setDefaultUncaughtExceptionHandler(this);
        if (this.saveLog) {
            crashLogDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator +
                    dir +
                    File.separator +
                    "error" +
                    File.separator;
        }
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The log is written before the kill, since nothing in this process runs after
        // killProcess.
        saveCrashLog(e);
        killProcess();
    }

    /**
     * Writes the stack trace to a crash file. Without logging or a directory nothing is written.
     */
    public void saveCrashLog(Throwable e) {
        if (saveLog && e != null && crashLogDir != null) {
            // HH is the 24-hour clock, so a morning and an evening crash at the same time give
            // different names.
            String time = DateUtil.format(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss");
            // Two crashes in the same second get the same name, and the later one replaces the
            // earlier, because createFile deletes it and writeFile does not append.
            String file = crashLogDir + "crash-" + time + ".txt";
            String trace = ThrowableUtil.getStackTrace(e);
            if (!ValueUtils.isBlank(trace)) {
                FileUtil.createFile(file, true);
                IOUtil.writeFile(trace, new File(file));
            }
        }
    }

    /**
     * System.exit(0) is reached only if the process is still running once killProcess has
     * returned.
     */
    private void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
