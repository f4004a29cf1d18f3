/*
 * Serializable record of one bitmap sticker's placement and time span: rotation degree, scale,
 * translation, centre point, start and end time and an image path. Only the time span is set at
 * construction, and every other field is filled through setters. No equals or hashCode is defined,
 * so two items with identical values are still different objects in collections.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

public class BitmapStickerItemInfo implements Serializable {
    private float degree;
    private float scale;
    private float translateX;
    private float translateY;
    private float centerX;
    private float centerY;
    private long startTime;
    private long endTime;
    private String path;

    /**
     * Floats stay 0 and path stays null until their setters run, so scale is 0, not 1, on a new
     * item.
     */
    public BitmapStickerItemInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getDegree() {
        return degree;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPath() {
        return path;
    }

    public float getScale() {
        return scale;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    /**
     * No check ties the two times together, so an end before the start is stored as given.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    @Override
    public String toString() {
        return "BitmapStickerItemInfo{" +
                "degree=" + degree +
                ", scale=" + scale +
                ", translateX=" + translateX +
                ", translateY=" + translateY +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", path=" + path +
                '}';
    }
}
