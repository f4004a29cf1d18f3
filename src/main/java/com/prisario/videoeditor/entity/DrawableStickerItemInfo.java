/*
 * Serializable record of one drawable sticker's placement and time span: rotation degree, scale,
 * translation, centre point, start and end time, plus an int drawable id, a path and a JSON
 * string. The constructor sets only the time span, and the rest come from setters. Like the bitmap
 * variant, it defines no equals or hashCode, so collections match items by identity.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

public class DrawableStickerItemInfo implements Serializable {
    private float degree;
    private float scale;
    private float translateX;
    private float translateY;
    private float centerX;
    private float centerY;
    private long startTime;
    private long endTime;
    private int drawableId;
    private String path;
    private String json;

    /**
     * Floats and drawableId start at 0 and path and json start at null, so scale is 0 until
     * setScale is called.
     */
    public DrawableStickerItemInfo(long startTime, long endTime) {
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

    public int getDrawableId() {
        return drawableId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getJson() {
        return json;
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
     * Any int is accepted, and 0 is also the value an item has when this setter is never called.
     */
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Stored without comparing it to startTime.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setJson(String json) {
        this.json = json;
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
        return "DrawableStickerItemInfo{" +
                "degree=" + degree +
                ", scale=" + scale +
                ", translateX=" + translateX +
                ", translateY=" + translateY +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ",json=" + json +
                '}';
    }
}
