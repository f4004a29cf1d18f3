package com.prisario.videoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable at its intrinsic size. With fitToView the StickerView scales it,
 * when added, to half of the view's shorter fit; without it the drawable keeps scale 1 (a doodle
 * drawn at view size).
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;
    private final boolean fitToView;
    private int drawableId;

    public DrawableSticker(Drawable drawable) {
        this(drawable, false);
    }

    public DrawableSticker(Drawable drawable, boolean fitToView) {
        this.drawable = drawable;
        this.fitToView = fitToView;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public boolean isFitToView() {
        return fitToView;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    @Override
    public int getWidth() {
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }
}
