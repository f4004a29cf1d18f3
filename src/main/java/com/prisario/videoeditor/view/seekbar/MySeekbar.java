/*
 * Draws a horizontal time seekbar: a track across the vertical middle, a filled part up to a round
 * thumb, and the current and end times as mm:ss under the two ends. Touches move the thumb,
 * clamped to the track, and report a time through ProgressListener that is computed from the
 * thumb's offset and totalTime. setTime must supply a duration first, because moveIndicatorTo and
 * setProgress return early while totalTime is zero. The geometry uses the width and height cached
 * in onMeasure and the trackLength set in onSizeChanged.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;


import com.prisario.videoeditor.utils.DecimalUtil;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.media.moviestudio.R;

public class MySeekbar extends View {
    private int width;
    private int height;
    private int padding;
    private int progressColor;
    private int trackColor;
    private int indicateColor;
    private int centerY;
    private Paint trackPaint;
    private Paint thumbPaint;
    private ProgressListener progressListener;
    private int trackLength;
    private int currentX;
    private int indicatorRadius;
    /**
     * totalTime drives the position math and endTime only the right label; setTime sets both to
     * the same value.
     */
    private long totalTime;
    private long currentTime;
    private long endTime;
    private Paint textPaint;
    private int textMargin;
    private AttributeSet attrs;

    public MySeekbar(Context context) {
        this(context, null);
    }

    public MySeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        initAttributes(context, defStyleAttr);
    }

    /**
     * Passes the thumb's offset past padding, together with trackLength, to
     * DecimalUtil.divideFloat, then scales the result by totalTime and truncates it to a long.
     */
    private long calculateProgress() {
        long niu = (long) (DecimalUtil.divideFloat(currentX - padding, trackLength) * totalTime);
        LogUtils.log("caculateProgress", "curX==" + currentX + ", padding==" + padding + ", length==" + trackLength + ", totalTime==" + totalTime);
        return niu;
    }

    /**
     * Truncates to whole seconds and pads both fields to two digits. Minutes do not wrap into
     * hours, so 3,725,000 ms gives 62:05.
     */
    private String formatTime(long millis) {
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return (minutes < 10 ? "0" + minutes : minutes + "") + ":" + (remainingSeconds < 10 ? "0" + remainingSeconds : remainingSeconds + "");
    }

    private void initAttributes(Context context, int defStyleAttr) {
        indicatorRadius = DimenUtil.dpToPx(context, 4.0F);
        // padding keeps this 4dp value even though the styled radius read below replaces
        // indicatorRadius, so the track inset does not follow the thumb size.
        padding = indicatorRadius;
        trackColor = getResources().getColor(R.color.white_alpha_50);
        textMargin = DimenUtil.dpToPx(context, 12.0F);
        // Attribute indices 0, 1 and 2 are the progress color, the thumb color and the thumb
        // radius, in the order of R.styleable.MySeekbar.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySeekbar, defStyleAttr, 0);
        progressColor = typedArray.getColor(0, getResources().getColor(R.color.tabIndicate_color));
        indicateColor = typedArray.getColor(1, getResources().getColor(R.color.white));
        indicatorRadius = (int) typedArray.getDimension(2, getResources().getDimension(R.dimen.dp_4));
        typedArray.recycle();
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(DimenUtil.dpToPx(getContext(), 2.0F));
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(indicateColor);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DimenUtil.spToPx(context, 10.0F));
        textPaint.setStrokeWidth(4);
    }

    /**
     * A touch counts only strictly between the track ends and within ten thumb radii of the
     * vertical middle, which is 120px either way for a 12px radius.
     */
    private boolean isInsideSeekbar(int ex, int ey) {
        return ex > padding && ex < width - padding
                && ey > height / 2 - indicatorRadius * 10
                && ey < height / 2 + indicatorRadius * 10;
    }

    /**
     * left is a time in milliseconds. It places the thumb at its share of trackLength and also
     * becomes the left label. The call does nothing until setTime gives a duration.
     */
    public void moveIndicatorTo(int left) {
        if (totalTime == 0) {
            return;
        }
        currentX = padding + (int) (DecimalUtil.divideFloatPrecise(left, totalTime) * trackLength);
        setCurrentTime(left);
        invalidate();
    }

    public void setCurrentTime(int millsecond) {
        currentTime = millsecond;
        invalidate();
    }

    public int getProgress() {
        return (int) calculateProgress();
    }

    /**
     * trackPaint draws both lines, so its colour is reset before each one. The labels sit one
     * thumb radius plus one text size below the middle, and the end label is right-aligned by its
     * measured width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        trackPaint.setColor(trackColor);
        canvas.drawLine(padding, height / 2, width - padding, height / 2, trackPaint);
        trackPaint.setColor(progressColor);
        canvas.drawLine(padding, height / 2, currentX, height / 2, trackPaint);
        canvas.drawCircle(currentX, centerY, indicatorRadius, thumbPaint);
        canvas.drawText(formatTime(currentTime), textMargin, centerY + indicatorRadius + textPaint.getTextSize(), textPaint);
        String endStr = formatTime(endTime);
        canvas.drawText(endStr, width - textMargin - textPaint.measureText(endStr), centerY + indicatorRadius + textPaint.getTextSize(), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Every size change returns the thumb to the track start, dropping any earlier position, and
     * recomputes trackLength; a width of 1080 with padding 12 gives 1056.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        currentX = padding;
        centerY = h / 2;
        trackLength = w - currentX * 2;
    }

    /**
     * x is clamped to the track before the switch. A down outside isInsideSeekbar returns with no
     * callback or redraw. Returning true for every event keeps the later moves and the release
     * coming here. Listeners get onTouchStart, then onProgressMoving for each move, then
     * onProgressChanged on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        currentX = x;
        if (currentX <= padding) {
            currentX = padding;
        } else if (currentX >= width - padding) {
            currentX = width - padding;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isInsideSeekbar(x, y)) {
                    return true;
                }
                if (progressListener != null) {
                    progressListener.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (progressListener != null) {
                    progressListener.onProgressMoving(calculateProgress());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (progressListener != null) {
                    progressListener.onProgressChanged(calculateProgress());
                }
                break;
        }

        invalidate();
        return true;
    }

    public void setIndicateColor(int indicateColor) {
        this.indicateColor = indicateColor;
        thumbPaint.setColor(indicateColor);
        invalidate();
    }

    public void setOnProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * progress is divided by 100 and then by totalTime to give the share of trackLength. With
     * totalTime 60000 and trackLength 1000, a progress of 3,000,000 lands 500px past padding.
     * Nothing is clamped and no listener is called.
     */
    public void setProgress(int progress) {
        if (totalTime == 0) {
            return;
        }
        currentX = (int) (progress / 100f / totalTime * trackLength + padding);
        invalidate();
    }

    /**
     * Resets the left label to 00:00 without moving the thumb.
     */
    public void setTime(long time) {
        currentTime = 0;
        endTime = time;
        totalTime = time;
        invalidate();
    }

    public interface ProgressListener {
        void onTouchStart();

        void onProgressChanged(long progress);

        void onProgressMoving(long progress);
    }
}
