/*
 * Draws a single-thumb seek bar whose value runs from 0 at the left track end to 100 at the right.
 * setProgress and onSizeChanged place the thumb from the stored progress, while getProgress and
 * the listener callbacks read the value back from the thumb's x through calculateProgress.
 * Dragging moves the thumb to the finger, clamped to the track, and reports values to a
 * ProgressListener.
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

public class MyAudioSeekBar extends View {

    /**
     * onTouchStart fires on a DOWN in the hit area and onProgressMove on each MOVE; onTouchEnd
     * fires on UP or CANCEL. All of them carry values from calculateProgress.
     */
    public interface ProgressListener {
        void onTouchStart();

        void onProgressMove(long progress);

        void onTouchEnd(long progress);
    }

    //背景线
    private Paint linePaint;
    private int backgroundLineColor;
    //进度条线
    private int progressLineColor;
    //中间圆点
    private Paint indicatePaint;
    /**
     * Dot radius from the attributes; it also sets the track inset, padding = 2 * radius.
     */
    private int indicateRadius;
    private int indicateColor;

    /**
     * Thumb centre x in view pixels; touches clamp it between padding and viewWidth - padding.
     */
    private int thumbX;
    private int thumbY;

    //view 的宽高
    private int viewWidth;
    private int viewHeight;
    private int trackLength;
    /**
     * The last setProgress value, 50 until one is given; a size change places the thumb on it.
     */
    private int progress = 50;

    private Paint textPaint;
    private int padding;

    private ProgressListener progressListener;

    private AttributeSet attributeSet;

    public MyAudioSeekBar(Context context) {
        this(context, null);
    }

    public MyAudioSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAudioSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attributeSet = attrs;
        initViews(context, defStyleAttr);
    }

    private long calculateProgress() {
        // Fraction of the track times 100, truncated: with trackLength 400 and thumbX 100 px right
        // of padding, 0.25 * 100 gives 25. The track ends give 0 and 100.
        long p = (long) (DecimalUtil.divideFloatPrecise((thumbX - padding), trackLength) * 100);
        LogUtils.log("caculateProgress", "curX==" + thumbX + ", padding==" + padding + ", length==" + trackLength);
        return p;

    }

    private void initViews(Context context, int defStyleAttr) {
        backgroundLineColor = getResources().getColor(R.color.white_alpha_50);

        DimenUtil.dpToPx(context, 12);
        // Reads the MyAudioSeekBar styleable: index 2 is the filled-line color, index 0 the dot
        // color and index 1 the dot radius in pixels with a dp_6 default. The array is recycled
        // afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyAudioSeekBar, defStyleAttr, 0);
        progressLineColor = typedArray.getColor(2,
                getResources().getColor(R.color.tabIndicate_color));

        indicateColor = typedArray.getColor(0,
                getResources().getColor(R.color.white));
        indicateRadius = typedArray.getDimensionPixelSize(1, (int) getResources().getDimension(R.dimen.dp_6));
        typedArray.recycle();
        // An inset of twice the radius leaves room for the whole dot at either track end.
        padding = indicateRadius * 2;
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DimenUtil.dpToPx(getContext(), 2));

        indicatePaint = new Paint();
        indicatePaint.setAntiAlias(true);
        indicatePaint.setColor(indicateColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DimenUtil.spToPx(context, 10));
        textPaint.setStrokeWidth(4);
    }

    /**
     * The hit area covers the whole track width between the insets and indicateRadius * 10 px
     * above and below the centre line.
     */
    private boolean isTouchOnThumb(int curX, int curY) {
        return curX > padding && curX < (viewWidth - padding)
                && curY > viewHeight / 2 - indicateRadius * 10 && curY < viewHeight / 2 + indicateRadius * 10;
    }

    /**
     * Reads the value from the current thumb x, not from the stored progress field.
     */
    public int getProgress() {
        return (int) calculateProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background track is drawn first, then the filled part from the left end to thumbX,
        // then the dot over both.
        linePaint.setColor(backgroundLineColor);
        canvas.drawLine(padding, viewHeight / 2, viewWidth - padding, viewHeight / 2, linePaint);

        linePaint.setColor(progressLineColor);
        canvas.drawLine(padding, viewHeight / 2, thumbX, viewHeight / 2, linePaint);
        LogUtils.log("indicateRadius", "indicateRadius===" + indicateRadius);
        canvas.drawCircle(thumbX, thumbY, indicateRadius, indicatePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // After any size change the thumb is placed on the last setProgress, or centred (50)
        // when none was given.
        thumbY = h / 2;
        trackLength = w - padding * 2;
        thumbX = (int) (progress / 100f * trackLength + padding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        // A DOWN outside the hit area is refused, so the rest of that gesture goes elsewhere; any
        // accepted event jumps the thumb to the finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isTouchOnThumb(curX, curY)) {
            return false;
        }
        thumbX = curX;
        if (thumbX <= padding) {
            thumbX = padding;
        } else if (thumbX >= viewWidth - padding) {
            thumbX = viewWidth - padding;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isTouchOnThumb(curX, curY)) {
                    return true;
                }
                if (progressListener != null) {
                    progressListener.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (progressListener != null) {
                    progressListener.onProgressMove(calculateProgress());
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (progressListener != null) {
                    progressListener.onTouchEnd(calculateProgress());
                }
            default:
                break;
        }
        // Returning true on an accepted DOWN claims the MOVE and UP events that follow.
        invalidate();
        return true;
    }

    /**
     * Updates the field and indicatePaint, so the drawn dot takes the new color.
     */
    public void setIndicateColor(int indicateColor) {
        this.indicateColor = indicateColor;
        indicatePaint.setColor(indicateColor);
        invalidate();
    }

    public void setOnProgressListener(ProgressListener onProgressListener) {
        this.progressListener = onProgressListener;
    }

    public void setProgress(int progress) {
        // Inverse of calculateProgress. It reads trackLength, so calls made before layout are
        // placed again by onSizeChanged.
        this.progress = progress;
        thumbX = (int) (progress / 100f * trackLength + padding);
        invalidate();

    }
}
