/*
 * Carries one flag, read back unchanged, saying whether a seek is still pending.
 */
package media.editor.core.event;

public class TrimEndEvent {

    private final boolean seekPending;

    public TrimEndEvent(boolean seekPending) {
        this.seekPending = seekPending;
    }

    public boolean isSeekPending() {
        return seekPending;
    }
}
