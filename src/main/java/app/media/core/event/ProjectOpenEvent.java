/*
 * Carries the content of an opened project from the code that loads it to whoever receives the
 * event. The values are fixed at construction and read back through getters, with no other logic.
 */
package app.media.core.event;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.MediaItem;

import java.util.List;

/**
 * A draft's loaded sources and total duration, to export and share.
 */
public class ProjectOpenEvent {

    private final List<MediaItem> mediaItems;
    private final List<DoodleItem> doodleItems;
    private final List<AudioMediaItem> audioItems;
    private final long duration;

    /**
     * The three lists are kept as passed, not copied, so later changes by the sender show through
     * the getters; nulls are not checked.
     */
    public ProjectOpenEvent(List<MediaItem> mediaItems, List<DoodleItem> doodleItems, List<AudioMediaItem> audioItems, long duration) {
        this.mediaItems = mediaItems;
        this.doodleItems = doodleItems;
        this.audioItems = audioItems;
        this.duration = duration;
    }

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    public List<DoodleItem> getDoodleItems() {
        return doodleItems;
    }

    public List<AudioMediaItem> getAudioItems() {
        return audioItems;
    }

    public long getDuration() {
        return duration;
    }
}
