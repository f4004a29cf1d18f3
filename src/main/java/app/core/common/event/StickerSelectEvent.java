/*
 * Carries one sticker id, set once at construction and only read afterwards.
 */
package app.core.common.event;

public class StickerSelectEvent {

    private final int stickerId;

    public StickerSelectEvent(int stickerId) {
        this.stickerId = stickerId;
    }

    public int getStickerId() {
        return stickerId;
    }
}
