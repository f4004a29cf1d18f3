package app.media.core.event;

import com.prisario.videoeditor.entity.MediaItem;

/**
 * A tapped clip and the on-screen location it was tapped at.
 */
public class MediaLocateEvent {

    private final MediaItem mediaItem;
    private final int[] location;

    public MediaLocateEvent(MediaItem mediaItem, int[] location) {
        this.mediaItem = mediaItem;
        this.location = location;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public int[] getLocation() {
        return location;
    }
}
