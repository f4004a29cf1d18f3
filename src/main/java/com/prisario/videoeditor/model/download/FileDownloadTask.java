/*
 * Downloads one url to one path, using the url as the task key, and skips the network when a
 * non-empty file is already at the path and overwriting is off.
 */
package com.prisario.videoeditor.model.download;

import java.io.File;
import java.util.concurrent.Executor;

public class FileDownloadTask extends DownloadTask {
    private String url;
    private String path;
    private boolean overwrite;

    public FileDownloadTask(Executor executor, String url, String path, boolean overwrite) {
        super(executor);
        this.url = url;
        this.path = path;
        this.overwrite = overwrite;
        setKey(url);
    }

    public static boolean fileExists(String saveDir, String url){
        // Looks in saveDir for the part of the url after its last slash and treats an empty file
        // as absent.
        File file = new File(saveDir,url.substring(url.lastIndexOf("/") + 1));
        return file.exists() && file.length() > 0;
    }

    @Override
    protected boolean performDownload() {
        if (!overwrite) {
            File file = new File(path);
            if(file.exists() && file.isFile() && file.length() > 0){
                return true;
            }
        }
        return download(url, path, overwrite);
    }
}
