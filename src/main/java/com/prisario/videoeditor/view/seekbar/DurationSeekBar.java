/*
 * Draws a horizontal seek bar with one round thumb, a filled segment from the left track end to
 * the thumb, and labels for the range ends at both sides. The value, kept in progress, runs from 1
 * to 100 across the track. timeToX and onSizeChanged turn a value into a thumb x, and
 * calculateProgress turns the thumb x back into a value clamped to the range from setRange. Touch
 * drags move thumbX directly and report values to an OnProgressListener.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.mediasdk.common.utils.MathUtil;
import com.prisario.videoeditor.utils.DecimalUtil;
import com.app.library.DimenUtil;
import com.media.moviestudio.R;

public class DurationSeekBar extends View {

    /**
     * Callbacks from onTouchEvent: onTouchStart on a DOWN that lands in the hit area, onProgress
     * with the clamped value on each MOVE, and onTouchEnd with the final value on UP.
     */
    public interface OnProgressListener {
        void onProgress(int progress);
        void onTouchEnd(int progress);
        void onTouchStart();
    }

    private Paint linePaint;
    private int progressLineColor;
    private int backgroundLineColor;

    private Paint indicatePaint;
    private int indicateColor;
    private int innerRadius;
    /**
     * Thumb centre x in view pixels; touches clamp it between padding and viewWidth - padding, and
     * it is the only input to calculateProgress and to the filled segment in onDraw.
     */
    private int thumbX;
    private int thumbY;
    private int outerRadius;

    private int viewWidth;
    private int viewHeight;
    /**
     * Inset of each track end from the view edge, 58 dp; the min and max labels are drawn inside
     * this inset.
     */
    private int padding;
    private int trackLength;

    /**
     * Current value in tenths of a second (getCurTimeMillionSecond multiplies it by 100); 1 maps
     * to the left track end and 100 to the right.
     */
    private int progress;
    /**
     * Bounds used by calculateProgress; both stay 0 until setRange, and while they are 0 every
     * dragged value comes back as 0.
     */
    private int minValue;
    private int maxValue;

    private Paint textPaint;
    private int textOffsetY;
    private int textSize;
    /**
     * Height of the last label measured by measureTextHeight, used to centre that label's baseline
     * on the track.
     */
    private int textHeight;

    private OnProgressListener progressListener;

    private AttributeSet attributeSet;

    public DurationSeekBar(Context context) {
        this(context, null);
    }

    public DurationSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DurationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initViews runs, because initViews reads attributeSet when it obtains the
        // styled attributes.
        this.attributeSet = attrs;
        initViews(context, defStyleAttr);
    }

    // 将滑块位置映射到 1~100，并限制在 [minValue, maxValue] 之间
    private int calculateProgress() {
        // The track fraction is scaled by 99 and shifted by 1, so a thumb at the left end yields 1
        // and one at the right end yields 100.
        int p = (int) (DecimalUtil.divideLong(thumbX - padding, trackLength) * (100 - 1)) + 1;
        // Clamping runs after scaling, so min and max are in the same 1–100 units; with min 30, a
        // thumb at the left end reports 30.
        if (p > maxValue) {p = maxValue;}
        if (p < minValue) {p = minValue;}
        return p;
    }

    /**
     * Inverse of calculateProgress without clamping: value 1 gives padding and value 100 gives
     * padding + trackLength. Before the first onSizeChanged, trackLength is 0, so every value
     * gives padding.
     */
    private int timeToX(long decoderVideoTime) {
        return (int) (DecimalUtil.divideFloat((decoderVideoTime - 1), (100 - 1)) * trackLength) + padding;
    }

    private void initViews(Context context, int defStyleAttr) {
        innerRadius = DimenUtil.dpToPx(context, 8);
        padding = DimenUtil.dpToPx(context, 30 * 2 - 2);
        backgroundLineColor = getResources().getColor(R.color.white_alpha_50);
        textOffsetY = DimenUtil.dpToPx(context, 12);
        textSize = DimenUtil.spToPx(context, 14);
        outerRadius = (int) (getResources().getDimension(R.dimen.dp_10));
        // Reads the SizePickerView styleable: index 2 is the filled-segment color and index 0 the
        // thumb color, each with a resource default. The array is recycled once both are read.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SizePickerView, defStyleAttr, 0);
        progressLineColor = typedArray.getColor(2,
                getResources().getColor(R.color.tabIndicate_color));

        indicateColor = typedArray.getColor(0,
                getResources().getColor(R.color.white));
        typedArray.recycle();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DimenUtil.dpToPx(getContext(), 2));

        indicatePaint = new Paint();
        indicatePaint.setAntiAlias(true);
        indicatePaint.setColor(indicateColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(4);
    }

    /**
     * Stores only the height of the text's bounding box in textHeight; onDraw calls it before each
     * label because the two labels can differ.
     */
    private void measureTextHeight(String text) {
        Rect rect = new Rect();
        final Paint paint = textPaint;
        paint.getTextBounds(text, 0, text.length(), rect);
        int width = rect.width();
        textHeight = rect.height();
    }

    /**
     * The hit area spans the whole track between the insets and innerRadius * 100 pixels above and
     * below the centre line, so a DOWN almost anywhere over the track starts a drag and jumps the
     * thumb to the finger.
     */
    private boolean isTouchOnThumb(int curX, int curY) {
        return curX > padding && curX < (viewWidth - padding)
                && curY > viewHeight / 2 - innerRadius * 100 && curY < viewHeight / 2 + innerRadius * 100;
    }

    /**
     * Stores the value for the next onSizeChanged and redraws, but leaves thumbX where it is, so
     * the drawn thumb does not move until the next size change. setCurrentTime moves it at once.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Only stores the bounds; neither progress nor thumbX is clamped here, and no redraw is
     * requested, so the end labels change on the next draw.
     */
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * progress counts tenths of a second, so dividing by 10 gives seconds; 35 stands for 3.5 s.
     */
    public float getCurTime() {
        return MathUtil.divide(Long.valueOf(progress).longValue(), 10);
    }

    /**
     * The same value in milliseconds: 35 gives 3500.
     */
    public int getCurTimeMillionSecond() {
        return progress * 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background track is drawn first, then the filled part from the left end to thumbX
        // over it, then the thumb as a dark outer disc with a white inner disc; this order sets
        // what covers what.
        linePaint.setColor(backgroundLineColor);
        canvas.drawLine(padding, viewHeight / 2, viewWidth - padding, viewHeight / 2, linePaint);
        linePaint.setColor(progressLineColor);
        canvas.drawLine(padding, viewHeight / 2, thumbX, viewHeight / 2, linePaint);
        // The colors are set on every draw, so indicatePaint ends each frame white whatever
        // indicateColor was read from the attributes.
        indicatePaint.setColor(Color.parseColor("#FF1D1D1D"));
        canvas.drawCircle(thumbX, thumbY, outerRadius, indicatePaint);
        indicatePaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, thumbY, innerRadius, indicatePaint);
        // The min label starts textOffsetY from the left edge and the max label ends textOffsetY
        // from the right edge. Each baseline is dropped by half its text height so the label sits
        // centred on the track.
        String minText = MathUtil.divide(minValue, 10) + "s";
        measureTextHeight(minText);
        canvas.drawText(minText, textOffsetY, viewHeight / 2 + textHeight / 2, textPaint);
        String maxText = MathUtil.divide(maxValue, 10) + "s";
        measureTextHeight(maxText);
        canvas.drawText(maxText, viewWidth - textOffsetY - textPaint.measureText(maxText), viewHeight / 2 + textHeight / 2, textPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // trackLength and thumbX come from the new size. If padding is 174 px, a width of 1080
        // gives trackLength 732, and progress 1 puts the thumb at x 174.
        thumbY = h / 2;
        trackLength = w - padding * 2;
        thumbX = (int) ((trackLength * DecimalUtil.divideFloat((progress - 1), (100 - 1)))) + padding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        // A DOWN that misses the thumb is not taken, so the rest of that gesture is not ours.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isTouchOnThumb(curX, curY)) {
            return false;
        }
        // Every event moves the thumb to the finger, clamped to the track ends.
        thumbX = curX;
        if (thumbX <= padding) {
            thumbX = padding;
        } else if (thumbX >= viewWidth - padding) {
            thumbX = viewWidth - padding;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (progressListener != null) {
                    progressListener.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (progressListener != null) {
                    progressListener.onProgress(calculateProgress());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (progressListener != null) {
                    progressListener.onTouchEnd(calculateProgress());
                }
            default:
                break;
        }
        // Returning true after an accepted DOWN claims the gesture, so the MOVE and UP events that
        // follow come here.
        invalidate();
        return true;
    }

    /**
     * Caps the value at 100 so the thumb stays at or left of the right track end, stores it as
     * progress and moves thumbX at once through timeToX. Before layout the thumb lands at padding
     * until onSizeChanged recomputes it from progress.
     */
    public void setCurrentTime(int decoderVideoTime) {
        if (decoderVideoTime >= 100) {
            decoderVideoTime = 100;
        }
        this.progress = decoderVideoTime;
        thumbX = timeToX(decoderVideoTime);
        invalidate();
    }


    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.progressListener = onProgressListener;
    }
}
