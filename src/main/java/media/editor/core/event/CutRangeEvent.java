package media.editor.core.event;

/**
 * Posted when a cut handle moves: cutFromStart for the left handle, cutToEnd for the right one.
 */
public class CutRangeEvent {

    private final boolean skipToNext;
    private final boolean cutFromStart;
    private final boolean cutToEnd;

    public CutRangeEvent(boolean skipToNext, boolean cutFromStart, boolean cutToEnd) {
        this.skipToNext = skipToNext;
        this.cutFromStart = cutFromStart;
        this.cutToEnd = cutToEnd;
    }

    public boolean isSkipToNext() {
        return skipToNext;
    }

    public boolean isCutFromStart() {
        return cutFromStart;
    }

    public boolean isCutToEnd() {
        return cutToEnd;
    }
}
