package com.prisario.mediasdk.module.opengl.transition;

/**
 * Builds the transition for a type. The filter carries the type (what is saved); drawing it is
 * the renderer's, so every type gets the plain fade-in program.
 */
public class TransitionFilterFactory {
    private static final String VERTEX = "attribute vec4 vPosition;\nattribute vec2 vCoord;\n"
            + "uniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n"
            + "void main()\n{\n    gl_Position = vMatrix*vPosition;\n    textureCoordinate = vCoord.xy;\n}";
    private static final String FRAGMENT = "precision mediump float;\nvarying vec2 textureCoordinate;\n"
            + "uniform sampler2D vTexture;\nuniform float progress;\n"
            + "void main()\n{\n    gl_FragColor = texture2D(vTexture, textureCoordinate) * progress;\n}";

    public static TransitionFilter createFilter(TransitionType type) {
        return new TransitionFilter(type == null ? TransitionType.NONE : type, VERTEX, FRAGMENT);
    }
}
