package com.prisario.mediasdk.module.opengl.transition;

/** The transitions, in the order of the transition strip (transition_name); getIndex is that position. */
public enum TransitionType {
    NONE, FADE_IN, MOVE_LEFT, MOVE_RIGHT, MOVE_TOP, MOVE_BOTTOM, SHADE_LANDSCAPE, SHADE_PORTRAIT,
    SQUARE_TWINKLE, HAHA_MIRROR, CIRCLE_ROTATE, CIRCLE_ZOOM, OVAL_ZOOM, WHOLE_ZOOM, WIPE_LEFT, BLUR,
    READ_BOOK, FLASH_WHITE, FLASH_BLACK, SHAKE, GRID_SHOP;

    public int getIndex() {
        return ordinal();
    }
}
