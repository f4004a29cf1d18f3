package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/** Volume (0..1) of a clip's own sound over a range in ms of that clip. */
public class AudioDuration implements Serializable {
    private static final long serialVersionUID = 1L;
    private int start;
    private int end;
    private float volume;

    public AudioDuration(int start, int end, float volume) {
        this.start = start;
        this.end = end;
        this.volume = volume;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public float getVolume() {
        return volume;
    }
}
