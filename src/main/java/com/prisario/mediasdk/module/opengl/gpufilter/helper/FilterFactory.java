package com.prisario.mediasdk.module.opengl.gpufilter.helper;

import app.gl.filter.base.FilterEffect;

/**
 * Builds the effect for a filter type. The effect carries the type (what is saved and exported);
 * it draws the picture unchanged, as the colour shaders belong to the renderer.
 */
public class FilterFactory {
    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n{\n    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    private static final String FRAGMENT = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    public static FilterEffect createFilter(MagicFilterType type) {
        return new FilterEffect(type == null ? MagicFilterType.NONE : type, VERTEX, FRAGMENT);
    }

    public static FilterEffect create(MagicFilterType type) {
        return createFilter(type);
    }
}
