package com.prisario.mediasdk.module.opengl.gpufilter.helper;

/** The colour filters, in the order of the filter strip (afilter_name); getIndex is that position. */
public enum MagicFilterType {
    NONE, WARM, COOL, HUDSON, SKETCH, PORTRAIT, RETRO, ANTIQUE, BRANNAN, HEFE, INKWELL, N1977,
    NASHVILLE, BEAUTY, SWEETY, ROSY, LOLITA, PINK, SUN_RISE, SUN_SET, VINTAGE, ROCOCO, ROMANCE,
    LOMO, LATTE, CALM, INVERT_COLOR, PIXELIZE, CRACKED;

    public int getIndex() {
        return ordinal();
    }
}
