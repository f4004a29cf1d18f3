/*
 * Serializable record of one subtitle's text, colour, on-screen transform and start and end times;
 * every field is a primitive or a String, so the whole object serializes.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

/**
 * Placement of a subtitle (text sticker) on the timeline: text, colour and the picker position
 * that chose it, transform and time range. Kept in the per-project preferences by serialization.
 */
public class TextStickerItemInfo implements Serializable {
    private String text;
    private int textColor;
    private int colorCurX;
    /**
     * Rotation, scale and the two translations together give the sticker's transform; after
     * construction they change only through their setters.
     */
    private float degree;
    private float scale;
    private float translateX;
    private float translateY;
    private float centerX;
    private float centerY;
    private long startTime;
    private long endTime;

    /**
     * Sets only text, colour and times; scale, degree, translations, centre and colorCurX stay 0
     * until their setters run, so scale reads 0, not 1, until setScale is called.
     */
    public TextStickerItemInfo(String text, int textColor, long startTime, long endTime) {
        this.text = text;
        this.textColor = textColor;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getColorCurX() {
        return colorCurX;
    }

    public float getDegree() {
        return degree;
    }

    public long getEndTime() {
        return endTime;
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

    public void setColorCurX(int colorCurX) {
        this.colorCurX = colorCurX;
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

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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
}
