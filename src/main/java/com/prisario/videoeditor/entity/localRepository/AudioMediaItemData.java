/*
 * Holds one saved music track's title, file paths, size, durations, cut points and volume. It
 * reaches the track's play interval through getDurationInterval. AudioMediaItemDataDao gives every
 * object it loads or inserts the current DaoSession, and the getter uses that session to read the
 * interval row keyed by itemId the first time it is asked. An object built with new has no
 * session, so it only returns what setDurationInterval stored.
 */
package com.prisario.videoeditor.entity.localRepository;

import java.io.Serializable;

/**
 * One music track of a saved project (table AUDIO_MEDIA_ITEM_DATA, keyed by itemId, ordered by
 * seq); where it plays is the DURATION_INTERVAL_DATA row keyed by the same id.
 */
public class AudioMediaItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int seq;
    private String projectId;
    private String itemId;
    private String title;
    private String path;
    private String originPath;
    private long size;
    private long duration;
    private long originDuration;
    private long cutStart;
    private long cutEnd;
    private float volume;
    /**
     * A cache for the related interval, not a column. Saving this entity does not write it, so a
     * changed interval has to be stored through the interval's own DAO.
     */
    private DurationIntervalData durationInterval;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public AudioMediaItemData() {
    }

    public AudioMediaItemData(int seq, String projectId, String itemId, String title, String path, String originPath, long size, long duration, long originDuration, long cutStart, long cutEnd, float volume) {
        this.seq = seq;
        this.projectId = projectId;
        this.itemId = itemId;
        this.title = title;
        this.path = path;
        this.originPath = originPath;
        this.size = size;
        this.duration = duration;
        this.originDuration = originDuration;
        this.cutStart = cutStart;
        this.cutEnd = cutEnd;
        this.volume = volume;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public DurationIntervalData getDurationInterval() {
        // Queries only while the cache is empty. A found row stays cached and is not read again. A
        // missing row leaves null, so the next call looks it up again.
        if (durationInterval == null && daoSession != null) {
            durationInterval = daoSession.getDurationIntervalDataDao().load(itemId);
        }
        return durationInterval;
    }

    public void setDurationInterval(DurationIntervalData durationInterval) {
        // Only replaces the cached object. It neither saves it nor checks that its parentId equals
        // itemId.
        this.durationInterval = durationInterval;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
