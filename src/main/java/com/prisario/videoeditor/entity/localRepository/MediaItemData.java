/*
 * Holds what a saved project keeps about one clip: source and derived file paths, media type,
 * size, rotation, durations, transition, filter and seek position. The clip's matrix and trim
 * interval live in other tables keyed by mediaId. Their getters read each one once through the
 * DaoSession handed in by __setDaoSession and cache it; the setters only fill the cache. The
 * constructor fills the column fields and leaves both relations empty, so an object read from the
 * database loads them on demand.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.io.Serializable;

/**
 * One timeline clip of a saved project (table MEDIA_ITEM_DATA, keyed by mediaId, ordered by seq).
 * Its matrix and trim interval are the MEDIA_MATRIX_DATA and DURATION_INTERVAL_DATA rows whose key
 * is this mediaId; they are read from the session on first access when not set.
 */
public class MediaItemData implements Serializable {

    private static final long serialVersionUID = 1L;
    private int seq;
    private String projectId;
    /**
     * Also the key of this clip's matrix and interval rows. Changing it after those rows are saved
     * points the getters at a different key, and they find nothing unless rows exist under the new
     * id.
     */
    private String mediaId;
    private String name;
    private String path;
    private MediaType mediaType;
    private int width;
    private int height;
    private int rotation;
    private int preRotation;
    private long duration;
    private long tempDuration;
    private long videoOriginDuration;
    private String firstFrame;
    private String videolastFrame;
    private String firstFramePath;
    private String prepareFramePath;
    private String videolastFramePath;
    private String extracAudioPath;
    private String volumePath;
    private String title;
    private TransitionType transitionType;
    private MagicFilterType filterType;
    private int currentSeek;
    private String trimPath;
    private long size;
    private int bitRate;
    /**
     * Relation caches, not columns. Saving this entity leaves the matrix and interval rows
     * untouched, so changes to them must be stored through their own DAOs.
     */
    private MediaMatrixData mediaMatrix;
    private DurationIntervalData videoCutInterval;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public MediaItemData() {
    }

    /**
     * Sets every stored field but neither relation nor the session. Without a session, the
     * relation getters return null until a setter fills them.
     */
    public MediaItemData(int seq, String projectId, String mediaId, String name, String path, MediaType mediaType, int width, int height, int rotation, int preRotation, long duration, long tempDuration, long videoOriginDuration, String firstFrame, String videolastFrame, String firstFramePath, String prepareFramePath, String videolastFramePath, String extracAudioPath, String volumePath, String title, TransitionType transitionType, MagicFilterType filterType, int currentSeek, String trimPath, long size, int bitRate) {
        this.seq = seq;
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.name = name;
        this.path = path;
        this.mediaType = mediaType;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.preRotation = preRotation;
        this.duration = duration;
        this.tempDuration = tempDuration;
        this.videoOriginDuration = videoOriginDuration;
        this.firstFrame = firstFrame;
        this.videolastFrame = videolastFrame;
        this.firstFramePath = firstFramePath;
        this.prepareFramePath = prepareFramePath;
        this.videolastFramePath = videolastFramePath;
        this.extracAudioPath = extracAudioPath;
        this.volumePath = volumePath;
        this.title = title;
        this.transitionType = transitionType;
        this.filterType = filterType;
        this.currentSeek = currentSeek;
        this.trimPath = trimPath;
        this.size = size;
        this.bitRate = bitRate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public MediaMatrixData getMediaMatrix() {
        // The first call with a session reads the MEDIA_MATRIX_DATA row keyed by mediaId. A found
        // row is kept and never read again. A missing row leaves null, so each later call queries
        // again.
        if (mediaMatrix == null && daoSession != null) {
            mediaMatrix = daoSession.getMediaMatrixDataDao().load(mediaId);
        }
        return mediaMatrix;
    }

    /**
     * Replaces only the cached object, with no check that it belongs to this mediaId. Passing null
     * makes the next getter call load from the database again.
     */
    public void setMediaMatrix(MediaMatrixData mediaMatrix) {
        this.mediaMatrix = mediaMatrix;
    }

    public DurationIntervalData getVideoCutInterval() {
        if (videoCutInterval == null && daoSession != null) {
            // Reads from the same DURATION_INTERVAL_DATA key space that doodles and audio items
            // use. mediaId must therefore differ from all of their ids, or this clip would receive
            // another owner's interval.
            videoCutInterval = daoSession.getDurationIntervalDataDao().load(mediaId);
        }
        return videoCutInterval;
    }

    public void setVideoCutInterval(DurationIntervalData videoCutInterval) {
        // Like setMediaMatrix, this changes only the cache. Nothing is saved, and null lets the
        // next getter call reload from the database.
        this.videoCutInterval = videoCutInterval;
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

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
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

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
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

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getPreRotation() {
        return preRotation;
    }

    public void setPreRotation(int preRotation) {
        this.preRotation = preRotation;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTempDuration() {
        return tempDuration;
    }

    public void setTempDuration(long tempDuration) {
        this.tempDuration = tempDuration;
    }

    public long getVideoOriginDuration() {
        return videoOriginDuration;
    }

    public void setVideoOriginDuration(long videoOriginDuration) {
        this.videoOriginDuration = videoOriginDuration;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public String getVideolastFrame() {
        return videolastFrame;
    }

    public void setVideolastFrame(String videolastFrame) {
        this.videolastFrame = videolastFrame;
    }

    public String getFirstFramePath() {
        return firstFramePath;
    }

    public void setFirstFramePath(String firstFramePath) {
        this.firstFramePath = firstFramePath;
    }

    public String getPrepareFramePath() {
        return prepareFramePath;
    }

    public void setPrepareFramePath(String prepareFramePath) {
        this.prepareFramePath = prepareFramePath;
    }

    public String getVideolastFramePath() {
        return videolastFramePath;
    }

    public void setVideolastFramePath(String videolastFramePath) {
        this.videolastFramePath = videolastFramePath;
    }

    public String getExtracAudioPath() {
        return extracAudioPath;
    }

    public void setExtracAudioPath(String extracAudioPath) {
        this.extracAudioPath = extracAudioPath;
    }

    public String getVolumePath() {
        return volumePath;
    }

    public void setVolumePath(String volumePath) {
        this.volumePath = volumePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TransitionType getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    public MagicFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(MagicFilterType filterType) {
        this.filterType = filterType;
    }

    public int getCurrentSeek() {
        return currentSeek;
    }

    public void setCurrentSeek(int currentSeek) {
        this.currentSeek = currentSeek;
    }

    public String getTrimPath() {
        return trimPath;
    }

    public void setTrimPath(String trimPath) {
        this.trimPath = trimPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }
}
