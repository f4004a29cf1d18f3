/*
 * Holds how one overlay image of a saved project is drawn: its type, priority, image paths, size,
 * position and angle. Its time span lives in another table and is read lazily through
 * getDurationInterval. That works only after __setDaoSession has given the object a session; until
 * then the getter returns just what setDurationInterval stored.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.entity.WaterMarkType;

import java.io.Serializable;

/**
 * One doodle, sticker or subtitle image of a saved project (table DOODLE_ITEM_DATA, keyed by
 * doodleId); its time span is the DURATION_INTERVAL_DATA row keyed by the same id.
 */
public class DoodleItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectId;
    private String doodleId;
    private WaterMarkType waterMarkType;
    private int priority;
    private String path;
    private String doodleSrcPath;
    private int width;
    private int height;
    private int x;
    private int y;
    private int angle;
    /**
     * A relation cache, not a column. It is filled by setDurationInterval or by the first lookup
     * that finds a row, and saving this entity does not save it.
     */
    private DurationIntervalData durationInterval;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public DoodleItemData() {
    }

    public DoodleItemData(String projectId, String doodleId, WaterMarkType waterMarkType, int priority, String path, String doodleSrcPath, int width, int height, int x, int y, int angle) {
        this.projectId = projectId;
        this.doodleId = doodleId;
        this.waterMarkType = waterMarkType;
        this.priority = priority;
        this.path = path;
        this.doodleSrcPath = doodleSrcPath;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.angle = angle;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public DurationIntervalData getDurationInterval() {
        // Looks up the interval keyed by doodleId in the table that clips and audio tracks also
        // key by their own ids. A doodle's id must therefore differ from theirs, or it would read
        // their interval. A found row stays cached; a missing one is queried again on the next
        // call.
        if (durationInterval == null && daoSession != null) {
            durationInterval = daoSession.getDurationIntervalDataDao().load(doodleId);
        }
        return durationInterval;
    }

    public void setDurationInterval(DurationIntervalData durationInterval) {
        // Only sets the cache. Nothing here checks that the interval's parentId matches doodleId,
        // and nothing is written to the database.
        this.durationInterval = durationInterval;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDoodleId() {
        return doodleId;
    }

    public void setDoodleId(String doodleId) {
        this.doodleId = doodleId;
    }

    public WaterMarkType getWaterMarkType() {
        return waterMarkType;
    }

    public void setWaterMarkType(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
