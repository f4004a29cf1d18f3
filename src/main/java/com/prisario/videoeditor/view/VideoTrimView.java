/*
 * Draws a video timeline of thumbnail bitmaps under a row of time labels, and lets the user pick
 * times on it in one of three modes. The modes are a trim range between two handles, a head and
 * tail section around a shaded middle, or a single split line. Pixel X maps linearly to
 * milliseconds: padding is time 0 and padding + length is totalTime. onTouchEvent picks a target
 * with selectTouchTarget on down, moves it through handleDrag on each move and commits the offsets
 * on up; onDraw then turns those offsets into handle bounds, start and end times, range values and
 * labels. A playback indicator follows setProgress while playing and reports user seeks through
 * OnSeekToProgressListener. onSizeChanged derives length and thumbWidth from the view width and
 * then fires OnSizeReadyListener.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.utils.DecimalUtil;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.TimeUtils;
import com.media.moviestudio.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Positions in fields such as scrollProgress, curLeftX and the offsets are pixels counted from
 * padding. Rects and drawable bounds are in view coordinates, which is why conversions subtract
 * padding before dividing by length.
 */
public class VideoTrimView extends View {

    /**
     * Fired at the end of onSizeChanged, once length, thumbWidth and oneSecondWidth have been
     * recomputed for the new width.
     */
    private OnSizeReadyListener sizeReadyListener;

    /**
     * Chosen with setMode; onDraw, selectTouchTarget, handleDrag and calculateProgress each switch
     * on it.
     */
    public static final int MODE_CUT = 0;
    public static final int MODE_SPLITE = 1;
    public static final int MODE_SPEED = 2;

    /**
     * Recomputed in setTimeRange and again in onDraw. Any label longer than 7 characters is cut to
     * 7 before drawing.
     */
    private String startTimeText, endTimeText, durationText, indicateTimeText;

    /**
     * Changes only the time scale for pixel-to-ms conversions; unlike setTimeRange it leaves the
     * labels and thumbWidth alone.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    /**
     * Slot width used to decide which thumbnails fit and the base width of the split-mode end
     * sections; 0 makes onDraw skip everything.
     */
    private int thumbWidth;

    private int viewWidth;
    private int viewHeight;
    /**
     * Usable strip width, viewWidth - 2 * padding, set in onSizeChanged; it stands for totalTime
     * milliseconds.
     */
    private int length;
    /**
     * 16 dp; also the width of each cut handle drawable and, doubled, the hit margin around
     * split-mode edges.
     */
    private int touchSlop;
    private Drawable indicateDrawable;
    // 左侧裁剪块的累计偏移量
    private float leftOffset;
    // 在拖动过程中的临时偏移量
    private float leftTempOffset;
    // 移动时的坐标
    private float touchY;
    /**
     * Raw screen X of the latest move; handleDrag subtracts lastTouchX from it to get dragDelta.
     */
    private float rawTouchX;
    /**
     * Milliseconds that length pixels represent; set by setTimeRange (end minus start) or
     * setTotalTime.
     */
    private long totalTime;
    /**
     * Set when the user drags the playback indicator and cleared only through setByUser(false);
     * while true, setProgress no longer moves the indicator.
     */
    private boolean byUser = false;
    public OnSeekToProgressListener seekListener;
    /**
     * 30 dp kept free at each side; the timeline starts at padding and ends at viewWidth -
     * padding.
     */
    private int padding;
    /**
     * Committed pixel shift of the right handle or right section; negative moves it left, since
     * handleDrag's dragDelta is positive for moves to the right.
     */
    private float rightOffset;
    private float rightTempOffset;
    /**
     * Caps the thumbnail slot count in setTimeRange and onSizeChanged, and the list size in
     * addBitmap.
     */
    private int maxBitmapCount = 10;
    private Paint textPaint;
    private Paint rectPaint;
    private Paint circlePaint;
    private Paint linePaint;
    /**
     * Raw X at ACTION_DOWN. Handle drags never update it during the gesture, so their dragDelta is
     * the whole displacement. Indicator drags update it on each move, so theirs is a single step.
     */
    private float lastTouchX;
    private float lastTouchY;
    private long duration;
    /**
     * startTime and endTime are overwritten in onDraw in cut and split modes from the handle
     * positions; in speed mode they keep the setTimeRange values.
     */
    private long startTime;
    private long endTime;
    /**
     * Last position passed to setProgress, kept even when the indicator is not moved.
     */
    private long progressMs;
    /**
     * minRange and maxRange hold milliseconds, converted from pixel edges by setMinRange and
     * setMaxRange during onDraw.
     */
    private long minRange;
    private long maxRange;
    private int mode;
    private boolean isPlaying = false;

    /**
     * Playback state: the indicator is only drawn while this is true, and in cut mode it also
     * switches the centre label off the selected length.
     */
    public void setPlay(boolean isPlay) {
        this.isPlaying = isPlay;
        invalidate();
    }


    /**
     * Written by handleDrag and read at ACTION_UP, where it is added to the committed offset of
     * the handle that was dragged.
     */
    float dragDelta = 0.0f;
    private boolean isLeftCutTouched;
    private boolean isRightCutTouched;
    private Drawable cutLeftDrawable;
    private Drawable cutRightDrawable;
    /**
     * In speed mode this flag marks a drag of the split line, not of the playback indicator;
     * selectTouchTarget sets it that way.
     */
    private boolean isIndicateTouched;

    /**
     * In speed mode this flag marks a drag of the playback indicator; in other modes it stays
     * false.
     */
    private boolean isSplitTouched;
    /**
     * Bounds of the split-mode end sections as drawn; selectTouchTarget and handleDrag read the
     * previous frame's values.
     */
    private Rect cutLeftRect;
    private Rect cutRightRect;
    /**
     * Hit box of the playback indicator, set only when onDraw draws the indicator.
     */
    private Rect indicateRect;
    /**
     * splitRect is as wide as the indicator drawable and bounds the split line's drag;
     * splitTouchRect adds 8 dp each side for touches.
     */
    private Rect splitRect;
    private Rect splitTouchRect;
    private Rect scratchRect;
    /**
     * Split line X; onSizeChanged centres it, speed-mode drags set it to the raw touch X, and
     * onDraw clamps it to the strip.
     */
    private float splitX;
    private long splitTime;
    private int circleRadius;
    private Context context;
    /**
     * Pixels per second from updateScale; cut mode keeps the two handles at least this far apart.
     */
    private float oneSecondWidth;

    /**
     * Playback indicator position in pixels from padding; 0 is the start of the strip and length
     * is the end.
     */
    private float scrollProgress;

    public VideoTrimView(Context context) {
        this(context, null);
    }

    public VideoTrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);

    }

    /**
     * Converts a pixel distance from the strip start to milliseconds as distance / length ×
     * totalTime; e.g. 300 px of 900 with totalTime 30000 gives 10000.
     */
    private long distanceToProgress(long distance) {
        LogUtils.log("distance2Progress", "distance===" + distance + ", length==" + length);
        return (long) ((DecimalUtil.divideFloatPrecise(distance, length) * totalTime));
    }

    /**
     * Decides on ACTION_DOWN which target the gesture drives, from the view-local touch point and
     * the rects of the last draw. It only sets flags, which onTouchEvent clears on ACTION_UP.
     */
    private void selectTouchTarget(float x, float y) {
        switch (mode) {
            case MODE_SPEED:
                // The flags are crossed in this mode: a hit on splitTouchRect sets
                // isIndicateTouched, and a hit within 20 px of the playback indicator sets
                // isSplitTouched. Both tests run, so both can be set at once.
                if (x >= splitTouchRect.left && x <= splitTouchRect.right && y >= splitTouchRect.top && y <= splitTouchRect.bottom) {
                    isIndicateTouched = true;
                } else {
                    isIndicateTouched = false;
                }
                if (x >= indicateRect.left - 20 && x <= indicateRect.right + 20 && y >= indicateRect.top && y <= indicateRect.bottom) {
                    isSplitTouched = true;
                } else {
                    isSplitTouched = false;
                }
                break;
            case MODE_SPLITE:
                // When the left section has zero width and reaches the right one, any touch
                // selects the right handle; the next check does the same for a collapsed right
                // section.
                if (cutLeftRect.right <= cutLeftRect.left && cutRightRect.left <= cutLeftRect.right) {
                    isRightCutTouched = true;
                    isLeftCutTouched = false;
                    break;
                }
                if (cutRightRect.left >= cutRightRect.right && cutLeftRect.right >= cutRightRect.left) {
                    isLeftCutTouched = true;
                    isRightCutTouched = false;
                    break;
                }
                // Each handle is hit within touchSlop * 2 of its inner edge, the left section's
                // right edge or the right section's left edge. A left hit stops the search, so the
                // right and indicator flags keep their previous values.
                if (x >= cutLeftRect.right - touchSlop * 2 && x <= cutLeftRect.right + touchSlop * 2 && y >= cutLeftRect.top && y < cutLeftRect.bottom) {
                    isLeftCutTouched = true;
                    break;
                } else {
                    isLeftCutTouched = false;
                }
                if (x >= cutRightRect.left - touchSlop * 2 && x <= cutRightRect.left + touchSlop * 2 && y >= cutRightRect.top && y <= cutRightRect.bottom) {
                    isRightCutTouched = true;
                } else {
                    isRightCutTouched = false;
                }
                // The indicator test runs even after a right-edge hit, so a right handle and
                // indicator drag can start together.
                if (x >= indicateRect.left - 20 && x <= indicateRect.right + 20 && y >= indicateRect.top && y <= indicateRect.bottom) {
                    isIndicateTouched = true;
                } else {
                    isIndicateTouched = false;
                }
                break;
            case MODE_CUT:
                // Hit tests use the drawable bounds set in the last onDraw; the left handle wins
                // over the right, and a handle hit skips the indicator test.
                Rect leftRect = cutLeftDrawable.getBounds();
                Rect rightRect = cutRightDrawable.getBounds();
                if (x >= leftRect.left && x <= leftRect.right && y >= leftRect.top && y <= leftRect.bottom) {
                    isLeftCutTouched = true;
                    break;
                } else {
                    isLeftCutTouched = false;
                }
                if (x >= rightRect.left && x <= rightRect.right && y >= rightRect.top && y <= rightRect.bottom) {
                    isRightCutTouched = true;
                    break;
                } else {
                    isRightCutTouched = false;
                }
                if (x >= indicateRect.left - 20 && x <= indicateRect.right + 20 && y >= indicateRect.top && y <= indicateRect.bottom) {
                    isIndicateTouched = true;
                } else {
                    isIndicateTouched = false;
                }
                break;
        }
    }


    /**
     * Creates the paints, converts the dp and sp sizes, loads the indicator and handle drawables,
     * and allocates the rects that onDraw refills in place on each frame.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(DimenUtil.dpToPx(context, 3));
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(DimenUtil.spToPx(context, 10));
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(getResources().getColor(R.color.rect_color));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.tabIndicate_color));
        linePaint.setStrokeWidth(DimenUtil.dpToPx(getContext(), 2));
        linePaint.setStyle(Paint.Style.STROKE);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.tabIndicate_color));
        // 30 dp at each side; the pixel-to-time math subtracts it from every X before dividing by
        // length.
        padding = DimenUtil.dpToPx(context, 30);//左右预留的间隙
        touchSlop = DimenUtil.dpToPx(getContext(), 16);
        topPadding = DimenUtil.dpToPx(getContext(), 13);
        circleRadius = DimenUtil.dpToPx(getContext(), 10);
        // The indicator's intrinsic width sets the width of indicateRect and splitRect.
        indicateDrawable = context.getResources().getDrawable(R.mipmap.indicate);
        cutLeftDrawable = context.getResources().getDrawable(R.mipmap.cut_left);
        cutRightDrawable = context.getResources().getDrawable(R.mipmap.cut_right);
        cutLeftRect = new Rect();
        cutRightRect = new Rect();
        splitRect = new Rect();
        splitTouchRect = new Rect();
        indicateRect = new Rect();
        scratchRect = new Rect();
    }

    /**
     * curLeftX and curRightX are programmatic handle shifts in pixels from setCurLeftX and
     * setCurRightX; onDraw adds curLeftX and subtracts curRightX.
     */
    private int curLeftX;
    private int curRightX;
    private int topPadding;
    private int bottomPadding;
    /**
     * Inner edges of the split sections saved at ACTION_DOWN and ACTION_UP; split-mode limits
     * measure their clamp values from them.
     */
    int left_old = 0;
    int right_old = 0;

    /**
     * Applies the move from x (lastTouchX) to rawTouchX to the target flagged on down. Handles get
     * it as a temporary offset that onDraw adds; the indicator adds it to scrollProgress.
     * Returning false means a limit was hit: dragDelta is overwritten with a clamp value that
     * ACTION_UP commits, and the caller skips the redraw.
     */
    private boolean handleDrag(float x) {
        switch (mode) {
            case MODE_CUT:
                Rect leftRect = cutLeftDrawable.getBounds();
                Rect rightRect = cutRightDrawable.getBounds();
                // Positive dragDelta means a move to the right.
                dragDelta = rawTouchX - x;
                if (isLeftCutTouched) {  // 左边的裁剪区域进行
                    // Moving right is capped at rightRect.left - x - oneSecondWidth, which the
                    // existing note reads as the right handle's limit; the gap of oneSecondWidth
                    // pixels corresponds to one second.
                    if (dragDelta > 0 && dragDelta >= rightRect.left - x - oneSecondWidth) {//右边往左滑动到了极限，左边就不应该往右滑
                        dragDelta = rightRect.left - x - oneSecondWidth;
                        return false;
                    } else if (dragDelta < 0 && leftRect.right <= padding) {//左边往做滑动到了极限
                        // Setting dragDelta to -leftOffset makes the ACTION_UP commit, leftOffset
                        // += dragDelta, bring leftOffset back to 0; the programmatic shift is
                        // cleared as well.
                        dragDelta = -leftOffset;
                        curLeftX = 0;
                        return false;
                    }
                    // The temporary offset is only drawn, not committed, until ACTION_UP.
                    // calculateProgress reads the handle bounds from the last onDraw, not this new
                    // offset.
                    leftTempOffset = dragDelta;
                    if (seekListener != null) {
                        seekListener.onLeftCutChanged(calculateProgress());
                    }
                }
                if (isRightCutTouched) {
                    // Mirror of the left limit: once the right handle's left edge passes the left
                    // handle's right edge, dragDelta is pinned to keep oneSecondWidth between
                    // them.
                    if (dragDelta < 0 && rightRect.left < leftRect.right) {//右边往左滑动到了极限
                        dragDelta = leftRect.right - x + oneSecondWidth;
                        return false;
                    } else if (dragDelta > 0 && rightRect.left >= viewWidth - padding) {//右边往右滑动到了极限
                        // As on the left, -rightOffset makes the ACTION_UP commit return
                        // rightOffset to 0.
                        dragDelta = -rightOffset;
                        curRightX = 0;
                        return false;
                    }
                    rightTempOffset = dragDelta;
                    if (seekListener != null) {
                        seekListener.onRightCutChanged(calculateProgress());
                    }
                    // A right-handle drag returns here, so the checks below run only for a
                    // left-handle drag, an indicator drag or no target.
                    return true;
                }
                // The left handle's left edge lies below padding - touchSlop only when its total
                // offset is negative, so both the committed offset and dragDelta are zeroed. The
                // right handle is checked the same way against viewWidth - padding + touchSlop.
                if (leftRect.left < padding - touchSlop) {
                    dragDelta = 0;
                    leftOffset = 0;
                }
                if (rightRect.right > viewWidth - padding + touchSlop) {
                    dragDelta = 0;
                    rightOffset = 0;
                }
                if (isIndicateTouched) {
                    // Blocks setProgress from moving the indicator, and lastTouchX moves to this
                    // event so the next move adds only its own step.
                    byUser = true;
                    lastTouchX = rawTouchX;
                    lastTouchY = touchY;
                    scrollProgress += dragDelta;
                    Log.i("test", "isProgressTouch->scrollProgress:" + scrollProgress);
                    // The indicator is held between the handles' inner edges, tested with
                    // indicateRect from the last draw.
                    if (indicateRect.right >= cutRightDrawable.getBounds().left) {
                        scrollProgress = cutRightDrawable.getBounds().left - padding;
                    } else if (indicateRect.left <= cutLeftDrawable.getBounds().right) {
                        scrollProgress = cutLeftDrawable.getBounds().right - padding;
                    }
                    if (seekListener != null) {
                        // onSeekBegin is sent on every move of the drag, not once, followed by the
                        // new time.
                        seekListener.onSeekBegin();
                        seekListener.onSeekProgress(calculateProgress());
                    }
                    return true;
                }
                break;
            case MODE_SPLITE:
                // Same displacement as in cut mode: for handles it is measured from the down
                // position.
                dragDelta = rawTouchX - x;
                if (isLeftCutTouched) {  // 左边的裁剪区域进行
                    // Split-mode limits are the two sections meeting or a section shrinking to
                    // nothing. The clamp values are distances from left_old and right_old, the
                    // inner edges saved at ACTION_DOWN.
                    if (dragDelta > 0 && cutRightRect.left <= cutLeftRect.right) {//右边往左滑动到了极限，左边就不应该往右滑
                        dragDelta = cutRightRect.left - left_old;
                        LogUtils.log("pushxxxx", "pushx=" + dragDelta);
                        return false;
                    } else if (dragDelta < 0 && cutLeftRect.right <= cutLeftRect.left) {//左边往做滑动到了极限
                        dragDelta = cutLeftRect.left - left_old;
                        return false;
                    }
                    leftTempOffset = dragDelta;
                    if (seekListener != null) {
                        seekListener.onLeftCutChanged(calculateProgress());
                    }
                }
                if (isRightCutTouched) {
                    if (dragDelta < 0 && cutLeftRect.right >= cutRightRect.left) {//右边往左滑动到了极限
                        // For the right section, meeting the left section pins dragDelta to
                        // cutLeftRect.right - right_old, and shrinking to zero width pins it to
                        // cutRightRect.right - right_old.
                        dragDelta = cutLeftRect.right - right_old;
                        return false;
                    } else if (dragDelta > 0 && cutRightRect.left >= cutRightRect.right) {//右边往右滑动到了极限
                        dragDelta = cutRightRect.right - right_old;
                        return false;
                    }
                    rightTempOffset = dragDelta;
                    if (seekListener != null) {
                        seekListener.onRightCutChanged(calculateProgress());
                    }
                }
                if (isIndicateTouched) {
                    // Where the indicator may move depends on where it sits. Inside an end section
                    // it moves freely but stops at that section's edges. Over the shaded middle it
                    // only moves left, left of the left section or just right of it only right,
                    // and beyond the right section freely.
                    byUser = true;
                    lastTouchX = rawTouchX;
                    lastTouchY = touchY;
                    LogUtils.log("contains", "cutLeftRect==" + cutLeftRect.toString() + ", cutRightRect===" + cutRightRect.toString() + ", mIndicateRect==" + indicateRect.toString());
                    if (indicateRect.left >= cutLeftRect.left && indicateRect.right <= cutLeftRect.right) {
                        scrollProgress += dragDelta;
                        if (dragDelta > 0) {
                            if (indicateRect.right >= cutLeftRect.right) {
                                // cutLeftRect.left is padding, so the section's width equals its
                                // right edge measured from padding, the indicator's coordinate.
                                scrollProgress = cutLeftRect.right - cutLeftRect.left;
                            }
                        } else if (dragDelta < 0) {
                            if (indicateRect.left <= cutLeftRect.left) {
                                scrollProgress = cutLeftRect.left - padding;
                            }
                        }

                    } else if (indicateRect.left >= cutRightRect.left && indicateRect.right <= cutRightRect.right) {
                        scrollProgress += dragDelta;
                        if (dragDelta > 0) {
                            if (indicateRect.right >= cutRightRect.right) {
                                // viewWidth - padding * 2 equals length, the last position on the
                                // strip.
                                scrollProgress = viewWidth - padding * 2;
                            }
                        } else if (dragDelta < 0) {
                            if (indicateRect.left <= cutRightRect.left) {
                                scrollProgress = cutRightRect.left - padding;
                            }
                        }
                    } else if ((indicateRect.right > cutLeftRect.right && indicateRect.right < cutRightRect.left)) {//锁定在中间
                        if (dragDelta < 0) {
                            scrollProgress += dragDelta;
                        }

                    } else if (indicateRect.left < cutLeftRect.left) {
                        if (dragDelta > 0) {
                            scrollProgress += dragDelta;
                        }
                    } else if (indicateRect.left < cutRightRect.left && indicateRect.left > cutLeftRect.right) {
                        if (dragDelta > 0) {
                            scrollProgress += dragDelta;
                        }
                    } else if (indicateRect.right > cutRightRect.right) {
                        scrollProgress += dragDelta;
                    }
                    if (seekListener != null) {
                        seekListener.onSeekBegin();
                        seekListener.onSeekProgress(calculateProgress());
                    }
                    return true;
                }
                break;
            case MODE_SPEED:
                // x0 is the current raw X. For the split line, flagged by isIndicateTouched in
                // this mode, splitX takes it directly and onDraw clamps and labels it.
                float x0 = rawTouchX;
                dragDelta = x0 - x;
                if (isIndicateTouched) {
                    splitX = x0;
                    if (dragDelta < 0) {
                        // Once the split line's drawn rect reaches either end of the strip,
                        // dragDelta is pinned and the redraw skipped.
                        if (splitRect.left <= padding) {
                            dragDelta = padding - x + oneSecondWidth;
                            return false;
                        }
                    } else if (dragDelta > 0) {
                        LogUtils.log("sc", "splitRect.right==" + splitRect.right + ", end==" + (viewWidth - padding));
                        if (splitRect.right >= viewWidth - padding) {
                            dragDelta = viewWidth - padding - x - oneSecondWidth;
                            return false;
                        }
                    }
                    // The split line reports through onLeftCutChanged; calculateProgress takes its
                    // time from the centre of splitTouchRect.
                    leftTempOffset = dragDelta;
                    if (seekListener != null) {
                        seekListener.onLeftCutChanged(calculateProgress());
                    }
                }
                // The playback indicator in this mode is clamped to 0 and length, the two ends of
                // the strip.
                if (isSplitTouched) {
                    byUser = true;
                    lastTouchX = rawTouchX;
                    lastTouchY = touchY;
                    scrollProgress += dragDelta;
                    if (dragDelta > 0) {
                        if (indicateRect.right >= viewWidth - padding) {
                            scrollProgress = viewWidth - padding * 2;
                        }
                    } else if (dragDelta < 0) {
                        if (indicateRect.left <= padding) {
                            scrollProgress = 0;
                        }
                    }
                    if (seekListener != null) {
                        seekListener.onSeekBegin();
                        seekListener.onSeekProgress(calculateProgress());
                    }
                    return true;
                }
                break;
        }
        // Reached when no branch returned, such as a left-handle drag in cut mode or a move with
        // no target; the caller then redraws.
        return true;
    }

    /**
     * Computes oneSecondWidth, the pixel width of one second, as (one second / endTime) × length.
     * The quotient is rounded up to 5 decimals, as the time divisions here are. For example, if the
     * parsed second is 1000 ms, with endTime 30000 and length 900: 0.03334 gives 30 px. When
     * endTime is 0 the previous value is kept.
     */
    private void updateScale() {
        String oneSecond = "00:01.0";
        long oneSecondLong = TimeUtils.parseTime(oneSecond, "mm:ss.S");
        String zeroSecond = "00:00.0";
        long zeroSecondLong = TimeUtils.parseTime(zeroSecond, "mm:ss.S");
        BigDecimal timeDiffOne = new BigDecimal(String.valueOf(oneSecondLong - zeroSecondLong));
        BigDecimal timeDiffTwo = new BigDecimal(String.valueOf(endTime - zeroSecondLong));
        if (!timeDiffTwo.equals(BigDecimal.ZERO)) {
            oneSecondWidth = timeDiffOne.divide(timeDiffTwo, 5, RoundingMode.UP).floatValue() * length;
        }
    }


    /**
     * Converts the dragged target's position to milliseconds as (position - padding) / length ×
     * totalTime. When several flags are set, the last matching check wins; with none it returns 0.
     * Example: length 900, totalTime 30000, a left handle edge at padding + 300 gives 10000.
     */
    private long calculateProgress() {
        long progress = 0;
        if (mode == MODE_CUT) {
            if (isLeftCutTouched) {
                progress = (long) (DecimalUtil.divideFloatPrecise(cutLeftDrawable.getBounds().right - padding, length) * totalTime);
                float progress_ = DecimalUtil.divideFloatPrecise(cutLeftDrawable.getBounds().right - padding, length);
                // The indicator is moved onto the left handle: the fraction times totalTime,
                // divided by totalTime again and times length, gives the same pixel offset.
                scrollProgress = DecimalUtil.divideFloatPrecise(progress_ * totalTime, totalTime) * length;
            }
            if (isRightCutTouched) {
                progress = (long) (DecimalUtil.divideFloatPrecise(cutRightDrawable.getBounds().left - padding, length) * totalTime);
            }
            if (isIndicateTouched) {
                // The indicator's time is taken at its centre, scrollProgress, expressed as a
                // fraction of length.
                progress = (long) (DecimalUtil.divideFloatPrecise(scrollProgress, length) * totalTime);
            }
            Log.i("test", "caculateProgress->scrollProgress:" + scrollProgress);
        } else if (mode == MODE_SPLITE) {
            if (isLeftCutTouched) {
                progress = (long) (DecimalUtil.divideFloatPrecise(cutLeftRect.right - padding, length) * totalTime);
            }
            if (isRightCutTouched) {
                progress = (long) (DecimalUtil.divideFloatPrecise(cutRightRect.left - padding, length) * totalTime);
            }
            if (isIndicateTouched) {
                progress = (long) (DecimalUtil.divideFloatPrecise(scrollProgress, length) * totalTime);
            }

        } else if (mode == MODE_SPEED) {
            LogUtils.log("VideoTrimViw===", "spliteTouchRect.left==" + splitTouchRect.left + ", padding==" + padding + ", length==" + length + ", totalTime==" + totalTime);
            if (isIndicateTouched) {
                // The centre of splitTouchRect equals the clamped split line X, so this is the
                // line's time scaled by totalTime.
                progress = (long) (DecimalUtil.divideFloatPrecise((long) ((splitTouchRect.right + splitTouchRect.left) / 2.0F - padding), length) * totalTime);
            }
            if (isSplitTouched) {
                progress = (long) (DecimalUtil.divideFloatPrecise((long) scrollProgress, length) * totalTime);
            }

        }
        return progress;
    }

    /**
     * Clears the drag offsets and the indicator and marks playback stopped. curLeftX, curRightX,
     * splitX, byUser and the bitmaps keep their values.
     */
    public void reset() {
        leftOffset = 0.0f;
        leftTempOffset = 0.0f;
        rightOffset = 0.0f;
        rightTempOffset = 0.0f;
        scrollProgress = 0;
        isPlaying = false;
        invalidate();
    }

    /**
     * Takes the player position in ms. scrollProgress follows it only when no indicator drag is
     * active and byUser is false. Example: 15000 of totalTime 30000 with length 900 puts the
     * indicator at padding + 450.
     */
    public void setProgress(int progress) {
        this.progressMs = progress;
        LogUtils.log("VideoTrimView", "progress-----one===" + progress + ",  totaltime==" + totalTime + ", isplay==" + isPlaying +
                ", scrollProgress==" + scrollProgress);
        // Avoids dividing by zero before a range is set; the position is still kept in progressMs.
        if (totalTime == 0) {
            return;
        }
        float progress_ = DecimalUtil.divideFloatPrecise(progress, totalTime);
        if (!isIndicateTouched && !isSplitTouched && !byUser) {
            byUser = false;
            scrollProgress = DecimalUtil.divideFloatPrecise(progress, totalTime) * length;
            LogUtils.log("VideoTrimView", "progress----two===" + progress + ",  totaltime==" + totalTime + ", isplay==" + isPlaying + ", scrollProgress===" + scrollProgress);
        }
        invalidate();
    }

    /**
     * Makes totalTime and duration the range length and formats all three labels. Thumbnail slots
     * use endTime: thumbWidth = length / min(endTime / 1000, maxBitmapCount). Example: endTime
     * 7500 gives 7 slots, so length 900 gives 128 px; below 1000 ms the count is 0, thumbWidth
     * stays 0 and onDraw draws nothing.
     */
    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = this.duration = endTime - startTime;
        // 3600000 ms is one hour; shorter times use the mm:ss.S pattern and longer ones
        // formatHourTime.
        if (this.startTime < 3600000) {
            startTimeText = TimeUtils.formatTime(startTime, "mm:ss.S");
        } else {
            startTimeText = TimeUtils.formatHourTime(startTime);
        }
        if (this.endTime < 3600000) {
            endTimeText = TimeUtils.formatTime(endTime, "mm:ss.S");
        } else {
            endTimeText = TimeUtils.formatHourTime(endTime);
        }
        if (duration < 3600000) {
            durationText = TimeUtils.formatTime(duration, "mm:ss.S");
        } else {
            durationText = TimeUtils.formatHourTime(duration);
        }
        thumbWidth = 0;
        if (endTime != 0) {
            int count = (int) ((endTime / 1000) > maxBitmapCount ? maxBitmapCount : (endTime / 1000));
            if (count != 0) {
                thumbWidth = length / count;
            }
        }
        invalidate();
    }

    private List<Bitmap> bitmaps;

    /**
     * Creates the list on first use and ignores null bitmaps. Once the list holds more than
     * maxBitmapCount entries, new bitmaps are dropped.
     */
    public void addBitmap(Bitmap bitmap) {
        if (bitmaps == null) {
            bitmaps = new ArrayList<>();
        }
        if (bitmaps.size() > maxBitmapCount) {
            return;
        }
        if (bitmap != null) {
            bitmaps.add(bitmap);
            invalidate();
        }
    }

    /**
     * Milliseconds at the right handle or right section's inner edge, refreshed on each cut or
     * split draw.
     */
    public long getMaxRange() {
        return maxRange;
    }

    /**
     * Milliseconds at the left handle's inner edge, or at the split line in speed mode.
     */
    public long getMinRange() {
        return minRange;
    }

    public boolean getPlay() {
        return isPlaying;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before layout, before any bitmaps arrive, or while thumbWidth is 0.
        if ((viewWidth == 0 || viewHeight == 0) || (bitmaps == null) || (bitmaps.isEmpty())) {
            return;
        }
        if (thumbWidth == 0) {
            return;
        }
        int locationWidth;
        // rectPaint is also the bitmap paint; cut mode switches it to the shade colour mid-draw
        // and back to white.
        if (mode == MODE_SPLITE || mode == MODE_SPEED) {
            rectPaint.setColor(getResources().getColor(R.color.white));
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap oldBitmap = bitmaps.get(i);

            scratchRect.set(0, 0, 0, 0);
            // A thumbnail is drawn only if thumbWidth slots up to it fit within length, but it is
            // placed in an equal share, length / bitmaps.size(); 10 bitmaps over 900 px give 90 px
            // each.
            if (thumbWidth * (i + 1) <= length) {
                locationWidth = length / bitmaps.size();
                canvas.drawBitmap(oldBitmap, null, new RectF((locationWidth * i) + padding, textPaint.getTextSize() + topPadding, (locationWidth * (i + 1)) + padding, viewHeight - bottomPadding), rectPaint);
            }
        }
        int lineWidth = DimenUtil.dpToPx(context, 1);
        if (mode == MODE_CUT) {
            // 选中区域的边框
            canvas.drawRect(padding + leftOffset + leftTempOffset + curLeftX - 8, textPaint.getTextSize() + topPadding, viewWidth - padding + rightOffset + rightTempOffset - curRightX + 8, viewHeight - bottomPadding - lineWidth, linePaint);
            // The left handle sits just left of its inner edge, padding plus leftOffset,
            // leftTempOffset and curLeftX, and is touchSlop wide. The right handle mirrors it from
            // viewWidth - padding with curRightX subtracted.
            cutLeftDrawable.setBounds((int) (padding - touchSlop + leftOffset + leftTempOffset + curLeftX), (int) (textPaint.getTextSize() + topPadding - lineWidth), (int) (padding + leftOffset + leftTempOffset + curLeftX), viewHeight - bottomPadding);
            cutLeftDrawable.draw(canvas);
            cutRightDrawable.setBounds((int) (viewWidth - padding + rightOffset + rightTempOffset - curRightX), (int) (textPaint.getTextSize() + topPadding - lineWidth), (int) (viewWidth - padding + touchSlop + rightOffset + rightTempOffset - curRightX), viewHeight - bottomPadding);
            cutRightDrawable.draw(canvas);
            // minRange and maxRange are refreshed from the inner handle edges on every cut-mode
            // draw.
            setMinRange(cutLeftDrawable.getBounds().right);
            setMaxRange(cutRightDrawable.getBounds().left);

            rectPaint.setColor(getResources().getColor(R.color.bg_black_alpha_100));

            // 左侧未选中区域的阴影
            canvas.drawRect(padding, cutLeftDrawable.getBounds().right == padding ? (textPaint.getTextSize() + topPadding) : (textPaint.getTextSize() + topPadding), cutLeftDrawable.getBounds().right == padding ? cutLeftDrawable.getBounds().right : cutLeftDrawable.getBounds().left, viewHeight, rectPaint);

            // 右侧未选中区域的阴影
            canvas.drawRect(cutRightDrawable.getBounds().left == viewWidth - padding ? cutRightDrawable.getBounds().left : cutRightDrawable.getBounds().right, textPaint.getTextSize() + topPadding, viewWidth - padding, viewHeight, rectPaint);

            // Restores white so the next frame's thumbnails are not tinted by the shade colour.
            rectPaint.setColor(getResources().getColor(R.color.white));

            // Times snap to 0 and totalTime when a handle sits at or past its end; otherwise they
            // scale linearly with its inner edge.
            if (cutLeftDrawable.getBounds().right <= padding) {
                startTime = 0;
            } else {
                startTime = (long) (DecimalUtil.divideFloatPrecise(cutLeftDrawable.getBounds().right - padding, length) * totalTime);
            }

            endTime = cutRightDrawable.getBounds().left >= viewWidth - padding ? totalTime : (long) (DecimalUtil.divideFloatPrecise(cutRightDrawable.getBounds().left - padding, length) * totalTime);
            // While paused the centre label shows end minus start, or zero when the handles have
            // crossed; while playing the indicator is drawn and the label keeps its last value.
            if (!isPlaying) {
                LogUtils.log("videotrimview", "startTime===" + startTime + ", endTime===" + endTime);
                if (endTime <= startTime) {
                    durationText = TimeUtils.formatTime(0L, "mm:ss.S");
                } else {
                    long outTime = endTime - startTime;
                    durationText = (endTime - startTime) < 3600000 ? TimeUtils.formatTime(outTime, "mm:ss.S") : TimeUtils.formatHourTime(outTime);
                    // Labels are cut to 7 characters, the length of the mm:ss.S pattern.
                    if (durationText.length() > 7) {
                        durationText = durationText.substring(0, 7);
                    }
                }
            } else {
                // The indicator is hidden while a handle is dragged. indicateRect is updated with
                // the drawable, so touches see it only after it is drawn.
                if (!isLeftCutTouched && !isRightCutTouched) {
                    cutLeftDrawable.getBounds();
                    indicateDrawable.getIntrinsicHeight();
                    int indicateWidth = indicateDrawable.getIntrinsicWidth();
                    LogUtils.log("indiciteIcon", "scrollProgress===" + scrollProgress);
                    indicateDrawable.setBounds((int) (padding - (indicateWidth / 2) + scrollProgress), (int) (textPaint.getTextSize() + topPadding - 8), (int) (padding + (indicateWidth / 2) + scrollProgress), viewHeight);
                    this.indicateRect.set((int) (padding - (indicateWidth / 2) + scrollProgress), (int) (textPaint.getTextSize() + topPadding - 8), (int) (padding + (indicateWidth / 2) + scrollProgress), viewHeight);
                    indicateDrawable.draw(canvas);
                }
                indicateTimeText = TimeUtils.formatTime(progressMs, "mm:ss.S");
                if (indicateTimeText.length() > 7) {
                    indicateTimeText = indicateTimeText.substring(0, 7);
                }
            }
            startTimeText = startTime < 3600000 ? TimeUtils.formatTime(startTime, "mm:ss.S") : TimeUtils.formatHourTime(startTime);
            if (startTimeText.length() > 7) {
                startTimeText = startTimeText.substring(0, 7);
            }
            endTimeText = endTime < 3600000 ? TimeUtils.formatTime(endTime, "mm:ss.S") : TimeUtils.formatHourTime(endTime);
            if (endTimeText.length() > 7) {
                endTimeText = endTimeText.substring(0, 7);
            }

            // The centre label is horizontally centred with its baseline at topPadding, above the
            // strip.
            canvas.drawText(durationText, viewWidth / 2 - textPaint.measureText(durationText) / 2.0F, topPadding, textPaint);
        } else if (mode == MODE_SPLITE) {
            LogUtils.log("bitmapWidth", "bitmapWidth===" + thumbWidth);
            // Each end section starts one thumbWidth wide, or two when totalTime is over 5000 ms,
            // and grows with its offsets. cutLeftRect and cutRightRect keep these bounds for hit
            // tests and time math.
            if (totalTime <= 5000) {
                canvas.drawRect(padding, textPaint.getTextSize() + topPadding, padding + thumbWidth + leftOffset + leftTempOffset, viewHeight - lineWidth, linePaint);//画左边框的范围
                canvas.drawRect(viewWidth - padding - thumbWidth + rightOffset + rightTempOffset, textPaint.getTextSize() + topPadding, viewWidth - padding, viewHeight - lineWidth, linePaint);//画右边框的范围
                cutLeftRect.set(padding, (int) (textPaint.getTextSize() + topPadding), (int) (padding + thumbWidth + leftOffset + leftTempOffset), viewHeight - lineWidth);//左边裁切的范围
                cutRightRect.set((int) (viewWidth - padding - thumbWidth + rightOffset + rightTempOffset), (int) (textPaint.getTextSize() + topPadding), viewWidth - padding, viewHeight - lineWidth);//右边裁切的范围
            } else {
                // 超过5秒时左右拖拽范围为2倍
                //左侧边框
                canvas.drawRect(padding, textPaint.getTextSize() + topPadding, padding + thumbWidth * 2 + leftOffset + leftTempOffset, viewHeight - lineWidth, linePaint);
                //右边框范围
                canvas.drawRect(viewWidth - padding - thumbWidth * 2 + rightOffset + rightTempOffset, textPaint.getTextSize() + topPadding, viewWidth - padding, viewHeight - lineWidth, linePaint);
                // 左边绝对裁切的边框范围
                cutLeftRect.set(padding, (int) (textPaint.getTextSize() + topPadding), (int) (padding + thumbWidth * 2 + leftOffset + leftTempOffset), viewHeight - lineWidth);//左边裁切的范围
                // 右边绝对裁切的边框范围
                cutRightRect.set((int) (viewWidth - padding - thumbWidth * 2 + rightOffset + rightTempOffset), (int) (textPaint.getTextSize() + topPadding), viewWidth - padding, viewHeight - lineWidth);//右边裁切的范围
            }
            rectPaint.setColor(getResources().getColor(R.color.bg_black_alpha_100));
            // The middle between the sections is shaded, inset 4 px from each inner edge.
            canvas.drawRect(cutLeftRect.right + 4, cutLeftRect.top, cutRightRect.left - 4, cutRightRect.bottom + lineWidth, rectPaint);
            rectPaint.setColor(getResources().getColor(R.color.white));
            // Round grips are drawn on the two inner edges, centred on the strip's height.
            canvas.drawCircle(cutLeftRect.right, viewHeight - bottomPadding - ((cutLeftRect.bottom + lineWidth - cutLeftRect.top) / 2), circleRadius, circlePaint);
            canvas.drawCircle(cutRightRect.left, viewHeight - bottomPadding - ((cutRightRect.bottom + lineWidth - cutRightRect.top) / 2), circleRadius, circlePaint);
            setMinRange(cutLeftRect.right);
            setMaxRange(cutRightRect.left);

            // Inner edges give the times, snapped to 0 and totalTime at the strip ends.
            if (cutLeftRect.right <= padding) {
                startTime = 0;
            } else {
                startTime = (long) (DecimalUtil.divideFloatPrecise(cutLeftRect.right - padding, length) * totalTime);
                LogUtils.log("cutLeftRect", "cutLeftRect==" + cutLeftRect.right + ", padding=" + padding + ", length==" + length + ", totaltime==" + totalTime);
            }
            endTime = cutRightRect.left >= viewWidth - padding ? totalTime : (long) (DecimalUtil.divideFloatPrecise((cutRightRect.left - padding), length) * totalTime);
            // Once the sections come within 5 px during a drag, the dragged side takes the other
            // side's time, so start and end become equal.
            if (isLeftCutTouched && cutRightRect.left <= cutLeftRect.right + 5) {
                startTime = endTime;
            }
            if (isRightCutTouched && cutRightRect.left <= cutLeftRect.right + 5) {
                endTime = startTime;
            }
            startTimeText = startTime < 3600000 ? TimeUtils.formatTime(startTime, "mm:ss.S") : TimeUtils.formatHourTime(startTime);
            if (startTimeText.length() > 7) {
                startTimeText = startTimeText.substring(0, 7);
            }
            endTimeText = endTime < 3600000 ? TimeUtils.formatTime(endTime, "mm:ss.S") : TimeUtils.formatHourTime(endTime);
            if (endTimeText.length() > 7) {
                endTimeText = endTimeText.substring(0, 7);
            }
            // The label shows head plus tail, the time outside the shaded middle: totalTime 30000,
            // startTime 6000 and endTime 24000 give 6000 + 6000 = 12000.
            duration = (totalTime - endTime) + startTime;
            durationText = duration < 3600000 ? TimeUtils.formatTime(duration, "mm:ss.S") : TimeUtils.formatHourTime(duration);
            if (durationText.length() > 7) {
                durationText = durationText.substring(0, 7);
            }
            canvas.drawText(durationText, (viewWidth / 2) - (textPaint.measureText(durationText) / 2.0F), (float) topPadding, textPaint);

            // The drawable spans the section height, while the hit rect runs from 8 px above the
            // strip to the view's bottom.
            if (isPlaying) {
                indicateDrawable.getIntrinsicHeight();
                int indicateWidth = indicateDrawable.getIntrinsicWidth();
                indicateDrawable.setBounds((int) (padding - (indicateWidth / 2) + scrollProgress), cutLeftRect.top, (int) (padding + (indicateWidth / 2) + scrollProgress), cutLeftRect.bottom);
                indicateRect.set((int) (padding - (indicateWidth / 2) + scrollProgress), (int) (textPaint.getTextSize() + topPadding - 8), (int) (padding + (indicateWidth / 2) + scrollProgress), viewHeight);
                indicateDrawable.draw(canvas);
            }
        } else if (mode == MODE_SPEED) {
            indicateDrawable.getIntrinsicHeight();
            int indicateWidth = indicateDrawable.getIntrinsicWidth();
            // 分割线的位置限制在左右边界之内
            float lineX = splitX;
            // The split line is clamped to the timeline. At the left end the label shows 0; at the
            // right end it shows the range length.
            if (lineX >= viewWidth - padding) {
                // Pinning lineX here changes only what is drawn; splitX keeps the raw value.
                lineX = viewWidth - padding;
                durationText = (endTime - startTime) < 3600000 ? TimeUtils.formatTime(endTime - startTime, "mm:ss.S") : TimeUtils.formatHourTime(endTime - startTime);

            } else if (lineX <= padding) {
                lineX = padding;
                durationText = TimeUtils.formatTime(0, "mm:ss.S");
            } else {
                // Between the ends the label time is (lineX - padding) / length × (endTime -
                // startTime); with length 900 and a 20000 ms range, lineX = padding + 450 gives
                // 10000.
                splitTime = (long) (DecimalUtil.divideFloatPrecise(lineX - padding, length) * (endTime - startTime));
                durationText = splitTime < 3600000 ? TimeUtils.formatTime(splitTime, "mm:ss.S") : TimeUtils.formatHourTime(splitTime);
            }
            if (durationText.length() > 7) {
                durationText = durationText.substring(0, 7);
            }
            // The split line starts 8 px above the strip, and its grip circle sits at the line's
            // vertical middle.
            canvas.drawLine(lineX, textPaint.getTextSize() + topPadding - 8, lineX, viewHeight, linePaint);
            canvas.drawCircle(lineX, viewHeight - ((viewHeight - textPaint.getTextSize() - topPadding + 8) / 2), circleRadius, circlePaint);
            // splitRect drives the drag limits in handleDrag; splitTouchRect, 8 dp wider each
            // side, drives hit tests and calculateProgress.
            splitRect.set((int) (lineX - (indicateWidth / 2)), (int) (textPaint.getTextSize() + topPadding - 8), (int) (lineX + (indicateWidth / 2)), viewHeight);
            splitTouchRect.set((int) (lineX - (indicateWidth / 2) - DimenUtil.dpToPx(getContext(), 8)), (int) (textPaint.getTextSize() + topPadding - 8), (int) (lineX + (indicateWidth / 2) + DimenUtil.dpToPx(getContext(), 8)), viewHeight);
            // Only minRange is updated in this mode; maxRange keeps its last value.
            setMinRange((long) (lineX));
            if (isPlaying) {
                indicateDrawable.setBounds((int) (padding - (indicateWidth / 2) + scrollProgress), splitTouchRect.top, (int) (padding + (indicateWidth / 2) + scrollProgress), splitTouchRect.bottom);
                indicateRect.set((int) (padding - (indicateWidth / 2) + scrollProgress), (int) (textPaint.getTextSize() + topPadding - 8), (int) (padding + (indicateWidth / 2) + scrollProgress), viewHeight);
                indicateDrawable.draw(canvas);
            }
            canvas.drawText(durationText, (viewWidth / 2) - (textPaint.measureText(durationText) / 2.0F), (float) topPadding, textPaint);
        }
        // Start and end labels are drawn in all three modes, the end label right-aligned to
        // viewWidth - padding.
        canvas.drawText(startTimeText, padding, topPadding, textPaint);
        canvas.drawText(endTimeText, viewWidth - padding - textPaint.measureText(endTimeText), topPadding, textPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the measured size; onSizeChanged stores it again and derives the layout values
        // from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        // The split line is re-centred on every size change, discarding its dragged position.
        splitX = viewWidth / 2;
        // Example: a 1080 px view with 90 px padding gives length 900.
        length = viewWidth - padding * 2;
        thumbWidth = 0;
        if (endTime != 0) {
            int count = (int) ((endTime / 1000) > maxBitmapCount ? maxBitmapCount : (endTime / 1000));
            if (count != 0) {
                thumbWidth = length / count;
            }
        }
        // updateScale needs the new length and the current endTime; the listener fires last so
        // callers see the final layout.
        updateScale();
        LogUtils.log("onSizeChanged", "onSizeChanged");
        if (sizeReadyListener != null) {
            sizeReadyListener.onSizeReady();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getRawX();
                lastTouchY = event.getY();
                // Inner edges of the split sections are snapshotted for handleDrag's limit clamps.
                left_old = cutLeftRect.right;
                right_old = cutRightRect.left;
                // Hit tests use view-local getX, while drags use raw screen X so moves are
                // measured on the screen.
                selectTouchTarget(event.getX(), lastTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                rawTouchX = event.getRawX();
                touchY = event.getY();
                // lastTouchX is the down position for handle drags and the previous move for
                // indicator drags, as handleDrag keeps it.
                boolean refresh = handleDrag(lastTouchX);
                // A limit was hit: the event is consumed without a redraw.
                if (!refresh) {
                    return true;
                }
                break;
            // Since a handle's dragDelta is its whole displacement, adding it once commits the
            // drag, and the temporary offset is cleared so onDraw does not count it twice.
            case MotionEvent.ACTION_UP:
                if (isLeftCutTouched) {
                    leftOffset += dragDelta;
                    leftTempOffset = 0.0f;
                } else if (isRightCutTouched) {
                    rightOffset += dragDelta;
                    rightTempOffset = 0.0f;
                }
                // onSeekEnd is only sent for the playback indicator, which in speed mode is
                // flagged by isSplitTouched.
                if (mode == MODE_SPEED ? isSplitTouched : isIndicateTouched) {
                    isIndicateTouched = false;
                    if (seekListener != null) {
                        seekListener.onSeekEnd(calculateProgress());
                    }
                }

                // All flags are cleared so the next ACTION_DOWN starts with no target.
                isLeftCutTouched = false;
                isRightCutTouched = false;
                isSplitTouched = false;
                isIndicateTouched = false;
                lastTouchX = this.rawTouchX;
                lastTouchY = this.touchY;
                left_old = cutLeftRect.right;
                right_old = cutRightRect.left;
                break;
        }
        // Every event is consumed, and all except a blocked move request a redraw.
        postInvalidate();
        return true;
    }

    /**
     * Indicator drags set this flag and only this method clears it; pass false to let setProgress
     * move the indicator again.
     */
    public void setByUser(boolean byUser) {
        this.byUser = byUser;
    }

    /**
     * Places the left handle at a time: curLeftX = startTime / totalTime × length pixels. For
     * example 6000 of 30000 with length 900 gives 180 px.
     */
    public void setCurLeftX(int startTime) {
        curLeftX = (int) (DecimalUtil.divideFloatPrecise(startTime, totalTime) * length);
        LogUtils.log("VideoTrimView-test", "curLeftX==" + curLeftX + ", startTime==" + startTime + ", length==" + length + ", totalTime==" + totalTime);
        invalidate();
    }

    /**
     * Distance of the right handle from the end: (totalTime - endTime) / totalTime × length. For
     * example 24000 of 30000 with length 900 gives 180 px left of the end.
     */
    public void setCurRightX(int endTime) {
        curRightX = (int) (DecimalUtil.divideFloatPrecise(totalTime - endTime, totalTime) * length);
        LogUtils.log("VideoTrimView-test", "curRightX==" + curRightX + ", endtime==" + endTime + ", length==" + length + ", totalTime==" + totalTime);
        invalidate();
    }

    /**
     * Keeps the given list itself as the thumbnail list, so later addBitmap calls append to that
     * same list.
     */
    public void setDatas(List<Bitmap> list) {
        this.bitmaps = list;
        invalidate();
    }

    /**
     * Takes a view X in pixels, not milliseconds; padding is subtracted before distanceToProgress
     * converts it.
     */
    public void setMaxRange(long maxRange) {
        this.maxRange = distanceToProgress(maxRange - padding);
    }

    public void setMinRange(long minRange) {
        this.minRange = distanceToProgress(minRange - padding);
    }

    /**
     * Only redraws; offsets and positions from the previous mode carry over.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setOnSeekToProgressListener(OnSeekToProgressListener listener) {
        this.seekListener = listener;
    }

    public void setOnSizeReadyListener(OnSizeReadyListener listener) {
        sizeReadyListener = listener;
    }

    /**
     * Tells the owner that layout sizes are known, after onSizeChanged has recomputed length and
     * thumbWidth.
     */
    public interface OnSizeReadyListener {
        void onSizeReady();
    }

    /**
     * Receives time positions in milliseconds from drags on this view.
     */
    public interface OnSeekToProgressListener {
        /**
         * Sent on every move of an indicator drag, just before onSeekProgress.
         */
        void onSeekBegin();

        void onSeekProgress(long progress);

        /**
         * Sent on ACTION_UP after an indicator drag, which in speed mode is the isSplitTouched
         * drag.
         */
        void onSeekEnd(long progress);

        /**
         * Sent while the left handle or left section moves, and in speed mode while the split line
         * moves.
         */
        void onLeftCutChanged(long progress);

        /**
         * Sent while the right handle or right section moves.
         */
        void onRightCutChanged(long progress);
    }

}
