/*
 * Turns two GLSL source strings into a linked program object, compiling each through loadShader
 * first. Every failure is logged and returns 0, which GL never uses as a valid name, so callers
 * test the result against 0.
 */
package com.prisario.mediasdk.module.opengl.gpufilter.utils;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.LogUtil;

/** Shader program helpers; must run on a thread with a current GL context. */
public class OpenGlUtils {

    /** Compiles and links the two shaders; returns 0 on failure. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Both shaders are checked before a program is created, so nothing is linked from a shader
        // that failed to compile; that failure has already been logged.
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting the shaders here only marks them while they stay attached, so the linked
        // program keeps working and they are freed together with it.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            LogUtil.e("OpenGlUtils", "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        // A null source returns 0 without any GL call; otherwise a compile error is logged with
        // the driver's info log and the shader object is deleted.
        if (source == null) {
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            LogUtil.e("OpenGlUtils", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
