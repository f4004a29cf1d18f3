/*
 * Draws text through a TextDrawer on top of OverlayBase's own drawing. The viewport comes from
 * setViewport or onSizeChanged, and draw applies it together with blending just before the text is
 * drawn.
 */
package app.gl.overlay;

import android.opengl.GLES20;

public class TextOverlay extends OverlayBase {

    private TextDrawer textDrawer = new TextDrawer();
    private int viewportX;
    private int viewportY;
    private int viewportWidth;
    private int viewportHeight;

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setText(String text) {
        textDrawer.setText(text, 0);
        textDrawer.refresh();
    }

    @Override
    public void draw() {
        super.draw();
        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        // A source factor of GL_ONE expects colors already multiplied by their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        textDrawer.draw();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        textDrawer.create();
        // Overwrites the inherited texture coordinates with this quad order, and position(0) lets
        // GL read the buffer from its start.
        mTexBuffer.clear();
        mTexBuffer.put(new float[]{
                0, 1,
                0, 0,
                1, 1,
                1, 0
        });
        mTexBuffer.position(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        textDrawer.onDestroy();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Keeps the earlier viewport offset and updates only the size.
        viewportWidth = width;
        viewportHeight = height;
        textDrawer.setSize(width, height);
    }
}
