/*
 * Draws a trim bar for a clip of totalTime. Two thumbs mark startTime and endTime on a track inset
 * by paddingStart, with the part between them filled, time labels above, and a short marker for
 * currentTime between the thumbs. Thumb x and time are linear: time = (x - paddingStart) /
 * trackWidth * totalTime, computed in updateThumbPositions and the progress getters and inverted
 * in onSizeChanged, setStarTime and setEndTime. A drag starts when DOWN lands near a thumb's drawn
 * image and moves that thumb while keeping pixelsPerSecond * 2 of track between the thumbs. The
 * drag ends with SeekListener callbacks. setTotalTime has to come before setStarTime and
 * setEndTime, which divide by totalTime.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.prisario.videoeditor.utils.DecimalUtil;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.TimeUtils;
import com.media.moviestudio.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MusicControlView extends View {
    private int viewWidth;
    private int viewHeight;
    private int lineColor;
    private int progressColor;
    /**
     * Inset in pixels of both track ends from the view edges; every x-to-time conversion subtracts
     * it.
     */
    private int paddingStart;
    /**
     * Track length between the insets, set in onSizeChanged; it is 0 before layout, which the
     * progress getters report as time 0.
     */
    private int trackWidth;
    /**
     * Full clip length mapped onto trackWidth; startTime, endTime and currentTime use the same
     * unit.
     */
    private long totalTime;
    private long startTime;
    private long endTime;
    private int lineWidth;
    private int thumbRadius;
    private int textOffsetY;
    /**
     * When true, the centre label shows the selected length endTime - startTime instead of
     * currentTime; finishTouch clears it.
     */
    private boolean showingRange;
    private long currentTime;
    /**
     * Each thumb holds its own centre and pressed flag; at most one flag is set per DOWN, because
     * checkThumbTouched returns after the first hit.
     */
    private Thumb startThumb;
    private Thumb endThumb;

    /**
     * 绘制所使用的 Paint 对象
     */
    private Paint linePaint;
    private Paint textPaint;
    private Drawable startDrawable;
    private Drawable endDrawable;

    /**
     * View 的总时长（默认 10 秒，可通过 setTotalTime 动态设置）
     */
    private int totalSeconds = 10;
    /**
     * 追踪左右拖动标记
     */
    boolean isTouching = false;

    /**
     * 监听器，回调拖动进度结果
     */
    SeekListener seekListener;
    /**
     * 每秒占用的像素。这里根据 (viewWidth - 2 * paddingStart) / seconds
     */
    private float pixelsPerSecond;

    public MusicControlView(Context context) {
        this(context, null);
    }

    public MusicControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //构造函数 初始化拖放资源 初始化画笔
    public MusicControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentTime = 0;
        progressColor = getResources().getColor(R.color.tabIndicate_color);
        lineColor = getResources().getColor(R.color.white);
        thumbRadius = DimenUtil.dpToPx(context, 8);
        textOffsetY = DimenUtil.dpToPx(context, 29);

        startThumb = new Thumb();
        endThumb = new Thumb();
        RectF rectF = new RectF();
        startDrawable = AppCompatResources.getDrawable(getContext(), R.mipmap.small_indicate);
        endDrawable = AppCompatResources.getDrawable(getContext(), R.mipmap.small_indicate);
        initPaints(defStyleAttr);
    }

    private void initPaints(int defStyleAttr) {

        setLayerType(LAYER_TYPE_HARDWARE, null);
        paddingStart = (int) getResources().getDimension(R.dimen.dp_31);
        lineWidth = (int) getResources().getDimension(R.dimen.dp_2);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
        // Used for all labels and, while white, for the playhead marker line in onDraw.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(getResources().getDimension(R.dimen.sp_14));
        textPaint.setColor(Color.WHITE);
    }

    /**
     * 检测是否点击到左 Thumb 或右 Thumb。
     * 如果点中就更新对应 thumb 的 pressed 状态。
     */
    private boolean checkThumbTouched(float x, float y) {
        // Bounds come from the last onDraw, so before the first draw both rectangles are empty at
        // the origin. The start thumb is tested first, so where the enlarged areas overlap, it
        // wins.
        Rect leftBound = startDrawable.getBounds();
        Rect rightBound = endDrawable.getBounds();
        //增加触摸感应范围
        if (x >= leftBound.left - DimenUtil.dpToPx(getContext(), 16) && x <= leftBound.right + DimenUtil.dpToPx(getContext(), 16)
                && y >= leftBound.top - DimenUtil.dpToPx(getContext(), 16) && y <= leftBound.bottom + DimenUtil.dpToPx(getContext(), 16)) {
            // If 16 dp is 48 px, a drawable spanning x 300..324 accepts x from 252 to 372; only
            // the pressed flag is set here, and moving happens in updateThumbPositions.
            startThumb.setPressed(true);
            return true;
        }
        if (x >= rightBound.left - DimenUtil.dpToPx(getContext(), 16) && x <= rightBound.right + DimenUtil.dpToPx(getContext(), 16)
                && y >= rightBound.top - DimenUtil.dpToPx(getContext(), 16) && y <= rightBound.bottom + DimenUtil.dpToPx(getContext(), 16)) {
            endThumb.setPressed(true);
            return true;
        }
        return false;
    }

    /**
     * Formats the time as mm:ss through TimeUtils and reads the two fields back, so "01:05" gives
     * 65. A string without a colon makes splited[1] throw, which setTotalTime catches.
     */
    private int toSeconds(long time) {
        String times = TimeUtils.format(time, "mm:ss");
        String[] splited = times.split(":");
        String minute = splited[0];
        String second = splited[1];
        return Integer.parseInt(minute) * 60 + Integer.parseInt(second);
    }

    /**
     * 结束拖动：通过监听器回调当前选中左右区间的进度值
     */
    private void finishTouch() {
        LogUtils.log("asda", "asda");

        // Callbacks and clearing showingRange happen only when a thumb was pressed. Both pressed
        // flags are cleared afterwards in all cases, which brings back the playhead marker that
        // onDraw hides while a thumb is pressed.
        isTouching = false;
        if (startThumb.isPressed() || endThumb.isPressed()) {
            if (seekListener != null) {
                seekListener.onStartChanged(getStartProgress());
                seekListener.onEndChanged(getEndProgress());
                seekListener.onSeekFinish();
            }
            showingRange = false;
        }
        startThumb.setPressed(false);
        endThumb.setPressed(false);

    }


    /**
     * 获取左 Thumb 位置对应的时间（按总时长换算）
     */
    public int getStartProgress() {
        if (trackWidth != 0) {
            // Example: trackWidth 600, start thumb at paddingStart + 150 and totalTime 20000 give
            // 0.25 * 20000 = 5000; the result is truncated to int.
            return (int) (DecimalUtil.divideFloat((startThumb.getX() - paddingStart), trackWidth) * totalTime);
        } else {
            return 0;
        }
    }

    // 设置当前播放位置时间
    public void setCurrentTime(long currentTime) {
        // Only moves the marker drawn in onDraw, which is placed as a fraction of endTime -
        // startTime between the two thumbs.
        this.currentTime = currentTime;
        invalidate();
    }

    /**
     * 获取右 Thumb 位置对应的时间（按总时长换算）
     */
    public int getEndProgress() {
        if (trackWidth != 0) {
            return (int) (DecimalUtil.divideFloat(endThumb.getX() - paddingStart, trackWidth) * totalTime);
        } else {
            return 0;
        }
    }

    /**
     * 重置左右 Thumb 的位置到最左和最右。
     */
    public void reset() {
        // Thumbs return to the track ends, and startTime and endTime are set to match those
        // positions.
        startTime = 0;
        endTime = totalTime;
        startThumb.setX(paddingStart);
        startThumb.setY(viewHeight/ 2);
        endThumb.setX(viewWidth - paddingStart);
        endThumb.setY(viewHeight/2);
        invalidate();
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        /***绘制底部背景轨道**/
        linePaint.setColor(lineColor);
        canvas.drawLine(paddingStart, viewHeight / 2, viewWidth - paddingStart, viewHeight / 2, linePaint);
        linePaint.setColor(progressColor);
        // The filled segment runs between the two thumb centres, so it marks the selected range
        // rather than starting at the track end.
        canvas.drawLine(startThumb.getX(),startThumb.getY() , endThumb.getX(), endThumb.getY(), linePaint);
            //计算左右图标要绘制的界限
            int leftX = (int) (startThumb.getX() - thumbRadius / 2);
            int leftY = (int) startThumb.getY();
            // Each drawable is thumbRadius wide, centred on the thumb x, and hangs below the track
            // from the thumb y for thumbRadius * 1.9; a radius of 24 px gives x - 12..x + 12 and a
            // height of 45 px.
            int rightX = (int) (startThumb.getX() + thumbRadius / 2);
            int rightY = (int) (startThumb.getY() + thumbRadius * 1.9);
            startDrawable.setBounds(leftX, leftY, rightX, rightY);
            // Copies the same rectangle into the Thumb, so its bounds match the drawable;
            // checkThumbTouched reads the drawable's bounds.
            startThumb.setBounds(leftX, leftY, rightX, rightY);
            startDrawable.draw(canvas);

            int leftX1 = (int) (endThumb.getX() - thumbRadius / 2);
            int leftY1 = (int) endThumb.getY();
            int rightX1 = (int) (endThumb.getX() + thumbRadius / 2);
            int rightY1 = (int) (endThumb.getY() + thumbRadius * 1.9);
            endDrawable.setBounds(leftX1, leftY1, rightX1, rightY1);
            endThumb.setBounds(leftX1, leftY1, rightX1, rightY1);
            endDrawable.draw(canvas);

            //绘制图标上方文本
            String startTimeStr = TimeUtils.format(startTime, "mm:ss.S");
            // Labels are cut to their first 7 characters, the length of an mm:ss.S string.
            if (startTimeStr.length() > 7) {
                startTimeStr = startTimeStr.substring(0, 7);
            }
            // The start and end labels are centred on the fixed track ends, not on the thumbs, and
            // share one baseline thumbRadius + textOffsetY above the centre line.
            canvas.drawText(startTimeStr, paddingStart - textPaint.measureText(startTimeStr) / 2, viewHeight / 2 - thumbRadius - textOffsetY, textPaint);

            String endTimeStr = TimeUtils.format(endTime, "mm:ss.S");
            if (endTimeStr.length() > 7) {
                endTimeStr = endTimeStr.substring(0, 7);
            }
            canvas.drawText(endTimeStr, viewWidth - paddingStart - textPaint.measureText(endTimeStr) / 2, viewHeight / 2 - thumbRadius - textOffsetY, textPaint);
            String currentTimeStr;
            // The centre label shows currentTime, or the selected length while showingRange is
            // set.
            if (!showingRange) {
                currentTimeStr = TimeUtils.format(currentTime, "mm:ss.S");
                if (currentTimeStr.length() > 7) {
                    currentTimeStr = currentTimeStr.substring(0, 7);
                }
            } else {
                currentTimeStr = TimeUtils.format(endTime - startTime, "mm:ss.S");
                if (currentTimeStr.length() > 7) {
                    currentTimeStr = currentTimeStr.substring(0, 7);
                }
            }

            // The centre label uses the progress color; the paint is set back to white right
            // after, because the next frame's labels and the marker line reuse it.
            textPaint.setColor(getResources().getColor(R.color.tabIndicate_color));
            canvas.drawText(currentTimeStr, trackWidth / 2 + paddingStart - textPaint.measureText(currentTimeStr) / 2, viewHeight / 2 - thumbRadius - textOffsetY, textPaint);
            textPaint.setColor(Color.WHITE);
            // Building BigDecimal from the long's string keeps the exact value; the equality check
            // below has to precede divide, which throws ArithmeticException on a zero divisor.
            BigDecimal b1 = new BigDecimal(String.valueOf((currentTime - startTime)));
            BigDecimal b2 = new BigDecimal(String.valueOf(endTime - startTime));//获取时间轴上的百分比位置
            if (endTime == startTime) {
                LogUtils.log("sooo", "starTime==" + startTime + ", endTime===" + endTime);
                return;
            }
            // Fraction of the range already played, rounded up to 3 places and scaled to the pixel
            // distance between the thumbs. With start 2000, end 12000 and current 4500 this gives
            // 0.25, and thumbs 300 px apart put the marker 75 px right of the start thumb.
            float floatValue = b1.divide(b2, 3, RoundingMode.UP).floatValue();
            float floatValue1 = floatValue * (endThumb.getX() - (startThumb.getX()));
            // The marker, lineWidth long, is hidden while either thumb is pressed.
            if (!startThumb.isPressed() && !endThumb.isPressed()) {
                canvas.drawLine(startThumb.getX() + floatValue1, viewHeight / 2, startThumb.getX() + lineWidth + floatValue1, viewHeight / 2, textPaint);
            }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 记录轨道宽度
        trackWidth = viewWidth - paddingStart * 2;
        // 计算每秒占用像素（如果 totalSeconds != 0）
        if (totalSeconds != 0) {
            pixelsPerSecond = DecimalUtil.divideFloat((viewWidth - paddingStart * 2), totalSeconds);
        }
        // Any size change places the thumbs from startTime and endTime, or at the track ends
        // while no total time is set.
        if (totalTime != 0) {
            startThumb.setX(paddingStart + (float) startTime / totalTime * trackWidth);
            endThumb.setX(paddingStart + (float) endTime / totalTime * trackWidth);
        } else {
            startThumb.setX(paddingStart);
            endThumb.setX(w - paddingStart);
        }
        // Both thumbs sit on the vertical centre, which onDraw also uses for the track line and
        // the text baseline.
        startThumb.setY(h / 2);
        endThumb.setY(h / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveX = event.getX();
        float moveY = event.getY();
        // Every event returns true, so the gesture keeps coming here even when DOWN misses both
        // thumbs; MOVE then changes no thumb but still recomputes startTime and endTime.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //判断是否点击到 Thumb 图标
                isTouching = checkThumbTouched(moveX, moveY);
                if (isTouching) {
                    if (seekListener != null) seekListener.onSeekStart();//回调开始滑动
                }
                LogUtils.log("touch?", "touch==" + isTouching);
                break;
            case MotionEvent.ACTION_MOVE:
                //根据手指位置更新 Thumb 位置
                updateThumbPositions(moveX);

                break;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so a cancelled drag still clears the pressed flags.
            case MotionEvent.ACTION_CANCEL:
                // 完成拖动逻辑
                finishTouch();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The minimum gap between thumbs is pixelsPerSecond * 2; at 30 px per second that is 60 px.
     */
    private void updateThumbPositions(float moveX) {
        if (startThumb.isPressed()) {// 若左 Thumb 头被按下
            if (moveX > paddingStart && moveX < endThumb.getX() - (pixelsPerSecond * 2)) {// 位于最左边与右 Thumb 减去最小间距之间
                LogUtils.log("move--", "distacen===" + pixelsPerSecond + ", right.x==" + endThumb.getX() + ", move.x==" + moveX);
                startThumb.setX(moveX);
            } else if (moveX > endThumb.getX() - pixelsPerSecond * 2 && moveX < viewWidth - paddingStart - pixelsPerSecond * 2) {
                if (moveX + pixelsPerSecond * 2 >= viewWidth - paddingStart) {
                    endThumb.setX(viewWidth - paddingStart);
                } else {
                    endThumb.setX(moveX + pixelsPerSecond * 2);//维持两个thumb之间的长度
                    startThumb.setX(moveX);
                }
            } else {
                // Outside both ranges, the start thumb only snaps to the left track end when the
                // finger is at or past it; otherwise it stays where it was.
                if (moveX <= paddingStart) {
                    startThumb.setX(paddingStart);
                }
            }
        }

        if (endThumb.isPressed()) {
            // The end thumb moves freely between the start thumb plus the gap and the right track
            // end.
            if (moveX < viewWidth - paddingStart && moveX > startThumb.getX() + pixelsPerSecond*2) {
                endThumb.setX(moveX);
                LogUtils.log("move--1", "distacen===" + pixelsPerSecond + ", right.x==" + endThumb.getX() + ", move.x==" + moveX);
            } else {
                // Dragging the end thumb into the gap after the start thumb pushes the start thumb
                // left. With the start at 300, a gap of 60 and the finger at 340, the end goes to
                // 340 and the start to 280.
                if (moveX < startThumb.getX() + pixelsPerSecond * 2 && moveX > paddingStart + pixelsPerSecond * 2) {
                    LogUtils.log("move--2", "distacen===" + pixelsPerSecond + ", right.x==" + endThumb.getX() + ", move.x==" + moveX);

                    // When pushing would take the start thumb past the left end, only the start
                    // thumb snaps to paddingStart and the end thumb stays put.
                    if (moveX - pixelsPerSecond * 2 <= paddingStart) {
                        startThumb.setX(paddingStart);
                    } else {
                        startThumb.setX(moveX - pixelsPerSecond * 2);
                        endThumb.setX(moveX);
                    }

                } else {
                    if (moveX >= viewWidth - paddingStart) {
                        endThumb.setX(viewWidth - paddingStart);
                    }
                }

            }

        }
        // Times are recomputed from the final thumb positions after every move; the float division
        // keeps fractions, so 150 px of a 600 px track over 20000 gives 5000.
        startTime = (long) (((startThumb.getX() - paddingStart) / trackWidth) * totalTime);
        LogUtils.log("bbbbb", "starttimr==" + startTime + ", currx==" + startThumb.getX() + ", paddingstart===" + paddingStart);
        endTime = (long) (((endThumb.getX() - paddingStart) / trackWidth) * totalTime);
    }

    /**
     * Places the end thumb at endTime / totalTime, rounded up to 3 places; totalTime has to be
     * nonzero because BigDecimal.divide throws on zero. Before layout, trackWidth is 0, so the
     * thumb lands at paddingStart until onSizeChanged places it from endTime.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;

        BigDecimal b1 = new BigDecimal(String.valueOf(this.endTime));
        BigDecimal b2 = new BigDecimal(String.valueOf(totalTime));

        float floatValue = b1.divide(b2, 3, RoundingMode.UP).floatValue();
        endThumb.setX(paddingStart+floatValue * trackWidth);
        invalidate();
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Same mapping as setEndTime, for the start thumb: startTime 5000 of 20000 puts it a quarter
     * of the way along the track.
     */
    public void setStarTime(long starTime){
        this.startTime = starTime;
        BigDecimal b1 = new BigDecimal(String.valueOf(this.startTime));
        BigDecimal b2 = new BigDecimal(String.valueOf(totalTime));

        float floatValue = b1.divide(b2, 3, RoundingMode.UP).floatValue();
        startThumb.setX(paddingStart+floatValue * trackWidth);
        invalidate();
    }

    //设置视频总时长，初始化起始和结束时间
    public void setTotalTime(long totalTime) {
        // Resets the range to the whole clip but leaves the thumbs where they are; reset or the
        // next onSizeChanged moves them to match.
        this.totalTime = totalTime;
        startTime = 0;
        endTime = totalTime;
        // If toSeconds fails, totalSeconds keeps its earlier value (10 at first), and the thumb
        // gap is computed from that.
        try {
            totalSeconds = toSeconds(totalTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // pixelsPerSecond changes only once the view is measured and totalSeconds is nonzero; a
        // clip whose mm:ss form is 00:00 keeps the previous value.
        if (viewWidth != 0 && totalSeconds != 0) {

            pixelsPerSecond = DecimalUtil.divideFloat((viewWidth - paddingStart * 2), totalSeconds);
        }

        invalidate();
    }

    /**
     * Per-thumb state: centre x and y in view pixels, the pressed flag set by checkThumbTouched
     * and cleared by finishTouch, and the drawn rectangle copied in onDraw.
     */
    public class Thumb {
        boolean pressed;
        Rect bounds = new Rect();
        float x;
        float y;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setBounds(float left, float top, float right, float bottom) {
            bounds.set((int) left, (int) top, (int) right, (int) bottom);
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public boolean isPressed() {
            return pressed;
        }
    }

    //seek监听器
    public interface SeekListener {
        void onSeekStart();

        void onStartChanged(int progress);

        void onSeekFinish();

        void onEndChanged(int progress);
    }

}
