package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;

/**
 * A gradient slider. The picked color is sampled from the rendered gradient bitmap at the
 * indicator's position.
 */
public class ColorPickerView extends View {

    /**
     * Interface definition for a callback to be invoked when a
     * ColorPickerView is dragged by users.
     */
    public static interface ColorPickerChangeListener {
        /**
         * Notification that the picked color has changed.
         *
         * @param picker
         *            The ColorPickerView whose color has changed
         * @param color
         *            The current color of picker
         * @param curX
         *            The current x position of the indicator
         */
        void onColorChanged(ColorPickerView picker, int color, int curX);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param picker
         *            The ColorPickerView in which the touch gesture began
         */
        void onStartTracking(ColorPickerView picker);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param picker
         *            The ColorPickerView in which the touch gesture ended
         */
        void onStopTracking(ColorPickerView picker);
    }

    public interface ColorPickerReadyListener {

        void onReady(ColorPickerView colorPickerView, boolean success,int curX);
    }

    /*
     * Orientation of the ColorPickerView
     */
    public static enum Orientation {
        HORIZONTAL, VERTICAL
    }


    /**
     * A callback that notifies clients when the picker is reset.
     */
    public interface OnColorResetListener {
        /**
         * Called when reset on color.
         *
         * @param defaultColor
         *            The color of ColorPickerView
         */
        void onColorReset(int defaultColor);
    }

    private Rect colorRect = new Rect();
    private LinearGradient gradient;
    private int contentTop;
    private int contentLeft;
    private int contentRight;
    private int contentBottom;

    private boolean shaderDirty = true;
    private boolean indicatorDirty = true;
    private boolean readyPending = false;

    private int[] colors = null;

    /**
     * These 1x1 placeholders give onDraw and pickColor a bitmap before the first layout.
     * recreateBitmaps replaces them.
     */
    private Bitmap gradientBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private Bitmap indicatorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private final Paint paint = new Paint();
    private final Paint indicatorPaint;
    private final Rect indicatorRect = new Rect();

    private int currentColor;
    private int thumbRadius;

    // configurable by XML
    private int indicatorColor;
    private Orientation orientation;
    private boolean indicatorEnabled;
    private int padding;
    private Context context;

    /**
     * X,Y location of ColorPickerView.
     */
    private int curX;
    private int curY;
    private RectF indicatorBounds;

    /**
     * The ColorPickerReadyListener
     */
    private ColorPickerReadyListener readyListener;
    private ColorPickerChangeListener changeListener;
    private OnColorResetListener resetListener;

    public ColorPickerView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        // Integer.MAX_VALUE marks "not placed yet". onLayout then centers the indicator.
        curY = Integer.MAX_VALUE;
        curX = Integer.MAX_VALUE;
        this.context = context;
        this.orientation = Orientation.HORIZONTAL;
        this.indicatorColor = Color.WHITE;
        this.indicatorEnabled = true;
        this.padding = DimenUtil.dpToPx(context, 15f);
        indicatorBounds = new RectF();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        curY = Integer.MAX_VALUE;
        curX = Integer.MAX_VALUE;


        final Resources.Theme theme = context.getTheme();
        TypedArray colorPickerAttr = theme.obtainStyledAttributes(attrs, com.media.moviestudio.R.styleable.CircleRelativeLayout, defStyleAttr, 0);
        this.indicatorColor = colorPickerAttr.getColor(1, Color.WHITE);
        // An attribute value of 0 at index 0 selects HORIZONTAL. Any other value selects VERTICAL.
        this.orientation = (colorPickerAttr.getInteger(0, 0) == 0) ? Orientation.HORIZONTAL : Orientation.VERTICAL;


        this.indicatorEnabled = colorPickerAttr.getBoolean(1, true);
        // This fixed 15dp inset sets the left and right content edges, regardless of the view's
        // own padding.
        this.padding = DimenUtil.dpToPx(context, 15f);
        indicatorBounds = new RectF();
        colorPickerAttr.recycle();
        this.context = context;
    }

    /**
     * Rebuilds the ARGB color from its components, logging them.
     */
    private int normalizeColor(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        LogUtils.debug("color----", "a==" + a + ", red=" + r + ", green=" + g + ", blue==" + b);
        return Color.argb(a, r, g, b);
    }

    /**
     * If the given point lies inside the bounds of this slider.
     */
    private boolean isInsideBounds(int x, int y) {
        // The bounds are strict, so touches within thumbRadius of either end are ignored. Example:
        // width 1000px, padding 45, thumbRadius 30 accepts x only in (75, 925).
        if (orientation == Orientation.HORIZONTAL) {
            if (x > contentLeft + thumbRadius && x < contentRight - thumbRadius) {
                return true;
            }
        } else {
            if (y > contentTop + thumbRadius && y < contentBottom - thumbRadius) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the color of current curX, curY
     */
    private int pickColor() {
        int pickX, pickY;
        if (orientation == Orientation.HORIZONTAL) {
            // Samples the middle row (middle column when vertical). A point before the rect reads
            // index 1, and a point past it reads the last index.
            pickY = (colorRect.bottom - colorRect.top) / 2;
            if (curX < colorRect.left) {
                pickX = 1;
            } else if (curX > colorRect.right) {
                pickX = gradientBitmap.getWidth() - 1;
            } else {
                pickX = curX - colorRect.left;
            }

        } else {
            pickX = (colorRect.right - colorRect.left) / 2;
            if (curY < colorRect.top) {
                pickY = 1;
            } else if (curY > colorRect.bottom) {
                pickY = gradientBitmap.getHeight() - 1;
            } else {
                pickY = curY - colorRect.top;
            }
        }
        // Reflects the gradient only after onDraw has rendered it into the current bitmap. A
        // freshly created bitmap is fully transparent.
        currentColor = normalizeColor(gradientBitmap.getPixel(pickX, pickY));
        return currentColor;
    }

    /**
     * Update the bounds and move curX to the right end
     */
    private void updateBounds() {
        // Every call puts curX at the right end. Example: width 1080, padding 45, thumbRadius 30
        // gives 1005. readyPending makes the next onDraw report onReady once.
        thumbRadius = DimenUtil.dpToPx(context, 10);
        int l = contentLeft;
        int t = contentTop;
        int b = contentBottom;
        int r = contentRight;
        curX = getWidth() - padding - thumbRadius;
        colorRect.set(l, t, r, b);
        readyPending = true;
    }

    /**
     * Create bitmaps of gradient and indicator
     */
    private void recreateBitmaps() {
        int gradientHeight = colorRect.height();
        int gradientWidth = colorRect.width();
        int indicatorWidth = thumbRadius * 2;
        // Recycled bitmaps can no longer be drawn, so any other reference to them becomes
        // unusable.
        if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();
            gradientBitmap = null;
        }
        if (indicatorBitmap != null && !indicatorBitmap.isRecycled()) {
            indicatorBitmap.recycle();
            indicatorBitmap = null;
        }

        // createBitmap throws if colorRect has zero width or height.
        gradientBitmap = Bitmap.createBitmap(gradientWidth, gradientHeight, Bitmap.Config.ARGB_8888);
        indicatorBitmap = Bitmap.createBitmap(indicatorWidth, indicatorWidth, Bitmap.Config.ARGB_8888);
        if (indicatorEnabled) {
            indicatorDirty = true;
        }
    }

    /**
     * Draws the gradient on the gradient canvas using the {@link #gradient}'s shader.
     */
    private void drawGradient() {
        Canvas gradientCanvas = new Canvas(gradientBitmap);
        // draw rounded corner
        RectF rect = new RectF(0.0f, 0.0f, gradientBitmap.getWidth(), gradientBitmap.getHeight());
        // Vertical bars get fully rounded ends (radius is half the width). Horizontal bars keep
        // square corners.
        int radiusX = (orientation == Orientation.HORIZONTAL) ? 0 : (gradientBitmap.getWidth() / 2);
        // A black underlay means translucent gradient colors blend over black, and that blend is
        // what gets sampled.
        paint.setColor(Color.BLACK);
        gradientCanvas.drawRoundRect(rect, radiusX, radiusX, paint);
        paint.setShader(gradient);
        gradientCanvas.drawRoundRect(rect, radiusX, radiusX, paint);
        paint.setShader(null);
        shaderDirty = false;
    }


    /**
     * Draws the indicator onto its canvas.
     */
    private void drawIndicator() {
        indicatorPaint.setColor(indicatorColor);
        // The circle's radius is reduced by 3 so the 3px shadow fits inside the bitmap.
        indicatorPaint.setShadowLayer(3, 0, 0, Color.GRAY);
        Canvas indicatorCanvas = new Canvas(indicatorBitmap);
        indicatorCanvas.drawCircle(thumbRadius, thumbRadius, thumbRadius - 3, indicatorPaint);
        indicatorDirty = false;
    }

    public int[] getDefaultColors() {
        // With null positions, the 10 stops sit at multiples of 1/9. The last two are both white,
        // so the final ninth of the track is solid white.
        int[] colors = new int[10];
        int index = 0;
        colors[index++] = Color.BLACK;
        colors[index++] = Color.BLUE;
        colors[index++] = Color.GREEN;
        colors[index++] = Color.CYAN;
        colors[index++] = Color.RED;
        colors[index++] = Color.MAGENTA;
        colors[index++] = Color.YELLOW;
        colors[index++] = 0xFF999999;
        colors[index++] = 0xFFFFFFFF;
        colors[index++] = 0xFFFFFFFF;
        return colors;
    }

    /**
     * Move current X to the right end and report its color
     **/
    public void resetPosition() {
        // Reads the color at once from the current bitmap. The invalidate only moves the indicator
        // on screen.
        curX = getWidth() - padding - thumbRadius;
        invalidate();
        if (resetListener != null) {
            resetListener.onColorReset(pickColor());
        }
    }

    /**
     * Gets the current ARGB color represented by this object.
     *
     * @return The ARGB color represented by this object.
     */
    public int getColor() {
        return pickColor();
    }

    public int getCurX() {
        return curX;
    }

    /**
     * Gets the color of the {@link #indicatorPaint indicator}.
     *
     * @return The color of the indicator as an integer encoded according to the {@link Paint#setColor} specs.
     */
    public int getIndicatorColor() {
        return indicatorColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient is only re-rendered after the shader or bitmap changes. Each frame scales
        // the bitmap into colorRect.
        if (shaderDirty) {
            drawGradient();
        }
        // Draw gradient
        canvas.drawBitmap(gradientBitmap, null, colorRect, paint);
        // draw indicator
        if (indicatorEnabled) {
            if (indicatorDirty) {
                drawIndicator();
            }
            indicatorRect.set(curX - thumbRadius, curY - thumbRadius, curX + thumbRadius, curY + thumbRadius);
            indicatorBounds.set(curX - thumbRadius, curY - thumbRadius, curX + thumbRadius, curY + thumbRadius);
            canvas.drawBitmap(indicatorBitmap, null, indicatorRect, paint);
        }
        // onReady comes after the first draw that follows a layout. At that point the bitmap holds
        // the gradient, so getColor gives a real color.
        if (readyPending && readyListener != null) {
            readyListener.onReady(this, true, curX);
            readyPending = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //recompute drawing bounds
        contentTop = getPaddingTop();
        contentLeft = padding;
        contentBottom = getMeasuredHeight() - getPaddingBottom();
        contentRight = (getMeasuredWidth() - padding);
        LogUtils.debug("colorpickview---onLayout", "curX==" + curX + ", curY==" + curY);
        // On the first layout (curY unset) the indicator is centered vertically. updateBounds then
        // moves curX to the right end, but an x already placed by touch, setCurX or restore is kept.
        final int placedX = curX;
        if (curX == curY || curY == Integer.MAX_VALUE) {
            curX = getWidth() / 2;
            curY = getHeight() / 2;
        }
        updateBounds();
        if (placedX != Integer.MAX_VALUE) {
            curX = placedX;
        }

        // Must run after updateBounds, because the gradient reads colorRect. recreateBitmaps
        // follows because it sizes the bitmaps from colorRect.
        if (colors == null) {
            setColors(getDefaultColors());
        } else {
            setColors(colors);
        }
        recreateBitmaps();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = getPaddingLeft() + getSuggestedMinimumWidth() + getPaddingRight();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = getPaddingTop() + getSuggestedMinimumHeight() + getPaddingBottom();
        }
        // Width is at least 420px (horizontal) or 70px (vertical). Height is always set to 33dp,
        // whatever the spec says.
        int suggestedWidth = orientation == Orientation.HORIZONTAL ? 420 : 70;
        measuredWidth = Math.max(measuredWidth, suggestedWidth);
        int suggestedHeight = orientation == Orientation.HORIZONTAL ? 70 : 420;
        measuredHeight = Math.max(measuredHeight, suggestedHeight);
        LogUtils.debug("colorPickerview", "height==" + measuredHeight);
        setMeasuredDimension(measuredWidth, DimenUtil.dpToPx(context, 33));

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not created by this view goes straight to super.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        curX = ss.curX;
        curY = ss.curY;
        colors = ss.colors;
        gradientBitmap = ss.gradientBitmap;
        if (indicatorEnabled) {
            indicatorBitmap = ss.indicatorBitmap;
            indicatorDirty = true;
        }
        // Forces the gradient to be rendered again on the next draw.
        shaderDirty = true;

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.curX = curX;
        ss.curY = curY;
        ss.colors = colors;
        // The indicator bitmap is saved only while the indicator is enabled.
        if (indicatorEnabled) {
            ss.indicatorBitmap = indicatorBitmap;
        }

        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        boolean onBounds = isInsideBounds(x, y);

        // Touches outside the track are still consumed, so the gesture continues while the
        // indicator stays where it is.
        if (!onBounds) {
            if ((event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) && changeListener != null) {
                changeListener.onStopTracking(ColorPickerView.this);
                pickColor();
                changeListener.onColorChanged(ColorPickerView.this, currentColor, curX);
            }
            return true;
        }

        // Horizontal mode keeps y at mid-height. Vertical mode pins x at the right end.
        if (orientation == Orientation.HORIZONTAL) {
            curX = x;
            curY = getHeight() / 2;
        } else {
            curX = getWidth() - padding - thumbRadius;
            curY = y;
        }

        // currentColor is refreshed only when a listener is set. On ACTION_UP, onStopTracking
        // comes before the final onColorChanged.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (changeListener != null) {
                changeListener.onStartTracking(ColorPickerView.this);
                pickColor();
                changeListener.onColorChanged(ColorPickerView.this, currentColor, curX);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (changeListener != null) {
                changeListener.onStopTracking(ColorPickerView.this);
                pickColor();
                changeListener.onColorChanged(ColorPickerView.this, currentColor, curX);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (changeListener != null) {
                pickColor();
                changeListener.onColorChanged(ColorPickerView.this, currentColor, curX);
            }
        }
        invalidate();
        return true;
    }


    /**
     * A parcelable able to hold any data relevant to the colorpicker.
     */
    private static class SavedState extends BaseSavedState {
        int curX;
        int curY;
        int[] colors;
        Bitmap gradientBitmap;
        Bitmap indicatorBitmap = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            curX = in.readInt();
            curY = in.readInt();
            gradientBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            colors = in.createIntArray();
            indicatorBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is curX, curY, gradient bitmap, colors, then the indicator bitmap
            // (possibly null). Any reader must follow the same order.
            super.writeToParcel(dest, flags);
            dest.writeInt(curX);
            dest.writeInt(curY);
            dest.writeParcelable(gradientBitmap, flags);
            dest.writeIntArray(colors);
            dest.writeParcelable(indicatorBitmap, flags);

        }

    }

    /**
     * Sets a bunch of gradient colors.
     *
     * @param colors
     *            Color values
     */
    public void setColors(int... colors) {
        gradient = null;
        this.colors = colors;
        // Stops are spaced evenly and CLAMP extends the end colors past the ends. LinearGradient
        // throws with fewer than two colors. contentRight equals colorRect.right after
        // updateBounds.
        gradient = (orientation == Orientation.HORIZONTAL) ? new LinearGradient(0, 0, colorRect.width(), 0, colors, null, Shader.TileMode.CLAMP) : new LinearGradient(0, 0, 0, colorRect.height(), colors, null, Shader.TileMode.CLAMP);
        shaderDirty = true;
        invalidate();
    }

    /**
     * Sets the x position of ColorPickerView.
     *
     * @param curX
     *            The new value for x
     */
    public void setCurX(int curX) {
        // Not clamped and reports nothing to listeners. Later layouts keep this x.
        this.curX = curX;
        invalidate();
    }

    /**
     * Sets the color of the {@link #indicatorPaint indicator}.
     *
     * @param indicatorColor
     *            The new color for the indicator.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // The indicator is recolored on the next draw.
        this.indicatorDirty = true;
        invalidate();
    }

    /**
     * Sets a listener to receive notifications of changes to the colorpicker's color. Also provides
     * notifications of when the user starts and stops a touch gesture within the colorpicker.
     *
     * @param listener
     *            The colorpicker notification listener
     */
    public void setOnColorPickerChangeListener(ColorPickerChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Sets a listener to receive notifications of the colorpicker reset.
     *
     * @param listener The reset notification listener
     */
    public void setOnResetListener(OnColorResetListener listener) {
        resetListener = listener;
    }

    /**
     * Set the orientation of ColorPickerView.
     *
     * @param orientation
     *            The new orientation
     */
    public void setOrientation(Orientation orientation) {
        // The relayout rebuilds the gradient and bitmaps for the new orientation.
        this.orientation = orientation;
        this.indicatorDirty = true;
        this.shaderDirty = true;
        requestLayout();
    }


    /**
     * Sets a listener to receive notifications when the colorpicker is ready.
     *
     * @param listener
     *            The ready notification listener
     */
    public void setReadyListener(ColorPickerReadyListener listener) {
        readyListener = listener;
    }


}
