/*
 * An immutable event that carries one MediaItem; the reference is stored as given, with no copy
 * and no null check.
 */
package app.event;

import com.prisario.videoeditor.entity.MediaItem;

public class MusicSelectedEvent {

    private final MediaItem mediaItem;

    public MusicSelectedEvent(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }
}
