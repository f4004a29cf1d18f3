package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * Placement of a clip on the canvas: rotation in degrees, zoom scale (0 = not zoomed), pan offset
 * from the canvas centre, the zoom view's translation (origin) and the scale that makes a turned
 * clip fill the canvas (basicScale).
 */
public class MediaMatrix implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private int angle;
    private float scale;
    private int offsetX;
    private int offsetY;
    private int originX;
    private int originY;
    private float basicScale = 1f;

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public float getBasicScale() {
        return basicScale;
    }

    public void setBasicScale(float basicScale) {
        this.basicScale = basicScale;
    }

    @Override
    public MediaMatrix clone() {
        try {
            return (MediaMatrix) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
