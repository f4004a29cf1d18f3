package com.prisario.videoeditor.entity;

import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData;
import com.prisario.videoeditor.entity.localRepository.DaoSession;
import com.prisario.videoeditor.entity.localRepository.DoodleItemData;
import com.prisario.videoeditor.entity.localRepository.MediaItemData;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Project entity managed by greenDAO. daoSession and myDao are transient, so a deserialized or
 * cloned copy has to be attached again before the relations are loaded or delete, refresh or
 * update is called.
 */
public class Project implements Serializable, Cloneable {

    public List<MediaItemData> dataSource;//素材列表
    public List<DoodleItemData> doodleList;//涂鸦列表
    private List<AudioMediaItemData> audioList;//音频列表
    private String projectId;
    private Date createTime;//创建时间
    private Date updateTime;//修改时间
    private long duration;//工程持续时间时长
    private String coverPath;//封面路径
    private String projectName;//自定义项目名称
    private String pathName;//项目路径名称

    public Project() {
    }


    /**
     * Relation lists are not set here; they load lazily from projectId once a session is attached.
     */
    public Project(String projectId, Date createTime, Date updateTime, long duration, String coverPath, String projectName, String pathName) {
        this.projectId = projectId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.duration = duration;
        this.coverPath = coverPath;
        this.projectName = projectName;
        this.pathName = pathName;
    }
    /** called by internal mechanisms, do not call yourself. */
public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, and the active operations then throw DaoException.
        myDao = daoSession != null ? daoSession.getProjectDao() : null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the relation lists and the session with the original.
        return super.clone();
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AudioMediaItemData> getAudioList() {
        // The query runs outside the lock, so two threads may both query; only the first result is
        // kept, and the later one is discarded.
        if (audioList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query is keyed by projectId, so changing the id after loading needs a reset
            // before reloading.
            List<AudioMediaItemData> audioListNew = daoSession.getAudioMediaItemDataDao()._queryProject_AudioList(projectId);
            synchronized (this) {
                if (audioList == null) {
                    audioList = audioListNew;
                }
            }
        }
        return audioList;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MediaItemData> getDataSource() {
        if (dataSource == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // An empty result is a list rather than null, so it is cached and not queried again
            // until resetDataSource.
            List<MediaItemData> dataSourceNew = daoSession.getMediaItemDataDao()._queryProject_DataSource(projectId);
            synchronized (this) {
                if (dataSource == null) {
                    dataSource = dataSourceNew;
                }
            }
        }
        return dataSource;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DoodleItemData> getDoodleList() {
        if (doodleList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DoodleItemData> doodleListNew = daoSession.getDoodleItemDataDao()._queryProject_DoodleList(projectId);
            synchronized (this) {
                if (doodleList == null) {
                    doodleList = doodleListNew;
                }
            }
        }
        return doodleList;
    }

    public long getDuration() {
        return duration;
    }

    public String getPathName() {
        return pathName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAudioList() {
        audioList = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDataSource() {
        dataSource = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDoodleList() {
        doodleList = null;
    }

    public void setAudioList(List<AudioMediaItemData> audioList) {
        this.audioList = audioList;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
        // Creating also sets updateTime to the same moment, so a new project begins as unmodified.
        this.updateTime = createTime;
    }

    public void setDataSource(List<MediaItemData> dataSource) {
        this.dataSource = dataSource;
    }

    public void setDoodleList(List<DoodleItemData> doodleList) {
        this.doodleList = doodleList;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public String toString() {
        // The relation lists are printed as they are and may be null if not yet loaded or set.
        return "Project{" +
                "projectId='" + projectId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", duration=" + duration +
                ", dataSource=" + dataSource +
                ", doodleList=" + doodleList +
                ", mAudioMediaItems=" + audioList +
                '}';
    }

    public void randomProjectId() {
        // A fresh id drops the link to rows stored under the old one, and pathName becomes the
        // current time in milliseconds as a decimal string.
        this.projectId = UUID.randomUUID().toString();
        this.pathName = System.currentTimeMillis()+"";
    }


    /**
     * Fixed so serialized projects stay readable while the fields are compatible.
     */
    private static final long serialVersionUID = 1L;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProjectDao myDao;

}
