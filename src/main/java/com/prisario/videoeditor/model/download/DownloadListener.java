package com.prisario.videoeditor.model.download;

/**
 * 下载状态的监听器
 */
public interface DownloadListener {
    /**
     * 开始下载
     *
     * @param key 可以为任务的唯一标识
     */
    void onDownloadStart(String key);

    /**
     * 下载进度
     *
     * @param key             唯一标识
     * @param downloadedBytes 已下载
     * @param totalBytes      总大小
     */
    void onDownloadProgress(String key, long downloadedBytes, long totalBytes);

    /**
     * 下载完成
     *
     * @param key     唯一标识
     * @param success 是否成功
     */
    void onDownloadComplete(String key, boolean success);
}
