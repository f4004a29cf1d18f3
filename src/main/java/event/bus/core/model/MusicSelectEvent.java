/*
 * Immutable event that carries one MediaEntity, stored at construction and returned by
 * getMediaEntity.
 */
package event.bus.core.model;

import com.prisario.videoeditor.entity.MediaEntity;

public class MusicSelectEvent {

    private final MediaEntity mediaEntity;

    public MusicSelectEvent(MediaEntity mediaEntity) {
        this.mediaEntity = mediaEntity;
    }

    public MediaEntity getMediaEntity() {
        return mediaEntity;
    }
}
