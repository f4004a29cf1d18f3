package com.prisario.mediasdk.module.entity;

/** A piece of an export: a file (or none) and its length in ms. */
public class ClipSegment {
    private final String path;
    private final int duration;

    public ClipSegment(int duration) {
        this(null, duration);
    }

    public ClipSegment(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }
}
