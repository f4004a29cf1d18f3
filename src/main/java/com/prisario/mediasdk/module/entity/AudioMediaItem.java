/*
 * Holds one music track of a project as a serializable, cloneable record: the cut and source file
 * paths, lengths in ms, the cut range inside the source, the volume and the slot on the timeline.
 * Each new item gets a random id. clone copies the fields shallowly but gives the copy its own
 * DurationInterval, so moving one copy on the timeline leaves the other in place.
 */
package com.prisario.mediasdk.module.entity;

import java.io.Serializable;
import java.util.UUID;

/**
 * A music track on the timeline: the cut file at path (cut from originPath between cutStart and
 * cutEnd), placed at durationInterval, at volume 0..1.
 */
public class AudioMediaItem implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    /**
     * A fresh random UUID per instance. A clone keeps the same id, so setItemId is needed to tell
     * copies apart.
     */
    private String itemId = UUID.randomUUID().toString();
    private String projectId;
    private String title;
    private String path;
    private String originPath;
    private long size;
    private long duration;
    private long originDuration;
    private long cutStart;
    private long cutEnd;
    /**
     * Full volume by default.
     */
    private float volume = 1f;
    /**
     * Never null on a new item, but setDurationInterval accepts null, and clone allows for that.
     */
    private DurationInterval durationInterval = new DurationInterval();

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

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

    /** Length of the cut range. */
    public long getCut() {
        // Length of the cut in ms; for example, cutStart 2000 and cutEnd 9500 give 7500. Nothing
        // orders the two bounds, so a reversed range gives a negative value.
        return cutEnd - cutStart;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }

    @Override
    public AudioMediaItem clone() {
        try {
            AudioMediaItem copy = (AudioMediaItem) super.clone();
            if (durationInterval != null) {
                copy.durationInterval = durationInterval.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not expected. It is raised as an
            // unchecked error so that clone needs no throws clause.
            throw new AssertionError(e);
        }
    }
}
