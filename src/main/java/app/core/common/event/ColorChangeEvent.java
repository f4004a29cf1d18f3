package app.core.common.event;

/**
 * A picked colour and the picker position it was picked at.
 */
public class ColorChangeEvent {

    private final int color;
    private final int x;

    public ColorChangeEvent(int color, int x) {
        this.color = color;
        this.x = x;
    }

    public int getColor() {
        return color;
    }

    public int getX() {
        return x;
    }
}
