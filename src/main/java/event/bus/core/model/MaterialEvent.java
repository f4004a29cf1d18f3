/*
 * Immutable event holding a single int resource id given at construction.
 */
package event.bus.core.model;

public class MaterialEvent {

    private final int resId;

    public MaterialEvent(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
