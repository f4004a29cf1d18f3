/*
 * imageMatrix maps bitmap pixels to view pixels, and inverseMatrix maps them back. onDraw rebuilds
 * both, and onTouchEvent uses the inverse to turn touches into bitmap pixels, so touch handling
 * relies on the last draw. The size listener hears of a new window from setImageBitmap, from a
 * changed aspect ratio, from setCropWindowSize and when a corner drag ends. saveCroppedImageAsync
 * crops on a worker thread and hands its CropResult to the complete listener on the main thread.
 */
package com.prisario.videoeditor.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;

/**
 * Shows a bitmap fitted into the view with a crop window over it. The window is moved by dragging
 * inside it and resized by dragging a corner, keeping a fixed aspect ratio when one is set. All
 * sizes are in bitmap pixels. Rotating or flipping changes the bitmap and resets the window to the
 * whole image.
 */
public class CropImageView extends View {
    /**
     * The smallest side, in bitmap pixels, that a corner drag or setCropWindowSize leaves the
     * window. It is also reported as the minimum result width and height.
     */
    private static final int MIN_CROP_SIZE = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    /**
     * Until the first onDraw this is the identity matrix.
     */
    private final Matrix inverseMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    /**
     * 24dp in view pixels: how close a touch must come to a corner to grab it. onDraw also uses a
     * twelfth of it, 2dp, as the frame's stroke width.
     */
    private final float touchRadius;
    private Bitmap bitmap;
    private boolean fixAspectRatio;
    private int aspectX = 1, aspectY = 1;
    /**
     * -1 means no corner is held. 0 to 3 are top-left, top-right, bottom-left and bottom-right, in
     * the order of the corners array in onTouchEvent.
     */
    private int dragCorner = -1;
    private boolean dragging;
    private float lastX, lastY;
    private OnCropImageCompleteListener completeListener;
    private OnCropWindowSizeChangeListener sizeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (fixAspectRatio) {
            // For example, a 1920x1080 bitmap at 1:1 becomes a 1080x1080 window from x 420 to
            // 1500.
            applyAspectRatio();
        }
        onCropWindowChanged();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        if (fixAspectRatio && bitmap != null) {
            applyAspectRatio();
            onCropWindowChanged();
        }
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        // Zero or negative parts are ignored, so the ratio aspectX / aspectY stays finite and
        // positive.
        if (aspectX <= 0 || aspectY <= 0) {
            return;
        }
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        if (fixAspectRatio && bitmap != null) {
            applyAspectRatio();
            onCropWindowChanged();
        }
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectX, aspectY);
    }

    /** Sets the window to the given size about its centre, within the bitmap. */
    public void setCropWindowSize(int width, int height) {
        if (bitmap == null) {
            return;
        }
        float w = Math.max(MIN_CROP_SIZE, Math.min(width, bitmap.getWidth()));
        float h = Math.max(MIN_CROP_SIZE, Math.min(height, bitmap.getHeight()));
        // The size is clamped first, then the centre is clamped so the window stays inside the
        // bitmap. For example, a 1000-wide bitmap with the window centred at 900 and a width of
        // 400 gives cx = max(200, min(800, 900)) = 800, so the window spans 600 to 1000.
        float cx = Math.max(w / 2, Math.min(bitmap.getWidth() - w / 2, cropRect.centerX()));
        float cy = Math.max(h / 2, Math.min(bitmap.getHeight() - h / 2, cropRect.centerY()));
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        onCropWindowChanged();
    }

    public Rect getCropRect() {
        Rect rect = new Rect();
        // Each edge is rounded to the nearest whole pixel.
        cropRect.round(rect);
        return rect;
    }

    public int getMinCropResultWidth() {
        return MIN_CROP_SIZE;
    }

    public int getMinCropResultHeight() {
        return MIN_CROP_SIZE;
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        // createBitmap sizes its result to the transformed bounds, so 90 degrees swaps width and
        // height.
        matrix.postRotate(degrees);
        transformBitmap(matrix);
    }

    public void flipImageVertically() {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        transformBitmap(matrix);
    }

    public void flipImageHorizontally() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transformBitmap(matrix);
    }

    private void transformBitmap(Matrix matrix) {
        if (bitmap != null) {
            // The new bitmap goes through setImageBitmap, which resets the window, reapplies a
            // fixed ratio and notifies the size listener.
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    /**
     * Writes the cropped part as a PNG to the file the uri names, off the UI thread, then reports
     * to the complete listener on the UI thread.
     */
    public void saveCroppedImageAsync(final Uri uri) {
        // The bitmap and rectangle are taken on the calling thread before the worker starts, so
        // later edits do not change this save.
        final Bitmap source = bitmap;
        final Rect rect = getCropRect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                Point size = new Point(rect.width(), rect.height());
                // The file is opened by the uri's path, as a plain file.
                try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
                    Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    // Any failure, including one in createBitmap, is passed on in the result
                    // instead of being thrown.
                    error = e;
                }
                final CropResult result = new CropResult(uri, error, size);
                // The listener is read when the post runs on the main thread, so a listener set
                // after this call still hears the result.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (completeListener != null) {
                            completeListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.completeListener = listener;
    }

    public void setOnCropWindowSizeChangeListener(OnCropWindowSizeChangeListener listener) {
        this.sizeListener = listener;
    }

    /** Shrinks the window about its centre to the aspect ratio. */
    private void applyAspectRatio() {
        float ratio = aspectX / (float) aspectY;
        float w = cropRect.width(), h = cropRect.height();
        // A window wider than the ratio loses width, and any other loses height, so the window
        // only ever shrinks. For example, 1920x1080 at 4:3 gives 1.78 > 1.33, so w = 1080 * 1.33 =
        // 1440.
        if (w / h > ratio) {
            w = h * ratio;
        } else {
            h = w / ratio;
        }
        float cx = cropRect.centerX(), cy = cropRect.centerY();
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    private void onCropWindowChanged() {
        Rect rect = getCropRect();
        if (sizeListener != null) {
            sizeListener.onCropWindowSizeChanged(rect.width(), rect.height());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A fit-and-centre transform. For example, a 1080x1080 view and a 1920x1080 bitmap give
        // scale 0.5625, an image 607.5 high, and a top offset of 236.25.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageMatrix.invert(inverseMatrix);
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF window = new RectF();
        imageMatrix.mapRect(image);
        imageMatrix.mapRect(window, cropRect);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // A full-width band above the window, one below it, and a strip on each side between the
        // window's top and bottom. They cover the image outside the window without overlapping.
        canvas.drawRect(image.left, image.top, image.right, window.top, paint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(touchRadius / 12);
        canvas.drawRect(window, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        // Touch points are mapped into bitmap pixels with the inverse matrix from the last draw.
        inverseMatrix.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The grab radius is converted to bitmap pixels, so it grows when the bitmap is
                // shown scaled down.
                float radius = inverseMatrix.mapRadius(touchRadius);
                float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                        {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    // Every corner is tested and a later match overwrites an earlier one, so with
                    // a small window the higher index wins.
                    if (Math.hypot(p[0] - corners[i][0], p[1] - corners[i][1]) <= radius) {
                        dragCorner = i;
                    }
                }
                // A press neither near a corner nor inside the window returns false, and the
                // gesture is not taken.
                dragging = dragCorner >= 0 || cropRect.contains(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resizeCorner(p[0], p[1]);
                } else if (dragging) {
                    // The step is clamped to [-left, bitmap width - right], so a moved window
                    // stops at the bitmap edge.
                    float dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, p[0] - lastX));
                    float dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, p[1] - lastY));
                    cropRect.offset(dx, dy);
                }
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a corner drag notifies, since a plain move keeps the window's size.
                if (dragCorner >= 0) {
                    onCropWindowChanged();
                }
                dragCorner = -1;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Moves the dragged corner to the point; the opposite corner stays. */
    private void resizeCorner(float x, float y) {
        // Corners 0 and 2 are on the left, and 0 and 1 are on the top. The edges opposite the
        // dragged corner stay fixed.
        boolean left = dragCorner == 0 || dragCorner == 2, top = dragCorner == 0 || dragCorner == 1;
        float fixedX = left ? cropRect.right : cropRect.left;
        float fixedY = top ? cropRect.bottom : cropRect.top;
        // The width is the finger's distance from the fixed edge, capped by the room toward the
        // bitmap edge and floored at MIN_CROP_SIZE. For example, with fixedX 600 on a left drag
        // and the finger at -50: min(650, 600) = 600.
        float w = Math.max(MIN_CROP_SIZE, Math.min(Math.abs(fixedX - x), left ? fixedX : bitmap.getWidth() - fixedX));
        float h = Math.max(MIN_CROP_SIZE, Math.min(Math.abs(fixedY - y), top ? fixedY : bitmap.getHeight() - fixedY));
        if (fixAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            // With a fixed ratio the height comes from the width and is capped by the vertical
            // room, then the width is recomputed from the height so the ratio holds.
            h = Math.min(w / ratio, top ? fixedY : bitmap.getHeight() - fixedY);
            w = h * ratio;
        }
        cropRect.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY, left ? fixedX : fixedX + w, top ? fixedY : fixedY + h);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public interface OnCropWindowSizeChangeListener {
        void onCropWindowSizeChanged(int width, int height);
    }

    /** Outcome of saveCroppedImageAsync: the output uri, the error if writing failed, the crop size. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;
        private final Point bitmapSize;

        CropResult(Uri uri, Exception error, Point bitmapSize) {
            this.uri = uri;
            this.error = error;
            this.bitmapSize = bitmapSize;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public Point getBitmapSize() {
            return bitmapSize;
        }
    }
}
