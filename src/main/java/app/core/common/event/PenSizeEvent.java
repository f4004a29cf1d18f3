package app.core.common.event;

import com.prisario.videoeditor.view.doodle.DoodlePen;

/**
 * A size scale for one doodle pen, brush or eraser.
 */
public class PenSizeEvent {

    private final float scale;
    private final DoodlePen pen;

    public PenSizeEvent(float scale, DoodlePen pen) {
        this.scale = scale;
        this.pen = pen;
    }

    public float getScale() {
        return scale;
    }

    public DoodlePen getPen() {
        return pen;
    }
}
