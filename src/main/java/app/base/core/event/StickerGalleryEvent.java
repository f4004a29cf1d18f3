/*
 * An immutable event that carries one StickerGalleryData, fixed at construction; nothing checks it
 * for null.
 */
package app.base.core.event;

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;

public class StickerGalleryEvent {

    private final StickerGalleryData data;

    public StickerGalleryEvent(StickerGalleryData data) {
        this.data = data;
    }

    public StickerGalleryData getData() {
        return data;
    }
}
