package com.prisario.mediasdk.module.opengl.gpufilter.utils;

/** Rotation of a texture on the quad. */
public enum Rotation {
    NORMAL
}
