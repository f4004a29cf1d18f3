/*
 * Holds a time span from startDuration to endDuration, tied to a project and to a parent item;
 * DoodleItemDataDao matches PARENT_ID against DOODLE_ID. It can test whether a time lies inside
 * the span and report the span's length.
 */
package com.prisario.videoeditor.entity.localRepository;

import java.io.Serializable;
import java.util.UUID;

public class DurationIntervalData implements Serializable {
    private static final long serialVersionUID = 1L;

    public static String DurationIntervalIdCreate() {
        // Each call yields a new id made of a fixed prefix and a random UUID, so ids do not repeat
        // in practice.
        return "seq_duration_+" + UUID.randomUUID().toString();
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    private String projectId;

    private String parentId;

    private int startDuration;

    private int endDuration;

    public DurationIntervalData() {
    }

    public DurationIntervalData(String projectId, String parentId, int startDuration,
            int endDuration) {
        this.projectId = projectId;
        this.parentId = parentId;
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    /** The last argument is ignored. */
    public DurationIntervalData(String projectId, String parentId, int startDuration,
            int endDuration, int i) {
        this.projectId = projectId;
        this.parentId = parentId;
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    public boolean isInRange(int duration) {
        // Both ends count: with start 1000 and end 3000, both 1000 and 3000 are in range and 3001
        // is not. If end is below start, no value is in range.
        return duration >= startDuration && duration <= endDuration;
    }

    public int getEndDuration() {
        return endDuration;
    }

    public void setEndDuration(int endDuration) {
        this.endDuration = endDuration;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String doodleId) {
        this.parentId = doodleId;
    }

    public int getStartDuration() {
        return startDuration;
    }

    public void setStartDuration(int startDuration) {
        this.startDuration = startDuration;
    }

    public int getInterval() {
        // With start 1000 and end 3000 this returns 2000; an end below the start gives a negative
        // result.
        return this.endDuration - this.startDuration;
    }
}
