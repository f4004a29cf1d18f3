/*
 * Plain holder for one exported video whose fields ProjectVideoDao writes to and reads from
 * PROJECT_VIDEO.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One exported video (a "work"), stored in PROJECT_VIDEO with a generated id.
 */
public class ProjectVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can be null before the row exists; ProjectVideoDao writes the new row id here
     * after an insert.
     */
    private Long id;
    private String name;
    private String path;
    private long duration;
    /**
     * Stored by the DAO as epoch milliseconds; a null date stays NULL in the table.
     */
    private Date createTime;
    private Date updateTime;

    /**
     * Leaves id null and duration 0 until they are set.
     */
    public ProjectVideo() {
    }

    /**
     * Argument order matches the table's column order, which is how ProjectVideoDao.readEntity
     * builds one from a cursor row.
     */
    public ProjectVideo(Long id, String name, String path, long duration, Date createTime, Date updateTime) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
