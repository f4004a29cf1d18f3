/*
 * An immutable event that carries one MediaItem; the reference is stored as given, with no copy
 * and no null check.
 */
package app.core.common.event;

import com.prisario.videoeditor.entity.MediaItem;

public class VideoOptionEvent {

    private final MediaItem mediaItem;

    public VideoOptionEvent(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }
}
