/*
 * Holds one centered TextView that the user drags and scales by touch, with a delete icon drawn at
 * the text's top-left corner and a control icon at its bottom-right. The layout is its own touch
 * listener. ACTION_DOWN classifies the touch as on the control icon, the delete icon or the text.
 * ACTION_MOVE then either translates the text or scales it by the change in the finger's distance
 * from the text center. The four corner points are shared state: onMeasure resets them to the
 * untransformed bounds, while onLayout, moveView and applyScale rebuild them from the text's
 * translation and scale, and onDraw places the icons on them.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.media.moviestudio.R;

public class ZoomReletiveView extends RelativeLayout implements View.OnTouchListener {

    private Drawable controlDrawable;
    private Drawable deleteDrawable;
    private TextView textView;
    private int controlRadius; // 可控制图片中心到边的距离
    private int borderColor;
    private int controlSize;
    private int viewWidth;
    private int viewHeight;


    /**
     * Corners of the text as drawn, in this layout's coordinates. They are created in onMeasure,
     * so they are null before the first measure pass.
     */
    private Point leftTopPoint;
    private Point rightTopPoint;
    private Point leftBottomPoint;
    private Point rightBottomPoint;

    private Paint borderPaint;
    private Paint textPaint;

    private RectF textRect;
    private int textViewWidth;
    private int textViewHeight;

    /**
     * At most one of these is true. checkTouchTarget sets them on each ACTION_DOWN, and
     * ACTION_MOVE reads them for the rest of the gesture.
     */
    private boolean isControlTouch;
    private boolean isDeleteTouch;
    private boolean isTextViewTouch;

    /**
     * Starts at 1, the unscaled size.
     */
    private float scale = 1f;
    /**
     * Last finger position in this view's coordinates. It is updated on down and on every move, so
     * each move works on a per-event delta.
     */
    private Point lastTouchPoint = new Point();
    /**
     * Set by ACTION_UP; once true, onDraw adds a bordered circle of radius 30 at (100, 100).
     */
    boolean showDeleteCircle = false;
    int[] locationOnWindow = new int[2];


    public ZoomReletiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomReletiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new PointF();
        new PointF();
        new PointF();

        // The text view must exist before the first measure and layout, because onMeasure and
        // onLayout read it.
        createTextView();
        initResources(attrs, defStyleAttr);


    }

    private void createTextView() {
        textView = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT puts the text's layout bounds in the middle, and drags change only its
        // translation, so it stays centered for layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setText("1231");
        textView.setTextSize(18);
        textView.setBackground(getResources().getDrawable(R.drawable.border));
        addView(textView, params);

    }

    private void initResources(AttributeSet attrs, int defStyleAttr) {
        // Turns on onDraw for this ViewGroup so the icons paint, and routes touches on the layout
        // itself to onTouch.
        setWillNotDraw(false);
        setOnTouchListener(this);


        // 各种图片资源的设置
        controlSize = DimenUtil.dpToPx(getContext(), 24);
        // At density 3 the icon is 72px and the radius 36px, so each icon is a 72px square
        // centered on its corner.
        controlRadius = controlSize / 2;
        controlDrawable = getResources().getDrawable(R.drawable.vector_control);
        deleteDrawable = getResources().getDrawable(R.drawable.ic_ctl_delete);
        borderColor = getResources().getColor(R.color.white);


        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5.0f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(DimenUtil.spToPx(getContext(), 18));
        textPaint.setColor(Color.WHITE);

        textRect = new RectF();
    }

    /**
     * The corners come from the layout bounds moved by the drag translation, scaled about the
     * pivot so they match the text as drawn.
     */
    private void updatePoints(View textView) {
        // Scaling about the pivot shifts the left edge by pivotX * (1 - scale): for left 100,
        // width 200, pivot 100, scale 2 and no translation, left = 100 + 100 * (1 - 2) = 0 and
        // right = 0 + 400 = 400.
        int left = (int) (textView.getLeft() + textView.getTranslationX() + textView.getPivotX() * (1 - textView.getScaleX()));
        int top = (int) (textView.getTop() + textView.getTranslationY() + textView.getPivotY() * (1 - textView.getScaleY()));
        int right = left + (int) (textView.getWidth() * textView.getScaleX());
        int bottom = top + (int) (textView.getHeight() * textView.getScaleY());
        leftTopPoint.x = left;
        leftTopPoint.y = top;

        rightTopPoint.x = right;
        rightTopPoint.y = top;

        leftBottomPoint.x = left;
        leftBottomPoint.y = bottom;

        rightBottomPoint.x = right;
        rightBottomPoint.y = bottom;

    }


    /**
     * Moves the view by its translation, which later layout passes from the parent keep.
     */
    private void moveView(View textView, int offsetX, int offsetY) {
        int left = textView.getLeft();

        LogUtils.log("moveTextView","left=="+left);
        // Offsets add to the current translation, and getLeft stays the same, so the corners must
        // be rebuilt from the translation afterward.
        textView.setTranslationX(textView.getTranslationX() + offsetX);
        textView.setTranslationY(textView.getTranslationY() + offsetY);
        updatePoints(textView);


    }

    /**
     * Tests the point against the control icon bounds, then the delete icon bounds, then the
     * transformed text corners, in that priority. It sets the matching flag and clears the others.
     * The icon bounds are the ones set by the last onDraw.
     */
    private boolean checkTouchTarget(Point touchPoint) {
        Rect controlRect = controlDrawable.getBounds();
        Rect deleteRect = deleteDrawable.getBounds();
        LogUtils.log("checkDownLocation", "checkDownLocation.x" + touchPoint.x + ", left=" + textView.getLeft() + ", right=" + textView.getRight());
        LogUtils.log("checkDownLocation", "checkDownLocation.y" + touchPoint.y + ", top=" + textView.getTop() + ", bottom=" + textView.getBottom());
        LogUtils.log("checkDownLocation", "checkDownLocation.x" + touchPoint.x + ", control.left=" + controlRect.left + ", control.right=" + controlRect.right);
        LogUtils.log("checkDownLocation", "checkDownLocation.y" + touchPoint.y + ", control.top=" + controlRect.top + ", control.bottom=" + controlRect.bottom);
        if (touchPoint.x >= controlRect.left && touchPoint.x <= controlRect.right && touchPoint.y >= controlRect.top && touchPoint.y <= controlRect.bottom) {
            isControlTouch = true;
            isDeleteTouch = false;
            isTextViewTouch = false;
            return true;
        } else if (touchPoint.x >= deleteRect.left && touchPoint.x <= deleteRect.right && touchPoint.y >= deleteRect.top && touchPoint.y <= deleteRect.bottom) {
            isDeleteTouch = true;
            isControlTouch = false;
            isTextViewTouch = false;
            return true;
        } else if (touchPoint.x >= leftTopPoint.x && touchPoint.x <= rightBottomPoint.x && touchPoint.y >= leftTopPoint.y && touchPoint.y <= rightBottomPoint.y) {
            isTextViewTouch = true;
            isControlTouch = false;
            isDeleteTouch = false;
            return true;
        } else if (touchPoint.x > textView.getLeft() && touchPoint.x < textView.getRight() && touchPoint.y > textView.getTop() && touchPoint.y < textView.getBottom()) {
            isTextViewTouch = true;
            isControlTouch = false;
            isDeleteTouch = false;
        } else {
            isControlTouch = false;
            isDeleteTouch = false;
            isTextViewTouch = false;
        }
        return false;
    }


    /**
     * Applies the accumulated factor about the text's pivot, which is its center unless set
     * otherwise, then rebuilds the corners so the icons follow the scaled text.
     */
    private void applyScale() {
        textView.setScaleX(scale);
        textView.setScaleY(scale);

        textView.getLocationInWindow(locationOnWindow);
        LogUtils.log("gc", "out[0]===" + locationOnWindow[0] + ", out[1]==" + locationOnWindow[1]);
        updatePoints(textView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        borderPaint.setColor(borderColor);
        LogUtils.log("point---","ltpoint=="+leftTopPoint.x+", rtPoint.x"+rightTopPoint.x);
        textRect.set(viewWidth / 2 - textPaint.measureText("132654") / 2 - controlRadius / 4,
                viewHeight / 2 - textPaint.getTextSize() / 2,
                viewWidth / 2 + textPaint.measureText("132654") / 2 + controlRadius / 4,
                viewHeight / 2 + textPaint.getTextSize() / 2 + controlRadius / 4);

        LogUtils.log("myBouds", ", left==" + controlDrawable.getBounds().left + ", right==" + controlDrawable.getBounds().right + ", width==" + viewWidth);


        if (showDeleteCircle) {

            canvas.drawCircle(100, 100, 30, borderPaint);
        }

        // Each icon is centered on a corner from updatePoints, and these bounds are what
        // checkTouchTarget hit-tests on the next down event.
        deleteDrawable.setBounds(leftTopPoint.x - controlRadius, leftTopPoint.y - controlRadius,
                leftTopPoint.x + controlRadius, leftTopPoint.y + controlRadius);
        deleteDrawable.draw(canvas);
        controlDrawable.setBounds(rightBottomPoint.x - controlRadius, rightBottomPoint.y - controlRadius,
                rightBottomPoint.x + controlRadius, rightBottomPoint.y + controlRadius);
        controlDrawable.draw(canvas);


        // Children, including the text, are drawn after onDraw returns, so the text paints over
        // the icons where they overlap.
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // measureChildren measures the text, but getWidth and getLeft still report the last
        // layout. The corners below are therefore the previous untransformed bounds, all 0 on the
        // first pass, until onLayout rebuilds them.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        textViewWidth = textView.getWidth();
        textViewHeight = textView.getHeight();

        // New Point objects are made on every pass; updatePoints later writes into these same
        // objects.
        leftTopPoint = new Point(textView.getLeft(), textView.getTop());

        rightTopPoint = new Point(textView.getRight(), textView.getTop());

        leftBottomPoint = new Point(textView.getLeft(), textView.getBottom());

        rightBottomPoint = new Point(textView.getRight(), textView.getBottom());

        LogUtils.log("sjal", "sdalkdka==" + viewWidth + ",  sadsa" + viewHeight);
        LogUtils.log("sjal", "textViewWidth==" + textViewWidth + ",  textViewHeight" + textViewHeight+", left=="+textView.getLeft());
        LogUtils.log("ltPoint==", "ltPoint.x==" + leftTopPoint.x + ", ltPoint.t==" + leftTopPoint.y+", rtPoint.x=="+rightTopPoint.x);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reapplies the current translation and scale to the corners that onMeasure just reset to
        // the plain layout bounds.
        updatePoints(textView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener is set on this layout, so these coordinates are relative to it and
                // match the corner points.
                lastTouchPoint.x = (int) event.getX();
                lastTouchPoint.y = (int) event.getY();

                if (checkTouchTarget(lastTouchPoint)) {
                    LogUtils.log("ZoomReletiveView", "isControlTouch==" + isControlTouch +
                            ", isDeleteTouch==" + isDeleteTouch + ", isTextViewTouch==" + isTextViewTouch);

                    // A hit on ACTION_DOWN returns without invalidate; returning true still keeps
                    // the gesture's later events coming here.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                showDeleteCircle = true;

                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.log("move","efee");
                // 计算偏移量
                int changeX = (int) (event.getX() - lastTouchPoint.x);
                int changeY = (int) (event.getY() - lastTouchPoint.y);

                // The new position is stored before acting, so the next move's delta is measured
                // from here.
                lastTouchPoint.x = (int) event.getX();
                lastTouchPoint.y = (int) event.getY();

                // If no target is flagged, a move only triggers a repaint.
                if (isTextViewTouch) {
                    moveView(textView, changeX, changeY);
                } else if (isControlTouch) {
                    // Scale follows the change in the finger's distance from the text center.
                    float centerX = (leftTopPoint.x + rightBottomPoint.x) / 2f;
                    float centerY = (leftTopPoint.y + rightBottomPoint.y) / 2f;
                    // Multiplies by the ratio of the new distance to the old, where the old
                    // position is the current one minus the delta; moving from 50px to 75px away
                    // from the center multiplies scale by 1.5.
                    scale *= (float) (Math.hypot(lastTouchPoint.x - centerX, lastTouchPoint.y - centerY)
                            / Math.hypot(lastTouchPoint.x - changeX - centerX, lastTouchPoint.y - changeY - centerY));
                    applyScale();
                    LogUtils.log("rotate--","rotate=="+textView.getLeft());
                }
                break;
            default:
                break;
        }
        // Repaints after every other event so the icons follow the text.
        invalidate();
        // Always consumes the event, so every later event of the gesture reaches this listener.
        return true;
    }
}
