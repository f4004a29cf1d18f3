/*
 * Carries one float scale, set once at construction and only read afterwards.
 */
package app.editor.common.event;

public class TextScaleEvent {

    private final float scale;

    public TextScaleEvent(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
