package com.prisario.videoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One item on a StickerView: content of a fixed size placed by its own matrix. A hidden sticker
 * is neither drawn nor touchable.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private boolean hide;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in its own coordinates; the caller has applied the matrix. */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean getHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public float getCurrentScale() {
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        matrix.getValues(values);
        return (float) Math.toDegrees(-Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    /** A point in sticker coordinates mapped into the view. */
    PointF mapPoint(float x, float y) {
        float[] p = {x, y};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    PointF getMappedCenter() {
        return mapPoint(getWidth() / 2f, getHeight() / 2f);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
