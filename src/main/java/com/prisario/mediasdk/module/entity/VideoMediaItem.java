package com.prisario.mediasdk.module.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A video clip: besides the clip it keeps the volume ranges of its own sound, the audio extracted
 * from the file (and from its trim file) and the id of the task extracting it.
 */
public class VideoMediaItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    private ArrayList<AudioDuration> volumeList = new ArrayList<>();
    private String extracAudioPath;
    private String videoTrimAudioPath;
    private int extractTaskId;

    public VideoMediaItem() {
        setMediaType(MediaType.VIDEO);
    }

    public List<AudioDuration> getVolumeList() {
        return volumeList;
    }

    public String getExtracAudioPath() {
        return extracAudioPath;
    }

    public void setExtracAudioPath(String extracAudioPath) {
        this.extracAudioPath = extracAudioPath;
    }

    public String getVideoTrimAudioPath() {
        return videoTrimAudioPath;
    }

    public void setVideoTrimAudioPath(String videoTrimAudioPath) {
        this.videoTrimAudioPath = videoTrimAudioPath;
    }

    public int getExtractTaskId() {
        return extractTaskId;
    }

    public void setExtractTaskId(int extractTaskId) {
        this.extractTaskId = extractTaskId;
    }

    @Override
    public Object clone() {
        VideoMediaItem copy = (VideoMediaItem) super.clone();
        copy.volumeList = new ArrayList<>(volumeList);
        return copy;
    }
}
