/*
 * Shows a drawable through a matrix built from two parts. The base part fits the image, centred,
 * into the view and is recomputed when the image or the view size changes. The supplementary part
 * collects the user's pinches, drags and rotations. Each change goes through apply, which
 * multiplies the two into the matrix the ImageView draws with.
 */
package com.prisario.mediasdk.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted into the view (base matrix) that the user pinches to zoom, between the minimum
 * and maximum scale, and drags (the supplementary matrix on top).
 */
public class PhotoView extends ImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float minScale = 1f;
    private float maxScale = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the zoom the gesture would reach, then takes the factor that lands
                // exactly on it. At scale 2.5 with a gesture factor of 1.5 and a maximum of 3, the
                // target is min(3, 3.75) = 3, so the applied factor is 3 / 2.5 = 1.2.
                float target = Math.max(minScale, Math.min(maxScale, getScale() * factor));
                factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Drags are only fed while no pinch is running, so two fingers do not also pan the image.
        // Returning true keeps the view receiving the rest of each gesture.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap starts unzoomed and unpanned, fitted by a fresh base matrix.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    public void setMinimumScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaximumScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /** Zoom of the supplementary matrix. */
    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        // Measures the length of the scaled x axis, so rotation does not change the result. After
        // a 90° turn at zoom 2, the x scale value is 0 and the y skew value is 2, which gives 2.
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** Where the image is drawn in the view, or null without an image. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    public void getSuppMatrix(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    public void setSuppMatrix(Matrix matrix) {
        suppMatrix.set(matrix);
        apply();
    }

    /** Turns the image by degrees about the view's centre. */
    public void setRotationByCenter(float degrees) {
        suppMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            // ScaleToFit.CENTER keeps the aspect ratio and centres the image. With no drawable or
            // a zero-sized view, the base matrix stays the identity.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user's matrix after the fit, so its pivots, such as the pinch
        // focus and the view centre, are in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
