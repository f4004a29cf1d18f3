package com.prisario.videoeditor.entity;

/**
 * Sort orders of the local music library; the type number is what the "music_sort" preference
 * stores.
 */
public enum MusicSortType {
    SORT_DATE(0), SORT_DURATION(1), SORT_NAME(2);

    private final int type;

    MusicSortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * An unknown number gives SORT_DATE.
     */
    public static MusicSortType getMusicSortType(int type) {
        for (MusicSortType sortType : values()) {
            if (sortType.type == type) {
                return sortType;
            }
        }
        return SORT_DATE;
    }
}
