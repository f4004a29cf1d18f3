/*
 * Describes one downloadable GIF sticker by file name and remote path, deriving its remote URL and
 * its local file from shared download settings. It is Serializable so it can be passed or stored
 * whole; size starts at 0 until setSize is called.
 */
package com.prisario.videoeditor.entity;

import com.prisario.videoeditor.model.download.DownloadManager;
import com.prisario.videoeditor.model.download.DownloadUrls;

import java.io.File;
import java.io.Serializable;

public class StickerGifEntity implements Serializable {
    private float size;
    private String name;
    private String path;

    public StickerGifEntity(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Places the file in a gif subfolder of DownloadManager.saveDir under its name, so two
     * stickers with the same name share one local file.
     */
    public String getLocalPath() {
        return DownloadManager.saveDir + File.separator + "gif" + File.separator + getName();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public float getSize() {
        return size;
    }

    /**
     * Joins baseUrl and path with no separator added, so any slash must already be present in one
     * of them.
     */
    public String getUrl() {
        return DownloadUrls.baseUrl + getPath();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
