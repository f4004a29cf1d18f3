/*
 * Applies one selectable image filter to an input texture, either into an offscreen framebuffer
 * whose color texture callers read through getTextureId, or straight into whatever framebuffer is
 * bound. The constructor only builds the filter object, so start must run on the GL thread to
 * compile it. resize must run before renderFrame so the offscreen target exists and the filter
 * knows the size. setFilter swaps filters in place using the last resized dimensions, and release
 * frees the filter and the offscreen objects.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.gl.filter.base.FilterEffect;

import com.prisario.mediasdk.common.utils.EasyGlUtils;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.FilterFactory;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

public class FilterChain {


    private int[] frameBuffers;
    private int[] frameTextures;

    private FilterEffect filter;
    /**
     * Preset list indexed by filterIndex; index 0 is NONE, so the chain starts with that type.
     */
    private MagicFilterType[] filterTypes = new MagicFilterType[]{
            MagicFilterType.NONE,
            MagicFilterType.ANTIQUE,
            MagicFilterType.INKWELL,
            MagicFilterType.BRANNAN,
            MagicFilterType.N1977,
            MagicFilterType.SKETCH,
            MagicFilterType.HEFE,
            MagicFilterType.HUDSON,
            MagicFilterType.NASHVILLE,
            MagicFilterType.COOL
    };
    private int filterIndex;
    private int width;
    private int height;

    public FilterChain() {
        filterIndex = 0;
        frameBuffers = new int[1];
        frameTextures = new int[1];
        initFilter();
    }

    private void updateSize(int width, int height) {
        filter.onInputSizeChanged(width, height);
        filter.onOutputSizeChanged(width, height);
    }

    /**
     * Falls back to the plain passthrough FilterEffect when the factory returns null, so filter is
     * never null after this.
     */
    private FilterEffect createFilter(int index) {
        FilterEffect effect = FilterFactory.create(filterTypes[index]);
        if (effect == null) {
            return new FilterEffect();
        }
        return effect;
    }

    private int getFilterIndex() {
        return filterIndex;
    }


    private void initFilter() {
        filter = createFilter(getFilterIndex());
    }


    public int getTextureId() {
        return frameTextures[0];
    }

    /**
     * Renders into frameTextures[0] through the offscreen framebuffer, then unbinds so later
     * drawing goes to the default target again.
     */
    public void renderFrame(int inputTexture) {
        EasyGlUtils.bindFrameTexture(frameBuffers[0], frameTextures[0]);
        filter.drawTexture(inputTexture);
        EasyGlUtils.unBindFrameBuffer();
    }

    /**
     * Deletes the old objects before generating new ones so repeated resizes don't leak; on the
     * first call both ids are 0, which GL ignores on delete.
     */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
        GLES20.glDeleteTextures(1, frameTextures, 0);
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        EasyGlUtils.genTexturesWithParameter(1, frameTextures, 0, GLES20.GL_RGBA, width, height);
        updateSize(width, height);
    }

    /**
     * The old filter is destroyed before the new one is compiled, and null installs the
     * passthrough filter; before any resize, width and height are still 0.
     */
    public void setFilter(FilterEffect filter) {
        this.filter.destroy();
        this.filter = filter;
        if (this.filter == null) {
            this.filter = new FilterEffect();
        }
        this.filter.init();
        this.filter.onOutputSizeChanged(width, height);
        this.filter.onInputSizeChanged(width, height);
    }

    public void setFilter(MagicFilterType type) {
        filter.destroy();
        this.filter = FilterFactory.create(type);
        if (filter == null) {
            filter = new FilterEffect();
        }
        filter.init();
        this.filter.onOutputSizeChanged(width, height);
        this.filter.onInputSizeChanged(width, height);
    }

    public void start() {
        filter.init();
    }

    /**
     * Unlike renderFrame, this binds no framebuffer, so output goes to whatever target is
     * currently bound.
     */
    public void drawToScreen(int inputTextureId) {
        filter.drawTexture(inputTextureId);
    }

    /**
     * Ids are zeroed so a later resize deletes nothing stale.
     */
    public void release() {
        filter.destroy();
        GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
        GLES20.glDeleteTextures(1, frameTextures, 0);
        frameBuffers[0] = 0;
        frameTextures[0] = 0;
    }
}
