/*
 * Carries one colour int, set once at construction and only read afterwards.
 */
package app.core.common.event;

public class DoodleColorEvent {

    private final int color;

    public DoodleColorEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
