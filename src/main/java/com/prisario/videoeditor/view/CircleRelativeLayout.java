/*
 * Paints a filled, anti-aliased circle behind its children, in a color and alpha read from the
 * CircleRelativeLayout styleable and changeable at runtime. The color is split into red, green and
 * blue parts, and onDraw combines them with the separate alpha value, so the color's own alpha
 * byte is never used.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.library.DimenUtil;

import com.media.moviestudio.R;

/**
 * 自定义一个CircleRelativeLayout，继承自RelativeLayout，实现圆形背景
 */
public class CircleRelativeLayout extends RelativeLayout {

    /**
     * Holds the red, green and blue parts of color, each 0..255, and must be rebuilt whenever
     * color changes; for example, 0x3366CC gives {0x33, 0x66, 0xCC}.
     */
    private int[]rgbComponents;
    private int color;
    private int alpha;

    public CircleRelativeLayout(Context context) {
        this(context, null);
    }

    public CircleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default, and without this call the circle would never paint.
        setWillNotDraw(false);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleRelativeLayout, defStyleAttr, 0);
        // Styleable index 1 gives the color (default 0, which splits to black), and index 0 gives
        // the alpha (default 0xff, opaque).
        color = array.getColor(1, 0);
        alpha = array.getInteger(0, 0xff);
        updateRgbComponents();
        array.recycle();
    }

    public void updateRgbComponents() {
        rgbComponents = new int[] {
                (color & 0xff0000) >> 16,
                (color & 0x00ff00) >> 8,
                (color & 0x0000ff)
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        Paint paint = new Paint();
        paint.setARGB(alpha, rgbComponents[0], rgbComponents[1], rgbComponents[2]);
        paint.setAntiAlias(true);
        int w = DimenUtil.dpToPx(getContext(), 2f);
        // Both center coordinates use width, so the circle fits a square view; a 100px width at
        // density 2 gives center (50, 50) and radius 50 - 4 = 46.
        canvas.drawCircle(width / 2, width / 2, width / 2 - w, paint);
        super.onDraw(canvas);
    }

    /**
     * Takes 0..255 and applies it on the next draw.
     */
    public void setAlhpa(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        // The components must be recomputed before invalidate so onDraw paints the new color.
        updateRgbComponents();
        invalidate();
    }
}
