/*
 * Plain mutable bean for one music clip: its file paths, size, lengths, cut points, volume and the
 * timeline span it plays over. MediaDataRepository.audioExchange reads every getter except
 * getVolumeTemp and fills the gaps itself: a null origin path falls back to path, a cutEnd of 0
 * falls back to duration, a null interval becomes the whole timeline, and volume is divided by
 * 100.
 */
package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.DurationInterval;

import java.io.Serializable;

/**
 * A music clip as the music screens edit it (volume 0..100, kept per project as JSON);
 * MediaDataRepository.audioExchange turns these into the timeline's AudioMediaItems.
 */
public class CutMusicItem implements Serializable {

    /**
     * Kept fixed so Java serialization still accepts stored instances while the fields stay
     * compatible; default serialization also needs a non-null durationInterval to be Serializable
     * itself.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String path;
    private String originPath;
    private long size;
    private long duration;
    private long originDuration;
    /**
     * Cut points are copied as they are; audioExchange reads a cutEnd of 0 as "up to duration".
     */
    private long cutStart;
    private long cutEnd;
    private int volume;
    private int volumeTemp;
    private DurationInterval durationInterval;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getOriginDuration() {
        return originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public long getCutStart() {
        return cutStart;
    }

    public void setCutStart(long cutStart) {
        this.cutStart = cutStart;
    }

    public long getCutEnd() {
        return cutEnd;
    }

    public void setCutEnd(long cutEnd) {
        this.cutEnd = cutEnd;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolumeTemp() {
        return volumeTemp;
    }

    public void setVolumeTemp(int volumeTemp) {
        this.volumeTemp = volumeTemp;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }

    /**
     * Truncates toward zero, so 55.9f stores 55; an int argument binds to the int overload
     * instead.
     */
    public void setVolume(float volume) {
        this.volume = (int) volume;
    }
}
