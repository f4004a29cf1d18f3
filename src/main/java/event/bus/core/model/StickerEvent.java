/*
 * Immutable event describing a sticker by a path string, an int resource id and two flags, gif and
 * history, all fixed at construction; nothing here says which of path or resId must be set.
 */
package event.bus.core.model;

public class StickerEvent {

    private final String path;
    private final boolean gif;
    private final int resId;
    private final boolean history;

    public StickerEvent(String path, boolean gif, int resId, boolean history) {
        this.path = path;
        this.gif = gif;
        this.resId = resId;
        this.history = history;
    }

    public String getPath() {
        return path;
    }

    public boolean isGif() {
        return gif;
    }

    public int getResId() {
        return resId;
    }

    public boolean isHistory() {
        return history;
    }
}
