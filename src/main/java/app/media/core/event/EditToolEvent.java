/*
 * Carries one int tool, set once at construction and only read afterwards.
 */
package app.media.core.event;

public class EditToolEvent {

    private final int tool;

    public EditToolEvent(int tool) {
        this.tool = tool;
    }

    public int getTool() {
        return tool;
    }
}
