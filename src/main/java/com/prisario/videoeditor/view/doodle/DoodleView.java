package com.prisario.videoeditor.view.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.core.IDoodle;

import java.util.ArrayList;
import java.util.List;

/**
 * Freehand drawing over a bitmap, which is fitted and centred in the view. Strokes are kept in
 * bitmap coordinates on a layer of their own, so the eraser wipes strokes and never the bitmap.
 * Undo moves the last stroke to the resume (redo) list; a new stroke empties that list. save()
 * hands the strokes alone, on a transparent background at the size the bitmap is shown, to
 * DoodleListener.onSaved.
 */
public class DoodleView extends View implements IDoodle {

    /** One stroke with the pen, colour and width (bitmap pixels) it was drawn with. */
    private static class Stroke {
        final Path path;
        final DoodlePen pen;
        final int color;
        final float size;

        Stroke(Path path, DoodlePen pen, int color, float size) {
            this.path = path;
            this.pen = pen;
            this.color = color;
            this.size = size;
        }
    }

    private final Bitmap bitmap;
    private final DoodleListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private DoodleTouchDetector touchDetector;
    private DoodlePen pen = DoodlePen.BRUSH;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private DoodleColor color = new DoodleColor(Color.RED);
    /** Pen width in view pixels. */
    private float size;
    private Stroke current;
    /** Bitmap fitted in the view: scale and offset. */
    private float scale = 1f;
    private float left;
    private float top;
    private boolean ready;

    /** optimizeDrawing is accepted for the callers' sake; every stroke is drawn the same way. */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, DoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    /** HAND_WRITE is the only shape: strokes follow the finger. */
    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    public void setColor(DoodleColor color) {
        this.color = color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector touchDetector) {
        this.touchDetector = touchDetector;
    }

    public int getItemCount() {
        return strokes.size();
    }

    public int getResumeCount() {
        return undone.size();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            changed(true);
        }
    }

    /** Redo: brings back the stroke undone last. */
    public void resume() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            changed(true);
        }
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        current = null;
        changed(true);
    }

    public void save() {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.scale(scale, scale);
        drawStrokes(canvas);
        listener.onSaved(this, out, this::invalidate);
    }

    /** View x to bitmap x. */
    float toBitmapX(float x) {
        return (x - left) / scale;
    }

    float toBitmapY(float y) {
        return (y - top) / scale;
    }

    /** Starts a stroke along path with the current pen, colour and size; the path may still grow. */
    void startStroke(Path path) {
        current = new Stroke(path, pen, color.getColor(), size / scale);
        invalidate();
    }

    void endStroke() {
        if (current == null) {
            return;
        }
        strokes.add(current);
        current = null;
        boolean hadUndone = !undone.isEmpty();
        undone.clear();
        changed(hadUndone);
    }

    private void changed(boolean resumeChanged) {
        invalidate();
        listener.onItemCountChanged();
        if (resumeChanged) {
            listener.onResumeCountChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        left = (w - bitmap.getWidth() * scale) / 2f;
        top = (h - bitmap.getHeight() * scale) / 2f;
        if (!ready) {
            ready = true;
            listener.onReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        int layer = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
        drawStrokes(canvas);
        canvas.restoreToCount(layer);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            drawStroke(canvas, stroke);
        }
        if (current != null) {
            drawStroke(canvas, current);
        }
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        paint.setColor(stroke.color);
        paint.setStrokeWidth(stroke.size);
        paint.setXfermode(stroke.pen == DoodlePen.ERASER ? clear : null);
        canvas.drawPath(stroke.path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null) {
            return touchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
