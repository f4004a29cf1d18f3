package com.prisario.videoeditor.model.download;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Downloads several files in turn as one task; progress counts the bytes of all files against the
 * expected total size.
 */
public class GroupDownloadTask extends DownloadTask {
    private List<String> urls;
    private List<String> paths;
    private long size;

    public GroupDownloadTask(Executor executor, String key, List<String> urls, List<String> paths, long size) {
        super(executor);
        this.urls = urls;
        this.paths = paths;
        this.size = size;
        setKey(key);
    }

    @Override
    protected void onProgress(String url, long downloadedBytes, long totalBytes) {
        super.onProgress(url, downloadedBytes, size > 0 ? size : totalBytes);
    }

    /**
     * Files already there are kept; the group fails at the first file that fails.
     */
    @Override
    protected boolean performDownload() {
        for (int i = 0; i < urls.size(); i++) {
            if (new File(paths.get(i)).length() == 0 && !download(urls.get(i), paths.get(i), false)) {
                return false;
            }
        }
        return true;
    }
}
