/*
 * Draws a round download indicator whose look follows one of four state values. The not-downloaded
 * state shows a filled circle with a down arrow. The not-started and downloading states show a
 * ring with a translucent pie that sweeps clockwise from the top by the progress fraction, and the
 * finished state draws nothing and hides the view. The sizes of the pie and stroke are computed in
 * onSizeChanged and used by onDraw; each setter stores its value and requests a redraw.
 */
package com.prisario.videoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.moviestudio.R;

public class DownloadProgressView extends View {
    // 下载状态
    public static final int STATE_UNDOWNLOAD  = 0;
    public static final int STATE_NOT_START   = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_FINISH      = 3;

    private Paint  strokePaint;
    private Paint  textPaint;
    private float  strokeWidth;
    /**
     * A fraction from 0 to 1; drawProgressRing multiplies it by 360 to get the sweep angle.
     */
    private float  progress;
    private int    progressColor;             // 进度条颜色
    private int    arrowColor;
    private RectF  arcRect;
    private int    state        = STATE_UNDOWNLOAD;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        progress = 0f;
        arrowColor = Color.WHITE;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(10);
        progressColor = context.getResources().getColor(R.color.this_blue);

        arcRect = new RectF();
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (STATE_FINISH == state) {
            return;
        }

        strokePaint.setStyle(Paint.Style.FILL);
        if (state == STATE_UNDOWNLOAD) {
            strokePaint.setColor(progressColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, strokePaint);
            strokePaint.setColor(arrowColor);
            drawArrow(canvas);
        } else {
            float progressAngle = 0;
            if (STATE_DOWNLOADING == state) {
                progressAngle = progress;
            } else if (STATE_NOT_START == state) {
                progressAngle = 0;
            } else {
                // Any other state value draws nothing.
                return;
            }
            drawProgressRing(canvas, progressAngle);
        }
    }

    private void drawArrow(Canvas canvas) {
        strokePaint.setStrokeWidth(strokeWidth);
        float x = getWidth() / 2f;
        // The arrow shaft is 40% of the view height and centred, and each head stroke goes back up
        // by half the shaft length at 45 degrees; a 100 px tall view gets a shaft from y 30 to 70
        // and heads ending at x plus or minus 20, y 50.
        float arrowHeight = getHeight() * 0.4f;
        float arrowStartY = (getHeight() - arrowHeight) / 2f;
        float arrowStopY = (getHeight() + arrowHeight) / 2f;
        float arrowPicWidth = arrowHeight / 2f;
        canvas.drawLine(x, arrowStartY, x, arrowStopY, strokePaint);
        canvas.drawLine(x, arrowStopY, x - arrowPicWidth, arrowStopY - arrowPicWidth, strokePaint);
        canvas.drawLine(x, arrowStopY, x + arrowPicWidth, arrowStopY - arrowPicWidth, strokePaint);
    }

    private void drawProgressRing(Canvas canvas, float progressAngle) {
        strokePaint.setColor(progressColor);
        // An alpha of 178 out of 255 gives the filled pie about 70% opacity; the sweep starts at
        // 270 degrees, the top, so a progress of 0.25 fills the upper right quarter.
        strokePaint.setAlpha(178);
        canvas.drawArc(arcRect, 270, 360f * progressAngle, true, strokePaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAlpha(255);
        // The outline is drawn at full opacity, with its radius reduced by half the stroke so that
        // the whole stroke stays inside the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokeWidth / 2f, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // arcRect is the largest square that fits inside the padding, centred in the view; the
        // stroke width is a twelfth of the width, e.g. 4 px for a 48 px view, and it stays 0 until
        // the first size change.
        int min = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        arcRect.set((w - min) / 2f, (h - min) / 2f, (w + min) / 2f, (h + min) / 2f);
        strokeWidth = w / 12f;
    }

    public void setArrowColor(int color) {
        arrowColor = color;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setState(int state) {
        // Redraws only on a real change; the finished state makes the view GONE and every other
        // state makes it visible again.
        if (this.state != state) {
            this.state = state;
            setVisibility(state == STATE_FINISH ? GONE : VISIBLE);
            invalidate();
        }
    }

    public void setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }
}
