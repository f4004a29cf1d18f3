/*
 * Downloads a version file from a fixed host. On success the handler reads a version from the
 * cached copy, starts a download of every file named in the music_config string array into the
 * download cache, then passes that version to SharedPreferencesUtil.setMusicVersion. Only the
 * version download's completion reaches the caller's listener directly, and the music downloads
 * report to it per file.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;

import app.media.MediaDataManager;
import com.prisario.videoeditor.model.download.DownloadListener;
import com.prisario.videoeditor.model.download.DownloadManager;
import com.media.moviestudio.R;

public class MusicDownloader {
    private static final String VERSION_XML_URL = "https://assets.example/version.xml";

    public static void checkVersionAndDownload(final Context context, final DownloadListener listener) {
        SharedPreferencesUtil.getMusicVersion();
        DownloadManager.downloadAuto(VERSION_XML_URL, new DownloadListener() {
            @Override
            public void onDownloadStart(String url) {

            }

            @Override
            public void onDownloadProgress(String url, long totalSize, long currentSize) {

            }

            @Override
            public void onDownloadComplete(String url, boolean ok) {
                // A failed version download is passed on as a failure with its own url, and no
                // music is fetched.
                if (!ok) {
                    listener.onDownloadComplete(url, false);
                    return;
                }
                MediaDataManager mediaDataManager = null;
                String newVersion = mediaDataManager.readVersion(DownloadManager.getCachePath(VERSION_XML_URL));
                // 下载资源文件
                downloadMusicFiles(context, listener);
                SharedPreferencesUtil.setMusicVersion(newVersion);
            }

        });
    }

    public static void downloadMusicFiles(Context context, DownloadListener listener) {
        String[] musicFileNames = context.getResources().getStringArray(R.array.music_config);

        for (int i = 0; i < musicFileNames.length; i++) {
            // Each name is appended to the same fixed base, and its cache path comes from
            // DownloadManager.getCachePath. The one listener receives events for every file.
            String url = "https://assets.example/" + musicFileNames[i];
            String targetFile = DownloadManager.getCachePath(url);
            DownloadManager.startTask(url, targetFile, true, listener);
        }
    }

}
