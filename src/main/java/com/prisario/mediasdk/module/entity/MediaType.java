package com.prisario.mediasdk.module.entity;

/**
 * Kind of a media item; the id matches the gallery item's type (1 photo, 2 video, 3 audio) and is what
 * MediaTypeConverter stores.
 */
public enum MediaType {
    PHOTO(1), VIDEO(2), AUDIO(3);

    private final int id;

    MediaType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static MediaType getMediaType(int id) {
        for (MediaType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
