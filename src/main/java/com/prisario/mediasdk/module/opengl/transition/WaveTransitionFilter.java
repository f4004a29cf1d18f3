/*
 * Drives a wave transition shader by pairing a fixed vertex shader with the wave fragment shader
 * from a raw resource and feeding it a progress uniform. Each draw uploads the current progress
 * and advances it by 0.04 until it passes 1. seekTo instead maps a millisecond position onto the
 * same 0 to 1 range and uploads it at once.
 */
package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import sdk.media.core.RawResources;

import com.prisario.mediasdk.common.utils.LogUtil;
import com.prisario.mediasdk.module.opengl.gpufilter.utils.ShaderUtils;

public class WaveTransitionFilter extends TransitionFilter {
    private int mPrograssLocation;

    public WaveTransitionFilter(TransitionType transitionType) {
        super(transitionType,
                "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vMatrix; \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position =  vMatrix*vPosition;\n    textureCoordinate = vCoord.xy;\n}",
                ShaderUtils.readShaderFromRawResource(RawResources.transition_wave));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mPrograssLocation = GLES20.glGetUniformLocation(mProgram, "progress");
        progress = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Once progress exceeds 1, the uniform keeps its last uploaded value and progress stops
        // growing.
        if (progress > 1f) {
            return;
        }
        GLES20.glUniform1f(mPrograssLocation, progress);
        progress += 0.04;
        LogUtil.e("TransitionFilter", "onDrawArraysPre<-" + progress);
    }

    @Override
    public void seekTo(int origin) {
        // The transition spans two seconds of the millisecond position
        progress = origin / 1000f;
        // Example: origin 1000 gives 1.0, halved to 0.5; origin 2500 gives 2.5 and clamps to 1.
        if (progress >= 2) {
            progress = 1f;
        } else {
            progress = progress / 2;
        }
        LogUtil.e("TransitionFilter", "seekTo:" + progress + ",origin:" + origin);
        GLES20.glUniform1f(mPrograssLocation, progress);
    }

    @Override
    public void setProgress(float progress) {
        // Only stores the value, which the shader receives on the next draw while it is at most 1.
        this.progress = progress;
    }
}
