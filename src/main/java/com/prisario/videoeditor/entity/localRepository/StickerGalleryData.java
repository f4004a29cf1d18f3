/*
 * Plain value holder for one sticker entry: an optional file path, an integer resource id, and two
 * flags, one marking a GIF and one marking a gallery pick. StickerGalleryDataDao maps each field
 * to one table column and rebuilds instances through the four-argument constructor.
 */
package com.prisario.videoeditor.entity.localRepository;

import java.io.Serializable;

public class StickerGalleryData implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String path;
    private boolean isGif;
    private int resourceId;
    private boolean isGallery;

    public StickerGalleryData() {
    }

    public StickerGalleryData(String path, boolean isGif, int resourceId, boolean isGallery) {
        this.path = path;
        this.isGif = isGif;
        this.resourceId = resourceId;
        this.isGallery = isGallery;
    }

    public boolean getIsGallery() {
        return isGallery;
    }

    public boolean getIsGif() {
        return this.isGif;
    }

    public String getPath() {
        return this.path;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    /**
     * getIsGif and isGif return the same field, and setGif and setIsGif both write it, so either
     * pair can be used.
     */
    public boolean isGif() {
        return this.isGif;
    }

    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setIsGallery(boolean isGallery) {
        this.isGallery = isGallery;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

}
