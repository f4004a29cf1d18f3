/*
 * Draws a horizontally scrollable video timeline: a row of thumbnail bitmaps that starts under a
 * fixed centre indicator, coloured segment rectangles over it, and the current time and total time
 * above. Drags and flings (through GestureDetector and OverScroller) and playback progress from
 * updateProgress all move one offset, mCurrentX, which onDraw clamps between -mPreviewLength and 0
 * and turns into a time as total × (-mCurrentX / mPreviewLength). Each segment stores its start as
 * the offset at which it sits under the indicator, so every draw recomputes its screen bounds from
 * mCurrentX, and selection and hit tests then read those bounds. Handles around the selected
 * segment move or resize it, and listeners hear about seeks, segment edits, added segments and
 * whether the indicator is inside a segment. setTotalTime and the thumbnail list must be supplied
 * first, because onDraw draws nothing while the list or the strip length is empty.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.prisario.videoeditor.utils.DecimalUtil;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.TimeUtils;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Of the gesture callbacks, only onFling, onScroll and onSingleTapUp act. onTouchEvent passes
 * events to the GestureDetector only after its own handle-drag logic has run, and skips that step
 * whenever it returns early.
 */
public class MyPlayPreviewView extends View implements GestureDetector.OnGestureListener {
    private final GestureDetector mGestureDetector;
    /**
     * Top of the thumbnail row in px (24dp). The time labels sit above it, the indicator starts
     * 4dp above it, and every segment spans from here to the view bottom.
     */
    private int mTimelineTop;
    private Paint mRectPaint;
    private Paint mBitmapPaint;
    /**
     * Screen x of the centre indicator, which is half the view width. onDraw advances it while
     * laying out thumbnails and resets it afterwards, so every other reader sees the centre.
     */
    private int mStartX;
    /**
     * Drag offset collected by onScroll. Added to the scroller's current x it gives mCurrentX.
     * When playback drives the position, onDraw rewrites it so that the sum equals the playback
     * offset.
     */
    private float mTotalScrollX = 0;

    private List<Bitmap> mBitmaps;
    private Rect mVisibleRect;
    /**
     * Listener for seek, preview-touch and handle-edit events. It is public and can also be set
     * through setOnSeekToProgressListener.
     */
    public OnSeekToProgressListener mSeekListener;
    private Drawable mIndicator;
    private OverScroller mScroller;
    private float mTouchDownX;

    private Paint mTextPaint;
    private int mViewWidth;
    private int mViewHeight;
    private float mTouchDownY;
    private Rect mBitmapRect;
    /**
     * Time shown at the top right. setTotalTime sets it to the total duration.
     */
    private long mEndTime;
    private long mTotalTime;
    /**
     * Always -mPreviewLength after setBitmapDatas: the most negative offset, reached when the end
     * of the strip is under the indicator.
     */
    private float mMaxLeftScrollDis;

    private Rect mLeftHandleRect;
    private Rect mRightHandleRect;
    private int mHandleWidth;
    /**
     * Width of the whole thumbnail strip in px, the scale that turns time into distance: px = time
     * / mTotalTime × mPreviewLength.
     */
    private int mPreviewLength;
    private boolean mIsDraggingLeft;
    private boolean mIsDraggingRight;
    private Drawable mLeftHandle;
    private Drawable mRightHandle;
    private int mIndicatorWidth;
    private long mStartTime;
    /**
     * Offset of the strip start from the indicator, in [mMaxLeftScrollDis, 0]. At 0, time zero is
     * under the indicator; at mMaxLeftScrollDis, the end is.
     */
    private float mCurrentX;
    /**
     * Set on touch-down when the touch lands on the strip. While it is true, moves and release
     * report the time, and updateProgress is ignored.
     */
    private boolean mIsSeeking;
    /**
     * True while a segment grows with playback. Its right edge stays pinned at the indicator, and
     * findSelectedRect reports no selection.
     */
    private boolean mAddingMusic;
    private ArrayList<MyRectF> mSelectRect = new ArrayList<>();
    private OnAddMusicFinishListener mOnAddMusicFinishListener;
    /**
     * Raised on each add and lowered on each remove. addRectAt and addRectRange pass it to
     * AddRecInfoListener as the new segment's index before raising it.
     */
    private int mRectNum = 0;
    private AddRecInfoListener mAddRecListener;
    /**
     * Starts at 1. Mode 0 turns on the overlap checks during handle drags and auto-adding, and
     * makes findSelectedRect update mCurrentRect.
     */
    private int mMode = 1;
    private float mProgressDistance;
    private boolean mFirstDraw = true;
    /**
     * True once updateProgress runs, so that onDraw takes the offset from playback. Touching the
     * strip or finishing an add sets it back to false, returning control to the gestures.
     */
    private boolean mProgressChange = false;
    private float mProgressOffect;
    /**
     * Set while a left-handle drag auto-scrolls near a view edge. onDraw then draws the selected
     * segment's current bounds before recomputing them.
     */
    private boolean mIsExpandLeft = false;
    private boolean mIsExpandRight = false;
    private float mLeftDistance;
    private float mRightDistance;
    /**
     * Segment used by the overlap checks and by the add-music clamp. addEmptyRect sets it, and so
     * does findSelectedRect in mode 0.
     */
    private MyRectF mCurrentRect;
    private Context mContext;
    /**
     * Results of updateCanScroll and updateCanDragRight. A blocked drag step returns before moving
     * the segment.
     */
    boolean mIsCanRectChange = true;
    boolean mIsCanRectChangeRight = true;
    /**
     * Index of the segment under the indicator, or -1.
     */
    private int mCurrentRec = -1;
    private boolean mIsInRec = false;
    /**
     * Index from which findSelectedRect starts scanning. It is reset to 0 on any miss and on
     * removal.
     */
    private int mSearchStartNum = 0;
    /**
     * Indices of segments that contain the indicator, and of those that do not, rebuilt by
     * updateShowHideIntegers.
     */
    private List<Integer> mShowInteger = new ArrayList<>();
    private List<Integer> mHideInteger = new ArrayList<>();
    private ScrollToRecListener mScrollToRecListener;
    /**
     * Set through setCurrentRect to keep computeScroll from re-running selection. onScroll clears
     * it.
     */
    private boolean mIsLock;

    /**
     * Sets whether the indicator counts as inside a segment, which decides the highlight colour
     * and the handle drawing, without searching.
     */
    public void setInRect(boolean isInRec) {
        mIsInRec = isInRec;
        invalidate();
    }

    public MyPlayPreviewView(Context context) {
        this(context, null);
    }

    public MyPlayPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initResources reads getContext() rather than mContext, because mContext is assigned only
     * after it runs.
     */
    public MyPlayPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(getContext(), this);
        initResources(attrs, defStyleAttr);
        mContext = context;
    }

    private void initResources(AttributeSet attrs, int defStyleAttr) {
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setStrokeWidth(3);
        mBitmapPaint.setColor(Color.WHITE);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(3);
        mTextPaint.setColor(Color.WHITE);
        // Time labels are 10sp.
        mTextPaint.setTextSize(DimenUtil.spToPx(getContext(), 10));
        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStrokeWidth(3);
        // Base segment colour. onDraw swaps it for each segment to mark the selected one.
        mRectPaint.setColor(getResources().getColor(R.color.rect_color));
        mTimelineTop = DimenUtil.dpToPx(getContext(), 24);
        // Each handle is 16dp wide and sits just outside the segment's left or right edge.
        mHandleWidth = DimenUtil.dpToPx(getContext(), 16);
        mVisibleRect = new Rect();
        mLeftHandle = getResources().getDrawable(R.mipmap.left);
        mRightHandle = getResources().getDrawable(R.mipmap.cut_right);
        mIndicator = getResources().getDrawable(R.mipmap.indicate);
        // The indicator is centred on mStartX using its intrinsic width.
        mIndicatorWidth = mIndicator.getIntrinsicWidth();
        mLeftHandleRect = new Rect();
        mRightHandleRect = new Rect();
        mStartTime = 0;
        mEndTime = 0;
        // Drives flings only. Its current x adds to mTotalScrollX to give the offset.
        mScroller = new OverScroller(getContext(), new FastOutLinearInInterpolator());
        mBitmapRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int offect = mViewWidth / 2;
        // The indicator sits at the horizontal centre of the new width.
        mStartX = w / 2;
        LogUtils.log("dka", "w=====" + w + ", h =" + h);
        // Row area: the full width, from the timeline top to the bottom.
        mVisibleRect.set(0, mTimelineTop, w, h);
    }

    public void setRectData(ArrayList<MyRectF> myRectF) {
        // Keeps the caller's list itself, so later adds, removes, sorts and bounds updates act on
        // that same list.
        mSelectRect = myRectF;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
    }

    /**
     * Ignored before any list exists and for an index past its end. Otherwise the slot is replaced
     * and the strip length is recomputed.
     */
    public void setBitmap(int num, Bitmap bitmap) {
        if (mBitmaps == null) {
            return;
        }
        if (num >= mBitmaps.size()) {
            return;
        }
        mBitmaps.set(num, bitmap);
        setBitmapDatas(mBitmaps);
    }

    public void setBitmapDatas(List<Bitmap> bitmaps) {
        if (bitmaps == null) {
            return;
        }
        // The strip length is rebuilt from scratch on every call.
        mPreviewLength = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            // A missing or zero-width bitmap counts 200 px; any other bitmap counts 45dp, whatever
            // its own size.
            if (bitmap == null || bitmap.getWidth() == 0) {
                mPreviewLength += 200;
            } else {
                int bitmapWidth = DimenUtil.dpToPx(mContext, 45);
                mPreviewLength += bitmapWidth;
                LogUtils.log("setBitmapDatas", "bitmap[" + i + "]==" + bitmap.getWidth() + ", height==" + bitmap.getHeight() + ", bitmapWidth===" +
                        bitmapWidth);
            }
        }
        LogUtils.log("previewLength", "previewLength===" + mPreviewLength);
        // Example: three usable bitmaps at 45dp on a screen where that is 135 px give
        // mPreviewLength 405, so offsets range from -405 to 0.
        mMaxLeftScrollDis = -mPreviewLength;
        invalidate();
    }

    /**
     * Chooses the selected segment from outside and locks it, so computeScroll keeps it until the
     * next user scroll.
     */
    public void setCurrentRect(int position, boolean isLock) {
        mCurrentRec = position;
        mIsLock = isLock;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the view is measured, thumbnails exist and the strip has a
        // length. The time and indicator are skipped as well.
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }
        if (mBitmaps == null || mBitmaps.isEmpty()) {
            return;
        }
        if (mPreviewLength == 0) {
            return;
        }
        // 剪切不在区域内的
        canvas.clipRect(new Rect(0, 0, mViewWidth, mViewHeight));
        // Under playback control the offset comes from mProgressOffect, clamped at the strip end.
        // Example: offset -450 with the scroller at 0 gives mTotalScrollX -450, so a later drag
        // continues from there.
        if (mProgressChange) {
            if (mProgressOffect <= mMaxLeftScrollDis) {
                mProgressOffect = mMaxLeftScrollDis;
            }
            mCurrentX = mProgressOffect;
            mTotalScrollX = mCurrentX - mScroller.getCurrX();
        } else {
            // Under gesture control the drag-plus-fling sum is clamped to [mMaxLeftScrollDis, 0]
            // by rewriting mTotalScrollX, while the scroller value stays untouched.
            if (mTotalScrollX + mScroller.getCurrX() <= mMaxLeftScrollDis) {
                mTotalScrollX = mMaxLeftScrollDis - mScroller.getCurrX();
                LogUtils.log("dososoo", "mTotalScrollX==" + mTotalScrollX + ", mScroller.getCurrX()=" + mScroller.getCurrX() + ", mMaxLeftScrollDis===" +
                        mMaxLeftScrollDis);
            } else if (mTotalScrollX + mScroller.getCurrX() >= 0) {
                mTotalScrollX = -mScroller.getCurrX();
            }
            mCurrentX = mTotalScrollX + mScroller.getCurrX();
        }
        // While a segment grows, the position may not go back before that segment's start (a
        // larger offset means an earlier time).
        if (mAddingMusic) {
            if (mCurrentRect != null && mCurrentX > mCurrentRect.getLeftX()) {
                mCurrentX = mCurrentRect.getLeftX();
            }
        }
        //绘制视频缩略图
        for (int i = 0; i < mBitmaps.size(); i++) {
            // Each thumbnail takes a 45dp slot starting at mStartX + mCurrentX. The first missing
            // or recycled bitmap ends the row.
            mBitmapRect.set(0, 0, 0, 0);
            Bitmap bitmap = mBitmaps.get(i);
            if (bitmap == null || bitmap.isRecycled()) {
                break;
            }
            int bitmapWidth = DimenUtil.dpToPx(mContext, 45);
            mBitmapRect.set((int) (mStartX + mCurrentX), mTimelineTop, (int) (mStartX + mCurrentX + bitmapWidth), mViewHeight);
            canvas.drawBitmap(bitmap, null, mBitmapRect, mBitmapPaint);
            // mStartX serves as a running x here and is restored right after the loop, because the
            // indicator and selection code need the centre value.
            mStartX += bitmapWidth;
        }
        mStartX = mViewWidth / 2;
        // Time under the indicator. Example: mCurrentX -300, mMaxLeftScrollDis -900, total 30000
        // gives 10000.
        mStartTime = (long) (mTotalTime * DecimalUtil.divideFloatPrecise(-mCurrentX, -mMaxLeftScrollDis));
        String startFormat = TimeUtils.formatTime(mStartTime, "mm:ss.S");
        // Current time is centred above the indicator. Total time is centred 24dp in from the
        // right edge.
        canvas.drawText(startFormat, mViewWidth / 2 - mTextPaint.measureText(startFormat) / 2, mTimelineTop - mTextPaint.getTextSize(), mTextPaint);
        String endFormat = TimeUtils.formatDuration(mEndTime);
        canvas.drawText(endFormat, mViewWidth - DimenUtil.dpToPx(getContext(), 24) - mTextPaint.measureText(endFormat) / 2, mTimelineTop - mTextPaint
                .getTextSize(), mTextPaint);
        //绘制音乐片段方块
        if (!mSelectRect.isEmpty()) {
            for (int i = 0; i < mSelectRect.size(); i++) {
                // The selected segment gets the highlight colour only while the indicator is
                // inside it.
                if (mIsInRec && mCurrentRec == i) {
                    mRectPaint.setColor(getResources().getColor(R.color.select_rect_color));
                } else {
                    mRectPaint.setColor(getResources().getColor(R.color.rect_color));
                }
                MyRectF rect = mSelectRect.get(i);
                // Segments are placed at screenX + mCurrentX - leftX. Example: leftX -300 with
                // mCurrentX -100 puts the left edge 200 px right of screenX.
                if (mCurrentRec == i) {
                    if (!mIsExpandLeft) {
                        rect.set(rect.getScreenX() + mCurrentX - rect.getLeftX(), mTimelineTop, rect.getScreenX() + mCurrentX - rect.getLeftX() + rect
                                .getLength(), mViewHeight);
                    } else {
                        // During a left-edge auto-scroll, the bounds from the previous step are
                        // drawn once before being recomputed below.
                        canvas.drawRect(rect, mRectPaint);
                    }
                    if (!mIsExpandRight) {
                        rect.set(rect.getScreenX() + mCurrentX - rect.getLeftX(), mTimelineTop, rect.getScreenX() + mCurrentX - rect.getLeftX() + rect
                                .getLength(), mViewHeight);
                    } else {
                        // During a right-edge auto-scroll, only the left edge follows the offset.
                        // The right edge stays where the drag left it, and the length is taken
                        // from that below.
                        rect.set(rect.getScreenX() + mCurrentX - rect.getLeftX(), rect.top, rect.right, rect.bottom);
                    }
                } else {
                    // A growing segment runs from its start to screenX, its right edge pinned at
                    // the indicator, so it lengthens as playback advances.
                    if(rect.isAddMusic()){
                        rect.set(rect.getScreenX() + mCurrentX - rect.getLeftX(), mTimelineTop, rect.getScreenX(), mViewHeight);
                    } else {
                        LogUtils.log("asda", "mCurrentX===" + mCurrentX + ", getLeftX==" + rect.getLeftX());
                        rect.set(rect.getScreenX() + mCurrentX - rect.getLeftX(), mTimelineTop, rect.getScreenX() + mCurrentX - rect.getLeftX() + rect
                                .getLength(), mViewHeight);
                    }
                }
                // The stored length is taken from the bounds just set, so clamped or pinned edges
                // feed back into later time calculations.
                rect.setLength(rect.right - rect.left);
                canvas.drawRect(rect, mRectPaint);
            }
            // 绘制左右手柄
            if (mIsInRec) {
                if (mCurrentRec != -1) {
                    if (mCurrentRec >= mSelectRect.size()) {
                        // An out-of-range selection ends the draw here, before the indicator is
                        // drawn.
                        return;
                    }
                    MyRectF rectF = mSelectRect.get(mCurrentRec);
                    if (rectF != null) {
                        mLeftHandle.setBounds((int) (rectF.left - mHandleWidth), (int) (rectF.top), (int) (rectF.left), (int) (rectF.bottom));
                        mRightHandle.setBounds((int) (rectF.right), (int) (rectF.top), (int) (rectF.right + mHandleWidth), (int) (rectF.bottom));
                        mLeftHandleRect.set((int) (rectF.left - mHandleWidth), (int) (rectF.top), (int) (rectF.left), (int) (rectF.bottom));
                        mRightHandleRect.set((int) (rectF.right), (int) (rectF.top), (int) (rectF.right + mHandleWidth), (int) (rectF.bottom));
                        mLeftHandle.draw(canvas);
                        mRightHandle.draw(canvas);
                    }
                }
            }
            else {
                // On the first draw with segments, selection is evaluated once against the bounds
                // just computed, and a redraw is requested.
                if (mFirstDraw) {
                    mIsInRec = findSelectedRect();
                    invalidate();
                    mFirstDraw = false;
                }
            }
        }
        // The indicator runs from 4dp above the timeline to the bottom, centred at mStartX.
        mIndicator.setBounds(mStartX - mIndicatorWidth / 2, mTimelineTop - DimenUtil.dpToPx(getContext(), 4), mStartX + mIndicatorWidth / 2,
                mViewHeight);
        mIndicator.draw(canvas);
    }

    // 修改片段
    public void updateRect(int num, long start, long end) {
        // An index of -1 or past the end is ignored.
        if (num == -1 || num >= mSelectRect.size()) {
            return;
        }
        long rectStart = getRectStartTime(num);
        MyRectF myRectF = mSelectRect.get(num);
        mAddingMusic = false;
        // The start shift is converted to px. Example: total 30000, strip 900, old start 6000, new
        // start 9000 gives 90, and leftX drops by 90 so the segment starts later.
        float leftdistance = Math.abs(DecimalUtil.divideFloatPrecise(start - rectStart, mTotalTime) * mPreviewLength);
        if (rectStart > start) {
            myRectF.setLeftX(myRectF.getLeftX() + leftdistance);
        } else if (rectStart < start) {
            myRectF.setLeftX(myRectF.getLeftX() - leftdistance);
        }
        // The new length is the new duration scaled to px, taken independently of the old length.
        float rightdistance = (DecimalUtil.divideFloatPrecise((end - start), mTotalTime) * mPreviewLength);
        myRectF.setLength(rightdistance);
        LogUtils.log("as;lkdasda", "leftLength====" + leftdistance + ", " +
                "rightLength==" + rightdistance + ", starTime==" + start + ", oldStartTime==" + rectStart + ", endTime==" + end + ", totalTime==" +
                mTotalTime + ", previewLength==" + mPreviewLength + ", getScreen_leftX===" + myRectF.getLeftX());
        invalidate();
    }

    // 添加片段
    public void addRectAt(long endTime) {
        mAddingMusic = false;
        // a11 scales endTime as a span of time into px, and a22 is the room left from the
        // indicator to the strip end. The smaller wins. Example: strip 900, mCurrentX -600 gives
        // room 300, so a11 of 450 is cut to 300.
        float a11 = (DecimalUtil.divideFloatPrecise(endTime, mTotalTime) * mPreviewLength);
        float a22 = (mCurrentX - mMaxLeftScrollDis);
        float a33 = a11 > a22 ? a22 : a11;
        MyRectF myRectF = new MyRectF();
        myRectF.setLength(a33);
        myRectF.setScreenX(ScreenUtils.getScreenWidth(mContext) / 2);
        // The segment starts at the current position, so it appears with its left edge under the
        // indicator.
        myRectF.setLeftX(mCurrentX);
        myRectF.set(myRectF.getScreenX() + mCurrentX - myRectF.getLeftX(), mTimelineTop, myRectF.getScreenX() + mCurrentX - myRectF
                .getLeftX() + myRectF.getLength(), mViewHeight);
        mSelectRect.add(myRectF);
        if (mAddRecListener != null) {
            // The listener gets mRectNum as the index together with the times derived from the new
            // leftX and length.
            mAddRecListener.onAddRect(mRectNum, getRectLeftTime(mRectNum), getRectDuration(mRectNum));
        }
        mRectNum++;
        updateShowHideIntegers();
        // Starting the search at the newest segment lets findSelectedRect pick it first when it
        // contains the indicator.
        mSearchStartNum = mSelectRect.size() -1;
        mIsInRec = findSelectedRect();
        postInvalidate();
    }

    // 添加片段
    public void addRectRange(long startTime, long endTime) {
        mAddingMusic = false;

        // A start past the end is dropped. An end past the total is clipped to the total.
        if(startTime>mTotalTime){
            return;
        }
        if(endTime>mTotalTime&&startTime<mTotalTime){
            endTime = mTotalTime;
        }
        float rectLength = (DecimalUtil.divideFloatPrecise(endTime - startTime, mTotalTime) * mPreviewLength);
        // finalLeft is the start in px. leftX stores its negative, the offset at which this start
        // sits under the indicator.
        float finalLeft = (DecimalUtil.divideFloatPrecise(startTime, mTotalTime) * mPreviewLength);
        float a22 = (-finalLeft - mMaxLeftScrollDis);
        // The length is capped so the segment ends no later than the strip end. Example: strip
        // 900, start 800 px, length 150 is cut to 100.
        float a33 = rectLength > a22 ? a22 : rectLength;
        MyRectF myRectF = new MyRectF();
        myRectF.setLength(a33);
        LogUtils.log("leftX", "leftX===" + finalLeft + ", length==" + a33 + ", totalTime=" + mTotalTime + ", previewLength==" + mPreviewLength +
                ", endTime=" + endTime + ", " + "startTime=" + startTime);
        myRectF.setLeftX(-finalLeft);
        myRectF.setScreenX(ScreenUtils.getScreenWidth(mContext) / 2);
        // Screen bounds are not set here; the next onDraw computes them.
        mSelectRect.add(myRectF);
        if (mAddRecListener != null) {
            mAddRecListener.onAddRect(mRectNum, getRectLeftTime(mRectNum), getRectDuration(mRectNum));
        }
        mRectNum++;
        postInvalidate();
    }

    // 添加缩略图
    public void addBitmaps(Bitmap bitmap, long length) {
        if (mBitmaps == null) {
            mBitmaps = new ArrayList<>();
        }
        // One copy of the bitmap is added per whole second of length (length in ms), and at least
        // one. Example: 3500 gives 3 copies, 800 gives 1.
        long seconds = length / 1000;
        int size = seconds == 0 ? 1 : (int) seconds;
        for (int i = 0; i < size; i++) {
            mBitmaps.add(bitmap);
        }
        setBitmapDatas(mBitmaps);
    }

    // 添加已经选择的片段
    public void addMusicRect(Long startTime, long endTime) {
        mAddingMusic = false;
        MyRectF myRectF = new MyRectF();
        // Converts an existing start/end pair to leftX and length, with the length capped at the
        // strip end as in addRectRange. The entry is added as a finished segment and switches to
        // mode 0.
        float width = (DecimalUtil.divideFloatPrecise(endTime - startTime, mTotalTime) * mPreviewLength);
        float leftX = (DecimalUtil.divideFloatPrecise(startTime, mTotalTime) * mPreviewLength);
        LogUtils.log("reStartAddMusicRec", "leftX==" + leftX + ", mMaxLeftScrollDis==" + mMaxLeftScrollDis + ", length==" + width + ", previewLength==" +
                mPreviewLength);
        myRectF.setLeftX(-leftX);
        myRectF.setLength(-leftX - mMaxLeftScrollDis < width ? (-leftX - mMaxLeftScrollDis) : width);
        myRectF.setScreenX(ScreenUtils.getScreenWidth(mContext) / 2);
        myRectF.setAddMusic(false);
        // Unlike the other add methods, no AddRecInfoListener call is made.
        setMode(0);
        mSelectRect.add(myRectF);
        mRectNum++;
        invalidate();

    }

    // 移除片段
    public void removeRect(int num) {
        Log.d("rectNum", "rectNum=" + num + ", size===" + mSelectRect.size());
        if (num < 0 || num >= mSelectRect.size()) {
            return;
        }
        // Later segments shift down one index. Selection is re-evaluated from the start, and in
        // mode 0 it is cleared.
        mSelectRect.remove(num);
        mSearchStartNum = 0;
        mIsInRec = findSelectedRect();
        if (mMode == 0) {
            mCurrentRec = -1;
        }
        mRectNum--;
        mSearchStartNum = 0;
        invalidate();
    }

    private long getRectLeftTime(int num) {
        // Start time from leftX: total × |leftX| / strip length. Example: leftX -300, strip 900,
        // total 30000 gives 10000.
        float leftX = Math.abs(mSelectRect.get(num).getLeftX());
        long startTime = (long) (mTotalTime * DecimalUtil.divideFloatPrecise(leftX, mPreviewLength));
        LogUtils.log("caculateLeftProgress", "totalTime==" + mTotalTime);
        return startTime;
    }

    private long getRectDuration(int num) {
        MyRectF myRectF = mSelectRect.get(num);
        // leftX - length is minus the end position in px, so the result is the time at the
        // segment's end, not its span. Example: leftX -300, length 150, strip 900, total 30000
        // gives 15000.
        float leftX = Math.abs(myRectF.getLeftX() - myRectF.length);
        return (long) (mTotalTime * DecimalUtil.divideFloatPrecise(leftX, mPreviewLength));
    }

    private long getCurrentLeftTime() {
        // Same as getRectLeftTime, applied to mCurrentRect.
        float leftX = Math.abs(mCurrentRect.getLeftX());
        long startTime = (long) (mTotalTime * DecimalUtil.divideFloatPrecise(leftX, mPreviewLength));
        LogUtils.log("caculateLeftProgress", "totalTime==" + mTotalTime);
        return startTime;
    }

    private long getCurrentDuration() {
        MyRectF myRectF = mCurrentRect;
        // End time of mCurrentRect, calculated as in getRectDuration.
        float leftX = Math.abs(myRectF.getLeftX() - myRectF.length);
        return (long) (mTotalTime * DecimalUtil.divideFloatPrecise(leftX, mPreviewLength));
    }

    // 获取当前播放时间
    private long getCurrentProgressTime() {
        // Time under the indicator from mCurrentX. Example: -450 on a 900 px strip of 30000 gives
        // 15000.
        return (long) (DecimalUtil.divideFloatPrecise(-mCurrentX, mPreviewLength) * mTotalTime);
    }

    public long getRectEndTime(int num) {
        // Returns 0 for -1 or an index past the end. Otherwise it converts the start px plus the
        // length to a time.
        if (num >= mSelectRect.size() || num == -1) {
            return 0;
        }
        MyRectF rectF = mSelectRect.get(num);
        return (long) (DecimalUtil.divideFloatPrecise(-rectF.getLeftX() + rectF.getLength(), mPreviewLength) * mTotalTime);
    }

    // 按 leftX 从大到小排序片段
    public void sortRectByLeftX() {
        Collections.sort(mSelectRect, new Comparator<MyRectF>() {
            @Override
            public int compare(MyRectF rect1, MyRectF rect2) {
                // leftX is the negated start, so descending leftX means ascending start time.
                // Example: -100 sorts before -300.
                return Float.compare(rect1.getLeftX(), rect2.getLeftX()) * -1;
            }
        });
    }

    // 获取片段开始时间
    public long getRectStartTime(int num) {
        // Returns 0 for -1 or an index past the end.
        if (num >= mSelectRect.size() || num == -1) {
            return 0;
        }
        MyRectF rectF = mSelectRect.get(num);
        return (long) (DecimalUtil.divideFloatPrecise(-rectF.getLeftX(), mPreviewLength) * mTotalTime);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Uses the View's own scrollX, not the offset this view draws with.
        if (direction > 0) {
            final int offset = mPreviewLength - getScrollX();
            return offset > 0;
        } else {
            return getScrollX() > 0;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Selection is left alone during handle drags and while locked.
        if (!mIsDraggingLeft && !mIsDraggingRight && !mIsLock) {
            mIsInRec = findSelectedRect();
        }
        updateShowHideIntegers();
        // The listener is told on every computeScroll call whether the indicator is inside a
        // segment, and which one.
        if (mScrollToRecListener != null) {
            if (mIsInRec) {
                mScrollToRecListener.onScrollToRect(true, mCurrentRec);
            } else {
                mScrollToRecListener.onScrollToRect(false, -1);
            }
        }
        LogUtils.log("MyPlayPreviewView", "computeScroll=");
        // Keeps requesting frames until the fling finishes.
        if (mScroller.computeScrollOffset()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // Reports the time only while gestures, not playback, set the position, so playback
        // updates are not echoed back as seeks.
        if (!mProgressChange) {
            if (mSeekListener != null) {
                mSeekListener.onSeeking(getCurrentProgressTime());
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false from onDown does not stop later callbacks, because onTouchEvent feeds
        // the detector every event itself.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        LogUtils.log("MyPlayPreviewView", "onFling");
        fling((int) velocityX);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.log("MyPlayPreviewView", "onScroll");
        // distanceX is positive when the finger moves left, so the drag offset decreases and later
        // content comes under the indicator.
        mTotalScrollX += -distanceX;
        LogUtils.log("MyPlayPreviewView", "mTotalScrollX==" + mTotalScrollX + ", distance ==" + distanceX + ", mScroller.getCurrX()===" + mScroller
                .getCurrX());
        // Scrolling re-selects from the new bounds and ends any lock set by setCurrentRect.
        mIsInRec = findSelectedRect();
        mIsLock = false;
        if (mScrollToRecListener != null) {
            if (mIsInRec) {
                mScrollToRecListener.onScrollToRect(true, mCurrentRec);
            } else {
                mScrollToRecListener.onScrollToRect(false, -1);
            }
        }
        updateShowHideIntegers();
        LogUtils.log("isIN????", "IN===" + mIsInRec);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    private void fling(int velocityX) {
        // A new fling starts from the scroller's current x, bounded to the [mMaxLeftScrollDis, 0]
        // range. onDraw clamps the combined offset in any case.
        mScroller.forceFinished(true);
        mScroller.fling(mScroller.getCurrX(), 0, velocityX, 0, (int) mMaxLeftScrollDis, 0, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap stops any running fling at its current position.
        if (!mScroller.isFinished()) {
            // 强制停止view的滚动
            mScroller.forceFinished(true);
        }
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }


    public void setOnSeekToProgressListener(OnSeekToProgressListener listener) {
        this.mSeekListener = listener;
    }

    public interface OnSeekToProgressListener {
        /**
         * Time under the indicator while dragging or flinging.
         */
        void onSeeking(long progress);

        /**
         * Time under the indicator when a strip touch is released.
         */
        void onSeekFinished(long progress);

        void onPreviewTouched();

        /**
         * Receives the selected segment's end time after a right-handle drag.
         */
        void onRightHandleChanged(int num, long endTime);

        /**
         * Receives the segment's start and end times after a left-handle drag, which moves it.
         */
        void onRectMoved(int num, long startTime, long endTime);
    }

    // 根据播放时间更新位置
    public void updateProgress(int progress) {
        LogUtils.log("papapap", "progress===" + progress + ", totaltime==" + mTotalTime);
        // Ignored with no total time, during handle drags, and while the user is seeking.
        if (mTotalTime == 0 || mIsDraggingLeft || mIsDraggingRight || mIsSeeking) {
            return;
        }
        mProgressChange = true;
        updateAutoAdd();
        LogUtils.log("updateProgress", "progress===" + progress + ", canAutoAdd==" + canAutoAdd);
        // When a growing segment would run into another one, the add is finished instead of
        // following playback.
        if (mAddingMusic && !canAutoAdd) {
            setFinish(true);
            return;
        }

        // 变为距离
        mProgressDistance = DecimalUtil.divideFloatPrecise(progress, mTotalTime) * mPreviewLength;
        mProgressOffect = -mProgressDistance;
        LogUtils.log("ssssss", "progressDistance==" + mProgressDistance + ", mTotalScrollX==" + mTotalScrollX);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    // 手指触摸到屏幕时候
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // X comes from getRawX (screen coordinates) and Y from getY (view coordinates).
                // All later comparisons use this pair.
                mTouchDownX = event.getRawX();
                mTouchDownY = event.getY();
                LogUtils.log("checkIsTouchPreview", "isTouch===" + isTouchPreview(mTouchDownX, mTouchDownY));
                // A touch on the strip hands position control back to gestures and starts a seek.
                if (isTouchPreview(mTouchDownX, mTouchDownY)) {
                    if (mSeekListener != null) {
                        mSeekListener.onPreviewTouched();
                        mProgressChange = false;
                    }
                }
                // A handle is grabbed only when a segment is under the indicator. Returning here
                // keeps this touch-down from the GestureDetector.
                if (isInLeftHandle(mTouchDownX, mTouchDownY) && findSelectedRect()) {
                    mIsDraggingLeft = true;
                    return true;
                }
                if (isInRightHandle(mTouchDownX, mTouchDownY) && findSelectedRect()) {
                    mIsDraggingRight = true;
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_MOVE:
                float touchDownX = event.getRawX();
                // Handle drags act on the selected segment. mTouchDownX is advanced after each
                // step, so each distance is the move since the last event.
                if (mCurrentRec != -1) {
                    if (mCurrentRec >= mSelectRect.size()) {
                        return false;
                    }
                    MyRectF rectF = mSelectRect.get(mCurrentRec);
                    if (mIsDraggingLeft) {
                        mLeftDistance = (touchDownX - mTouchDownX);
                        // A left-handle drag keeps the length and changes leftX, so the whole
                        // segment moves.
                        if (mLeftDistance > 0) {
                            // 往右滑动
                            if (mMode == 0) {
                                // In mode 0, a step that would push the segment's end into another
                                // segment is refused.
                                updateCanScroll(mLeftDistance);
                                if (!mIsCanRectChange) {
                                    return true;
                                }
                            }
                            mIsExpandLeft = false;
                            // Near the right fifth of the view: past the strip end the segment is
                            // snapped back to end exactly there. Otherwise the timeline and leftX
                            // both step by 20, so the segment stays on screen while its times
                            // advance.
                            if (rectF.right >= mViewWidth * 4 / 5) {
                                if (rectF.getLeftX() - rectF.length < mMaxLeftScrollDis) {
                                    rectF.setLeftX(rectF.length + mMaxLeftScrollDis);
                                } else if (rectF.getLeftX() - rectF.length >= mMaxLeftScrollDis) {
                                    mIsExpandLeft = true;
                                    LogUtils.log("test-22",
                                                "mTotalScrollX==" + mTotalScrollX + ", mMaxLeftScrollDis==" + mMaxLeftScrollDis + ", " +
                                                        "distance==" + (rectF.right - mStartX));
                                    mTotalScrollX -= 20;
                                    rectF.setLeftX(rectF.getLeftX() - 20);
                                }
                            } else {
                                // Once the segment already reaches the strip end, it is not moved
                                // further right.
                                if (rectF.getLeftX() - rectF.getLength() <= mMaxLeftScrollDis) {
                                    ViewCompat.postInvalidateOnAnimation(this);
                                    return true;
                                }
                                // The segment moves only while the drag offset is above the limit
                                // computed from its right edge.
                                if (mTotalScrollX > mMaxLeftScrollDis + rectF.right - mStartX) {
                                    rectF.setLeftX(rectF.getLeftX() - mLeftDistance);
                                }
                            }
                        } else if (mLeftDistance < 0) {
                            // 往左滑动
                            if (mMode == 0) {
                                // In mode 0, a step that would put the segment's start inside
                                // another segment is refused.
                                updateCanScroll(mLeftDistance);
                                if (!mIsCanScrollRight) {
                                    return true;
                                }
                            }
                            mIsExpandLeft = false;
                            // Away from the left fifth of the view, the segment follows the finger
                            // only while it is to the right of the current position.
                            if (rectF.left > mViewWidth / 5) {
                                LogUtils.log("mTotalScrollX", "mTotalScrollX===" + mTotalScrollX);
                                if (mCurrentX < (rectF.left - mStartX)) {
                                    rectF.setLeftX(rectF.getLeftX() - mLeftDistance);
                                }
                            } else {
                                mIsExpandLeft = true;
                                // Near the left edge, the timeline and leftX both step by 20
                                // toward time zero. At leftX 0 the segment is held at the strip
                                // start.
                                if (rectF.getLeftX() < 0) {
                                    LogUtils.log("test-33", "getLeftX===" + rectF.getLeftX());
                                    rectF.setLeftX(20 + rectF.getLeftX());
                                    mTotalScrollX += 20;
                                } else if (rectF.getLeftX() >= 0) {
                                    LogUtils.log("test-33", "jsjs  getLeftX===" + rectF.getLeftX() + ", mcurrentx==" + mCurrentX + ", screenX==" +
                                            rectF.getScreenX() + ", left==" + rectF.left);
                                    rectF.setLeftX(0);
                                }
                            }
                        }
                        mTouchDownX = touchDownX;
                        ViewCompat.postInvalidateOnAnimation(this);
                        return true;
                    } else if (mIsDraggingRight) {
                        // 获取拖动距离
                        float distance = touchDownX - mTouchDownX;
                        mRightDistance = distance;
                        if (mRightDistance > 0) {
                            // 往右滑动
                            if (mMode == 0) {
                                // In mode 0, a step that would push the end into a later segment
                                // is refused.
                                updateCanDragRight(mRightDistance);
                                if (!mIsCanRectChangeRight) {
                                    return true;
                                }
                            }
                            mIsExpandRight = false;
                            // Near the right fifth of the view: past the strip end the length is
                            // cut to end exactly there. Otherwise the length grows by 20 while the
                            // timeline scrolls 20 to keep the edge on screen.
                            if (rectF.right >= mViewWidth * 4 / 5) {
                                if (rectF.getLeftX() - rectF.length < mMaxLeftScrollDis) {
                                    rectF.setLength(rectF.getLeftX() - mMaxLeftScrollDis);
                                } else if (rectF.getLeftX() - rectF.length >= mMaxLeftScrollDis) {
                                    mIsExpandRight = true;
                                    mTotalScrollX -= 20;
                                    rectF.setLength(rectF.getLength() + 20);
                                }
                            } else {
                                // Once the segment reaches the strip end, it cannot grow.
                                if (rectF.getLeftX() - rectF.getLength() <= mMaxLeftScrollDis) {
                                    return true;
                                }
                                rectF.setLength(rectF.getLength() + mRightDistance);
                            }
                        } else if (distance < 0) {
                            // 往左滑动
                            mIsExpandRight = false;
                            // With the segment's left edge off screen, shrinking also scrolls by
                            // 20 so the shortening edge stays visible.
                            if (rectF.left < 0) {
                                mIsExpandRight = true;
                                mTotalScrollX += 20;
                                rectF.setLength(rectF.getLength() - 20);
                            } else if (rectF.left >= 0) {
                                mIsExpandRight = false;
                                // The minimum length is 500 time units in px. Example: total 30000
                                // on a 900 px strip gives 15 px.
                                float x = DecimalUtil.divideFloatPrecise(500f, mTotalTime);
                                float minLength = x * mPreviewLength;
                                if (rectF.length <= minLength) {
                                    return true;
                                }
                                rectF.setLength(rectF.getLength() + mRightDistance);
                            }
                        }
                        mTouchDownX = touchDownX;
                        ViewCompat.postInvalidateOnAnimation(this);
                        return true;
                    }
                }
                // Plain strip drags report the time while seeking.
                if (mIsSeeking) {
                    if (mSeekListener != null) {
                        LogUtils.log("onSeekProgress", "onSeekProgressv");
                        mSeekListener.onSeeking(getCurrentProgressTime());
                    }
                }
                break;

            case MotionEvent.ACTION_UP: {
                // The seek ends on release with a final time report.
                if (mIsSeeking) {
                    if (mSeekListener != null) {
                        mSeekListener.onSeekFinished(getCurrentProgressTime());
                    }
                    mIsSeeking = false;
                }
                if (mCurrentRec != -1) {
                    if (mCurrentRec >= mSelectRect.size()) {
                        return false;
                    }
                    final RectF rectF = mSelectRect.get(mCurrentRec);
                    if (mIsDraggingLeft) {
                        if (mSeekListener != null) {
                            mSeekListener.onRectMoved(mCurrentRec, getRectLeftTime(mCurrentRec), getRectDuration(mCurrentRec));
                        }
                        // After a handle drag, the drag offset shifts so the dragged edge lands
                        // under the indicator. Example: width 1000 with the left edge at 700 gives
                        // a shift of -200.
                        mTotalScrollX -= (rectF.left - mViewWidth / 2);
                    }
                    if (mIsDraggingRight) {
                        if (mSeekListener != null) {
                            mSeekListener.onRightHandleChanged(mCurrentRec, getRectDuration(mCurrentRec));
                        }
                        mTotalScrollX -= (rectF.right - mViewWidth / 2);
                    }
                }
                // All drag and expand flags are cleared after selection is re-evaluated from the
                // final bounds.
                mIsInRec = findSelectedRect();
                mIsDraggingLeft = false;
                mIsDraggingRight = false;
                mIsExpandLeft = false;
                mIsExpandRight = false;
                ViewCompat.postInvalidateOnAnimation(this);

            }
            break;

            default:
                break;
        }
        // The detector sees every event that reached this point, so scroll and fling run alongside
        // seeking.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void updateCanScroll(float distance) {
        // Each other segment's start and end times are refreshed. Moving right is allowed only
        // while this segment's end is before the other's start minus 20 or after the other's end
        // minus 20. The first conflict stops the loop.
        if (distance > 0) {
            for (int i = 0; i < mSelectRect.size(); i++) {
                if (i != mCurrentRec) {
                    MyRectF myRectF = mSelectRect.get(i);
                    myRectF.startTime = getRectLeftTime(i);
                    myRectF.endTime = getRectDuration(i);

                    mCurrentRect.endTime = getCurrentDuration();
                    if (mCurrentRect.endTime < myRectF.startTime - 20 || mCurrentRect.endTime > myRectF.endTime - 20) {
                        mIsCanRectChange = true;
                    } else {
                        mIsCanRectChange = false;
                        break;
                    }
                }
            }
        } else if (distance < 0) {
            // Moving left is allowed only while this segment's start lies outside the other's
            // start minus 20 to end plus 20. With no other segments, the flag keeps its previous
            // value.
            for (int i = 0; i < mSelectRect.size(); i++) {
                if (i != mCurrentRec) {
                    MyRectF myRectF = mSelectRect.get(i);
                    myRectF.startTime = getRectLeftTime(i);
                    myRectF.endTime = getRectDuration(i);

                    mCurrentRect.startTime = getCurrentLeftTime();
                    if (mCurrentRect.startTime < myRectF.startTime - 20 || mCurrentRect.startTime > myRectF.endTime + 20) {
                        mIsCanScrollRight = true;
                    } else {
                        mIsCanScrollRight = false;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Result of the leftward check in updateCanScroll, read by the left-handle drag.
     */
    boolean mIsCanScrollRight = true;

    private void updateCanDragRight(float distance) {
        if (distance > 0) {
            // Growing right is allowed against each other segment that starts no later than this
            // one, or one whose start is more than 20 past this end.
            for (int i = 0; i < mSelectRect.size(); i++) {
                if (i != mCurrentRec) {
                    MyRectF myRectF = mSelectRect.get(i);
                    myRectF.startTime = getRectLeftTime(i);
                    myRectF.endTime = getRectDuration(i);

                    mCurrentRect.startTime = getCurrentLeftTime();
                    mCurrentRect.endTime = getCurrentDuration();
                    if (mCurrentRect.startTime >= myRectF.startTime || mCurrentRect.endTime < myRectF.startTime - 20) {
                        mIsCanRectChangeRight = true;
                    } else {
                        mIsCanRectChangeRight = false;
                        break;
                    }
                }
            }
        }
    }

    public int getCurrentRectPosition() {
        return mCurrentRec;
    }

    /**
     * With no segments, the selection is cleared. While adding, it reports false without touching
     * mCurrentRec.
     */
    private boolean findSelectedRect() {
        if (mSelectRect.isEmpty()) {
            mCurrentRec = -1;
            return false;
        }
        if (mAddingMusic) {
            return false;
        }
        // The scan starts at mSearchStartNum and picks the first segment whose last drawn bounds
        // contain the centre x. Each miss sets the selection to -1 and the next start index to 0.
        for (int i = mSearchStartNum; i < mSelectRect.size(); i++) {
            MyRectF rectF = mSelectRect.get(i);
            LogUtils.log("aslkdjal", "rect.left=" + rectF.left + ", startX==" + mStartX + ",rect.right===" + rectF.right);
            if (rectF != null && mStartX >= rectF.left && mStartX <= rectF.right) {
                mCurrentRec = i;
                LogUtils.log("aslkdjal", "size=" + mSelectRect.size() + ", recnum==" + mCurrentRec);
                if (mMode == 0) {
                    mCurrentRect = mSelectRect.get(mCurrentRec);
                }
                mSearchStartNum = i;
                return true;
            } else {
                mCurrentRec = -1;
                mSearchStartNum = 0;
            }
        }
        return false;
    }

    /**
     * Decides whether a touch hits the visible part of the strip and sets mIsSeeking to match. The
     * branches cover whether the strip's start and end lie beyond the view edges; if none applies,
     * mIsSeeking keeps its old value.
     */
    private boolean isTouchPreview(float touchDownX, float touchDownY) {
        if (mTotalScrollX <= -mStartX && -mTotalScrollX < -mMaxLeftScrollDis - mStartX) {
            // The Y range is always strictly inside the thumbnail row.
            if (touchDownX > 0 && touchDownX < mViewWidth && touchDownY > mTimelineTop && touchDownY < mViewHeight) {
                mIsSeeking = true;
            } else {
                mIsSeeking = false;
            }
        } else if (mTotalScrollX > -mStartX && -mTotalScrollX < -mMaxLeftScrollDis - mStartX) {
            if (touchDownX > -mTotalScrollX && touchDownX < mViewWidth && touchDownY > mTimelineTop && touchDownY < mViewHeight) {
                mIsSeeking = true;
            } else {
                mIsSeeking = false;
            }
        } else if (mTotalScrollX <= -mStartX && -mTotalScrollX > -mMaxLeftScrollDis - mStartX) {
            if (touchDownX > 0 && touchDownX < mTotalScrollX - mMaxLeftScrollDis + mStartX && touchDownY > mTimelineTop && touchDownY < mViewHeight) {
                mIsSeeking = true;
            } else {
                mIsSeeking = false;
            }
        } else if (-mMaxLeftScrollDis < mViewWidth) {
            if (touchDownX > (mStartX + mTotalScrollX) && touchDownX < (mStartX - mTotalScrollX) && touchDownY > mTimelineTop && touchDownY < mViewHeight) {
                mIsSeeking = true;
            } else {
                mIsSeeking = false;
            }
        }
        return mIsSeeking;
    }

    private boolean isInLeftHandle(float x, float y) {
        // The handle rects come from the last draw.
        return x >= mLeftHandleRect.left && x <= mLeftHandleRect.right && y > mLeftHandleRect.top && y <= mLeftHandleRect.bottom;
    }

    private boolean isInRightHandle(float x, float y) {
        return x >= mRightHandleRect.left && x <= mRightHandleRect.right && y > mRightHandleRect.top && y <= mRightHandleRect.bottom;
    }

    public ArrayList<MyRectF> getSelectRect() {
        // Returns the live list, so callers see and affect the view's segments.
        return mSelectRect;
    }

    public long getStarTime() {
        return mStartTime;
    }

    // 设置播放总时长
    public void setTotalTime(long totalTime) {
        // Resets the shown start time and makes the end label show the total.
        this.mTotalTime = totalTime;
        mStartTime = 0;
        mEndTime = totalTime;
        invalidate();
    }

    public boolean getAddMusic() {
        return mAddingMusic;
    }

    /**
     * Starts a growing segment at the current position with no length yet. Mode 0 turns on the
     * overlap checks that can end it through updateProgress.
     */
    public void addEmptyRect() {
        mAddingMusic = true;
        MyRectF myRectF = new MyRectF();
        myRectF.setLeftX(mCurrentX);
        myRectF.setScreenX(ScreenUtils.getScreenWidth(mContext) / 2);
        myRectF.setAddMusic(true);
        mCurrentRect = myRectF;
        setMode(0);
        mSelectRect.add(myRectF);
        mRectNum++;
        postInvalidate();
    }

    public void setOnAddMusicFinishListener(OnAddMusicFinishListener listener) {
        this.mOnAddMusicFinishListener = listener;
    }

    public interface OnAddMusicFinishListener {
        void onFinish(boolean isFinish);
    }

    // 结束添加音乐，固定正在添加的片段
    public void setFinish(boolean isFinish) {
        // Only acts while adding. It notifies, returns position control to gestures, and turns
        // each growing segment into a fixed one whose length matches its current width.
        if (mAddingMusic) {
            if (mOnAddMusicFinishListener != null) {
                mOnAddMusicFinishListener.onFinish(isFinish);
            }
            mAddingMusic = false;
            mProgressChange = false;
            for (int i = 0; i < mSelectRect.size(); i++) {
                MyRectF rect = mSelectRect.get(i);
                if (rect.isAddMusic()) {
                    rect.setAddMusic(false);
                    rect.setLength(rect.right - rect.left);
                }
            }
            invalidate();
        }
    }

    public void setAddRecInfoListener(AddRecInfoListener listener) {
        this.mAddRecListener = listener;
    }

    /**
     * Result of updateAutoAdd, checked by updateProgress.
     */
    boolean canAutoAdd = true;


    public void setMode(int mode) {
        mMode = mode;
    }

    private void updateAutoAdd() {
        // Outside mode 0, the flag keeps its previous value. In mode 0 it is true unless a growing
        // segment exists among other segments.
        if (mMode == 0) {
            canAutoAdd = true;
            if (!mAddingMusic) {
                return;
            }
            if (mSelectRect.size() == 1) {
                return;
            }
            for (int i = 0; i < mSelectRect.size(); i++) {
                MyRectF myRectF = mSelectRect.get(i);
                if (!myRectF.isAddMusic()) {
                    myRectF.startTime = getRectLeftTime(i);
                    myRectF.endTime = getRectDuration(i);

                    mCurrentRect.endTime = getCurrentDuration();
                    // The growing segment may continue while its end is before another segment's
                    // start minus 20 or past that segment's end minus 20. The first conflict stops
                    // the check.
                    if (mCurrentRect.endTime < myRectF.startTime - 20 || mCurrentRect.endTime > myRectF.endTime - 20) {
                        canAutoAdd = true;
                    } else {
                        canAutoAdd = false;
                        break;
                    }
                    LogUtils.log("caculatetilme", "rect.startTime===" + myRectF.startTime + ", rect.endTime==" + myRectF.endTime);
                }
            }
        }
    }

    private void updateShowHideIntegers() {
        // With no segments, both lists keep their previous contents.
        if (mSelectRect.isEmpty()) {
            return;
        }
        mShowInteger.clear();
        mHideInteger.clear();
        for (int i = 0; i < mSelectRect.size(); i++) {
            RectF rectF = mSelectRect.get(i);
            if (rectF == null) {
                continue;
            }
            LogUtils.log("checkContaintRcet", "checkContaintRcet===" + mSelectRect.size() + ", startX==" + mStartX + ", rect.left==" + rectF.left +
                    ", " + "rect.right===" + rectF.right);
            // Uses the same containment test as findSelectedRect, on the last drawn bounds.
            if (mStartX >= rectF.left && mStartX <= rectF.right) {
                mShowInteger.add(i);
                LogUtils.log("checkContaintRcet", "checkContaintRcet---mShowInteger==" + mShowInteger.size());
            } else {
                mHideInteger.add(i);
                LogUtils.log("checkContaintRcet", "checkContaintRcet---mHideInteger==" + mHideInteger.size());
            }
        }
    }

    public List<Integer> getShowInteger() {
        return mShowInteger;
    }

    public List<Integer> getHideInteger() {
        return mHideInteger;
    }

    public void setScrollToRecListener(ScrollToRecListener listener) {
        mScrollToRecListener = listener;
    }

    public int getMode() {
        return mMode;
    }

    public interface ScrollToRecListener {
        void onScrollToRect(boolean isScrollToRec, int pos);
    }


    public interface AddRecInfoListener {
        void onAddRect(int num, long startTime, long endTime);
    }

    /**
     * Inner class, so it can read mViewWidth for the default screenX. leftX is the offset at which
     * the start sits under the indicator, length is in px, and startTime and endTime are scratch
     * values for the overlap checks.
     */
    public class MyRectF extends RectF {
        private float leftX;
        /**
         * Default anchor at half the view width. The add methods replace it with half the screen
         * width.
         */
        private float screenX = mViewWidth / 2;
        private float length;
        private boolean addMusic;
        /**
         * Holds start and end times (endTime is the segment's end, not its span), filled during
         * the overlap checks.
         */
        private long startTime;
        private long endTime;

        public float getLeftX() {
            return leftX;
        }

        public void setLeftX(float leftX) {
            this.leftX = leftX;
        }

        public void setAddMusic(boolean isAdd) {
            this.addMusic = isAdd;
        }

        public float getLength() {
            return length;
        }

        public void setLength(float mLength) {
            this.length = mLength;
        }

        public float getScreenX() {
            return screenX;
        }

        public void setScreenX(float screenX1) {
            this.screenX = screenX1;

        }

        public boolean isAddMusic() {
            return addMusic;
        }
    }
}
