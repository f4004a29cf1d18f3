/*
 * Carries one int mode, set once at construction and only read afterwards.
 */
package app.media.core.event;

public class EditModeEvent {

    private final int mode;

    public EditModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
