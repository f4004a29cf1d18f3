package com.prisario.videoeditor.entity;

import java.io.Serializable;

/**
 * A music track as the choose/trim music screen and its pages hand it around (kept in the recent
 * list, so serializable). pinyinChar is the A-Z index letter of the title ('#' for others).
 */
public class MediaEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String path;
    public String title;
    public String size;
    public long duration;
    public long originDuration;
    public String originPath;
    public char pinyinChar = '#';

    public String getPath() {
        return path;
    }

    /**
     * The same track: equal path and title.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaEntity)) {
            return false;
        }
        MediaEntity other = (MediaEntity) obj;
        return java.util.Objects.equals(path, other.path) && java.util.Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(path, title);
    }
}
