/*
 * A start and end time in ms, both int, with no check that the end comes after the start. clone
 * builds a new instance from the two values, so a copy shares no state with its source.
 */
package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/** A time range in ms on the timeline (or inside a clip for a trim). */
public class DurationInterval implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private int startDuration;
    private int endDuration;

    /**
     * Both bounds start at 0.
     */
    public DurationInterval() {
    }

    public DurationInterval(int startDuration, int endDuration) {
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    public int getStartDuration() {
        return startDuration;
    }

    public void setStartDuration(int startDuration) {
        this.startDuration = startDuration;
    }

    public int getEndDuration() {
        return endDuration;
    }

    public void setEndDuration(int endDuration) {
        this.endDuration = endDuration;
    }

    /**
     * Builds the copy with the constructor rather than super.clone, so a subclass instance would
     * be copied as a plain DurationInterval.
     */
    @Override
    public DurationInterval clone() {
        return new DurationInterval(startDuration, endDuration);
    }
}
