/*
 * An immutable event that holds one MediaItem reference, stored as given without copying or null
 * checks.
 */
package app.media.core.event;

import com.prisario.videoeditor.entity.MediaItem;

/**
 * A long-pressed clip, to preview.
 */
public class MediaSelectEvent {

    private final MediaItem mediaItem;

    public MediaSelectEvent(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }
}
