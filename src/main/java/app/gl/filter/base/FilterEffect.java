/*
 * Compiles a vertex and fragment shader pair and draws a texture onto a full-screen quad, with
 * hooks that subclasses override to add their own uniforms and steps. init compiles the program on
 * the GL thread and must come before drawTexture, and destroy deletes it. Uniform setters don't
 * call GL directly: they queue Runnables in pendingTasks. drawTexture drains that queue right
 * after glUseProgram, so the values land in this program on the GL thread, whichever thread queued
 * them. The no-argument constructor supplies a passthrough shader pair.
 */
package app.gl.filter.base;

import android.opengl.GLES20;

import androidx.annotation.CallSuper;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.gpufilter.utils.OpenGlUtils;
import com.prisario.mediasdk.module.opengl.gpufilter.utils.Rotation;
import com.prisario.mediasdk.module.opengl.gpufilter.utils.TextureCoordinates;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import static android.opengl.GLES20.*;

public class FilterEffect implements Cloneable {

    /**
     * Stays 0 until onInit loads a program.
     */
    protected int program = 0;
    protected int positionAttrib;
    protected int textureUniform;
    protected int texCoordAttrib;
    private MagicFilterType filterType;
    /**
     * Guarded by synchronizing on the list itself in both runOnDraw and runPendingOnDraw, so other
     * threads may queue tasks while the GL thread drains them.
     */
    private final LinkedList<Runnable> pendingTasks;
    private final String vertexShader;
    private final String fragmentShader;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected boolean isInitialized;

    public FilterEffect() {
        this(MagicFilterType.NONE,
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
    }

    public FilterEffect(MagicFilterType filterType, String vertexShader, String fragmentShader) {
        this.filterType = filterType;
        pendingTasks = new LinkedList<>();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        // glVertexAttribPointer needs direct buffers in native byte order; 4 is the byte size of a
        // float.
        vertexBuffer = ByteBuffer.allocateDirect(TextureCoordinates.VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(TextureCoordinates.VERTICES).position(0);
        // Sized from TEXTURE_NO_ROTATION's length but filled from getRotation, so the array
        // getRotation returns must not be longer, or put throws BufferOverflowException.
        texCoordBuffer = ByteBuffer.allocateDirect(TextureCoordinates.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(TextureCoordinates.getRotation(Rotation.NORMAL, false, true)).position(0);
    }

    /**
     * Subclass shaders must declare position, inputTextureCoordinate and inputImageTexture under
     * exactly these names; a name the program lacks gives location -1.
     */
    protected void onInit() {
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        positionAttrib = glGetAttribLocation(program, "position");
        textureUniform = glGetUniformLocation(program, "inputImageTexture");
        texCoordAttrib = glGetAttribLocation(program, "inputTextureCoordinate");
        isInitialized = true;
    }

    protected void onInitialized() {

    }

    public void init() {
        onInit();
        // Set again here so a subclass onInit that skips super still ends up initialized;
        // onInitialized then runs with the program ready.
        isInitialized = true;
        onInitialized();
    }

    public void onOutputSizeChanged(int width, int height) {

    }

    /**
     * 更新参数
     */
    protected void runPendingOnDraw() {
        // Tasks run in the order they were queued, so when several setters target one location,
        // the last one wins.
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }
    }

    public int getProgram() {
        return program;
    }

    /**
     * 绘制纹理，未初始化时返回 -1，否则返回 1
     */
    public int drawTexture(int textureId) {
        glUseProgram(program);
        // Queued tasks run and are removed even when the filter is uninitialized, so values set
        // before init are consumed by a draw that returns -1.
        runPendingOnDraw();
        if (!isInitialized) {
            return -1;
        }
        // Positions are reset on every draw because GL reads from each buffer's current position;
        // each vertex has 2 floats, and the 4 vertices form the quad as a triangle strip.
        vertexBuffer.position(0);
        glVertexAttribPointer(positionAttrib, 2,
                GLES20.GL_FLOAT, false, 0, vertexBuffer);
        glEnableVertexAttribArray(positionAttrib);
        texCoordBuffer.position(0);
        glVertexAttribPointer(texCoordAttrib, 2,
                GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        glEnableVertexAttribArray(texCoordAttrib);
        // A textureId of -1 skips binding and leaves the current texture binding in place, for
        // subclasses that bind their own inputs.
        if (textureId != -1) {
            glActiveTexture(GLES20.GL_TEXTURE0);
            glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            glUniform1i(textureUniform, 0);
        }
        onDrawArraysPre();
        glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(positionAttrib);
        glDisableVertexAttribArray(texCoordAttrib);
        onDrawArraysAfter();
        glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    /**
     * Final so that clearing the flag and deleting the program always happen; subclasses free
     * their own resources in onDestroy, which runs afterwards.
     */
    public final void destroy() {
        isInitialized = false;
        glDeleteProgram(program);
        onDestroy();
    }

    @CallSuper
    protected void onDestroy() {

    }

    protected void onDrawArraysAfter() {

    }

    protected void onDrawArraysPre() {

    }

    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                glUniform1f(location, floatValue);
            }
        });
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                // FloatBuffer.wrap does not copy, so the values uploaded are the array's contents
                // when the task runs at draw time, not at the time of this call.
                glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(runnable);
        }
    }

    public void onInputSizeChanged(final int width, final int height) {

    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    public MagicFilterType getFilterType() {
        return filterType;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
