/*
 * Draws a text size slider from 0.5 to 2.0, labelled 50, 100 and 200 at its start, middle and end.
 * The left half of the track covers 0.5 to 1.0 and the right half 1.0 to 2.0. calculateScale turns
 * a touch position into a scale, and setScale does the reverse for a value set from code. A scale
 * set before layout, while trackLength is still zero, waits in pendingScale until onSizeChanged
 * replays it. ScaleChangeListener hears the touch start, every scale change and the touch end.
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

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TextSizePickerView extends View {
    private int width;
    private int height;
    /**
     * The inset applies to both sides, not only the start; the track, the labels and the touch
     * bounds all use it.
     */
    private int paddingStart;
    private int progressColor;
    private int trackColor;
    private int centerY;
    private int trackLength;
    private int currentX;
    private int indicatorRadius;
    private int outerRadius;
    private Paint textPaint;
    private Paint trackPaint;
    private Paint circlePaint;
    private ScaleChangeListener scaleListener;
    /**
     * This is the last scale computed in onTouchEvent while a listener is set; setScale does not
     * change it.
     */
    private float currentScale;
    private float textTop;
    private AttributeSet attributeSet;
    /**
     * Holds a scale waiting for layout. Zero means nothing is pending, so a requested scale of 0
     * is never replayed.
     */
    private float pendingScale;
    private String smallLabel = "50";
    private String middleLabel = "100";
    private String largeLabel = "200";

    public TextSizePickerView(Context context) {
        this(context, null);
    }

    public TextSizePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributeSet = attrs;
        initAttributes(context, defStyleAttr);
    }

    // Left half of the track maps to 0.5..1.0, right half to 1.0..2.0
    private float calculateScale() {
        // Before layout there is no track to measure, so 0 is returned.
        if (trackLength == 0) {
            return 0;
        }
        int current = currentX - paddingStart;
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(current));
        BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(trackLength / 2));
        // The offset is divided by half the track and rounded up to two decimals. With trackLength
        // 400, an offset of 100 gives 0.50 and an offset of 300 gives 1.50.
        BigDecimal result = bigDecimal.divide(bigDecimal1, 2, RoundingMode.UP);
        float scale;
        // On the left half the ratio is halved and added to 0.5, so an offset of 100 gives 0.5 +
        // 0.25 = 0.75. On the right half the ratio is the scale itself, so 300 gives 1.5 and the
        // track end gives 2.0.
        if (currentX <= width / 2) {
            BigDecimal bigDecimal2 = new BigDecimal("2");
            result = result.divide(bigDecimal2, 2, RoundingMode.UP);
            scale = 0.5f + result.floatValue();
        } else {
            scale = result.floatValue();
        }
        return scale;
    }

    /**
     * indicatorRadius comes from styled attribute 1 with an 8dp default. The colours, inset, outer
     * radius and label gap come from resources only.
     */
    private void initAttributes(Context context, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextSizePickerView, defStyleAttr, 0);
        typedArray.getColor(0, Color.WHITE);
        indicatorRadius = (int) typedArray.getDimension(1, getResources().getDimension(R.dimen.dp_8));
        typedArray.recycle();
        outerRadius = (int) getResources().getDimension(R.dimen.dp_10);
        trackColor = getResources().getColor(R.color.white_alpha_50);
        progressColor = getResources().getColor(R.color.tabIndicate_color);
        paddingStart = (int) getResources().getDimension(R.dimen.dp_16);
        textTop = getResources().getDimension(R.dimen.dp_8);
        LogUtils.log("toppp", "top==" + textTop);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(DimenUtil.dpToPx(context, 3.0F));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(DimenUtil.dpToPx(context, 4.0F));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(progressColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(4);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(getResources().getDimension(R.dimen.sp_10));
    }

    /**
     * Only x is checked, strictly between the two insets; any height is accepted.
     */
    private boolean isInsideTrack(int ex, int ey) {
        LogUtils.log("checkBound", "ex==" + ex + ", ey==" + ey + ", paddingStart==" + paddingStart + ", width==" + width + ", height==" + height + ", indicatorRadius==" + indicatorRadius);
        return ex > paddingStart && ex < width - paddingStart;
    }

    public void setScale(float scale) {
        // Inverse mapping that places scale 0.5 at the start, 1.0 at half the track and 2.0 at the
        // end. Scales outside that range are clamped to the track ends.
        if (trackLength == 0) {
            // The scale is stored for onSizeChanged. The code below still runs and, with
            // trackLength 0, pins the thumb at paddingStart until layout.
            pendingScale = scale;
        }
        if (scale < 1.0F) {
            // With trackLength 400, scale 0.75 gives an offset of 0.25 * 400 = 100, the point that
            // calculateScale maps back to 0.75.
            currentX = (int) (paddingStart + (scale - 0.5F) * trackLength);
        } else {
            currentX = (int) (paddingStart + DecimalUtil.divideFloat(scale, 2.0F) * trackLength);
        }
        if (currentX >= trackLength + paddingStart) {
            currentX = trackLength + paddingStart;
        } else if (currentX < paddingStart) {
            currentX = paddingStart;
        }
        invalidate();
    }

    /**
     * Returns the last touch scale, or 0 before any touch that had a listener set; calls to
     * setScale do not show up here.
     */
    public float getCurrenScale() {
        return currentScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until onMeasure has given a size.
        if (width == 0 || height == 0) {
            return;
        }
        trackPaint.setColor(trackColor);
        canvas.drawLine(paddingStart, height / 2, width - paddingStart, height / 2, trackPaint);
        trackPaint.setColor(progressColor);
        canvas.drawLine(paddingStart, height / 2, currentX, centerY, trackPaint);
        circlePaint.setColor(Color.parseColor("#FF1D1D1D"));
        canvas.drawCircle(currentX, centerY, outerRadius, circlePaint);
        circlePaint.setColor(Color.WHITE);
        canvas.drawCircle(currentX, centerY, indicatorRadius, circlePaint);
        // Each baseline sits below the middle by half a label's measured width, plus textTop, plus
        // 10px; the small label uses the middle label's width for that offset.
        canvas.drawText(smallLabel, paddingStart, height / 2 + textPaint.measureText(middleLabel) / 2 + textTop + 10, textPaint);
        canvas.drawText(middleLabel, width / 2 - textPaint.measureText(middleLabel) / 2, height / 2 + textPaint.measureText(middleLabel) / 2 + textTop + 10, textPaint);
        canvas.drawText(largeLabel, width - paddingStart - textPaint.measureText(largeLabel), height / 2 + textPaint.measureText(largeLabel) / 2 + textTop + 10, textPaint);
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
        // trackLength must be set before the pending scale is replayed, because setScale positions
        // the thumb from it.
        trackLength = w - paddingStart * 2;
        // A size change puts the thumb at the centre of the view, or at a scale requested before layout.
        currentX = w / 2;
        centerY = h / 2;
        // pendingScale is cleared first, so a later size change centres the thumb instead of
        // replaying the scale again.
        if (pendingScale != 0) {
            float scale = pendingScale;
            pendingScale = 0;
            setScale(scale);
        }
    }

    /**
     * A touch outside the track ends changes nothing, but a release there still sends
     * onScaleTouchEnd, so a drag that leaves the track is still closed. Inside, the thumb follows
     * x without clamping, because isInsideTrack already bounds it. The scale is recomputed only
     * when a listener is set, and on release onScaleTouchEnd comes before the final
     * onScaleChanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (!isInsideTrack(x, y)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && scaleListener != null) {
                scaleListener.onScaleTouchEnd();
            }
            return true;
        }
        currentX = x;
        centerY = height / 2;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (scaleListener != null) {
                scaleListener.onScaleTouchStart();
                currentScale = calculateScale();
                scaleListener.onScaleChanged(currentScale);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (scaleListener != null) {
                scaleListener.onScaleTouchEnd();
                currentScale = calculateScale();
                scaleListener.onScaleChanged(currentScale);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (scaleListener != null) {
                currentScale = calculateScale();
                scaleListener.onScaleChanged(currentScale);
            }
        }
        invalidate();
        return true;
    }

    public void setTextSizeChangeListener(ScaleChangeListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public interface ScaleChangeListener {
        void onScaleTouchStart();

        void onScaleChanged(float scale);

        void onScaleTouchEnd();
    }
}
