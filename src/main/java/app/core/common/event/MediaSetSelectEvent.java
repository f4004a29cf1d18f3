/*
 * An immutable event that carries the chosen MediaSet; the reference is stored as given, null
 * included.
 */
package app.core.common.event;

import com.prisario.videoeditor.entity.MediaSet;

public class MediaSetSelectEvent {

    private final MediaSet mediaSet;

    public MediaSetSelectEvent(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
    }

    public MediaSet getMediaSet() {
        return mediaSet;
    }
}
