/*
 * Draws a closed path from the bottom-left corner along a sampled sine surface to the bottom-right
 * corner. setProgress clamps and stores the level, advances the phase and requests a redraw, and
 * onDraw rebuilds the path from those two fields.
 */
package com.prisario.videoeditor.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.media.moviestudio.R;

/**
 * Fills the view from the bottom up to the progress (0-100) with a wavy surface; each progress
 * update moves the wave along a little.
 */
public class DynamicWave extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress;
    private float phase;

    public DynamicWave(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // Each update shifts the sine by half a radian, so the wave drifts as progress changes.
        phase += 0.5f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Surface y measured from the top: with height 300 and progress 40, 300 * 60 / 100 = 180.
        float level = height * (100 - progress) / 100f;
        // Flat at 0 and 100, so the fill neither peeks above the bottom nor leaves gaps below the
        // top edge.
        float amplitude = progress == 0 || progress == 100 ? 0 : height / 30f;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // One sine period spans the full width, sampled every 4 px; max(width, 1) avoids
            // dividing by zero before layout.
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1) + phase));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
