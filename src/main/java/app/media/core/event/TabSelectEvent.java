/*
 * Event carrying the index of a selected tab, fixed when created.
 */
package app.media.core.event;

public class TabSelectEvent {

    private final int position;

    public TabSelectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
