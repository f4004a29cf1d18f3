package com.prisario.mediasdk.module.entity;

/**
 * Output aspect ratio (width_height); NONE follows the clips. getRatioType takes the index stored in
 * the "edit_ratio_select" preference, in this order.
 */
public enum RatioType {
    NONE, _1_1, _4_3, _3_4, _16_9, _9_16;

    public static RatioType getRatioType(int index) {
        return index >= 0 && index < values().length ? values()[index] : NONE;
    }
}
