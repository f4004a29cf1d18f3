/*
 * Starts downloads and answers status queries through static state shared by the whole app. A
 * lazily created TaskList holds the tasks that are queued or running, keyed by url or group key,
 * and a single-thread executor runs them one after another. Starting a download first looks for a
 * live task with the same key and, if one is found, only attaches the listener, so repeated
 * requests do not download twice. Status queries look at files on disk first, then at the task
 * list and the task's last event.
 */
package com.prisario.videoeditor.model.download;

import app.media.util.PathConfig;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import static com.prisario.videoeditor.model.download.DownloadProgressView.STATE_DOWNLOADING;
import static com.prisario.videoeditor.model.download.DownloadProgressView.STATE_FINISH;
import static com.prisario.videoeditor.model.download.DownloadProgressView.STATE_NOT_START;
import static com.prisario.videoeditor.model.download.DownloadProgressView.STATE_UNDOWNLOAD;

/**
 * 此类负责启动和管理所有的下载任务
 */
public class DownloadManager {
    private static TaskList taskList;
    private static Executor executor;
    public static String    saveDir = PathConfig.downloadDir;

    public static TaskList getTaskList() {
        if (taskList == null) {
            // Checked again under the lock so that two racing threads create only one list;
            // getExecutor uses the same lock.
            synchronized (TaskList.class) {
                if (taskList == null) {
                    taskList = new TaskList();
                }
            }
        }
        return taskList;
    }

    /**
     * 生成保存的文件名
     */
    public static String getCachePath(String url) {
        String result;
        int index = url.lastIndexOf("/");
        if (index < 0) {
            result = PathConfig.cacheDir + "/" + url.hashCode();
        } else {
            result = PathConfig.cacheDir + url.substring(index);
        }
        return result;
    }

    public static void download(String url, DownloadListener listener) {
        String savePath = getSavePath(url);
        startTask(url, savePath, false, listener);
    }

    /**
     * 添加一个下载任务，下载指定的url开始，并且通过listener进行监听下载状态
     *
     * @param listener 下载状态的监听器
     */
    public static void startTask(String url, String savePath, boolean overWrite, DownloadListener listener) {
        DownloadTask task = getTaskList().findTask(url);
        // A task is found only while it is queued or running, because run removes it at the end;
        // when one is found, savePath and overWrite are ignored, and the listener replaces the
        // existing one and gets the last event replayed.
        if (task == null) {
            task = new FileDownloadTask(getExecutor(), url, savePath, overWrite);
            task.setTaskList(getTaskList());
            task.addListener(listener);
            task.start();
        } else {
            task.addListener(listener);
        }
    }

    public static String getSavePath(String url) {
        String result;
        int index = url.lastIndexOf("/");
        if (index < 0) {
            result = saveDir + "/" + url.hashCode();
        } else {
            result = saveDir + "/" + url.substring(index);
        }
        return result;
    }

    /**
     * 获取默认的线程池（保证只创建一次）
     */
    private static Executor getExecutor() {
        if (executor == null) {
            synchronized (TaskList.class) {
                if (executor == null) {
                    // One thread means that file and group downloads run strictly in submission
                    // order, so a task still waiting in the queue has no event yet.
                    executor = Executors.newFixedThreadPool(1);
                }
            }
        }
        return executor;
    }

    public static void downloadAuto(String url, DownloadListener listener) {
        String savePath = getCachePath(url);
        startTask(url, savePath, false, listener);
    }

    /**
     * 获取下载状态
     */
    public static int getStatus(String url) {
        // Only saveDir is checked, by the name after the last slash, so files that downloadAuto
        // fetched into the cache directory are not seen here.
        if (FileDownloadTask.fileExists(saveDir, url)) {
            return STATE_FINISH;
        }
        DownloadTask task = null;
        // Reading the field directly avoids creating the list just to ask about a url.
        if (taskList != null) {
            task = getTaskList().findTask(url);
        }
        if (task == null) {
            return STATE_UNDOWNLOAD;
        }
        DownloadDispatcher.DownloadEvent event = task.getEvent();
        if (event == null) {
            return STATE_NOT_START;
        } else {
            if (event.isFinished()) {
                return STATE_FINISH;
            } else {
                return STATE_DOWNLOADING;
            }
        }
    }

    /**
     * Downloads the urls, one after another, to the local paths in the same order as one task under
     * key; size is the expected total of all files, 0 if unknown.
     */
    public static void downloadGroup(String key, List<String> urls, List<String> localPaths, long size, DownloadListener listener) {
        DownloadTask task = getTaskList().findTask(key);
        if (task == null) {
            task = new GroupDownloadTask(getExecutor(), key, urls, localPaths, size);
            task.setTaskList(getTaskList());
            task.addListener(listener);
            task.start();
        } else {
            task.addListener(listener);
        }
    }

    /**
     * The state of a group download: finished once every local file is there.
     */
    public static int getGroupState(String key, List<String> localPaths, List<String> urls) {
        // A missing file has length 0, so every path must exist and be non-empty; an empty list
        // counts as finished.
        boolean finished = true;
        for (String path : localPaths) {
            finished &= new File(path).length() > 0;
        }
        if (finished) {
            return STATE_FINISH;
        }
        DownloadTask task = taskList == null ? null : getTaskList().findTask(key);
        if (task == null) {
            return STATE_UNDOWNLOAD;
        }
        // A listed task with any event counts as downloading, because the completion event is sent
        // only after run has removed the task.
        return task.getEvent() == null ? STATE_NOT_START : STATE_DOWNLOADING;
    }

    public static void addListener(String url, DownloadListener listener) {
        DownloadTask task = getTaskList().findTask(url);
        // Nothing happens when no task with this key is queued or running.
        if (task != null) {
            task.addListener(listener);
        }
    }
}
