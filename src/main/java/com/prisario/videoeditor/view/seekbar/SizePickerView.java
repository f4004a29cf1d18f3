/*
 * Draws a horizontal size slider whose thumb position currentScale turns into a scale between 0.1
 * and 2.0. The thumb starts at the view centre after each size change. It then moves by touch, or
 * in 4px steps through moveLeft and moveRight, and is always clamped between padding and width -
 * padding. Every move reports the new scale to the SizeChangeListener, and touches also report
 * their start and end. Drawing and clamping use the width and height cached in onMeasure.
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


import com.app.library.DimenUtil;
import com.media.moviestudio.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SizePickerView extends View {
    private int width;
    private int height;
    private int padding;
    private int trackColor;
    private int progressColor;
    private int indicateColor;
    private Paint trackPaint;
    private Paint circlePaint;
    private SizeChangeListener sizeListener;
    private int trackLength;
    private int currentX;
    private int centerY;
    /**
     * The thumb is a dark ring of outerRadius behind a white disc of innerRadius; innerRadius also
     * sets the height of the touch band in isInsideTrack.
     */
    private int innerRadius;
    private int outerRadius;
    private AttributeSet attributeSet;

    public SizePickerView(Context context) {
        this(context, null);
    }

    public SizePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributeSet = attrs;
        initAttributes(context, defStyleAttr);
    }

    private void initAttributes(Context context, int defStyleAttr) {
        padding = (int) getResources().getDimension(R.dimen.dp_16);
        innerRadius = DimenUtil.dpToPx(context, 8.0F);
        trackColor = getResources().getColor(R.color.white_alpha_50);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SizePickerView, defStyleAttr, 0);
        // Styled attribute 2 gives the progress colour and attribute 0 the thumb colour, and each
        // falls back to a resource colour when the layout leaves it unset.
        progressColor = typedArray.getColor(2, getResources().getColor(R.color.tabIndicate_color));
        indicateColor = typedArray.getColor(0, getResources().getColor(R.color.white));
        typedArray.recycle();
        outerRadius = DimenUtil.dpToPx(context, 10.0F);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(DimenUtil.dpToPx(getContext(), 3.0F));
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(indicateColor);
    }

    /**
     * A down counts only strictly between the track ends and within ten inner radii of the
     * vertical middle, which is 80dp either way with the 8dp radius.
     */
    private boolean isInsideTrack(int ex, int ey) {
        return ex > padding && ex < width - padding
                && ey > height / 2 - innerRadius * 10
                && ey < height / 2 + innerRadius * 10;
    }


    /**
     * The ends are pinned to fixed values. Between them the x offset from the track start is
     * divided by half the track length and rounded up to one decimal place. For example, an
     * offset of 150 with trackLength 200 gives 150 / 100 = 1.5.
     */
    private float currentScale() {
        if (currentX <= padding) {
            return 0.1f;
        } else if (currentX >= width - padding) {
            return 2.0f;
        } else {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(currentX - padding));
            BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(trackLength / 2));
            BigDecimal divide = bigDecimal.divide(bigDecimal1, 1, RoundingMode.UP);
            return divide.floatValue();
        }
    }

    /**
     * Steps the thumb 4px left and clamps it at the track start. Once at the start it stays there
     * but still reports the scale, so repeated presses keep calling onScaleChanged with 0.1.
     */
    public void moveLeft() {
        if (currentX > padding) {
            currentX -= 4;
            if (currentX <= padding) {
                currentX = padding;
            }
        } else if (currentX <= padding) {
            currentX = padding;
        }
        if (sizeListener != null) {
            sizeListener.onScaleChanged(currentScale());
        }
        invalidate();
    }

    /**
     * Works like moveLeft in the other direction: 4px right, clamped at width - padding, where the
     * reported scale is 2.0.
     */
    public void moveRight() {
        if (currentX < width - padding) {
            currentX += 4;
            if (currentX >= width - padding) {
                currentX = width - padding;
            }
        } else if (currentX >= width - padding) {
            currentX = width - padding;
        }
        if (sizeListener != null) {
            sizeListener.onScaleChanged(currentScale());
        }
        invalidate();
    }

    /**
     * The track is drawn under the progress segment, and the ring under the disc. circlePaint's
     * colour is set on every frame, so both thumb colours are fixed here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        trackPaint.setColor(trackColor);
        canvas.drawLine(padding, height / 2, width - padding, height / 2, trackPaint);
        trackPaint.setColor(progressColor);
        canvas.drawLine(padding, height / 2, currentX, height / 2, trackPaint);
        circlePaint.setColor(Color.parseColor("#FF1D1D1D"));
        canvas.drawCircle(currentX, centerY, outerRadius, circlePaint);
        circlePaint.setColor(Color.WHITE);
        canvas.drawCircle(currentX, centerY, innerRadius, circlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Centres the thumb and recomputes trackLength. With w 432 and padding 48, trackLength is 336
     * and the thumb sits 168px in, which currentScale turns into 168 / 168 = 1.0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        currentX = w / 2;
        centerY = h / 2;
        trackLength = w - padding * 2;
    }

    /**
     * x is clamped before the switch, so a touch past either end reports 0.1 or 2.0. A down
     * outside isInsideTrack returns with no callback or redraw. On a down inside, onSizeTouchStart
     * comes before the first scale. On release, onSizeTouchEnd is called before the final
     * onScaleChanged.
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
                if (!isInsideTrack(x, y)) {
                    return true;
                }
                if (sizeListener != null) {
                    sizeListener.onSizeTouchStart();
                    sizeListener.onScaleChanged(currentScale());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (sizeListener != null) {
                    sizeListener.onScaleChanged(currentScale());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (sizeListener != null) {
                    sizeListener.onSizeTouchEnd();
                    sizeListener.onScaleChanged(currentScale());
                }
                break;
        }

        invalidate();
        return true;
    }

    public void setTextSizeChangeListener(SizeChangeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public interface SizeChangeListener {
        void onSizeTouchStart();

        void onScaleChanged(float scale);

        void onSizeTouchEnd();
    }
}
