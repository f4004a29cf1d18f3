package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.utils.OpenGlUtils;

/**
 * A transition into a clip: a shader program whose progress runs from 0 to 1 over the transition.
 * Subclasses read their uniforms in onCreate and set them in onDrawArraysPre.
 */
public class TransitionFilter {
    private final TransitionType transitionType;
    private final String vertexShader;
    private final String fragmentShader;
    protected int mProgram;
    protected float progress;

    public TransitionFilter(TransitionType transitionType, String vertexShader, String fragmentShader) {
        this.transitionType = transitionType;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public TransitionType getTransitionType() {
        return transitionType;
    }

    /** Builds the program; runs on the GL thread. */
    protected void onCreate() {
        mProgram = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    public void onDestroy() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    protected void onDrawArraysPre() {
    }

    /** Moves the transition to a position in ms from its start. */
    public void seekTo(int position) {
        progress = Math.min(1f, position / 1000f);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
