/*
 * Serializable description of one slideshow theme, identified by its catalogue index and
 * ThemeEnum, with paths to its unpacked folder, zip and music plus a size. Two instances count as
 * the same theme when index and themeEnum match, whatever their paths.
 */
package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;

import java.io.Serializable;

/**
 * A slideshow theme: its unzipped folder (path), the zip and music to download and where the music
 * is kept locally.
 */
public class SlideshowEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Together with themeEnum this decides equality; hashCode uses it alone.
     */
    private int index;
    private ThemeEnum themeEnum;
    private String resName;
    private String resRequestPath;
    private String path;
    private String zipPath;
    private String musicDownPath;
    private String musicLocalPath;
    private long size;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ThemeEnum getThemeEnum() {
        return themeEnum;
    }

    public void setThemeEnum(ThemeEnum themeEnum) {
        this.themeEnum = themeEnum;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResRequestPath() {
        return resRequestPath;
    }

    public void setResRequestPath(String resRequestPath) {
        this.resRequestPath = resRequestPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getMusicDownPath() {
        return musicDownPath;
    }

    public void setMusicDownPath(String musicDownPath) {
        this.musicDownPath = musicDownPath;
    }

    public String getMusicLocalPath() {
        return musicLocalPath;
    }

    public void setMusicLocalPath(String musicLocalPath) {
        this.musicLocalPath = musicLocalPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** One theme of the catalogue, also when it came back from another screen as a copy. */
    @Override
    public boolean equals(Object o) {
        // Paths and size are ignored, so a copy with different paths still matches. A null
        // themeEnum only equals another null, and a null argument fails instanceof and gives
        // false.
        return o instanceof SlideshowEntity && ((SlideshowEntity) o).index == index && ((SlideshowEntity) o).themeEnum == themeEnum;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because equal objects share an index; two themes with index 3 but
        // different ThemeEnum values get the same hash yet are not equal.
        return index;
    }
}
