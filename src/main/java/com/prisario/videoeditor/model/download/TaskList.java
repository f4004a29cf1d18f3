/*
 * Holds the tasks that are queued or running so that callers can find one by key; every access
 * locks the list, so tasks can be added, removed and searched from different threads.
 */
package com.prisario.videoeditor.model.download;

import com.app.library.ValueUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 下载任务队列，保存所有的下载任务
 */
class TaskList {
    private final List<DownloadTask> tasks = new LinkedList<>();

    /**
     * 添加任务
     *
     * @param task 待添加
     */
    void addTask(DownloadTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /**
     * 移除任务
     */
    void removeTask(DownloadTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /**
     * 根据key查找指定的下载任务
     */
    DownloadTask findTask(String key) {
        synchronized (tasks) {
            // A linear search that returns the first task with a matching key.
            for (DownloadTask task : tasks) {
                if (ValueUtils.isEqual(key, task.getKey())) {
                    return task;
                }
            }
        }
        return null;
    }
}
