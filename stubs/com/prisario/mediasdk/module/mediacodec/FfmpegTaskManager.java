// Stand-in for the media SDK's ffmpeg task queue (native library): runs each task's argument
// array with the ffmpeg program (FfmpegProcess) on one background thread, in order, and reports
// progress (percent of the total ms the caller gives), completion and errors on the main thread,
// unless the activity that started the task has unregistered since.
package com.prisario.mediasdk.module.mediacodec;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FfmpegTaskManager {
    public interface TaskListener {
        void onError();

        void onProgress(int progress);

        void onComplete();
    }

    private static final FfmpegTaskManager INSTANCE = new FfmpegTaskManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Activity> registered = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static FfmpegTaskManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to load: the program is looked up on each run. */
    public void init(Application application) {
    }

    public void setContext(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /** The registered activity also becomes the one new tasks report to. */
    public void register(Activity activity) {
        registered.add(activity);
        setContext(activity);
    }

    public void unregister(Activity activity) {
        registered.remove(activity);
    }

    /** Queues a task nobody waits for (audio extraction). */
    public void addTask(FfmpegTask task) {
        run(Collections.singletonList(task.getCommand()), 0, null, null);
    }

    public void execute(FfmpegTask task, int totalMs, TaskListener listener) {
        run(Collections.singletonList(task.getCommand()), totalMs, current.get(), listener);
    }

    public void executeAll(List<String[]> cmds, int totalMs, TaskListener listener) {
        run(cmds, totalMs, current.get(), listener);
    }

    /** Runs cmds one after the other; owner null reports always. */
    void run(final List<String[]> cmds, final int totalMs, final Activity owner, final TaskListener listener) {
        worker.execute(() -> {
            final long[] done = {0};
            for (String[] cmd : cmds) {
                final long before = done[0];
                boolean ok = new FfmpegProcess().run(cmd, ms -> {
                    done[0] = before + ms;
                    if (totalMs > 0) {
                        int percent = (int) Math.min(99, done[0] * 100 / totalMs);
                        report(owner, listener, () -> listener.onProgress(percent));
                    }
                });
                if (!ok) {
                    report(owner, listener, listener == null ? null : listener::onError);
                    return;
                }
            }
            report(owner, listener, listener == null ? null : () -> {
                listener.onProgress(100);
                listener.onComplete();
            });
        });
    }

    private void report(Activity owner, TaskListener listener, Runnable call) {
        if (listener == null) {
            return;
        }
        main.post(() -> {
            if (owner == null || registered.contains(owner)) {
                call.run();
            }
        });
    }
}
