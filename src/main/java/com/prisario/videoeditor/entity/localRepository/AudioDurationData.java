/*
 * A serializable holder for one stored row: a start, an end and a volume tied to a parent id and a
 * project id. Its nullable Long id stays null until AudioDurationDataDao inserts the row and
 * writes the new row id back through setId.
 */
package com.prisario.videoeditor.entity.localRepository;

import java.io.Serializable;

/**
 * One volume range of a video clip's own sound (table AUDIO_DURATION_DATA); parentId is the
 * clip's MEDIA_ID and the id is the SQLite row id.
 */
public class AudioDurationData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that null can mean not yet stored. The DAO then leaves the key slot unbound, and
     * SQLite picks the next id.
     */
    private Long id;
    private String projectId;
    private String parentId;
    /**
     * start, end and volume are NOT NULL columns, so a new object left unset is saved as 0, 0 and
     * 0.0.
     */
    private int start;
    private int end;
    private float volume;

    public AudioDurationData() {
    }

    public AudioDurationData(Long id, String projectId, String parentId, int start, int end, float volume) {
        this.id = id;
        this.projectId = projectId;
        this.parentId = parentId;
        this.start = start;
        this.end = end;
        this.volume = volume;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
