/*
 * Serializable holder for one media item's rotation angle, scale and x/y offsets, tied to a parent
 * row and a project by two string ids. MediaItemDataDao's deep query joins these rows on PARENTID
 * matching MEDIA_ID.
 */
package com.prisario.videoeditor.entity.localRepository;

import java.io.Serializable;

public class MediaMatrixData implements Serializable {

    /**
     * A fixed id keeps serialized objects readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String parentid;
    private String projectId;
    private int angle;
    private float scale;
    private int offsetX;
    private int offsetY;

    public MediaMatrixData() {
    }

    /**
     * The parentId argument is stored in the field spelled parentid.
     */
    public MediaMatrixData(String parentId, String projectId,int angle, float scale, int offsetX, int offsetY) {
        this.parentid = parentId;
        this.projectId=projectId;
        this.angle = angle;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public int getAngle() {
        return angle;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getParentid() {
        return parentid;
    }

    public String getProjectId() {
        return projectId;
    }

    public float getScale() {
        return scale;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

}
