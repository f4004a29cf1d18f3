package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

/** Dragging the icon scales and rotates the current sticker about its centre. */
public class ZoomIconEvent implements StickerIcon.IconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.notifyCurrentScaled();
    }
}
