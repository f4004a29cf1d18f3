/*
 * Edit text that paints a solid line along its visible bottom edge after the normal text drawing.
 * The line's height, its colour, and whether that colour follows the text colour come from XML
 * attributes or setters. By default the line is 1dp and tracks getCurrentTextColor, and the bottom
 * padding is raised so text does not sit under the line.
 */
package com.lb.library.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.app.library.DimenUtil;
import com.media.moviestudio.R;

public class CustomEditText extends AppCompatEditText {
    private int underlineColor = Color.WHITE; // 默认下划线颜色
    private int underlineHeight; // 下划线高度
    /**
     * When true, onDraw recolours the paint from the current text colour on every draw, ignoring
     * underlineColor.
     */
    private boolean underlineAutoColor = true;
    private boolean underlineAutoPaddingBottom = true;

    private final Rect underlineRect = new Rect();

    // 下划线画笔
    private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        underlineHeight = DimenUtil.dpToPx(context, 1);
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, R.styleable.CustomEditText);
            underlineHeight = a.getDimensionPixelOffset(R.styleable.CustomEditText_editUnderlineHeight, underlineHeight);
            underlineColor = a.getColor(R.styleable.CustomEditText_editUnderlineColor, Color.WHITE);
            underlineAutoColor = a.getBoolean(R.styleable.CustomEditText_editUnderlineAutoColor, true);
            underlineAutoPaddingBottom = a.getBoolean(R.styleable.CustomEditText_editUnderlineAutoPaddingBottom, true);
            a.recycle(); // 回收TypedArray资源
        }

        // For example, at density 2 a 1dp line is about 2px, so a bottom padding of 0 is raised to
        // match it and the text clears the line.
        if (underlineAutoPaddingBottom && getPaddingBottom() < underlineHeight)
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), underlineHeight);
        underlinePaint.setStrokeWidth(underlineHeight);
        underlinePaint.setColor(underlineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制下划线
        if (underlineHeight > 0) {
            if (underlineAutoColor)
                underlinePaint.setColor(getCurrentTextColor());
            underlineRect.set(0, 0, getWidth(), underlineHeight);
            // The canvas in onDraw is already shifted by the scroll offset, so adding scrollX and
            // scrollY keeps the line on the visible bottom edge while the content scrolls.
            underlineRect.offsetTo(getScrollX(), getScrollY() + getHeight() - underlineHeight);
            canvas.drawRect(underlineRect, underlinePaint);
        }
    }

    public void setUnderlineAutoColor(boolean underlineAutoColor) {
        this.underlineAutoColor = underlineAutoColor;
        // Turning auto colour off restores the stored colour at once; turning it on takes effect
        // at the next draw.
        if (!underlineAutoColor)
            underlinePaint.setColor(underlineColor);
        postInvalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        underlinePaint.setColor(this.underlineColor);
        underlineAutoColor = false;
        postInvalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        // A height of zero or less hides the line, since onDraw draws only when the height is
        // positive.
        this.underlineHeight = underlineHeight;
        postInvalidate();
    }
}
