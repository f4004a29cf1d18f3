/*
 * Fills itself with one settable color and can render that fill into a bitmap saved to a file.
 * onMeasure caches the measured size, captureBitmap draws the view into an ARGB_8888 bitmap of
 * that size, and saveToFile writes it through FileUtils and then tells the listener. saveToFile
 * needs a measure pass first, because width and height start at 0 and Bitmap.createBitmap throws
 * on a zero dimension.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.videoeditor.utils.FileUtils;

import java.io.File;

public class BlankView extends View {


    /**
     * Cached by onMeasure and 0 until the first measure pass.
     */
    private int width;
    private int height;

    private SaveListener saveListener;
    private int drawColor;

    public BlankView(Context context) {
        this(context, null);
    }

    public BlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Runs the full draw path, onDraw included, into an offscreen bitmap the size of the last
     * measurement.
     */
    private Bitmap captureBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    public void saveToFile(final File file) {
        Bitmap captureBitmap = captureBitmap();
        FileUtils.saveBitmap(captureBitmap, file.getPath());
        // The listener is optional and is called only after saveBitmap returns.
        if (saveListener != null) {
            saveListener.onSaved(file);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawColor starts at 0, which is fully transparent, so nothing shows until setDrawColor
        // is called.
        canvas.drawColor(drawColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
        // invalidate makes onDraw repaint with the new color.
        invalidate();
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public interface SaveListener {
        void onSaved(File file);
    }

}
