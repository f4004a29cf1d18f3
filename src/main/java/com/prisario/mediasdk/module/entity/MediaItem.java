package com.prisario.mediasdk.module.entity;

import app.gl.filter.base.FilterEffect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.FilterFactory;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.io.Serializable;
import java.util.UUID;

/**
 * A clip on the timeline. duration is how long it plays; tempDuration is its own length (set by
 * the user or by a trim), which setDurationOnly may stretch duration past (a transition needs
 * 1800 ms). A video trimmed to videoCutInterval plays trimPath when that file has been written.
 * The filter and transition are GL objects: only their types are serialized, and they are built
 * again on first use.
 */
public class MediaItem implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private String mediaId = UUID.randomUUID().toString();
    private String projectId;
    private String title;
    private String path;
    private MediaType mediaType;
    private int width;
    private int height;
    private int rotation;
    private long size;
    private long duration;
    private long tempDuration;
    private long videoOriginDuration;
    private String trimPath;
    private String firstFramePath;
    private String videolastFramePath;
    private DurationInterval videoCutInterval;
    private MediaMatrix mediaMatrix;
    private MagicFilterType filterType = MagicFilterType.NONE;
    private transient FilterEffect afilter;
    private TransitionType transitionType;
    private transient TransitionFilter transitionFilter;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /** The id screens pass to each other to find this clip in the repository again. */
    public String getEqualId() {
        return mediaId;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    /** Sets the clip's own length and its play length. */
    public void setDuration(long duration) {
        this.duration = duration;
        this.tempDuration = duration;
    }

    /** Sets the play length only; tempDuration keeps the clip's own length. */
    public void setDurationOnly(long duration) {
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

    public String getTrimPath() {
        return trimPath;
    }

    public void setTrimPath(String trimPath) {
        this.trimPath = trimPath;
    }

    /** A photo is its own first frame. */
    public String getFirstFramePath() {
        return firstFramePath == null && mediaType == MediaType.PHOTO ? path : firstFramePath;
    }

    public void setFirstFramePath(String firstFramePath) {
        this.firstFramePath = firstFramePath;
    }

    public String getVideolastFramePath() {
        return videolastFramePath;
    }

    public void setVideolastFramePath(String videolastFramePath) {
        this.videolastFramePath = videolastFramePath;
    }

    public DurationInterval getVideoCutInterval() {
        return videoCutInterval;
    }

    /** A trim range also becomes the clip's length. */
    public void setVideoCutInterval(DurationInterval videoCutInterval) {
        this.videoCutInterval = videoCutInterval;
        if (videoCutInterval != null) {
            setDuration(videoCutInterval.getEndDuration() - videoCutInterval.getStartDuration());
        }
    }

    public MediaMatrix getMediaMatrix() {
        return mediaMatrix;
    }

    public void setMediaMatrix(MediaMatrix mediaMatrix) {
        this.mediaMatrix = mediaMatrix;
    }

    public FilterEffect getAfilter() {
        if (afilter == null && filterType != null) {
            afilter = FilterFactory.createFilter(filterType);
        }
        return afilter;
    }

    public void setAfilter(FilterEffect afilter) {
        this.afilter = afilter;
        this.filterType = afilter == null ? null : afilter.getFilterType();
    }

    public TransitionFilter getTransitionFilter() {
        if (transitionFilter == null && transitionType != null) {
            transitionFilter = TransitionFilterFactory.createFilter(transitionType);
        }
        return transitionFilter;
    }

    public void setTransitionFilter(TransitionFilter transitionFilter) {
        this.transitionFilter = transitionFilter;
        this.transitionType = transitionFilter == null ? null : transitionFilter.getTransitionType();
    }

    /** A copy with its own interval, matrix and GL objects. */
    @Override
    public Object clone() {
        try {
            MediaItem copy = (MediaItem) super.clone();
            copy.videoCutInterval = videoCutInterval == null ? null : videoCutInterval.clone();
            copy.mediaMatrix = mediaMatrix == null ? null : mediaMatrix.clone();
            copy.afilter = null;
            copy.transitionFilter = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
