/*
 * Runs one download job on an executor and reports its lifecycle through a DownloadDispatcher.
 * start registers the task in its TaskList, if one was set, and then hands it to the executor. run
 * sends the start event, calls the subclass's performDownload, removes the task from the list and
 * then sends the completion event, skipping events once cancelled. The shared download helper
 * streams a url into a temp file next to the target, resuming from the temp file's length when
 * allowed, and renames the file into place when done.
 */
package com.prisario.videoeditor.model.download;

import app.media.util.ServerUrl;
import com.app.library.CancelFlag;
import com.app.library.FileUtil;
import com.app.library.IOUtil;
import com.app.library.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;

/**
 * 此类封装了关于下载的通用逻辑，子类只需要实现{@link #performDownload()}方法就ok
 */
public abstract class DownloadTask implements Runnable {
    /**
     * 下载的key值，一般为Url
     */
    private String key;

    /**
     * 执行下载的线程池
     */
    private final Executor executor;

    /**
     * 用于保存和分发监听器的实例
     */
    protected final DownloadDispatcher dispatcher;

    /**
     * 取消标识
     */
    private final CancelFlag canceller;

    /**
     * 记录下已经下载的Byte数
     */
    private long downloadedBytes;

    /**
     * 所属的任务列表（可为空）
     */
    private TaskList taskList;

    /**
     * @param executor 分发执行的线程池
     */
    public DownloadTask(Executor executor) {
        this.executor = executor;
        dispatcher = new DownloadDispatcher();
        canceller = new CancelFlag();
    }

    /**
     * 开始执行下载
     */
    public void start() {
        // setTaskList must be called before start, or the task never becomes findable by key.
        if (taskList != null) {
            taskList.addTask(this);
        }
        executor.execute(this);
    }

    /**
     * 添加监听器
     */
    public void addListener(DownloadListener listener) {
        dispatcher.setListener(listener);
    }

    /**
     * 设置任务列表
     */
    public void setTaskList(TaskList taskList) {
        this.taskList = taskList;
    }

    /**
     * 设置key值（一般作为url）
     */
    protected void setKey(String key) {
        this.key = key;
    }

    /**
     * 下载进度
     */
    protected void onProgress(String url, long downloadedBytes, long totalBytes) {
        // Progress is reported under the task key, not under the url passed in.
        dispatcher.onDownloadProgress(key, downloadedBytes, totalBytes);
    }

    /**
     * 下载完成
     */
    protected void onComplete(boolean success) {
        dispatcher.onDownloadComplete(key, success);
    }

    /**
     * 开始下载
     */
    protected boolean download(String url, String path, boolean overWrite) {
        InputStream input = null;
        RandomAccessFile output = null;
        boolean downloadSuccess = false;

        try {
            File tempFile = new File(path + ".tmp");
            URL remoteUrl = new URL(ServerUrl.map(url));
            URLConnection connection = remoteUrl.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            long bytes;
            if (overWrite) {
                bytes = 0;
            } else {
                bytes = tempFile.length();
                // Asks the server to continue after the bytes already in the temp file, e.g.
                // 'bytes=1000-' for a partial file of 1000 bytes.
                connection.setRequestProperty("range", "bytes=" + bytes + "-");
            }
            connection.connect();
            // Without a Content-Range header the body is the whole file, so writing restarts at 0
            // and setLength below truncates the old partial data.
            if (bytes > 0 && connection.getHeaderField("Content-Range") == null) {
                // 服务器未按范围返回，从头开始写入
                bytes = 0;
            }
            if (isCancelled()) {
                // 取消
                return false;
            }
            FileUtil.createFile(tempFile.getAbsolutePath(), overWrite);
            input = connection.getInputStream();
            // The content length counts only what this response sends, so the bytes kept from
            // before are added back, e.g. 1000 kept plus 4000 sent gives 5000; a negative length
            // means unknown and stays negative.
            long totalBytes = connection.getContentLength();
            if (totalBytes >= 0) {
                totalBytes += bytes;
            }
            output = new RandomAccessFile(tempFile, "rw");
            output.setLength(bytes);
            output.seek(bytes);
            int total = -1;
            byte[] buffer = new byte[8192];
            // downloadedBytes is a field that is not reset, so repeated download calls on one task
            // add up.
            downloadedBytes += bytes;
            while ((total = input.read(buffer)) != -1) {
                output.write(buffer, 0, total);
                downloadedBytes += total;
                if (isCancelled()) {
                    // 取消
                    break;
                }
                onProgress(url, downloadedBytes, totalBytes);
            }
            // On cancel the temp file is left in place for a later resume; when the length is
            // unknown, any end of stream counts as complete.
            if (!isCancelled() && (totalBytes < 0 || output.getFilePointer() == totalBytes)) {
                File frompath = new File(path);
                FileUtil.createFile(path, true);
                // When the length is known, the file is renamed only after all bytes arrived.
                downloadSuccess = tempFile.renameTo(frompath);
            }
        } catch (Exception e) {
            // Any failure, including a connect or read that takes longer than 10 seconds, is
            // logged and reported as false.
            Logger.logError("BaseDownloadTask", e);
        } finally {
            IOUtil.closeQuietly(input);
            IOUtil.closeQuietly(output);
        }
        return downloadSuccess;
    }

    public DownloadDispatcher.DownloadEvent getEvent() {
        return dispatcher.getEvent();
    }

    public String getKey() {
        return key;
    }

    /**
     * 表示是否已取消的标志
     */
    protected boolean isCancelled() {
        return canceller.getCancelled();
    }

    protected abstract boolean performDownload();

    protected void notifyStart() {
        dispatcher.onDownloadStart(key);
    }

    @Override
    public void run() {
        if (!isCancelled()) {
            notifyStart();
        }
        boolean success = performDownload();
        // The task leaves the list before the completion event is posted, so a new request for the
        // same key made from that callback creates a fresh task.
        if (taskList != null) {
            taskList.removeTask(this);
        }
        if (!isCancelled()) {
            onComplete(success);
        }
    }
}
