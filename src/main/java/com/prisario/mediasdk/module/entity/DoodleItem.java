/*
 * Records one overlay of a project: its kind, the image file shown, the source file it was made
 * from, and the time range it covers. The kind is fixed when the object is built and has no
 * setter. The id starts as a random UUID but can be replaced.
 */
package com.prisario.mediasdk.module.entity;

import java.io.Serializable;
import java.util.UUID;

/** An overlay image (doodle, sticker picture or subtitle text) shown over a time range. */
public class DoodleItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Random UUID per instance; setDoodleId may replace it.
     */
    private String doodleId = UUID.randomUUID().toString();
    private String projectId;
    private WaterMarkType waterMarkType;
    private String path;
    private String doodleSrcPath;
    /**
     * Null until set. Unlike AudioMediaItem, no default range is created, so callers reading it
     * must expect null.
     */
    private DurationInterval durationInterval;

    public DoodleItem(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public String getDoodleId() {
        return doodleId;
    }

    public void setDoodleId(String doodleId) {
        this.doodleId = doodleId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public WaterMarkType getWaterMarkType() {
        return waterMarkType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDoodleSrcPath() {
        return doodleSrcPath;
    }

    public void setDoodleSrcPath(String doodleSrcPath) {
        this.doodleSrcPath = doodleSrcPath;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }
}
