package com.prisario.videoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A control drawn at one corner of the selected sticker: gravity 0 top-left, 1 top-right,
 * 2 bottom-left, 3 bottom-right. Touches on it go to its IconEvent. The radius is in dp.
 */
public class StickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    private float radius = 15f;
    private IconEvent iconEvent;
    private float x, y, radiusPx;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setIconEvent(IconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    IconEvent getIconEvent() {
        return iconEvent;
    }

    int getGravity() {
        return gravity;
    }

    void draw(Canvas canvas, float x, float y, float density) {
        this.x = x;
        this.y = y;
        radiusPx = radius * density;
        drawable.setBounds((int) (x - radiusPx), (int) (y - radiusPx), (int) (x + radiusPx), (int) (y + radiusPx));
        drawable.draw(canvas);
    }

    boolean isHit(float touchX, float touchY) {
        return radiusPx > 0 && Math.hypot(touchX - x, touchY - y) <= radiusPx * 1.5f;
    }

    /** What a touch on an icon does to the StickerView's current sticker. */
    public interface IconEvent {
        void onActionDown(StickerView view, MotionEvent event);

        void onActionMove(StickerView view, MotionEvent event);

        void onActionUp(StickerView view, MotionEvent event);
    }
}
