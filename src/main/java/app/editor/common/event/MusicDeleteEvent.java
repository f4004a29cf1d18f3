/*
 * An immutable event that pairs an int position with an AudioMediaItem. Both are set once at
 * construction, and the item reference is stored as given.
 */
package app.editor.common.event;

import com.prisario.mediasdk.module.entity.AudioMediaItem;

public class MusicDeleteEvent {

    private final int position;
    private final AudioMediaItem audioItem;

    public MusicDeleteEvent(int position, AudioMediaItem audioItem) {
        this.position = position;
        this.audioItem = audioItem;
    }

    public int getPosition() {
        return position;
    }

    public AudioMediaItem getAudioItem() {
        return audioItem;
    }
}
